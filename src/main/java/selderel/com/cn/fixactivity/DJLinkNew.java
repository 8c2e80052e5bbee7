/*
 * Shows four categories of links as four swipeable pages with a row of four tab labels above them;
 * pages, tabs and lists all use the same order 0 to 3. The field flag holds the selected page as
 * its index plus one. onCreate runs initData (intent extras, empty lists, adapters), then
 * initViewPager (builds the pages), then initview (finds each page's list and highlights the
 * starting tab), then getData. getData fetches and parses JSON on a background thread and posts
 * the outcome to myHandler, which fills the lists on the UI thread. Tapping a row opens a detail
 * screen, carrying flag and ncj along.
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

import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.LogoJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/****
 * 党建链接
 * 
 */

@SuppressLint("HandlerLeak")
public class DJLinkNew extends BaseActivity {
	/**
	 * Written by the background thread in getData and read in myHandler case 5; sending the
	 * message after parsing means the handler only reads it once it is set.
	 */
	private DJJson dj;
	/**
	 * Comes from the intent extra "ncj"; it supplies the screen title and is passed on unchanged
	 * to every screen opened from here.
	 */
	private NewClassJson ncj;
	private ViewPager viewPager;

	/**
	 * The four page views in tab order; the pager adapter indexes this list by page position.
	 */
	private List<View> lisViews;

	// 定义标题textview
	private TextView djlink_tv1;
	private TextView djlink_tv2;
	private TextView djlink_tv3;
	private TextView djlink_tv4;
	private LinearLayout djlink_lay_select;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	// 4个页面中的LISTVIEW
	private ListView djlink_view_lay_lv1;
	private ListView djlink_view_lay_lv2;
	private ListView djlink_view_lay_lv3;
	private ListView djlink_view_lay_lv4;

	// 4个LISTVIEW的ADAPTER
	private DjWebAdapter djWebAdapter;
	private DjBlogAdapter djBlogAdapter;
	private DjBlogAdapter microMsgAdapter;
	private DjWebAdapter doorWebAdapter;

	// 4个LISTVIEW的数据
	private List<LogoJson> djWeb;// 党建网
	private List<LogoJson> djBlog;// 网络社区
	private List<LogoJson> microMsg;// 微信公众号
	private List<LogoJson> doorWeb;// 掌上门户

