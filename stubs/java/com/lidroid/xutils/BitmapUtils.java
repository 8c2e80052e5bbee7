// 替代 xUtils 2 的 com.lidroid.xutils.BitmapUtils（本地无该库）：只有列表适配器用到的构造和 display。
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private final Handler handler;
	// 每个控件最后要显示的地址（列表复用控件时，旧的图片不再覆盖新的）
	private final Map<View, String> uris = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/** 后台下载图片，在主线程设给 ImageView，其他控件设为背景 */
	public <T extends View> void display(final T container, final String uri) {
		uris.put(container, uri);
		POOL.execute(new Runnable() {
			public void run() {
				try {
					// Unlike xUtils, which caches bitmaps in memory and on disk and can show
					// loading and failure images, this stub downloads the image again on every
					// call.
					InputStream in = new URL(uri).openStream();
					final Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						public void run() {
							if (bm == null || !uri.equals(uris.get(container))) return;
							if (container instanceof ImageView) ((ImageView) container).setImageBitmap(bm);
							else container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bm));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
