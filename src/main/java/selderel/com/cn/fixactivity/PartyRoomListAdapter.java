/*
 * Binds party leader rows to grid cells, each showing a name and a picture loaded from the server.
 * Each cell's picture area has a fixed height derived from the screen width. Rows with no image
 * name get a built-in placeholder instead. Image URLs are built from a base path that includes the
 * user's saved area, read once when the adapter is created.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.bean.RowJson;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.ViewHolder;
import selderel.com.cn.url.MyUrl;

public class PartyRoomListAdapter extends MyCommonAdapter<RowJson>
{
	/**
	 * The height is a third of the screen width minus 14 pixels, using integer division: a width
	 * of 1080 gives 360 - 14 = 346.
	 */
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			PublicStaticData.screenWidth / 3 - 14);
	/**
	 * Refreshes the whole grid when a message with what 4 arrives; every other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			
			case 4:
				notifyDataSetChanged();
				break;
			}

		}
	};
	BitmapUtils bu;
	String path;
	public PartyRoomListAdapter(Context context, List<RowJson> list)
	{
		super(context, list);
		bu = new BitmapUtils(context);
		// The area is read only here, so a later change to "newsArea" does not affect an existing
		// adapter. With the default this gives LoadImage + "130000/".
		path = MyUrl.LoadImage+ PublicStaticData.prefreences.getInt("newsArea", 130000)+"/";
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh holder is built for every call; convertView is not handed to it.
		ViewHolder holder = new ViewHolder(context, parent, R.layout.partyroomlist_item, position);
		// The empty-string test comes first, but it is also false for null, so both checks are
		// needed to catch a missing image.
		if("".equals(list.get(position).getsImgUrl())||list.get(position).getsImgUrl() == null)
		{
			((ImageView) holder.getView(R.id.partyroomlist_item_iv)).setLayoutParams(lp);
			((ImageView) holder.getView(R.id.partyroomlist_item_iv)).setImageResource(R.drawable.hp_iamge);
		}
		else
		{
			try {
				((ImageView) holder.getView(R.id.partyroomlist_item_iv)).setLayoutParams(lp);
				// The image name is URL-encoded, so a space becomes "+": "a b.jpg" is requested as
				// path + "a+b.jpg". BitmapUtils loads it asynchronously into the view.
				bu.display(holder.getView(R.id.partyroomlist_item_iv), path+URLEncoder.encode(list.get(position).getsImgUrl(),"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}	
		}
		((TextView) holder.getView(R.id.partyroomlist_item_tv)).setText(list.get(position).getsName());
		return holder.getConvertView();
	}
	private boolean setImage(ImageView iv,RowJson rowJson)
	{
		boolean hasBitmap = false;
		Bitmap bmp = MyCaChe.getCaCheBitmap("/", rowJson.getsImgUrl());
		if (bmp != null)
		{
			hasBitmap = true;
			iv.setLayoutParams(lp);
			iv.setImageBitmap(bmp);
		}
		else
		{
			iv.setLayoutParams(lp);
			iv.setImageResource(R.drawable.hp_iamge);
		}
		return hasBitmap;
	}
	// 去网络获取bitmap
	private void loadImage(final RowJson rowJson)
	{
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				Bundle b= new Bundle();
				msg.what = 3;
				Bitmap bmp = MyCaChe.loadImageCommon(rowJson.getsImgUrl(),context,1);
				if(bmp != null)
				{
					msg.what = 4;
					b.putParcelable("bmp", bmp);
				}
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}.start();
	}
}
