/*
 * Adapter for the organization popup list; each row shows the organization name of the OrgListJson
 * at its position.
 */
package selderel.com.cn.fixactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.bean.OrgListJson;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;

public class PopUpWindow_lv_adapter extends MyCommonAdapter<OrgListJson> {

	public PopUpWindow_lv_adapter(Context context, List<OrgListJson> list) {
		super(context, list);
	}

	/**
	 * Builds a ViewHolder from context, parent, row layout and position on every call; convertView
	 * is not handed to it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder(context, parent,
				R.layout.popupwindow_view_item, position);
		TextView tv = (TextView) holder.getView(R.id.popupwindow_view_item_tv);
		tv.setText(list.get(position).getSOrganizationName());
		return holder.getConvertView();
	}
}
