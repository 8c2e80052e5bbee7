// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：取得分享服务。
package com.umeng.socialize.controller;

public class UMServiceFactory {
	/** 每次给出新的服务（各自保存分享内容），平台配置是全局共用的 */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
