package selderel.com.cn.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义对话框：按给定主题显示一个布局或一个View
 */
public class MyDialog extends Dialog {

	/**
	 * @param layout 对话框布局
	 * @param style 主题（R.style.Theme_dialog）
	 */
	public MyDialog(Context context, int layout, int style) {
		// style is a theme resource id. The content is set here, so controls can be found right
		// after construction.
		super(context, style);
		setContentView(layout);
	}

	/**
	 * @param view 已经填充好的View（如时间选择器）
	 * @param style 主题
	 */
	public MyDialog(Context context, View view, int style) {
		super(context, style);
		setContentView(view);
	}
}
