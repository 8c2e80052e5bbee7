// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：回调接口。
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface OnSnsPlatformClickListener {
		void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
	}

	/** 分享结果回调，调用方只用到类型 */
	public interface SnsPostListener {
	}
}