	/**
	 * One-based page number (1 to 4), unlike the zero-based pager index. It is read from the
	 * intent in initData, updated on each page change, and sent with every row tap.
	 */
	private int flag = 1;
	/**
	 * Created in initData, so getData must not run before initData.
	 */
	private HttpMethord hm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.djlink);
		// initData must come first because initViewPager reads flag. initViewPager must come
		// before initview because the lists live inside view1 to view4.
		initData();
		initViewPager();
		initview();
		getData();
	}

	/****
	 * 获取数据方法
	 * 
	 */
	private void getData() {
		// The network call runs off the UI thread; its outcome returns through myHandler because
		// views may only be changed on the UI thread.
		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle bd = new Bundle();
				// Starts as failure code 4; only a parsed reply whose success field is 0 switches
				// it to 5. For example, a reply with success 1 keeps 4, and the toast shows that
				// reply's message.
				msg.what = 4;
				// The area code from preferences, or 130000 if none is stored, is appended as the
				// sArea query parameter.
				String result = hm.getFeeds(MyUrl.GetDjLinks + "&sArea="
						+ PublicStaticData.prefreences.getInt("newsArea", 130000));
				if (result == null) {
					bd.putString("msg", "获取数据失败，检查网络连接");
				} else {
					try {
						dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							msg.what = 5;
						} else {
							bd.putString("msg", dj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("msg", "解析数据失败");
					}
				}
				msg.setData(bd);
				myHandler.sendMessage(msg);
			};
		}.start();
	}

	/****
	 * 初始化控件
	 * 
	 */
	private void initview() {
		djlink_lay_select = (LinearLayout) getContentView().findViewById(
				R.id.djlink_lay_select);
		djlink_lay_select.setBackgroundColor(ChangeColor
				.changeTextColor(DJLinkNew.this));

		djlink_tv1 = (TextView) getContentView().findViewById(R.id.djlink_tv1);
		djlink_tv2 = (TextView) getContentView().findViewById(R.id.djlink_tv2);
		djlink_tv3 = (TextView) getContentView().findViewById(R.id.djlink_tv3);
		djlink_tv4 = (TextView) getContentView().findViewById(R.id.djlink_tv4);

		djlink_tv1.setOnClickListener(new myClickEvent(0));
		djlink_tv2.setOnClickListener(new myClickEvent(1));
		djlink_tv3.setOnClickListener(new myClickEvent(2));
		djlink_tv4.setOnClickListener(new myClickEvent(3));

		// All four pages inflate the same layout, so each ListView must be looked up inside its
		// own page view; an activity-wide lookup could not tell them apart.
		djlink_view_lay_lv1 = (ListView) view1
				.findViewById(R.id.djlink_view_lay_lv);
		djlink_view_lay_lv1.setAdapter(djWebAdapter);
		djlink_view_lay_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, used to index the same list that was given to
				// this page's adapter.
				Intent i = new Intent(DJLinkNew.this, ShowWebActivity.class);
				i.putExtra("jump", 5);
				i.putExtra("title", djWeb.get(arg2).getsLinkName());
				i.putExtra("url", djWeb.get(arg2).getsLinkUrl());
				i.putExtra("flag", flag);
				Bundle bd = new Bundle();
				bd.putSerializable("ncj", ncj);
				i.putExtras(bd);
				startActivity(i);
				// The screen finishes after starting the next one, so it leaves the back stack;
				// the transition call follows so the slide animation applies to this switch.
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		});
		djlink_view_lay_lv2 = (ListView) view2
				.findViewById(R.id.djlink_view_lay_lv);
		djlink_view_lay_lv2.setAdapter(djBlogAdapter);
		djlink_view_lay_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(DJLinkNew.this, ShowWebActivity.class);
				i.putExtra("jump", 5);
				i.putExtra("title", djBlog.get(arg2).getsLinkName());
				i.putExtra("url", djBlog.get(arg2).getsLinkUrl());
				i.putExtra("flag", flag);
				Bundle bd = new Bundle();
				bd.putSerializable("ncj", ncj);
				i.putExtras(bd);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		});
		djlink_view_lay_lv3 = (ListView) view3
				.findViewById(R.id.djlink_view_lay_lv);
		djlink_view_lay_lv3.setAdapter(microMsgAdapter);
		djlink_view_lay_lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// This tab opens a QR-code screen instead of the web screen. The QR picture extra
				// is filled from the logo picture name getter.
				Intent i = new Intent(DJLinkNew.this,
						ShowWeiXinCodeActivity.class);
				i.putExtra("sLinkName", microMsg.get(arg2).getsLinkName());
				i.putExtra("sLinkQRCodePicName", microMsg.get(arg2)
						.getsLinkLogoPicName());
				i.putExtra("sLinkQrName", microMsg.get(arg2).getsLinkQrName());
				i.putExtra("sLinkUrl", microMsg.get(arg2).getsLinkUrl());
				i.putExtra("flag", flag);
				Bundle bd = new Bundle();
				bd.putSerializable("ncj", ncj);
				i.putExtras(bd);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		});
		djlink_view_lay_lv4 = (ListView) view4
				.findViewById(R.id.djlink_view_lay_lv);
		djlink_view_lay_lv4.setAdapter(doorWebAdapter);
		djlink_view_lay_lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(DJLinkNew.this, ShowWebActivity.class);
				i.putExtra("jump", 5);
				i.putExtra("title", doorWeb.get(arg2).getsLinkName());
				i.putExtra("url", doorWeb.get(arg2).getsLinkUrl());
				i.putExtra("flag", flag);
				Bundle bd = new Bundle();
				bd.putSerializable("ncj", ncj);
				i.putExtras(bd);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		});
		// flag minus one gives the page index, so this highlights the starting tab. This is needed
		// because the listener is registered after setCurrentItem and gets no call for the first
		// page. For example, flag 3 goes to case 2, tab 3 turns white and flag stays 3. A flag
		// outside 1 to 4 hits default and no tab is highlighted.
		switch (flag - 1) {
		case 0:
			try {
				djlink_tv1.setBackgroundResource(R.drawable.touming_white_bg);
				djlink_tv2.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
				djlink_tv3.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
				djlink_tv4.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));

			} catch (Exception e) {
			}
			flag = 1;
			break;

		case 1:
			try {
				djlink_tv2.setBackgroundResource(R.drawable.touming_white_bg);
				djlink_tv1.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
				djlink_tv3.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
				djlink_tv4.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
			} catch (Exception e) {
			}
			flag = 2;
			break;

		case 2:
			try {
				djlink_tv3.setBackgroundResource(R.drawable.touming_white_bg);
				djlink_tv2.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
				djlink_tv1.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
				djlink_tv4.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
			} catch (Exception e) {
			}
			flag = 3;
			break;

		case 3:
			try {
				djlink_tv4.setBackgroundResource(R.drawable.touming_white_bg);
				djlink_tv2.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
				djlink_tv3.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
				djlink_tv1.setBackgroundColor(ChangeColor
						.changeTextColor(DJLinkNew.this));
			} catch (Exception e) {
			}
			flag = 4;
			break;

		default:
			break;
		}

		}

	/****
	 * 初始化数据
	 * 
	 */
	private void initData() {
		/****
		 * 设置底部的属性，让底部按钮均不显示被选中
		 */
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);
		// The caller must supply "ncj". If its class name is null, the layout's default title
		// stays.
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null) {
			setTitle(ncj.getsNewsClassName());
		}
		// The title button leads back to MainActivity; see MyClickListener.
		getIb_Title().setOnClickListener(new MyClickListener());
		flag = getIntent().getIntExtra("flag", 1);
		hm = new HttpMethord();
		djWeb = new ArrayList<LogoJson>();
		djBlog = new ArrayList<LogoJson>();
		microMsg = new ArrayList<LogoJson>();
		doorWeb = new ArrayList<LogoJson>();
		// The adapters get these list objects. Handler case 5 later appends to the same objects
		// and calls notifyDataSetChanged, so no new adapter is needed.
		djWebAdapter = new DjWebAdapter(this, djWeb);
		djBlogAdapter = new DjBlogAdapter(this, djBlog);
		microMsgAdapter = new DjBlogAdapter(this, microMsg);
		doorWebAdapter = new DjWebAdapter(this, doorWeb);
	}

	/****
	 * 初始化viewpager
	 * 
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.djlink_vp);
		lisViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();

		// Inflated with no parent; MyViewPagerAdapter attaches each page to the pager when needed.
		view1 = mInflater.inflate(R.layout.djlink_view_lay, null);
		view2 = mInflater.inflate(R.layout.djlink_view_lay, null);
		view3 = mInflater.inflate(R.layout.djlink_view_lay, null);
		view4 = mInflater.inflate(R.layout.djlink_view_lay, null);

		lisViews.add(view1);
		lisViews.add(view2);
		lisViews.add(view3);
		lisViews.add(view4);

		viewPager.setAdapter(new MyViewPagerAdapter(lisViews));
		// Uses flag from initData, so the intent's page is shown first. It is called before
		// setOnPageChangeListener, so onPageSelected does not run for this starting page.
		viewPager.setCurrentItem(flag - 1);
		viewPager.setOnPageChangeListener(new myPagerListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event counts, not auto-repeats, so holding back opens MainActivity
		// once. The event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}

	/****
	 * 点击事件监听
	 * 
	 */
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Reacts only to the title button's id, so attaching this listener to another view
			// does nothing.
			switch (arg0.getId()) {
			case R.id.base_ib_title:
				Intent i = new Intent(DJLinkNew.this, MainActivity.class);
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

	/***
	 * 头部textview点击事件
	 * 
	 */
	private class myClickEvent implements View.OnClickListener {
		/**
		 * Zero-based page index that this tab selects.
		 */
		int index;

		private myClickEvent(int i) {
			index = i;
		}

		@Override
		public void onClick(View arg0) {
			// Changing the page calls myPagerListener.onPageSelected, which recolors the tabs and
			// updates flag; this listener does neither itself.
			viewPager.setCurrentItem(index);
		}

	}

	/***
	 * viewPager滑动监听事件，切换tv的底色
	 * 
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
			// The selected tab gets the white drawable and the other three get the theme color
			// from ChangeColor; flag becomes position plus one. For example, swiping to position 1
			// sets flag to 2.
			switch (arg0) {
			case 0:
				try {
					djlink_tv1
							.setBackgroundResource(R.drawable.touming_white_bg);
					djlink_tv2.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
					djlink_tv3.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
					djlink_tv4.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
				} catch (Exception e) {
				}
				flag = 1;
				break;

			case 1:
				try {
					djlink_tv2
							.setBackgroundResource(R.drawable.touming_white_bg);
					djlink_tv1.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
					djlink_tv3.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
					djlink_tv4.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
				} catch (Exception e) {
				}
				flag = 2;
				break;

			case 2:
				try {
					djlink_tv3
							.setBackgroundResource(R.drawable.touming_white_bg);
					djlink_tv2.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
					djlink_tv1.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
					djlink_tv4.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
				} catch (Exception e) {
				}
				flag = 3;
				break;

			case 3:
				try {
					djlink_tv4
							.setBackgroundResource(R.drawable.touming_white_bg);
					djlink_tv2.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
					djlink_tv3.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
					djlink_tv1.setBackgroundColor(ChangeColor
							.changeTextColor(DJLinkNew.this));
				} catch (Exception e) {
				}
				flag = 4;
				break;

			default:
				break;
			}
		}

	}

	/****
	 * viewpager的adapter类
	 * 
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the same view instance that instantiateItem added. The view stays in
			// mListViews, so it is reused if the page is shown again.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the page view itself as the page key, so isViewFromObject can compare by
			// identity.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			// Always 4 here, since initViewPager adds four views.
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Valid because instantiateItem returns the view itself as the key.
			return arg0 == arg1;
		}
	}
	/****
	 * 自定义的handler，处理所有handler
	 * 
	 */
	Handler myHandler = new Handler() {
		// The Handler is created while the activity object is built, so it is bound to the UI
		// thread's looper and its cases may change views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				// Failure path: hides the progress dialog and toasts the text getData put under
				// "msg".
				MyProgressDialog.disSHow();
				T.showShort(getApplicationContext(), msg.getData().getString(
						"msg"));
				break;

			case 5:
				// Appends without clearing the lists. getData runs once per onCreate, so the lists
				// start empty each time.
				djWeb.addAll(dj.getValue().getDjWeb());
				djBlog.addAll(dj.getValue().getDjBlog());
				microMsg.addAll(dj.getValue().getMicroMsg());
				doorWeb.addAll(dj.getValue().getDoorWeb());
				try {
					djWebAdapter.notifyDataSetChanged();
					djBlogAdapter.notifyDataSetChanged();
					microMsgAdapter.notifyDataSetChanged();
					doorWebAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		};
	};

}
