// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：QQ 平台的登录处理器。
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {
	/**
	 * appId and appKey are ignored here, whereas Umeng passes them on for QQ authorization.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(SHARE_MEDIA.QQ);
	}
}
