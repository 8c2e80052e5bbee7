/*
 * Static helpers that wrap a content view in a WRAP_CONTENT PopupWindow and show it beside an
 * anchor view: above, below, left or right, at given coordinates, or near the bottom center. Each
 * show method builds the window through initPopUpWindow and returns it once shown, so the caller
 * can dismiss it later. initView builds list content for these popups from OrgListJson items.
 */
package selderel.com.cn.publicclass;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.bean.OrgListJson;
import selderel.com.cn.fixactivity.PopUpWindow_lv_adapter;

public class MyPopUpWindow {

	public static PopupWindow initPopUpWindow(Context context, View v,
			int drawableID) {
		PopupWindow p = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.setBackgroundDrawable(context.getResources().getDrawable(drawableID));
		// Focusable lets the popup take key events such as back, and outside-touchable lets
		// touches beyond its bounds reach it.
		p.setFocusable(true);
		p.setOutsideTouchable(true);
		return p;
	}

	public static PopupWindow showPopUp(Context context, View v, View title,
			int drawableID) {
		PopupWindow p = initPopUpWindow(context, v, drawableID);
		int[] location = new int[2];
		title.getLocationOnScreen(location);
		// The popup is WRAP_CONTENT, so its content is measured for the upward offset.
		v.measure(0, 0);
		// The left edges line up and the bottom meets the anchor's top; e.g. anchor at y 800 with
		// content 200 tall puts the popup's top at 600.
		p.showAtLocation(title, Gravity.NO_GRAVITY, location[0], location[1] - v.getMeasuredHeight());
		return p;
	}

	public static PopupWindow showPopDown(Context context, View v, View title,
			int drawableID) {
		PopupWindow p = initPopUpWindow(context, v, drawableID);
		p.showAsDropDown(title);
		return p;
	}

	// 这里的x,y的单位是像素
	public static PopupWindow showPopDown2(Context context, View v, View title,
			int drawableID, int x, int y) {
		PopupWindow p = initPopUpWindow(context, v, drawableID);
		// x and y shift the popup, in pixels, from the anchor's bottom-left corner.
		p.showAsDropDown(title, x, y);
		return p;
	}

	public static PopupWindow showPopLeft(Context context, View v, View title,
			int drawableID) {
		int[] location = new int[2];
		title.getLocationOnScreen(location);
		PopupWindow p = initPopUpWindow(context, v, drawableID);
		// Same as showPopUp: the content is measured for the left offset.
		v.measure(0, 0);
		// The tops line up and the right edge meets the anchor's left; e.g. anchor at x 300 with
		// content 120 wide puts the popup's left at 180.
		p.showAtLocation(title, Gravity.NO_GRAVITY, location[0] - v.getMeasuredWidth(), location[1]);
		return p;
	}

	public static PopupWindow showPopRight(Context context, View v, View title,
			int drawableID) {
		int[] location = new int[2];
		title.getLocationOnScreen(location);
		PopupWindow p = initPopUpWindow(context, v, drawableID);
		// No measuring is needed here because the popup's left edge is the anchor's right edge,
		// left plus width.
		p.showAtLocation(title, Gravity.NO_GRAVITY, location[0] + title.getWidth(), location[1]);
		return p;

	}

	public static PopupWindow showPopXY(Context context, View v, View title,
			int x, int y, int drawableID) {
		int[] location = new int[2];
		title.getLocationOnScreen(location);
		PopupWindow p = initPopUpWindow(context, v, drawableID);
		// With no gravity, x and y are used directly as the window position; the anchor supplies
		// only the window to attach to.
		p.showAtLocation(title, Gravity.NO_GRAVITY, x, y);
		return p;
	}
	
	public static PopupWindow showPopXY1(Context context, View v, View title,
			int x, int y, int drawableID) {
		int[] location = new int[2];
		title.getLocationOnScreen(location);
		PopupWindow p = initPopUpWindow(context, v, drawableID);
		// With this gravity, x and y are offsets from the bottom center, so a larger y lifts the
		// popup from the bottom edge.
		p.showAtLocation(title, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
		return p;
	}

	public static View initView(Context context, List<OrgListJson> list) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied.
		View v = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_view, null);
		ListView lv = (ListView) v.findViewById(R.id.popUpWindow_lv);
		PopUpWindow_lv_adapter adapter = new PopUpWindow_lv_adapter(context,
				list);
		lv.setAdapter(adapter);
		return v;
	}

}
