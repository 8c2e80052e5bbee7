/*
 * Binds news items to rows showing a preview image, title, time and hit count. The image is
 * fetched by BitmapUtils from MyUrl.myurl plus the URL-encoded picture name. The class also holds
 * a cache lookup (setImage) and a background loader (loadImage). The loader posts its result to
 * myHandler on the adapter's creating thread, and the handler refreshes the list once a bitmap has
 * arrived.
 */
package selderel.com.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import selderel.com.cn.bean.NewsListJson;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.MyCommonAdapter;
import selderel.com.cn.publicclass.ViewHolder;
import selderel.com.cn.url.MyUrl;
import selderel.com.cn.util.DateUtil;

/**
 * 列表图片新闻适配器
 */
public class MyListImgAdapter extends MyCommonAdapter<NewsListJson> {
    String path;
    public MyListImgAdapter(Context context, List<NewsListJson> list) {
        super(context, list);
        // getView calls display on this field, so it is created here, before any row is bound.
        bitmapUtils = new BitmapUtils(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=new ViewHolder(context,parent,R.layout.mylistimgactivity_item,position);
        try {
            // The picture name is encoded as UTF-8 form data: spaces become "+" and non-ASCII
            // characters are percent-escaped. If encoding throws, the stack trace is printed and
            // the rest of the row is still filled.
            bitmapUtils.display(holder.getView(R.id.mylistimgactivity_item_iv), MyUrl.myurl + URLEncoder.encode(list.get(position).getsPreviewPicName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ((TextView)holder.getView(R.id.mylistimgactivity_item_tv_title)).setText(list.get(position).getsNewsTitle());
        // Unlike MyListAdapter, there is no dash check here: every value other than "0" goes
        // through convertToTime2.
        if("0".equals(list.get(position).getsAddTime())){
            ((TextView)holder.getView(R.id.mylistimgactivity_item_tv_time)).setText("");
        }else {
            ((TextView)holder.getView(R.id.mylistimgactivity_item_tv_time)).setText(DateUtil.convertToTime2(list.get(position).getsAddTime()));
        }
        ((TextView)holder.getView(R.id.mylistimgactivity_item_tv_scanNum)).setText("浏览："+list.get(position).getsHits());
        return holder.getConvertView();
    }
    /**
     * Returns true only when MyCaChe has a cached bitmap under "/" for the picture name. Otherwise
     * it shows the hp_iamge placeholder and returns false. An OutOfMemoryError at either step is
     * logged and also yields false.
     */
    private boolean setImage(ImageView iv, final NewsListJson nlj) {
        try {
            Bitmap bmp = MyCaChe.getCaCheBitmap("/", nlj.getsPreviewPicName());
            if (bmp != null) {
                iv.setImageBitmap(bmp);
                return true;
            }
            try {
                iv.setImageResource(R.drawable.hp_iamge);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                Log.e("erro", "内存溢出");
            }
        } catch (OutOfMemoryError e) {
            Log.e("erro", "内存溢出");
        }
        return false;
    }

    /**
     * Loads the bitmap on a new thread. It sends what=4 with the bitmap under "bmp" on success, or
     * what=3 with an empty bundle when loadImageCommon returns null.
     */
    private void loadImage(final NewsListJson nlj) {
        //通过线程获得图片的bitmap
        try {
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    msg.what = 3;
                    Bitmap bmp = MyCaChe.loadImageCommon(nlj.getsPreviewPicName(), context, 0);
                    if (bmp != null) {
                        msg.what = 4;
                        b.putParcelable("bmp", bmp);
                    }
                    msg.setData(b);
                    myHandler.sendMessage(msg);
                }
            }.start();
        } catch (OutOfMemoryError e) {
            Log.e("erro", "内存溢出");
        }
    }

    /**
     * A Handler created with no Looper argument attaches to the Looper of the thread building the
     * adapter. Only what=4 is acted on, and the bundled bitmap is not read: the list is simply
     * redrawn through getView.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    notifyDataSetChanged();
                    break;
            }
        }

    };
    BitmapUtils bitmapUtils;
}
