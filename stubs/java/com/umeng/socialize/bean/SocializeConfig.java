// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：UMSocialService.getConfig() 返回的配置，保存可分享的平台。
package com.umeng.socialize.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	/** 全局唯一：各登录处理器 addToSocialSDK() 时登记到这里 */
	public static final SocializeConfig GLOBAL = new SocializeConfig();
	/** 平台登录授权的请求码 = 此值 + 平台序号 */
	public static final int SSO_REQUEST_CODE = 5650;
	public final Map<SHARE_MEDIA, UMSsoHandler> mSsoHandlers = new LinkedHashMap<>();
	public final Map<String, CustomPlatform> mCustomPlatforms = new LinkedHashMap<>();

	public void removePlatform(SHARE_MEDIA... media) {
		for (SHARE_MEDIA m : media)
			mSsoHandlers.remove(m);
	}

	public void addCustomPlatform(CustomPlatform platform) {
		mCustomPlatforms.put(platform.mKeyword, platform);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler h : mSsoHandlers.values())
			if (SSO_REQUEST_CODE + h.mMedia.ordinal() == requestCode)
				return h;
		return null;
	}
}
