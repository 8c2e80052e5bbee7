/*
 * Shows each district's name in a selectaddressitem row, one row per list entry.
 */
package selderel.com.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.jsonlogin.DistrictJson;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;

/**
 * 地区选择的区县的adapter
 */
public class Selectaddressadpter2 extends MyCommonAdapter<DistrictJson>{
	public Selectaddressadpter2(Context context, List<DistrictJson> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Uses the layout shared with the province and city adapters; convertView goes to
		// ViewHolder.get so a recycled row can be used.
		ViewHolder mholder=ViewHolder.get(context,convertView,parent,R.layout.selectaddressitem,position);
		((TextView)mholder.getView(R.id.selectaddressitem_tv)).setText(list.get(position).getDistrict());

		return mholder.getConvertView();
	}
}
