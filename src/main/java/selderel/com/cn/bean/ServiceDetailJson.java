/*
 * Carries one notice in detail form: its title, id and last-modified time, plus the content and
 * the text held in that content, each with a plain getter and setter. It repeats ServiceJson's
 * three fields and adds the two content fields as a separate class, not a subclass.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ServiceDetailJson implements Serializable{
		/**对应Json里面的内容*/
		private String sNoticeTitle;//公告大标题
		
		private int sNoticeId;//公告id

		/**
		 * A long, so values beyond the int range fit; it reads 0 when never set.
		 */
		private long sLastUpdateTime;//最后修改时间

		private String sNoticeContent;//公告内容
		
		private String sContant;//公告内容里面的文字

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

		public String getsNoticeContent() {
			return sNoticeContent;
		}

		public void setsNoticeContent(String sNoticeContent) {
			this.sNoticeContent = sNoticeContent;
		}

		public String getsContant() {
			return sContant;
		}

		public void setsContant(String sContant) {
			this.sContant = sContant;
		}

		
}
