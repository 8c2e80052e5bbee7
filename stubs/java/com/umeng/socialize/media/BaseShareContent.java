// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：各平台分享内容的共同基类（setShareMedia 的参数）。
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
	public final SHARE_MEDIA mMedia;
	public String mShareContent, mTitle, mTargetUrl;
	public UMImage mShareImage;

	protected BaseShareContent(SHARE_MEDIA media) {
		mMedia = media;
	}

	public void setShareContent(String text) {
		mShareContent = text;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}
}
