// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：分享平台。
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), SMS("短信"),
	RENREN("人人网"), DOUBAN("豆瓣"), TENCENT("腾讯微博"), SINA("新浪微博");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	/** 分享面板上显示的名称 */
	@Override
	public String toString() {
		return label;
	}
}
