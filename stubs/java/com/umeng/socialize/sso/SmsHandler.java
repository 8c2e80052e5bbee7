// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：短信平台的登录处理器。
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {
	public SmsHandler() {
		super(SHARE_MEDIA.SMS);
	}
}
