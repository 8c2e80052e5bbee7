/*
 * Reads the display height in pixels once, when the object is built.
 */
package selderel.com.cn.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
	}

	// 屏幕高度（像素）
	public int getHeight() {
		return height;
	}
}
