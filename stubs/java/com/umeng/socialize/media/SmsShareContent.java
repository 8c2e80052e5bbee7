// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：短信平台的分享内容。
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {
	public SmsShareContent() {
		super(SHARE_MEDIA.SMS);
	}
}
