/*
 * Inflates a list row layout once and stores itself as the root view's tag, so a recycled
 * convertView gives back the same holder. Child views are cached by id, so each findViewById runs
 * only once per row.
 */
package selderel.com.cn.publicclass;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder，缓存条目中的控件
 */
public class ViewHolder {
	private SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		// attachToRoot false keeps the parent's layout params without adding the row to the
		// parent.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * convertView 为空时新建，否则复用
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Precondition: a non-null convertView must have been built by this class, or the tag cast
		// fails.
		return (ViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

}
