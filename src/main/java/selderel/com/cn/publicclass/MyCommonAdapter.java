/*
 * Base adapter backed by the caller's list: count and items read the list directly, item ids are
 * positions, and subclasses supply getView.
 */
package selderel.com.cn.publicclass;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用adapter，子类实现getView
 */
public abstract class MyCommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public MyCommonAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
