// 替代友盟分享 SDK（com.umeng.socialize，本地无该库）：分享服务，保存各平台的分享内容并显示分享面板。
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<>(SHARE_MEDIA.class);

	public SocializeConfig getConfig() {
		return SocializeConfig.GLOBAL;
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.mMedia, content);
	}

	/** 显示分享面板：已登记的平台在前，自定义平台（带图标）在后 */
	public void openShare(final Activity activity, boolean forceLogin) {
		// forceLogin is ignored. Unlike the Umeng share board, this is a plain AlertDialog list
		// whose only working choices are custom platforms and SMS.
		final List<Object> items = new ArrayList<Object>(getConfig().mSsoHandlers.keySet());
		items.addAll(getConfig().mCustomPlatforms.values());
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(activity, android.R.layout.select_dialog_item, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				Object item = items.get(position);
				tv.setCompoundDrawablesWithIntrinsicBounds(item instanceof CustomPlatform ? ((CustomPlatform) item).mIcon : 0, 0, 0, 0);
				return tv;
			}
		};
		new AlertDialog.Builder(activity).setTitle("分享到").setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Object item = items.get(which);
				if (item instanceof CustomPlatform)
					((CustomPlatform) item).mClickListener.onClick(activity, null, null);
				else if (item == SHARE_MEDIA.SMS)
					activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
							.putExtra("sms_body", contents.get(SHARE_MEDIA.SMS).mShareContent));
				else // 微信、QQ 等应用无法获得
					Toast.makeText(activity, "未安装" + item, Toast.LENGTH_SHORT).show();
			}
		}).show();
	}
}
