/*
 * Binds each news item to a row showing its title, add time and hit count, rebuilding the row's
 * ViewHolder from the item layout on every call.
 */
package selderel.com.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.bean.NewsListJson;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;
import selderel.com.cn.util.DateUtil;

/**
 * 新闻类表的adapter
 */
public class MyListAdapter extends MyCommonAdapter<NewsListJson> {
    public MyListAdapter(Context context, List<NewsListJson> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ViewHolder is built for every position; convertView is not passed, so recycled
        // rows are not handed back to it.
        ViewHolder holder=new ViewHolder(context,parent,R.layout.mylistactivity_item,position);
        ((TextView)holder.getView(R.id.mylistactivity_item_tv_title)).setText(list.get(position).getsNewsTitle());
        // An add time of "0" blanks the field. A value containing "-" is taken as already
        // formatted and shown unchanged. Any other value is passed to DateUtil.convertToTime2.
        if("0".equals(list.get(position).getsAddTime())){
            ((TextView)holder.getView(R.id.mylistactivity_item_tv_time)).setText("");
        }else {
            if(list.get(position).getsAddTime().contains("-")){
                ((TextView)holder.getView(R.id.mylistactivity_item_tv_time)).setText(list.get(position).getsAddTime());
            }else {
                ((TextView)holder.getView(R.id.mylistactivity_item_tv_time)).setText(DateUtil.convertToTime2(list.get(position).getsAddTime()));
            }
        }
        ((TextView)holder.getView(R.id.mylistactivity_item_tv_scanNum)).setText("浏览："+list.get(position).getsHits());
        return holder.getConvertView();
    }
}
