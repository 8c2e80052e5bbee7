/*
 * Fills a list of link entries, each row showing a logo image and the link name. The constructor
 * fixes the image base path once from the stored area. getView appends each entry's cleaned,
 * URL-encoded logo file name to that path and passes the URL to xUtils BitmapUtils, which loads it
 * into the row's ImageView.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.bean.LogoJson;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.ViewHolder;
import selderel.com.cn.url.MyUrl;

public class DjWebAdapter extends MyCommonAdapter<LogoJson> {
	
	String path;
	BitmapUtils bu;
	public DjWebAdapter(Context context, List<LogoJson> list) {
		super(context, list);
		bu = new BitmapUtils(context);
		// This is computed once, so a newsArea change after construction is not picked up. With no
		// stored value the path is LoadImage followed by 130000/.
		path = MyUrl.LoadImage+PublicStaticData.prefreences.getInt("newsArea", 130000)+"/";
	}
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		// Redraws the list when a message with what 4 arrives. An exception from the refresh is
		// swallowed, and other codes are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				try {
					notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder vh = new ViewHolder(context, arg2, R.layout.djlink_item_img, arg0);
		ImageView djlink_item_img_iv = vh.getView(R.id.djlink_item_img_iv);
		try {
			// Spaces are removed before encoding, so "a b.png" becomes "ab.png". Slashes, other
			// reserved characters and non-ASCII bytes become %XX escapes, so the name stays one
			// path segment. Only UnsupportedEncodingException is caught, so a null logo name
			// throws here.
			bu.display(djlink_item_img_iv,path+URLEncoder.encode(list.get(arg0).getsLinkLogoPicName().replace(" ", ""),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TextView djlink_item_img_tv = vh.getView(R.id.djlink_item_img_tv);
		djlink_item_img_tv.setText(list.get(arg0).getsLinkName());
		return vh.getConvertView();
	}

	/**
	 * 设置图片
	 */
	private boolean setImage(ImageView iv, String url) {
		Bitmap bitmap = null;
		boolean bo = false;
		try {
			bitmap = MyCaChe.getCaCheBitmap("/", url);
		} catch (Exception e) {
		}
		if (bitmap != null) {
			try {
				iv.setImageBitmap(bitmap);
			} catch (Exception e) {
			}
			bo = true;
		} else {
			try {
				iv.setImageResource(R.drawable.hp_iamge);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				Log.e("erro", "内存溢出");
			}
		}
		return bo;
	}

	/**
	 * 加载图片
	 */
	private void loadImage(final String url) {
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				Message msg = new Message();
				// Starts at 3, which the handler ignores, and becomes 4 only when a bitmap was
				// obtained, so the list redraws only after a successful load.
				msg.what = 3;
				try {
					bitmap = MyCaChe.loadImageCommon(url, context, 1);
				} catch (Exception e) {
				}
				if (bitmap != null) {
					msg.what = 4;
				}
				myHandler.sendMessage(msg);
			};
		}.start();
	}
}
