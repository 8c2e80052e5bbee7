/*
 * Adapter for a list of link entries that shows each entry's link name as a single text row.
 */
package selderel.com.cn.fixactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.bean.LogoJson;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;

public class DjBlogAdapter extends MyCommonAdapter<LogoJson>{

	public DjBlogAdapter(Context context, List<LogoJson> list) {
		super(context, list);
	}
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// arg1 is not handed to the holder; the row comes from djlink_item_text for position arg0,
		// and only its text is filled.
		ViewHolder vh = new ViewHolder(context, arg2, R.layout.djlink_item_text, arg0);
		TextView djlink_item_text_tv = vh.getView(R.id.djlink_item_text_tv);
		djlink_item_text_tv.setText(list.get(arg0).getsLinkName());
		return vh.getConvertView();
	}


}
