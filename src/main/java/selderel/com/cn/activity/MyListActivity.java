/*
 * Shows a pull-to-refresh, load-more list of news rows for the news class passed in the "ncj"
 * extra. When the "type" extra is 1, 2 or 3, it instead shows one of three fixed lists, each
 * fetched from its own URL. Every fetch runs on a new thread and reports back to myHandler by
 * message code: 0 replaces the rows, 1 appends a page, 10 to 12 carry raw JSON that is parsed on
 * the handler's thread, and 4 carries a failure text. The handler fills list_nlj, the list handed
 * to the adapter, then notifies the adapter. Tapping a row opens ShowWebActivity, and a
 * closeActivity broadcast or the back key ends the screen.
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

import org.json.JSONArray;
import org.json.JSONObject;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.adapter.MyListAdapter;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.NewsListJson;
import selderel.com.cn.myview.AutoListView;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

public class MyListActivity extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

	private AutoListView alv;

	private MyListAdapter adapter;

	private HttpMethord hMethord;

	/**
	 * Last news page parsed by getData on its worker thread; the handler reads it for codes 0 and
	 * 1, and getData assigns it before it sends the message.
	 */
	private DJJson djj;

	/**
	 * Rows behind the adapter; the handler and onItemClick change it and then notify the adapter.
	 */
	private List<NewsListJson> list_nlj;

	/**
	 * 1-based page number sent as pageIndex. onRefresh resets it to 1, onLoad raises it before
	 * fetching, and a failed load lowers it again, so after successful loads of pages 2 and 3 it
	 * is 3.
	 */
	private int currIndex = 1;

	private NewClassJson newClass;

	private String sNewsClassUrl = "";

	private String sNewsClassName = "";

	private int sNewsClassId = 0;

	/**
	 * Area code read from preferences and appended to the news URL; 130721 is used when the
	 * preference is unset.
	 */
	private int newsArea;

	/**
	 * msg.what chooses the case; for code 4, arg1 carries the code the fetch was asked for, which
	 * tells a failed load-more (1) from a failed refresh.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				alv.onRefreshComplete();
				list_nlj.clear();
				list_nlj.addAll(djj.getValue().getNewsList());
				// Tells the list view how many rows this page returned.
				alv.setResultSize(djj.getValue().getNewsList().size());
				adapter.notifyDataSetChanged();

				break;

			case 1:
				alv.onLoadComplete();
				// Load-more appends without clearing, so pages pile up in the order their replies
				// arrive.
				list_nlj.addAll(djj.getValue().getNewsList());
				alv.setResultSize(djj.getValue().getNewsList().size());
				adapter.notifyDataSetChanged();

				break;

			// what 4 is every failure: the toast text comes from the bundle. A failed load-more
			// keeps the rows and steps back a page; otherwise the list is emptied so stale rows
			// are not shown after a failed refresh.
			case 4:
				T.showShort(getApplicationContext(), msg.getData().getString(
						"msg"));
				if (msg.arg1 == 1) {
					currIndex--;
					alv.onLoadComplete();
					break;
				}
				alv.onRefreshComplete();
				list_nlj.clear();
				alv.setResultSize(list_nlj.size());
				adapter.notifyDataSetChanged();
				break;
			// Survey list. A success value of 0 means the rows are present; any other value shows
			// the server's message, and any exception while reading shows a fixed toast. The
			// result size is set to 1 whatever the row count.
			case 10:
				alv.onRefreshComplete();
				try {
					String result = msg.getData().getString("msg");
					JSONObject object = new JSONObject(result);
					if (object.getInt("success") == 0) {
						JSONArray array = object.getJSONObject("value")
								.getJSONArray("newsList");

						list_nlj.clear();
						// Each row is rebuilt from named keys; the link goes into sNewsId, which
						// onItemClick later sends as the page "url".
						for (int i = 0; i < array.length(); i++) {
							NewsListJson json = new NewsListJson();
							json.setsNewsTitle(array.getJSONObject(i)
									.getString("sSurveyName "));
							json.setsNewsId(array.getJSONObject(i).getString(
									"sLinkUrl "));
							json.setsHits(array.getJSONObject(i).getInt(
									"sHits"));
							json.setsAddTime(array.getJSONObject(i).getString(
									"sLastUpdateTime"));

							list_nlj.add(json);
						}
						alv.setResultSize(1);
						adapter.notifyDataSetChanged();
					} else {
						T.showShort(getApplicationContext(),
								object.getString("message"));
					}
				} catch (Exception e) {
					T.showShort(getApplicationContext(), "数据解析失败");
				}
				break;

			// Party knowledge list: sTypeId is kept as text in sNewIntro, so a type of 1 is stored
			// as "1".
			case 11:
				alv.onRefreshComplete();
				try {
					String result = msg.getData().getString("msg");
					JSONObject object = new JSONObject(result);
					if (object.getInt("success") == 0) {
						JSONArray array = object.getJSONObject("value")
								.getJSONArray("newsList");

						list_nlj.clear();
						for (int i = 0; i < array.length(); i++) {
							NewsListJson json = new NewsListJson();
							json.setsNewsTitle(array.getJSONObject(i)
									.getString("sPartyKnowledgeNewsTitle"));
							json.setsNewsId(array.getJSONObject(i).getString(
									"sLinkUrl"));
							json.setsHits(array.getJSONObject(i).getInt(
									"sHits"));
							json.setsAddTime(array.getJSONObject(i).getString(
									"sAddTime"));
							json.setsNewIntro(array.getJSONObject(i).getInt(
									"sTypeId")
									+ "");
							// type 1 items open the knowledge content page instead of their link
							if (array.getJSONObject(i).getInt("sTypeId") == 1)
								json.setsNewsId(MyUrl.GetPartyKnowledgeContent
										+ array.getJSONObject(i).getInt(
												"sPartyKnowledgeId"));

							list_nlj.add(json);
						}
						alv.setResultSize(1);
						adapter.notifyDataSetChanged();
					} else {
						T.showShort(getApplicationContext(),
								object.getString("message"));
					}
				} catch (Exception e) {
					T.showShort(getApplicationContext(), "数据解析失败");
				}
				break;

			// Service rows carry only a name and a URL, so the hit count and time are filled with
			// 0 and "0".
			case 12:
				alv.onRefreshComplete();
				try {
					String result = msg.getData().getString("msg");
					JSONObject object = new JSONObject(result);
					if (object.getInt("success") == 0) {
						JSONArray array = object.getJSONObject("value")
								.getJSONArray("newsList");

						list_nlj.clear();
						for (int i = 0; i < array.length(); i++) {
							NewsListJson json = new NewsListJson();
							json.setsNewsTitle(array.getJSONObject(i)
									.getString("sName"));
							json.setsNewsId(array.getJSONObject(i).getString(
									"sUrl"));
							json.setsHits(0);
							json.setsAddTime("0");
							list_nlj.add(json);
						}
						alv.setResultSize(1);
						adapter.notifyDataSetChanged();
					} else {
						T.showShort(getApplicationContext(),
								object.getString("message"));
					}
				} catch (Exception e) {
					T.showShort(getApplicationContext(), "数据解析失败");
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Ends the screen on the closeActivity broadcast; it unregisters and nulls itself so that
	 * onDestroy does not unregister it a second time.
	 */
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
		initData();
		initview();
		// A missing "type" extra reads as 0 and falls to the news list. That first fetch uses code
		// 1, so it appends to the still empty list, and a failure takes the load-more branch.
		if (getIntent().getIntExtra("type", 0) == 1)
			getSurveyList();
		else if (getIntent().getIntExtra("type", 0) == 2)
			getPartyKnowledgeList();
		else if (getIntent().getIntExtra("type", 0) == 3)
			getServeForPeopleList();
		else
			getData(1);
	}

	/**
	 * Must run before initview, because the adapter built here is attached there; it requires the
	 * "ncj" extra, since newClass is dereferenced at once.
	 */
	private void initData() {
		list_nlj = new ArrayList<NewsListJson>();
		adapter = new MyListAdapter(MyListActivity.this, list_nlj);
		hMethord = new HttpMethord();
		setMain(false, MyListActivity.this);
		setMe(false, MyListActivity.this);
		setScan(false, MyListActivity.this);
		chageView(3);
		newsArea = PublicStaticData.prefreences.getInt("newsArea", 130721);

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

		// The title button goes back to MainActivity and closes this screen, the same way the back
		// key does.
		getIb_Title().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MyListActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		});
	}

	/**
	 * Fetches page currIndex of the current class on a new thread. The message starts as code 4
	 * and becomes what only after the body parses, so a null body or a parse error reaches the
	 * failure case with arg1 equal to what; for example, a failed what 1 makes the handler step
	 * currIndex back.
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
						+ newClass.getsNewsClassId()
						+ "&newsArea=" + newsArea);
				if (result == null) {
					b.putString("msg", "数据加载失败，检查网络链接");
				}

				else {
					try {
						djj = JSON.parseObject(result, DJJson.class);
						msg.what = what;
					} catch (Exception e) {
						b.putString("msg", "数据解析错误");
					}
				}

				msg.setData(b);
				myHandler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Passes the raw body to the handler under "msg" with code 10. On a null body the same key
	 * holds the error text and the code stays 4 with arg1 0, so the handler empties the list.
	 */
	private void getSurveyList() {

		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 4;
				String result = hMethord.getFeeds(MyUrl.MobileGetSurveyList);
				if (result == null) {
					b.putString("msg", "数据加载失败，检查网络链接");
				}

				else {
					b.putString("msg", result);
					msg.what = 10;
				}

				msg.setData(b);
				myHandler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Same pattern as getSurveyList, with code 11 for the party knowledge body.
	 */
	private void getPartyKnowledgeList() {

		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 4;
				String result = hMethord
						.getFeeds(MyUrl.MobileGetPartyKnowledgeList);
				if (result == null) {
					b.putString("msg", "数据加载失败，检查网络链接");
				}

				else {
					b.putString("msg", result);
					msg.what = 11;
				}

				msg.setData(b);
				myHandler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Same pattern, with code 12 for the service list body.
	 */
	private void getServeForPeopleList() {

		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 4;
				String result = hMethord
						.getFeeds(MyUrl.MobileGetServeForPeopleList);
				if (result == null) {
					b.putString("msg", "数据加载失败，检查网络链接");
				}

				else {
					b.putString("msg", result);
					msg.what = 12;
				}

				msg.setData(b);
				myHandler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Both branches open ShowWebActivity and raise the tapped row's hit count locally. The fixed
	 * lists send the link as "url" with jump 11; news rows send the id as "sNewsId" with jump 1,
	 * plus the class under "ncj".
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		if (getIntent().getIntExtra("type", 0) == 1
				|| getIntent().getIntExtra("type", 0) == 2
				|| getIntent().getIntExtra("type", 0) == 3) {
			// position 0 is the list header, so items start at 1
			if (position > 0 && position < (list_nlj.size() + 1)) {
				Intent intent = new Intent(MyListActivity.this, ShowWebActivity.class);

				intent.putExtra("jump", 11);
				intent.putExtra("title", sNewsClassName);
				intent.putExtra("url", list_nlj.get(position - 1).getsNewsId());

				list_nlj.get(position - 1).setsHits(
						list_nlj.get(position - 1).getsHits() + 1);
				adapter.notifyDataSetChanged();
				// If the start fails, the exception is swallowed and the raised hit count stays.
				try {
					startActivity(intent);
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				} catch (Exception e) {
				}
			}
		} else {
			if (position > 0 && position < (list_nlj.size() + 1)) {
				Intent in = new Intent();
				in.setClass(MyListActivity.this, ShowWebActivity.class);
				in.putExtra("jump", 1);
				in.putExtra("title", sNewsClassName);
				in.putExtra("sNewsId", list_nlj.get(position - 1).getsNewsId());
				list_nlj.get(position - 1).setsHits(
						list_nlj.get(position - 1).getsHits() + 1);
				adapter.notifyDataSetChanged();
				Bundle bd = new Bundle();
				bd.putSerializable("ncj", newClass);
				in.putExtras(bd);

				startActivity(in);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}
	}

	/**
	 * Registers the close receiver each time the screen resumes.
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
	}

	/**
	 * Advances the page before fetching; getData(1) appends the new page on success.
	 */
	@Override
	public void onLoad() {
		currIndex++;
		getData(1);
	}

	/**
	 * Restarts at page 1 and refetches the source chosen by type, as onCreate does, but the news
	 * fetch uses code 0, so the rows are replaced.
	 */
	@Override
	public void onRefresh() {
		currIndex = 1;
		if (getIntent().getIntExtra("type", 0) == 1)
			getSurveyList();
		else if (getIntent().getIntExtra("type", 0) == 2)
			getPartyKnowledgeList();
		else if (getIntent().getIntExtra("type", 0) == 3)
			getServeForPeopleList();
		else
			getData(0);

	}

	/**
	 * Only the first back press, not a key repeat, opens MainActivity and finishes this screen;
	 * the event is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent i=new Intent(MyListActivity.this,MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright,
					R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}
}
