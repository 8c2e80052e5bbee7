/*
 * Shows each city's name in a selectaddressitem row, one row per list entry.
 */
package selderel.com.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.jsonlogin.CityJson;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;

/**
 * 地区选择的城市的adapter
 */
public class Selectaddressadpter1 extends MyCommonAdapter<CityJson> {
    public Selectaddressadpter1(Context context, List<CityJson> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Same row layout and text view as the province and district adapters; convertView is
        // handed to ViewHolder.get along with the position.
        ViewHolder mholder=ViewHolder.get(context,convertView,parent,R.layout.selectaddressitem,position);
        ((TextView)mholder.getView(R.id.selectaddressitem_tv)).setText(list.get(position).getCity());
        return mholder.getConvertView();
    }
}
