/*
 * Splash screen that waits for several independent jobs before moving on: fetching the splash
 * image URL and then the image, fetching the news group image list, fetching the skin colour when
 * logged in, and a fixed 3-second timer. Each job runs on its own thread and reports to a
 * main-thread handler, which sets one of four done flags and calls jumpToMain. Only when all flags
 * are true does jumpToMain open MainActivity, handing it the fetched news list. The flags, the
 * splash bitmap and the news list are fields shared between worker threads and the handlers.
 */
package selderel.com.cn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.ResultvalueJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

public class FirstShowActivity extends Activity {

	/**
	 * Milliseconds before MyRun sets isTime_done, so the splash is shown at least this long even
	 * when every fetch returns at once.
	 */
	private static final int WAIT_TIME = 3000;
	private HttpMethord hMethord;
	/**
	 * bmp is written by the loadSplashImage worker and read in case 9 on the main thread;
	 * bmp_defult is decoded once in initData.
	 */
	private Bitmap bmp,bmp_defult;
	private ImageView firstShow_iv;
	private String loadingImgUrl = "";
	private List<ResultvalueJson> rvj;

	/**
	 * Gate for jumpToMain; each flag is set true by its own job or handler and nothing here resets
	 * it to false.
	 */
	private boolean isLoading_done, isMain_done, isSkin_done, isTime_done;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstshow);

		initViews();
		initData();
	}

	private void initViews() {
		firstShow_iv = (ImageView) findViewById(R.id.firstShow_iv);
	}

	private void initData() {
		MyProgressDialog.show(this);
		hMethord = new HttpMethord();
		
		try
		{
			// If decoding runs out of memory the error is only logged and bmp_defult stays null,
			// so the later fallbacks to it yield null.
			bmp_defult = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.wel);
		}
		catch(OutOfMemoryError err)
		{
			Log.e("error", "内存溢出");
		}
		
		// Both fetches start together on separate threads; their replies can reach mhandler in
		// either order.
		getLoadingImg();
		getMainImage();
		boolean isLogin = PublicStaticData.prefreences.getBoolean("isLogin",
				false);
		// A logged-out user gets no skin request, so the skin flag is set here to keep jumpToMain
		// from waiting on it.
		if (isLogin) {
			getSkin();
		} else {
			isSkin_done = true;
		}

		Handler handler = new Handler();
		// The Handler is created on the main thread, so MyRun and its jumpToMain call run there
		// after WAIT_TIME.
		handler.postDelayed(new MyRun(), WAIT_TIME);
	}

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = new Bundle();

			switch (msg.what) {
			case 6:// 网络获取信息失败
				MyProgressDialog.disSHow();
				bd = msg.getData();
				T.showShort(getApplicationContext(), bd.getString("msg"));
				// A code 6 message does not say which fetch failed, so both flags are set; the
				// later success of the other fetch just sets its flag again.
				isLoading_done = true;
				isMain_done = true;
				jumpToMain();
				break;
			case 7:
				bd = msg.getData();
				// Only a success reaches this case, with the URL stored as a Serializable.
				// loadSplashImage treats a null or empty URL as "use the default image".
				loadingImgUrl = (String) bd.getSerializable("msg");
				loadSplashImage(loadingImgUrl);
				break;
			case 9:
				bd = msg.getData();
				// bmp can be null here when both the image load and the default decode failed.
				firstShow_iv.setImageBitmap(bmp);
				MyProgressDialog.disSHow();

				isLoading_done = true;
				jumpToMain();
				break;
			case 10:// 获得新闻图片对象
				bd = msg.getData();
				rvj = (List<ResultvalueJson>) bd.getSerializable("msg");
				// Group images are saved by threads that are not awaited; isMain_done is set
				// immediately after they start.
				loadGroupImages();
				isMain_done = true;
				jumpToMain();
				break;
			default:
				break;
			}

		};
	};
	
	/**
	 * Entries with ids 1 to 4 go to the names group1 to group4; other ids are skipped, and
	 * repeated ids each start their own load.
	 */
	private void loadGroupImages(){
		if(rvj !=null){
			String url;
			for(int i = 0;i<rvj.size();i++){
				if(rvj.get(i).getId() == 1){
					url = rvj.get(i).getUrl();
					loadGroupImage(url, PublicStaticData.group1);
				}else if(rvj.get(i).getId() == 2){
					url = rvj.get(i).getUrl();
					loadGroupImage(url, PublicStaticData.group2);
				}else if(rvj.get(i).getId() == 3){
					url = rvj.get(i).getUrl();
					loadGroupImage(url, PublicStaticData.group3);
				}else if(rvj.get(i).getId() == 4){
					url = rvj.get(i).getUrl();
					loadGroupImage(url, PublicStaticData.group4);
				}
			}
		}
	}
	
	private void loadGroupImage(final String url, final String name) {
		new Thread() {
			@Override
			public void run() {
				// An empty or null URL starts no download.
				if(url != null && !"".equals(url)){
					MyCaChe.loadMainImage(url, FirstShowActivity.this, name);
				}
			}
		}.start();
	}

	/**
	 * 获取新闻图片路径
	 */
	private void getMainImage() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Bundle bd = new Bundle();
				// The message starts as failure code 6 and becomes 10 only when success is 0; a
				// parse error, or a null value inside the reply, is caught and reported as a parse
				// failure.
				msg.what = 6;
				String result = hMethord.getFeeds(MyUrl.GetNewsLogo);

				if (result == null) {
					bd.putString("msg", "加载数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							// If the result list is not Serializable this cast throws inside the
							// try and is reported as a parse failure.
							bd.putSerializable("msg", (Serializable) dj
									.getValue().getResultvalue());
							msg.what = 10;
						} else {
							bd.putString("msg", dj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("msg", "解析数据失败");
					}
				}
				msg.setData(bd);
				mhandler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * 获取启动图片的url
	 */
	private void getLoadingImg() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Bundle bd = new Bundle();
				// Same scheme as getMainImage, but success becomes code 7 and carries the splash
				// image URL.
				msg.what = 6;
				String result = hMethord.getFeeds(MyUrl.GetWelcomePath);
				if (result == null) {
					bd.putString("msg", "加载数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							bd.putSerializable("msg", dj.getValue()
									.getLoadingImgUrl());
							msg.what = 7;
						} else {
							bd.putString("msg", dj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("msg", "解析数据失败");
					}
				}
				msg.setData(bd);
				mhandler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * 开启启动图片的异步获取线程
	 * 
	 * @param loadingImgUrl
	 *            启动图片的路径
	 */
	private void loadSplashImage(final String loadingImgUrl) {
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				// Falls back from the cache to the network to the default image; for example, a
				// cache miss plus a failed download ends with bmp = bmp_defult.
				if (loadingImgUrl == null || "".equals(loadingImgUrl)) {// 如果没有图片路径，使用默认图片
					bmp = bmp_defult;
				} else {
					bmp = MyCaChe.getCaCheBitmap("/", loadingImgUrl);
					if (bmp == null) {// 如果缓存中没有，则去网上加载图片
						bmp = MyCaChe.loadImageCommon(loadingImgUrl,
								FirstShowActivity.this, 100);
						if (bmp == null) {// 如果未能加载图片
							bmp = bmp_defult;
						}
					}
				}
				// Code 9 is sent on every path and carries no data; bmp is assigned before sending
				// so the handler reads the final value.
				message.what = 9;
				mhandler.sendMessage(message);
			}

		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bd;
			SharedPreferences.Editor editor;
			switch (msg.what) {
			case 5:// 获取皮肤成功
				editor = PublicStaticData.prefreences.edit();
				bd = msg.getData();
				// The stored "color" int is read elsewhere; DownLoadActivity uses it to choose its
				// dialog button background.
				editor.putInt("color", bd.getInt("skin"));
				editor.commit();
				isSkin_done = true;
				jumpToMain();
				break;

			case 6:
				bd = msg.getData();
				T.showShort(getApplicationContext(), bd.getString("msg"));
				isSkin_done = true;
				jumpToMain();
				break;
			}
		}

	};

	/**
	 * 获取皮肤的异步线程
	 */
	private void getSkin() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 6;
				String result = hMethord.getFeeds(MyUrl.MobileGetSkin);

				if (result == null) {
					b.putString("msg", "皮肤加载失败，检查网络连接");
				} else {
					try {
						DJJson djj = JSON.parseObject(result, DJJson.class);
						if (djj.getSuccess() == 0) {
							msg.what = 5;
							b.putInt("skin", djj.getValue().getSkinValue());
						} else {
							b.putString("msg", djj.getMessage());
						}
					} catch (Exception e) {
						b.putString("msg", "皮肤加载失败，数据解析失败");
					}
				}

				msg.setData(b);
				myHandler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * 判断线程运行情况
	 */
	protected void jumpToMain() {
		System.out.println("isLoading_done=" + isLoading_done + ",isMain_done="
				+ isMain_done + ",isSkin_done=" + isSkin_done + ",isTime_done="
				+ isTime_done);

		// The splash moves on only when all four flags are true. Each handler sets its own flag
		// and calls this check, so whichever one finishes last starts MainActivity, once.
		if (isLoading_done && isMain_done && isSkin_done && isTime_done && !isFinishing()) {
			Intent i = new Intent(this, MainActivity.class);
			Bundle bd = new Bundle();
			// rvj is null if the news fetch failed, and is passed under "rvj" either way.
			bd.putSerializable("rvj", (Serializable) rvj);
			i.putExtras(bd);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
	}

	/**
	 * Timer job posted from initData; it marks the minimum display time as passed.
	 */
	class MyRun implements Runnable {

		@Override
		public void run() {
			isTime_done = true;
			jumpToMain();
		}

	}

}
