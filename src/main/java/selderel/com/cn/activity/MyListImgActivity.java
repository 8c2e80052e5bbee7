/*
 * Shows a paged, pull-to-refresh news list with images for the class passed in "ncj", and opens
 * each row in ShowWebActivity. getData fetches a page on a worker thread and posts code 0
 * (replace), 1 (append) or 4 (failure text) to myHandler. The handler updates list_nlj, the list
 * given to the adapter. A progress dialog shown in onCreate is dismissed by each handled message,
 * and a closeActivity broadcast or the back key ends the screen.
 */
package selderel.com.cn.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.adapter.MyListImgAdapter;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.NewsListJson;
import selderel.com.cn.myview.AutoListView;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

public class MyListImgActivity extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

	private AutoListView alv;

	private MyListImgAdapter adapter;

	private HttpMethord hMethord;

	private DJJson djj;

	private List<NewsListJson> list_nlj;

	/**
	 * 1-based page number: it is reset to 1 by onRefresh, raised by onLoad, and lowered again when
	 * a load fails.
	 */
	private int currIndex = 1;

	private NewClassJson newClass;

	private String sNewsClassUrl = "";

	private String sNewsClassName = "";

	private int sNewsClassId = 0;
	
	/**
	 * Area code appended to the request; 130000 is used when the preference is unset.
	 */
	private int newsArea;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Called for every message, so it runs even when the dialog is not showing, as after a
			// refresh or load.
			MyProgressDialog.disSHow();
			switch (msg.what) {

			case 0:
				alv.onRefreshComplete();
				if (list_nlj == null) {
					list_nlj = new ArrayList<NewsListJson>();
				}
				list_nlj.clear();
				// Replaces the rows with the page just parsed into djj by getData.
				list_nlj.addAll(djj.getValue().getNewsList());
				alv.setResultSize(djj.getValue().getNewsList().size());
				adapter.notifyDataSetChanged();

				break;

			case 1:
				alv.onLoadComplete();
				if (list_nlj == null) {
					list_nlj = new ArrayList<NewsListJson>();
				}
				// Appends the next page after the rows already shown.
				list_nlj.addAll(djj.getValue().getNewsList());
				alv.setResultSize(djj.getValue().getNewsList().size());
				adapter.notifyDataSetChanged();

				break;
			// Unlike MyListActivity, a failure leaves the current rows; it ends the refresh or
			// load, and a failed load steps back so the same page is asked for again.
			case 4:
				T.showShort(getApplicationContext(), msg.getData().getString(
						"msg"));
				if (msg.arg1 == 1) {
					currIndex--;
					alv.onLoadComplete();
				} else {
					alv.onRefreshComplete();
				}
				break;

			default:
				break;
			}
		}

	};
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context arg0, Intent arg1) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.mylistimgactivity);
		MyProgressDialog.show(MyListImgActivity.this);
		initData();
		initview();
		// The first page is fetched with code 1, so it is appended to the empty list, and a
		// failure takes the load-more branch.
		getData(1);
	}

	/**
	 * Must run before initview, which attaches the adapter built here; the "ncj" extra must be
	 * present, since newClass is read at once.
	 */
	private void initData() {
		setMain(false, MyListImgActivity.this);
		setMe(false, MyListImgActivity.this);
		setScan(false, MyListImgActivity.this);
		chageView(3);
		list_nlj = new ArrayList<NewsListJson>();
		adapter = new MyListImgAdapter(MyListImgActivity.this, list_nlj);
		hMethord = new HttpMethord();
		newsArea = PublicStaticData.prefreences.getInt("newsArea", 130000);

		newClass = (NewClassJson) getIntent().getSerializableExtra("ncj");

		sNewsClassUrl = newClass.getsNewsClassUrl();
		sNewsClassName = newClass.getsNewsClassName();
		sNewsClassId = newClass.getsNewsClassId();

		setTitle(sNewsClassName);
	}

	private void initview() {
		alv = (AutoListView) getContentView().findViewById(
				R.id.mylistimgactivity_lv);
		alv.setAdapter(adapter);

		alv.setOnRefreshListener(this);
		alv.setOnLoadListener(this);
		alv.setOnItemClickListener(this);

		getIb_Title().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MyListImgActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		});
	}

	/**
	 * Unlike the text list, a body that parses but has a success value other than 0 becomes a
	 * failure carrying the server's message. For example, success 1 posts code 4 with that message
	 * and arg1 equal to what.
	 */
	private void getData(final int what) {

		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 4;
				msg.arg1 = what;
				String result = hMethord.getFeeds(MyUrl.MobileGetNewsList
						+ "pageIndex=" + currIndex + "&pageSize="
						+ AutoListView.pageSize + "&sNewClassId="
						+ newClass.getsNewsClassId() + "&newsArea=" + newsArea);
				if (result == null) {
					b.putString("msg", "数据加载失败，检查网络链接");
				}

				else {
					try {
						djj = JSON.parseObject(result, DJJson.class);
						if (djj.getSuccess() == 0)
							msg.what = what;
						else
							b.putString("msg", djj.getMessage());
					} catch (Exception e) {
						b.putString("msg", "数据解析失败");
					}
				}

				msg.setData(b);
				myHandler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Rows open with jump 2 and the class under "ncj"; no hit count is raised here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		if (position > 0 && position < (list_nlj.size() + 1)) {
			Intent in = new Intent();
			in.setClass(MyListImgActivity.this, ShowWebActivity.class);
			in.putExtra("jump", 2);
			in.putExtra("title", sNewsClassName);
			in.putExtra("sNewsId", list_nlj.get(position - 1).getsNewsId());
			Bundle bd = new Bundle();
			bd.putSerializable("ncj", newClass);
			in.putExtras(bd);

			startActivity(in);
			overridePendingTransition(R.anim.lefttoright,
					R.anim.righttoleft);
		}

	}
	
	/**
	 * Registers the close receiver on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();   
		filter.addAction(PublicStaticData.closeActivity);   
        registerReceiver(broadcastReceiver, filter);     
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {  
            unregisterReceiver(broadcastReceiver);  
            broadcastReceiver = null;  
        }    
		// Empties the rows once the screen is destroyed.
		list_nlj.clear();
		System.gc();
	}

	@Override
	public void onLoad() {
		// Moves to the next page, then fetches it as an append.
		currIndex++;
		getData(1);
	}

	@Override
	public void onRefresh() {
		// Goes back to page 1 and fetches with code 0, so the rows are replaced.
		currIndex = 1;
		getData(0);
	}
	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Only the first back press, not a key repeat, opens MainActivity and finishes; the
	        // event still reaches the superclass.
	        if (keyCode == KeyEvent.KEYCODE_BACK   
	                    && event.getRepeatCount() == 0) {  
	        	Intent i=new Intent(MyListImgActivity.this,MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
	        }  
	    return super.onKeyDown(keyCode, event);  
	 }  
}
