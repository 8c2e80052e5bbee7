// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：分享用的图片（drawable 资源）。
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final int mResId;

	public UMImage(Context context, int drawableRes) {
		mResId = drawableRes;
	}
}
