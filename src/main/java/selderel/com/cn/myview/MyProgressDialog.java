/*
 * Keeps at most one loading dialog in a static field. show dismisses the previous dialog, builds a
 * dark panel with a spinner and text, and stores the new dialog only if it appeared. disSHow
 * dismisses that dialog and clears the field.
 */
package selderel.com.cn.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import selderel.com.cn.R;

/**
 * 全局唯一的加载中对话框
 */
public class MyProgressDialog {
	private static Dialog dialog;

	/**
	 * 显示加载对话框，已有的先关掉
	 */
	public static void show(Context context) {
		disSHow();
		LinearLayout ly = new LinearLayout(context);
		ly.setOrientation(LinearLayout.VERTICAL);
		ly.setGravity(Gravity.CENTER);
		ly.setPadding(40, 30, 40, 30);
		ly.setBackgroundColor(0xcc000000);
		ly.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText("加载中...");
		tv.setTextColor(0xffffffff);
		ly.addView(tv);
		Dialog d = new Dialog(context, R.style.Theme_dialog);
		d.setContentView(ly);
		// Outside touches do not close it, so it stays open until disSHow or the back key.
		d.setCanceledOnTouchOutside(false);
		try {
			d.show();
			dialog = d;
		} catch (Exception e) {
			// 页面已结束（窗口已失效）时无法显示
		}
	}

	/**
	 * 关闭加载对话框，没有显示时什么也不做
	 */
	public static void disSHow() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// 所属页面已销毁
			}
			dialog = null;
		}
	}
}
