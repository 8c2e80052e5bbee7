// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：QQ空间平台的分享内容。
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {
	public QZoneShareContent() {
		super(SHARE_MEDIA.QZONE);
	}
}
