/*
 * Adapter that renders each OrgUnitJson as a one-line row showing its department name, using the
 * context and list held by MyCommonAdapter.
 */
package selderel.com.cn.fixactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.bean.OrgUnitJson;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;

public class ServiceOrgUnitListAdapter extends MyCommonAdapter<OrgUnitJson> {


    public ServiceOrgUnitListAdapter(Context context, List<OrgUnitJson> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row is built from the orgunitlist_item layout for this position; convertView is not
        // passed on to ViewHolder.
        ViewHolder holder = new ViewHolder(context, parent,
                R.layout.orgunitlist_item, position);
        ((TextView) holder.getView(R.id.orgunitlist_item_tv)).setText(list.get(position).getsDepartmentName());
        return holder.getConvertView();

    }
}
