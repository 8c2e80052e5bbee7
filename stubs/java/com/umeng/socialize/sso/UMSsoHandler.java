// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：各平台登录处理器的基类。
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	public SHARE_MEDIA mMedia;

	protected UMSsoHandler(SHARE_MEDIA media) {
		mMedia = media;
	}

	/** 把本平台登记到分享配置 */
	public void addToSocialSDK() {
		SocializeConfig.GLOBAL.mSsoHandlers.put(mMedia, this);
	}

	/** 没有登录授权服务，授权结果无需处理 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
