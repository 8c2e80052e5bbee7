/*
 * Carries a notice summary (title, id and last-modified time) with plain accessors, while
 * ServiceDetailJson holds the same three fields plus content. With no declared serialVersionUID,
 * changing the fields stops older serialized instances from being read back.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ServiceJson implements Serializable{
		/**对应Json里面的内容*/
		private String sNoticeTitle;//公告大标题
		
		private int sNoticeId;//公告id

		private long sLastUpdateTime;//最后修改时间

		public String getsNoticeTitle() {
			return sNoticeTitle;
		}

		public void setsNoticeTitle(String sNoticeTitle) {
			this.sNoticeTitle = sNoticeTitle;
		}

		public int getsNoticeId() {
			return sNoticeId;
		}

		public void setsNoticeId(int sNoticeId) {
			this.sNoticeId = sNoticeId;
		}

		public long getsLastUpdateTime() {
			return sLastUpdateTime;
		}

		public void setsLastUpdateTime(long sLastUpdateTime) {
			this.sLastUpdateTime = sLastUpdateTime;
		}
	
	
}
