/*
 * Dialog that sets its layout in the constructor, then docks its window to the bottom edge at full
 * width.
 */
package selderel.com.cn.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 选择图片来源（拍照/相册）的对话框，显示在屏幕底部。
 * 布局在构造时就设置好，调用方在show()之前就要找控件。
 */
public class SelectPicDialog extends MyDialog {

	public SelectPicDialog(Context context, int layout, int style) {
		super(context, layout, style);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}
}
