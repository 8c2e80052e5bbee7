/*
 * Draws each ServiceJson as a row showing its notice title and last-update time; a time of 0 shows
 * blank and other times are formatted by DateUtil as MM-dd HH:mm.
 */
package selderel.com.cn.fixactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.bean.ServiceJson;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;
import selderel.com.cn.util.DateUtil;

public class ServiceListAdapter extends MyCommonAdapter<ServiceJson>{
	
	public ServiceListAdapter(Context context,List<ServiceJson> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; every call builds a ViewHolder for this position and returns its
		// view.
		ViewHolder holder = new ViewHolder(context, parent, 
				R.layout.mylistactivity_item, position);
		
		((TextView)holder.getView(R.id.mylistactivity_item_tv_title)).setText(
				(list.get(position).getsNoticeTitle()));
		
		if(list.get(position).getsLastUpdateTime() == 0){
			((TextView)holder.getView(R.id.mylistactivity_item_tv_time)).setText("");
		}else{
			((TextView)holder.getView(R.id.mylistactivity_item_tv_time)).setText(
					DateUtil.getDateriqi2(list.get(position).getsLastUpdateTime() + "", 
							"MM-dd HH:mm"));
		}
		return holder.getConvertView();
			
	}
	
}
