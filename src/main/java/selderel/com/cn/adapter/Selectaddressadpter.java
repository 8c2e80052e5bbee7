/*
 * Shows each province's name in a selectaddressitem row, one row per list entry.
 */
package selderel.com.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.jsonlogin.ProvinceJson;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;

/**
 * 地址选择的省份的adapter
 */
public class Selectaddressadpter extends MyCommonAdapter<ProvinceJson> {
    public Selectaddressadpter(Context context, List<ProvinceJson> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed in, so ViewHolder.get receives any recycled row. The layout and
        // text id are shared with the city and district adapters.
        ViewHolder mholder=ViewHolder.get(context,convertView,parent,R.layout.selectaddressitem,position);
        ((TextView)mholder.getView(R.id.selectaddressitem_tv)).setText(list.get(position).getProvince());
        return mholder.getConvertView();
    }
}
