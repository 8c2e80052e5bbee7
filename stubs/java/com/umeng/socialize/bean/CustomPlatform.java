// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：自定义分享平台（面板上显示文字和图标，点击时调用 mClickListener）。
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
	public final String mKeyword;
	public final String mShowWord;
	public final int mIcon;
	public SocializeListeners.OnSnsPlatformClickListener mClickListener;

	public CustomPlatform(String keyword, String showWord, int iconRes) {
		mKeyword = keyword;
		mShowWord = showWord;
		mIcon = iconRes;
	}

	@Override
	public String toString() {
		return mShowWord;
	}
}
