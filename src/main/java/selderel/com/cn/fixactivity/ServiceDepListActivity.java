/*
 * Shows a list of org units in two swipeable pages and opens ServiceListActivity for the tapped
 * unit. onCreate reads the incoming category and a 1-based page number, builds both pages, then
 * fetches the list for the starting page. Swiping or tapping a header selects another page, which
 * restyles the headers, sets currentIndex and fetches again. Each fetch runs on a background
 * thread that posts a Message to myHandler, which fills only the current page's list and empties
 * the other. currentIndex picks the request flag, decides whether a reply is still wanted, and
 * selects which list a tap reads from.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.OrgUnitJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * 部门列表
 * 
 */
@SuppressLint("HandlerLeak")
public class ServiceDepListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Category passed in under the extra "ncj". Its name becomes the title, and it is handed on to
	 * ServiceListActivity.
	 */
	private NewClassJson ncj;

	private ViewPager viewPager; // 对应的viewPager

	private List<View> lisViews;// Tab页面列表

	private View view1, view2;// 各个页面

	private ListView servicedeplist_lv1, servicedeplist_lv2;

	/**
	 * 1-based page number (1 or 2). ViewPager positions are 0-based, so position = currentIndex -
	 * 1.
	 */
	private int currentIndex;

	private LinearLayout servicedeplist_lay_select;
	private TextView servicedeplist_tv_xianji, servicedeplist_tv_xiangcun;

	/**
	 * list holds the last reply. list1 and list2 back adapter1 and adapter2, so they are filled in
	 * place rather than reassigned, which would leave the adapters bound to the old objects.
	 */
	private List<OrgUnitJson> list, list1, list2;
	private ServiceOrgUnitListAdapter adapter1, adapter2;

	/**
	 * Written by the fetch thread just before it builds the URL, and read only by that request.
	 */
	private boolean sIsCountry;

	private HttpMethord hm;

	/**
	 * The order matters. initData sets currentIndex and the adapters, and initViewPager inflates
	 * the view1 and view2 that initview searches. getData is called here because the page listener
	 * is attached after the first page is set, so no onPageSelected runs for it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.servicedeplist);
		MyProgressDialog.show(this);
		initData();
		initViewPager();
		initview();
		getData();
	}

	/**
	 * Runs the request off the main thread and reports back through myHandler. The page in view
	 * when it is called picks the flag: page 1 sends sIsCountry=false and page 2 sends true.
	 */
	private void getData() {
		final int page = currentIndex;
		new Thread() {
			@Override
			public void run() {
				if (page == 1) {
					sIsCountry = false;
				} else {
					sIsCountry = true;
				}
				// what starts as 4 (failure, message is text) and becomes 5 only on success. arg1
				// carries the page so the handler can discard replies for a page no longer shown.
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = page;
				Bundle bd = new Bundle();
				// A single request of up to 2000 rows on page 1 fetches the whole list. The area
				// id comes from saved preferences, falling back to 130000 when none is stored.
				String result = hm
						.getFeeds(MyUrl.getOrgUnitList
								+ "AreaId="
								+ PublicStaticData.prefreences.getInt("newsArea", 130000)
								+ "&pageSize=" + 2000 + "&pageIndex=" + 1
								+ "&sIsCountry=" + sIsCountry);
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						// A success code of 0 means the value holds the list. Any other code shows
						// the server's own message.
						if (dj.getSuccess() == 0) {
							bd.putSerializable("message", (Serializable) dj
									.getValue().getOrgUnitList());
							msg.what = 5;
						} else {
							bd.putString("message", dj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("message", "解析数据失败");
					}
				}
				msg.setData(bd);
				myHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created during field initialization on the main thread, so its messages are handled there
	 * and may touch views.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				T.showShort(ServiceDepListActivity.this, msg.getData()
						.getString("message"));
				MyProgressDialog.disSHow();
				break;
			case 5:
				// A reply for a page no longer in view is dropped; that page is fetched anew when
				// it is selected again.
				if (msg.arg1 != currentIndex) {
					break;
				}
				// All three lists are cleared. After a reply only the current page's list has
				// rows, and the other page stays empty until it is selected and fetched again.
				list.clear();
				list1.clear();
				list2.clear();
				list = (List<OrgUnitJson>) msg.getData().getSerializable(
						"message");
				// For example, a reply for page 2 while currentIndex is 2 fills list2. Both
				// adapters are notified because both lists were just cleared.
				if (currentIndex == 1) {
					list1.addAll(list);
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				} else {
					list2.addAll(list);
					adapter2.notifyDataSetChanged();
					adapter1.notifyDataSetChanged();
				}
				MyProgressDialog.disSHow();
				break;

			default:
				break;
			}
		};
	};

	private void initview() {
		servicedeplist_lay_select = (LinearLayout) getContentView()
				.findViewById(R.id.servicedeplist_lay_select);
		servicedeplist_tv_xianji = (TextView) getContentView().findViewById(
				R.id.servicedeplist_tv_xianji);
		servicedeplist_tv_xiangcun = (TextView) getContentView().findViewById(
				R.id.servicedeplist_tv_xiangcun);
		servicedeplist_tv_xianji.setOnClickListener(new myClickEvent(0));
		servicedeplist_tv_xiangcun.setOnClickListener(new myClickEvent(1));

		servicedeplist_lv1 = (ListView) view1
				.findViewById(R.id.servicedeplist_lv);
		servicedeplist_lv2 = (ListView) view2
				.findViewById(R.id.servicedeplist_lv);
		servicedeplist_lv1.setAdapter(adapter1);
		servicedeplist_lv2.setAdapter(adapter2);
		servicedeplist_lv1.setOnItemClickListener(this);
		servicedeplist_lv2.setOnItemClickListener(this);

		// Highlights the header of the starting page: currentIndex 1 gives case 0 (first header
		// white) and 2 gives case 1. Any other value leaves both headers unstyled.
		switch (currentIndex - 1) {
		case 0:
			servicedeplist_tv_xianji
					.setBackgroundResource(R.drawable.touming_white_bg);
			servicedeplist_tv_xiangcun
					.setBackgroundColor(ChangeColor.changeTextColor(this));
			break;
		case 1:
			servicedeplist_tv_xiangcun
					.setBackgroundResource(R.drawable.touming_white_bg);
			servicedeplist_tv_xianji
					.setBackgroundColor(ChangeColor.changeTextColor(this));
			break;

		default:
			break;
		}
		setColor();
	}

	/**
	 * Paints the header bar with the ChangeColor color, matching the unselected header.
	 */
	private void setColor() {
		servicedeplist_lay_select.setBackgroundColor(ChangeColor
				.changeTextColor(this));
	}

	/**
	 * 列表项点击，跳转到服务列表
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the row position in the shown page, which indexes the same list its adapter
		// displays. This screen finishes after starting the next, so it does not stay on the back
		// stack.
		if (currentIndex == 1) {
			Intent i = new Intent(ServiceDepListActivity.this,
					ServiceListActivity.class);
			i.putExtra("orgUnitId", list1.get(arg2).getsDepartmentId());
			i.putExtra("flag", 2);
			Bundle b = new Bundle();
			b.putSerializable("ncj", ncj);
			i.putExtras(b);
			i.putExtra("currentIndex", currentIndex);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		} else {
			Intent i = new Intent(ServiceDepListActivity.this,
					ServiceListActivity.class);
			i.putExtra("orgUnitId", list2.get(arg2).getsDepartmentId());
			i.putExtra("flag", 2);
			Bundle b = new Bundle();
			b.putSerializable("ncj", ncj);
			i.putExtras(b);
			i.putExtra("currentIndex", currentIndex);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
	}

	private void initData() {
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null) {
			setTitle(ncj.getsNewsClassName());
		}
		getIb_Title().setOnClickListener(new MyClickListener());
		hm = new HttpMethord();
		// Defaults to page 1 when the extra is missing.
		currentIndex = getIntent().getIntExtra("currentIndex", 1);
		list = new ArrayList<OrgUnitJson>();
		list1 = new ArrayList<OrgUnitJson>();
		list2 = new ArrayList<OrgUnitJson>();
		adapter1 = new ServiceOrgUnitListAdapter(ServiceDepListActivity.this,
				list1);

		adapter2 = new ServiceOrgUnitListAdapter(ServiceDepListActivity.this,
				list2);
	}

	/**
	 * setCurrentItem runs before the listener is attached, so the initial page does not trigger a
	 * fetch through onPageSelected.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.servicedeplist_vp);
		lisViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.servicedeplist_view1, null);
		// Both pages inflate the same layout. Each has its own ListView under the same id, which
		// initview finds by searching each view separately.
		view2 = mInflater.inflate(R.layout.servicedeplist_view1, null);
		lisViews.add(view1);
		lisViews.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(lisViews));
		viewPager.setCurrentItem(currentIndex - 1);
		viewPager.setOnPageChangeListener(new myPagerListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press of back (not a repeat) opens MainActivity and closes this screen. The
		// event is still passed to the base handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The title button returns to MainActivity the same way the back key does.
	 */
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {

			case R.id.base_ib_title:
				Intent i = new Intent(ServiceDepListActivity.this,
						MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 定义适配器
	 * 
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * The two page views, created once and reused whenever the pager adds them again.
		 */
		List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself serves as the page key, which isViewFromObject compares by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * tab点击事件监听
	 */
	private class myClickEvent implements View.OnClickListener {
		/**
		 * ViewPager position of the header: 0 for the first and 1 for the second.
		 */
		int index;

		private myClickEvent(int i) {
			index = i;
		}

		@Override
		public void onClick(View arg0) {
			// Only moves the pager. Restyling and fetching happen in onPageSelected.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 滑动监听
	 */
	private class myPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Maps the pager position to currentIndex (0 → 1, 1 → 2), then shows the progress
			// dialog, restyles the headers and fetches that page. myHandler dismisses the dialog
			// on a failure or on a reply for the current page.
			switch (arg0) {
			case 0:
				MyProgressDialog.show(ServiceDepListActivity.this);
				servicedeplist_tv_xianji
						.setBackgroundResource(R.drawable.touming_white_bg);
				servicedeplist_tv_xiangcun
						.setBackgroundColor(ChangeColor
								.changeTextColor(ServiceDepListActivity.this));
				currentIndex = 1;
				getData();
				break;
			case 1:
				MyProgressDialog.show(ServiceDepListActivity.this);
				servicedeplist_tv_xiangcun
						.setBackgroundResource(R.drawable.touming_white_bg);
				servicedeplist_tv_xianji
						.setBackgroundColor(ChangeColor
								.changeTextColor(ServiceDepListActivity.this));
				currentIndex = 2;
				getData();
				break;

			default:
				break;
			}
		}
	}

}
