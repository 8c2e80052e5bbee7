/*
 * Home screen of a region-scoped news app: it fetches four groups of news categories and a list of
 * carousel headlines for the area id stored in preferences, then routes taps on the rows to detail
 * screens. onCreate builds the views, starts a timer that advances the image carousel every 3
 * seconds, and starts background threads for the category list, the carousel list and an update
 * check. Each thread posts a Message to a main-thread Handler, whose what code picks the UI step.
 * For myHandler, 1 fills the rows, 2 stores the headlines and starts image loading, 4 rebuilds the
 * carousel pages and 0 shows an error. Picking a new area stores it and repeats both fetches.
 */
package selderel.com.cn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import selderel.com.cn.activity.LinkUsActivity;
import selderel.com.cn.activity.MyListActivity;
import selderel.com.cn.activity.MyListImgActivity;
import selderel.com.cn.activity.SelectAddressActivity;
import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.adapter.VpAdapter;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.NewsListJson;
import selderel.com.cn.fixactivity.ChangeOrgActivity;
import selderel.com.cn.fixactivity.ContributeMailbox;
import selderel.com.cn.fixactivity.CreatThinkActivity;
import selderel.com.cn.fixactivity.DJLinkNew;
import selderel.com.cn.fixactivity.DevelopPMActivity;
import selderel.com.cn.fixactivity.MinisterMailboxActivity;
import selderel.com.cn.fixactivity.PartyRoomListActivity;
import selderel.com.cn.fixactivity.PayPartyDuesActivity;
import selderel.com.cn.fixactivity.ServiceDepListActivity;
import selderel.com.cn.fixactivity.ServiceOrgUnitListActivity;
import selderel.com.cn.myview.HomeLayout;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.myview.ScrollListenerHorizontalScrollView;
import selderel.com.cn.myview.ScrollListenerHorizontalScrollView.CurrPosition;
import selderel.com.cn.myview.ScrollListenerHorizontalScrollView.ScrollType;
import selderel.com.cn.myview.ScrollListenerHorizontalScrollView.ScrollViewListener;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.updataapk.ReadTXT;
import selderel.com.cn.updataapk.UpDataAPK;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * Implements ScrollViewListener so that the four horizontal category rows report their scroll
 * state to onScrollChanged, which moves the left and right arrow hints.
 */
public class MainActivity extends BaseActivity implements
		ScrollViewListener {

	private ScrollListenerHorizontalScrollView shsv1, shsv2, shsv3, shsv4;
	private HomeLayout hl0, hl1, hl2, hl3;
	/**
	 * Set by setViews when a row's group has more than 5 classes; onScrollChanged only touches the
	 * arrows of rows whose flag is true.
	 */
	private boolean isFullS1 = false, isFullS2 = false, isFullS3 = false,
			isFullS4 = false;// 标记各行下级新闻个数是否大于5
	/**
	 * iv_R* and iv_L* are the right and left arrow hints of rows 1 to 4; main_hp_iamge0..3 show
	 * the cached group pictures loaded in setMainPic.
	 */
	private ImageView iv_R1, iv_R2, iv_R3, iv_R4, iv_L1, iv_L2, iv_L3, iv_L4,
			main_hp_iamge0, main_hp_iamge1, main_hp_iamge2, main_hp_iamge3;

	/**
	 * Shared by all four row headers, with a width of a third of the screen minus 14 px; for
	 * example, a 1080 px wide screen gives 1080/3 - 14 = 346 px.
	 */
	private LinearLayout.LayoutParams lp0;

	private LinearLayout ly_line0, ly_line1, ly_line2, ly_line3;
	private TextView tv_01, tv_02, tv_03, tv_04,tv_qqjj;

	/**
	 * Written by the update-check thread and read by mhandler: it first holds the raw version
	 * text, then only its second field when an update is signalled.
	 */
	private String str;

	/**
	 * newsArea is the selected area id and newsArea_type its level as set in onActivityResult: 1
	 * province, 2 city, 3 district.
	 */
	private int newsArea, newsArea_type;
	private String newsArea_str;
	private MyDialog dialog;
	/**
	 * djj holds the category response from getData and drives setViews and the title button;
	 * carouselDjj holds the headline response from getImage and drives loadImage.
	 */
	private DJJson djj,carouselDjj;
	private HttpMethord hMethord;

	/**
	 * What codes for the carousel handler; only CAROUSEL_TIMER changes anything, and
	 * CAROUSEL_IMAGES falls through to a no-op.
	 */
	private static final int CAROUSEL_TIMER = 1000;
	private static final int CAROUSEL_IMAGES = 101;

	private UpDataAPK udapk;

	private ViewPager vp;
	private int originalIndex = 0;// 记录viewpager的选中项
	/**
	 * Pages shown by the ViewPager, rebuilt by getImages with one ImageView per entry of bmps.
	 */
	private ArrayList<ImageView> carouselViews;
	/**
	 * Indicator dots kept index-aligned with carouselViews; onPageSelected swaps the selected one
	 * to bmp_point1.
	 */
	private ArrayList<ImageView> pointViews;
	/**
	 * Downloaded or cached carousel bitmaps filled by loadImage; the timer handler uses its size
	 * as the page count.
	 */
	private ArrayList<Bitmap> bmps;
	/**
	 * Headline records for the carousel titles; this same list object is handed to VpAdapter, so
	 * it is refilled in place and never replaced.
	 */
	private List<NewsListJson> list_news;

	/**
	 * bmp_point draws an unselected dot and bmp_point1 the selected one.
	 */
	private Bitmap bmp_point, bmp_point1;
	private VpAdapter vpAdapter;
	private LinearLayout ly_point;
	private TextView main_tv_title;
	/**
	 * Filled from the SelectAddressActivity result; the empty-string defaults only matter until
	 * the first selection.
	 */
	private String province = "", provinceid = "", city = "", cityid = "",
			district = "", districtid = "";

	/**
	 * Cached pictures for the four groups, read once in setMainPic from
	 * PublicStaticData.group1..group4.
	 */
	private Bitmap main_Group_bmp1;
	private Bitmap main_Group_bmp2;
	private Bitmap main_Group_bmp3;
	private Bitmap main_Group_bmp4;
	
	/**
	 * Filled from the package versionName and compared with the first field of the server version
	 * text.
	 */
	private String CurrentVersion="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initData and initView, because both look views up through
		// the content view.
		setContentLayout(R.layout.activity_main);

		// initView must run before the timer and the fetches: the timer handler uses vp and bmps,
		// and myHandler case 2 writes into list_news, all created in initView.
		initData();

		initView();
		// Ticks begin right away; while bmps is empty each tick resets originalIndex to 0, so the
		// pager stays on page 0 until images arrive.
		timer.schedule(task, 0, 3000);
		getData();
		getImage();

		checkUpdata();
	}

	private void initData() {
		// The progress dialog stays up until myHandler handles message 0, 1 or 3; cases 2 and 4
		// leave it alone.
		MyProgressDialog.show(this);
		setTitle("宣化智慧党建");
		setMain(true, this);
		setMe(false, this);
		setScan(false, this);
		chageView(0);
		region().setVisibility(View.GONE);
		getSelectRegin().setVisibility(View.GONE);
		region().setText(
				PublicStaticData.prefreences.getString("newsArea_str", "宣化县"));

		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 窗口的宽度
		PublicStaticData.screenWidth = dm.widthPixels;
		// 窗口高度
		PublicStaticData.screenHeight = dm.heightPixels;

		// Fixed width for each row header, with full parent height.
		lp0 = new LinearLayout.LayoutParams((PublicStaticData.screenWidth / 3) - 14,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		// The home button opens the first class of group 5 in ShowWebActivity and finishes this
		// screen; the getValue null check covers a djj that has no value yet, such as before
		// getData succeeds.
		getIb_Title().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (djj.getValue() != null && djj.getValue().getsNewClassGroupId5().getNewsClass().size()>0) {
					
					Intent i=new Intent(MainActivity.this,ShowWebActivity.class);
					Bundle b=new Bundle();
					b.putSerializable("ncj", djj.getValue().getsNewClassGroupId5().getNewsClass().get(0));
					i.putExtras(b);
					startActivity(i);
					MainActivity.this.finish();	
					MainActivity.this.overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}else {
					T.showShort(getApplicationContext(), "未设置首页地址");
				}
				
			}
		});

		// Without stored values, the defaults are area type 3 and area 130721.
		newsArea_type = PublicStaticData.prefreences.getInt("newsArea_type", 3);
		newsArea = PublicStaticData.prefreences.getInt("newsArea", 130721);

		// This also runs on first start, when nothing is stored yet, and writes the default
		// triple. After that, reads with other defaults, such as 130000 in getImage, find the same
		// stored id.
		if (newsArea == 130721) {
			SharedPreferences.Editor editor = PublicStaticData.prefreences.edit();
			editor.putInt("newsArea", 130721);
			editor.putString("newsArea_str", "宣化县");
			editor.putInt("newsArea_type", 3);
			editor.commit();
		}

		getIb_Title().setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.hp_home));

		// Opens the area picker with request code 1, which onActivityResult matches to read the
		// chosen area.
		getSelectRegin().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(MainActivity.this,
						SelectAddressActivity.class);
				startActivityForResult(intent, 1);
				MainActivity.this.overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		});

		// djj is given a fresh DJJson here so that the title button has an object before getData
		// replaces it; hMethord is shared by both fetch threads.
		djj = new DJJson();
		hMethord = new HttpMethord();
	}
	
	@SuppressLint("DefaultLocale")
	private void checkUpdata(){
		
		  PackageManager manager = getPackageManager();
          PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			 CurrentVersion= info.versionName;
			 
			 new Thread(){

					@Override
					public void run() {
						Message msg=new Message();
						str= ReadTXT.readTxt(MyUrl.myurl+"app/DJ.txt");
						if (str!=null) {
							
							String versionFields[]=str.split(";");
						
							// versionFields[0] always exists after split, so the first check cannot go out
							// of range even when the length test fails.
							if (!CurrentVersion.equals(versionFields[0].toUpperCase())&&versionFields.length==4) {
								
								str=versionFields[1];
								
								msg.what=4;
								
								PublicStaticData.isUpdata=true;
							}
						}
						// A message is sent in every case, but mhandler only acts on what 4, so a
						// failed read or an equal version does nothing visible.
						mhandler.sendMessage(msg);
					}
					
				
				}.start();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		  	
	}

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message message) {
			switch (message.what) {
			case 4:

				// 检测更新
				udapk = new UpDataAPK(MainActivity.this, str, MainActivity.this);
				udapk.checkUpdataInfo();

				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {

			if (requestCode == 1) {
				if (data.getStringExtra("province") != null
						&& !data.getStringExtra("province").equals("")) {
					province = data.getStringExtra("province");
					provinceid = data.getStringExtra("provinceid");
					city = data.getStringExtra("city");
					cityid = data.getStringExtra("cityid");
					district = data.getStringExtra("district");
					districtid = data.getStringExtra("districtid");

					if (cityid != null && !"".equals(cityid)) {
						if (districtid != null && !"".equals(districtid)) {
							newsArea = Integer.parseInt(districtid);
							newsArea_str = district;
							newsArea_type = 3;
						} else {
							newsArea = Integer.parseInt(cityid);
							newsArea_str = city;
							newsArea_type = 2;
						}
					} else {
						newsArea = Integer.parseInt(provinceid);
						newsArea_str = province;
						newsArea_type = 1;
					}

					// The preferences must be committed before getData and getImage run, because
					// their threads read newsArea from preferences rather than from the field.
					SharedPreferences.Editor editor = PublicStaticData.prefreences.edit();
					editor.putInt("newsArea", newsArea);
					editor.putString("newsArea_str", newsArea_str);
					editor.putInt("newsArea_type", newsArea_type);
					editor.commit();

					region().setText(newsArea_str);

					getData();
					getImage();
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Fetches the index news for the stored area on a new thread and reports to myHandler: what 2
	 * when success is 0, otherwise what 0 with a message for the toast.
	 */
	private void getImage() {

		new Thread() {

			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 0;
				String result = hMethord
						.getFeeds(MyUrl.MobileGetIndexNews
								+ "sArea="
								+ PublicStaticData.prefreences.getInt("newsArea",
										130000));
				if (result == null) {
					b.putString("msg", "数据加载失败，检查网络连接");
				} else {
					try {
						// Parses into carouselDjj rather than djj, so the carousel response never
						// overwrites the menu data used by setViews and the title button.
						carouselDjj = JSON.parseObject(result, DJJson.class);
						// A success value of 0 counts as a good response; any other value shows
						// the server message.
						if (carouselDjj.getSuccess() == 0) {
							msg.what = 2;
						} else {
							b.putString("msg", carouselDjj.getMessage());
						}
					} catch (Exception e) {
						b.putString("msg", "数据解析失败");
					}
				}
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Fetches the category groups for the stored user type, which defaults to visitor, and the
	 * stored area. It sends what 1 on success and what 0 with an error text on a network, parse or
	 * server failure.
	 */
	private void getData() {
		
		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 0;
				String result = hMethord.getFeeds(MyUrl.GetNewsClassList
						+ "sUserType="
						+ PublicStaticData.prefreences.getString("userType", "游客")
						+ "&sAreaId="
						+ PublicStaticData.prefreences.getInt("newsArea", 130721));
				if (result == null) {

					b.putString("msg", "数据加载失败，检查网络连接");
				} else {
					try {
						djj = JSON.parseObject(result, DJJson.class);
						if (djj.getSuccess() == 0) {
							msg.what = 1;
						} else {
							b.putString("msg", djj.getMessage());
						}
					} catch (Exception e) {
						b.putString("msg", "数据解析失败");
					}
				}
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				MyProgressDialog.disSHow();
				break;
			case 1:
				setViews();
				MyProgressDialog.disSHow();
				break;
			case 2:
				// Cleared and refilled rather than reassigned, because VpAdapter keeps a reference
				// to this list.
				list_news.clear();
				list_news.addAll(carouselDjj.getValue().getNewsList());

				// The title shows the first headline straight away, before any image has loaded;
				// onPageSelected updates it later.
				if (list_news.size() > 0) {
					if (list_news.get(0).getsNewsTitle() != null
							&& !"".equals(list_news.get(0).getsNewsTitle())) {
						main_tv_title.setText(list_news.get(0).getsNewsTitle());
					}
				}

				// Image loading runs only after the headlines are stored, and it finishes by
				// sending what 4.
				loadImage();
				break;
			case 3:
				T.showShort(getApplicationContext(), "新闻图片下载失败");
				MyProgressDialog.disSHow();
				break;
			case 4:
				// getImages refills the same carouselViews list from bmps, and refresh hands it
				// back to the adapter.
				carouselViews = getImages();
				vpAdapter.refresh(carouselViews);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A daemon timer whose task runs off the main thread, so it only posts a message and leaves
	 * the ViewPager work to handler.
	 */
	private Timer timer = new Timer(true);
	private TimerTask task = new TimerTask() {
		public void run() {
			// 需要做的事:发送消息
			Message message =  handler.obtainMessage(CAROUSEL_TIMER);
			handler.sendMessage(message);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Cycles through the pages: with 3 bitmaps the ticks show 0, 1, 2, 0 and so on. A
			// manual swipe to page 1 sets originalIndex to 1 in onPageSelected, so the next tick
			// re-selects page 1 and the one after that moves to 2.
			case CAROUSEL_TIMER:
				if (bmps != null) {
					if (originalIndex >= bmps.size()) {
						originalIndex = 0;
					}
					vp.setScrollbarFadingEnabled(true);
					vp.setCurrentItem(originalIndex);
					originalIndex++;
				}
				break;
			case CAROUSEL_IMAGES:

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Maps groups 1 to 4 of djj onto rows 0 to 3. For each row, the first class gives the header
	 * label and the row's click target, and the whole class list goes to the row's HomeLayout
	 * together with its row index. More than 5 classes shows the right arrow and turns on the
	 * scroll arrows.
	 */
	private void setViews() {

		// A value or group missing from the response is not checked here; only an empty class list
		// takes the else branch.
		if (djj.getValue().getsNewClassGroupId1().getNewsClass().size() > 0) {

			ly_line0.setOnClickListener(new MyLayoutOnClickListener(djj.getValue()
					.getsNewClassGroupId1().getNewsClass().get(0)));

			tv_01.setText(djj.getValue().getsNewClassGroupId1().getNewsClass()
					.get(0).getsNewsClassName());

			hl0.setDatas(djj.getValue().getsNewClassGroupId1().getNewsClass(), 0,
					this);
			if (djj.getValue().getsNewClassGroupId1().getNewsClass().size() > 5) {
				isFullS1 = true;
				iv_R1.setVisibility(View.VISIBLE);
			} else {
				isFullS1 = false;
				iv_R1.setVisibility(View.GONE);
			}
		} else {
			// With no classes the row loses its click target and label, and the arrow is hidden.
			tv_01.setText("");
			ly_line0.setOnClickListener(null);
			isFullS1 = false;
			hl0.setDatas(djj.getValue().getsNewClassGroupId1().getNewsClass(), 0,
					this);
			iv_R1.setVisibility(View.GONE);
		}

		// Same steps for group 2 on row index 1.
		if (djj.getValue().getsNewClassGroupId2().getNewsClass().size() > 0) {

			ly_line1.setOnClickListener(new MyLayoutOnClickListener(djj.getValue()
					.getsNewClassGroupId2().getNewsClass().get(0)));

			tv_02.setText(djj.getValue().getsNewClassGroupId2().getNewsClass()
					.get(0).getsNewsClassName());

			hl1.setDatas(djj.getValue().getsNewClassGroupId2().getNewsClass(), 1,
					this);
			if (djj.getValue().getsNewClassGroupId2().getNewsClass().size() > 5) {
				isFullS2 = true;
				iv_R2.setVisibility(View.VISIBLE);
			} else {
				isFullS2 = false;
				iv_R2.setVisibility(View.GONE);
			}
		} else {
			tv_02.setText("");
			ly_line1.setOnClickListener(null);
			isFullS2 = false;
			hl1.setDatas(djj.getValue().getsNewClassGroupId2().getNewsClass(), 1,
					this);
			iv_R2.setVisibility(View.GONE);
		}

		// Same steps for group 3 on row index 2.
		if (djj.getValue().getsNewClassGroupId3().getNewsClass().size() > 0) {

			ly_line2.setOnClickListener(new MyLayoutOnClickListener(djj.getValue()
					.getsNewClassGroupId3().getNewsClass().get(0)));

			tv_03.setText(djj.getValue().getsNewClassGroupId3().getNewsClass()
					.get(0).getsNewsClassName());

			hl2.setDatas(djj.getValue().getsNewClassGroupId3().getNewsClass(), 2,
					this);
			if (djj.getValue().getsNewClassGroupId3().getNewsClass().size() > 5) {
				isFullS3 = true;
				iv_R3.setVisibility(View.VISIBLE);
			} else {
				isFullS3 = false;
				iv_R3.setVisibility(View.GONE);
			}
		} else {
			tv_03.setText("");
			ly_line2.setOnClickListener(null);
			isFullS3 = false;
			hl2.setDatas(djj.getValue().getsNewClassGroupId3().getNewsClass(), 2,
					this);
			iv_R3.setVisibility(View.GONE);
		}

		// Same steps for group 4 on row index 3.
		if (djj.getValue().getsNewClassGroupId4().getNewsClass().size() > 0) {

			ly_line3.setOnClickListener(new MyLayoutOnClickListener(djj.getValue()
					.getsNewClassGroupId4().getNewsClass().get(0)));

			tv_04.setText(djj.getValue().getsNewClassGroupId4().getNewsClass()
					.get(0).getsNewsClassName());

			hl3.setDatas(djj.getValue().getsNewClassGroupId4().getNewsClass(), 3,
					this);
			if (djj.getValue().getsNewClassGroupId4().getNewsClass().size() > 5) {
				isFullS4 = true;
				iv_R4.setVisibility(View.VISIBLE);
			} else {
				isFullS4 = false;
				iv_R4.setVisibility(View.GONE);
			}
		} else {
			tv_04.setText("");
			ly_line3.setOnClickListener(null);
			isFullS4 = false;
			hl3.setDatas(djj.getValue().getsNewClassGroupId4().getNewsClass(), 3,
					this);
			iv_R4.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the views and wires them in a fixed order: the group images must exist before
	 * setMainPic, and the row headers before lp0 and changeViewColor are applied. The pager
	 * adapter is built on the same carouselViews and list_news objects that later updates refill.
	 */
	private void initView() {

		hl0 = (HomeLayout) getContentView().findViewById(R.id.main_ly_my0);
		hl1 = (HomeLayout) getContentView().findViewById(R.id.main_ly_my1);
		hl2 = (HomeLayout) getContentView().findViewById(R.id.main_ly_my2);
		hl3 = (HomeLayout) getContentView().findViewById(R.id.main_ly_my3);

		tv_01 = (TextView) getContentView().findViewById(R.id.main_hp_tv_00);
		tv_02 = (TextView) getContentView().findViewById(R.id.main_hp_tv_01);
		tv_03 = (TextView) getContentView().findViewById(R.id.main_hp_tv_02);
		tv_04 = (TextView) getContentView().findViewById(R.id.main_hp_tv_03);

		main_hp_iamge0 = (ImageView) getContentView().findViewById(
				R.id.main_hp_iamge0);
		main_hp_iamge1 = (ImageView) getContentView().findViewById(
				R.id.main_hp_iamge1);
		main_hp_iamge2 = (ImageView) getContentView().findViewById(
				R.id.main_hp_iamge2);
		main_hp_iamge3 = (ImageView) getContentView().findViewById(
				R.id.main_hp_iamge3);

		setMainPic();
		

		ly_line0 = (LinearLayout) getContentView().findViewById(
				R.id.main_ly_line0);
		ly_line1 = (LinearLayout) getContentView().findViewById(
				R.id.main_ly_line1);
		ly_line2 = (LinearLayout) getContentView().findViewById(
				R.id.main_ly_line2);
		ly_line3 = (LinearLayout) getContentView().findViewById(
				R.id.main_ly_line3);
		ly_point = (LinearLayout) getContentView().findViewById(R.id.ly_point);

		ly_line0.setLayoutParams(lp0);
		ly_line1.setLayoutParams(lp0);
		ly_line2.setLayoutParams(lp0);
		ly_line3.setLayoutParams(lp0);

		shsv1 = (ScrollListenerHorizontalScrollView) getContentView()
				.findViewById(R.id.horizontalScrollView1);
		shsv2 = (ScrollListenerHorizontalScrollView) getContentView()
				.findViewById(R.id.horizontalScrollView2);
		shsv3 = (ScrollListenerHorizontalScrollView) getContentView()
				.findViewById(R.id.horizontalScrollView3);
		shsv4 = (ScrollListenerHorizontalScrollView) getContentView()
				.findViewById(R.id.horizontalScrollView4);

		iv_R1 = (ImageView) getContentView().findViewById(R.id.main_JT_R1);
		iv_R2 = (ImageView) getContentView().findViewById(R.id.main_JT_R2);
		iv_R3 = (ImageView) getContentView().findViewById(R.id.main_JT_R3);
		iv_R4 = (ImageView) getContentView().findViewById(R.id.main_JT_R4);

		iv_L1 = (ImageView) getContentView().findViewById(R.id.main_JT_L1);
		iv_L2 = (ImageView) getContentView().findViewById(R.id.main_JT_L2);
		iv_L3 = (ImageView) getContentView().findViewById(R.id.main_JT_L3);
		iv_L4 = (ImageView) getContentView().findViewById(R.id.main_JT_L4);

		// Each row reports to this activity and is also given scroHandler, which shows a toast for
		// any message it receives.
		shsv1.setOnScrollStateChangedListener(this, scroHandler);
		shsv2.setOnScrollStateChangedListener(this, scroHandler);
		shsv3.setOnScrollStateChangedListener(this, scroHandler);
		shsv4.setOnScrollStateChangedListener(this, scroHandler);

		changeViewColor();

		vp = (ViewPager) getContentView().findViewById(R.id.main_vp);

		bmp_point = BitmapFactory.decodeResource(getResources(),
				R.drawable.hp_point);
		bmp_point1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.hp_point1);

		carouselViews = new ArrayList<ImageView>();
		pointViews = new ArrayList<ImageView>();
		bmps = new ArrayList<Bitmap>();
		list_news = new ArrayList<NewsListJson>();

		vpAdapter = new VpAdapter(carouselViews, list_news, this);

		vp.setOnPageChangeListener(new CarouselPageChangeListener()); // 设置监听器
		vp.setAdapter(vpAdapter);

		// At this point bmps is still empty, so this only clears the pages and dots.
		carouselViews = getImages();
		vpAdapter.refresh(carouselViews);

		main_tv_title = (TextView) getContentView().findViewById(
				R.id.main_tv_title);
		

		tv_qqjj=(TextView)findViewById(R.id.main_tv_qqjj);
		// Theme 3 uses a background resource for this label; any other theme sets a plain color.
		if (PublicStaticData.prefreences.getInt("color", 0)!=3) {
			tv_qqjj.setBackgroundColor(ChangeColor.changeTextColor(this));
		}else {
			tv_qqjj.setBackgroundResource(ChangeColor.changeView3(this));
		}
	

	}
	
	@SuppressLint("HandlerLeak")
	private Handler scroHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			T.showShort(getApplicationContext(), "1111");
		};
	};

	/**
	 * 改变控件颜色
	 */
	private void changeViewColor() {

		// Theme 0 treats the ChangeColor values as color ints; every other theme applies them as
		// drawable resources.
		if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
			ly_line0.setBackgroundColor(ChangeColor.changeView0(this));
			ly_line1.setBackgroundColor(ChangeColor.changeView1(this));
			ly_line2.setBackgroundColor(ChangeColor.changeView2(this));
			ly_line3.setBackgroundColor(ChangeColor.changeView3(this));
		} else {
			ly_line0.setBackgroundResource(ChangeColor.changeView0(this));
			ly_line1.setBackgroundResource(ChangeColor.changeView1(this));
			ly_line2.setBackgroundResource(ChangeColor.changeView2(this));
			ly_line3.setBackgroundResource(ChangeColor.changeView3(this));
		}
	}

	/**
	 * Loads the four group pictures from the cache root. A missing bitmap leaves that image as the
	 * layout has it, and an OutOfMemoryError is only logged, so the screen still opens.
	 */
	private void setMainPic() {
		try {
			main_Group_bmp1 = MyCaChe.getCaCheBitmap(
					"/", PublicStaticData.group1);
			main_Group_bmp2 = MyCaChe.getCaCheBitmap(
					"/", PublicStaticData.group2);
			main_Group_bmp3 = MyCaChe.getCaCheBitmap(
					"/", PublicStaticData.group3);
			main_Group_bmp4 = MyCaChe.getCaCheBitmap(
					"/", PublicStaticData.group4);

			if (main_Group_bmp1 != null) {
				main_hp_iamge0.setImageBitmap(main_Group_bmp1);
			}

			if (main_Group_bmp2 != null) {
				main_hp_iamge1.setImageBitmap(main_Group_bmp2);
			}

			if (main_Group_bmp3 != null) {
				main_hp_iamge2.setImageBitmap(main_Group_bmp3);
			}
			if (main_Group_bmp4 != null) {
				main_hp_iamge3.setImageBitmap(main_Group_bmp4);
			}
		} catch (OutOfMemoryError e) {
			Log.e("error", "内存溢出");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a notice dialog: flag 1 gives the not-a-member text and flag 2 the not-logged-in text;
	 * other flags keep the layout's own text. The close button's background follows themes 0 to 3.
	 */
	private void showD(int flag) {

		dialog = new MyDialog(this, R.layout.lay_dialog_notice,R.style.Theme_dialog);
		dialog.show();

		View line = dialog.findViewById(R.id.dialog_line);
		line.setBackgroundColor(ChangeColor.changeTextColor(this));

		TextView dialog_tv = (TextView) dialog.findViewById(R.id.dialog_tv);
		TextView dialog_tv_title = (TextView) dialog
				.findViewById(R.id.dialog_tv_title);
		dialog_tv_title.setText("提示：");

		if (flag == 1) {
			dialog_tv.setText("您不是党员，没有此权限。");
		} else if (flag == 2) {
			dialog_tv.setText("您没登录，没有权限。");
		}

		TextView dialog_tv1 = (TextView) dialog.findViewById(R.id.dialog_tv1);
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			dialog_tv1.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			dialog_tv1.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			dialog_tv1.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			dialog_tv1.setBackgroundResource(R.drawable.login_button_bg3);
			break;

		default:
			break;
		}
		dialog_tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 填充ImageView数组
	 */
	private ArrayList<ImageView> getImages() {
		// Rebuilds one page and one dot for each bitmap in order, with dots spaced by a 10 px left
		// margin. Every dot starts unselected until onPageSelected marks one.
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 0, 0);
		carouselViews.clear();
		pointViews.clear();
		ly_point.removeAllViews();
		if (bmps != null && bmps.size() != 0) {
			for (int i = 0; i < bmps.size(); i++) {

				ImageView image1 = new ImageView(this);
				image1.setScaleType(ScaleType.CENTER_CROP);
				image1.setImageBitmap(bmps.get(i));
				carouselViews.add(image1);

				ImageView point = new ImageView(this);
				point.setImageBitmap(bmp_point);
				point.setLayoutParams(lp);
				pointViews.add(point);
				ly_point.addView(point);
			}
		}
		return carouselViews;
	}

	/**
	 * On a new thread, fills bmps from carouselDjj: for each headline with a preview name it first
	 * tries the cache, then downloads through MyCaChe.loadImage. Only non-null bitmaps are added,
	 * so bmps can be shorter than the headline list. The message is always what 4, so the pages
	 * are rebuilt even when nothing loaded.
	 */
	private void loadImage() {
		// 线程加载图片
		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 4;
				
				if (bmps!=null) {
					bmps.clear();
				}else {
					bmps=new ArrayList<Bitmap>();
				}
				
				
				for (int i = 0; i < carouselDjj.getValue().getNewsList().size(); i++) {
					Bitmap bmp = null;
					// 先判断本地是否有缓存
					if (carouselDjj.getValue().getNewsList().get(i)
							.getsPreviewPicName() != null
							&& !carouselDjj.getValue().getNewsList().get(i)
									.getsPreviewPicName().equals("")) {
						bmp = MyCaChe.getCaCheBitmap(
								"",
								carouselDjj.getValue().getNewsList().get(i)
										.getsPreviewPicName());
					}

					if (bmp == null) {
						bmp = MyCaChe.loadImage(carouselDjj.getValue().getNewsList()
								.get(i), MainActivity.this);
						if (bmp != null) {
							msg.what = 4;
							if (bmps == null) {
								bmps = new ArrayList<Bitmap>();
							}
							bmps.add(bmp);
						}
					} else {
						msg.what = 4;
						bmps.add(bmp);
					}
				}
				myHandler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Reacts only when a row comes to rest: at the end the right arrow hides and the left shows,
	 * at the start it is the reverse, and in between both show. Rows whose isFullS flag is false
	 * are left unchanged.
	 */
	@Override
	public void onScrollChanged(ScrollType scrollType, ScrollListenerHorizontalScrollView slhsv, CurrPosition position) {
		if (scrollType == ScrollListenerHorizontalScrollView.ScrollType.IDLE) {

			switch (slhsv.getId()) {
			case R.id.horizontalScrollView1:

				if (isFullS1) {
					if (position == CurrPosition.END) {
						iv_R1.setVisibility(View.GONE);
						iv_L1.setVisibility(View.VISIBLE);

					} else if (position == CurrPosition.START) {
						iv_R1.setVisibility(View.VISIBLE);
						iv_L1.setVisibility(View.GONE);
					} else {
						iv_R1.setVisibility(View.VISIBLE);
						iv_L1.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.horizontalScrollView2:

				if (isFullS2) {
					if (position == CurrPosition.END) {
						iv_R2.setVisibility(View.GONE);
						iv_L2.setVisibility(View.VISIBLE);

					} else if (position == CurrPosition.START) {
						iv_R2.setVisibility(View.VISIBLE);
						iv_L2.setVisibility(View.GONE);
					} else {
						iv_R2.setVisibility(View.VISIBLE);
						iv_L2.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.horizontalScrollView3:

				if (isFullS3) {
					if (position == CurrPosition.END) {
						iv_R3.setVisibility(View.GONE);
						iv_L3.setVisibility(View.VISIBLE);

					} else if (position == CurrPosition.START) {
						iv_R3.setVisibility(View.VISIBLE);
						iv_L3.setVisibility(View.GONE);
					} else {
						iv_R3.setVisibility(View.VISIBLE);
						iv_L3.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.horizontalScrollView4:

				if (isFullS4) {
					if (position == CurrPosition.END) {
						iv_R4.setVisibility(View.GONE);
						iv_L4.setVisibility(View.VISIBLE);

					} else if (position == CurrPosition.START) {
						iv_R4.setVisibility(View.VISIBLE);
						iv_L4.setVisibility(View.GONE);
					} else {
						iv_R4.setVisibility(View.VISIBLE);
						iv_L4.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	}

	/**
	 * Cancelling the timer stops further ticks from posting carousel moves after the screen is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		timer.cancel();
		carouselViews.clear();
		bmps.clear();
		pointViews.clear();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Routes a tap on a row header to a screen for its NewClassJson. It checks two names first and
	 * then the class type: 0 opens the image list, 1 the plain list, 2 a web page with jump 0, and
	 * 3 chooses a feature screen by name. The class goes along as the "ncj" extra, and this
	 * activity finishes after a successful start.
	 */
	class MyLayoutOnClickListener implements OnClickListener {
		private NewClassJson ncj;

		public MyLayoutOnClickListener(NewClassJson ncj) {
			this.ncj = ncj;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View arg0) {
			
			if ("业务咨询".equals(ncj.getsNewsClassNameSpell())) {

				Intent intent = new Intent(MainActivity.this, ShowWebActivity.class);
				intent.putExtra("jump", 10);
				intent.putExtra("title", "业务咨询");
				intent.putExtra("url", MyUrl.GetServiceConsultingTitleMobile);
				try {
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				} catch (Exception e) {
				}

			}else if("党建概况".equals(ncj.getsNewsClassNameSpell())){
				
				Intent in = new Intent();
				in.setClass(MainActivity.this, ShowWebActivity.class);
				in.putExtra("jump", 6);
				in.putExtra(
						"url",
						MyUrl.GetOrganizationDetail
								+ "orgid=0&sArea="
								+ PublicStaticData.prefreences.getInt("newsArea", 130000)
								+ "&skinid="
								+ PublicStaticData.prefreences.getInt("color", 0));
				in.putExtra("title", ncj.getsNewsClassName());
				Bundle b = new Bundle();
				b.putSerializable("ncj", ncj);
				in.putExtras(b);

				try {
					startActivity(in);
					finish();
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				} catch (Exception e) {
				}
				
			} else {
				Intent in = new Intent();
				// A type outside 0 to 3, or a type-3 name with no match, leaves the intent without
				// a target class.
				switch (ncj.getsNewsClassType()) {
				case 0:
					in.setClass(MainActivity.this, MyListImgActivity.class);
					break;
				case 1:
					in.setClass(MainActivity.this, MyListActivity.class);
					break;
				case 2:
					in.putExtra("jump", 0);
					in.setClass(MainActivity.this, ShowWebActivity.class);
					break;
				case 3:
					if ("创建思路".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(MainActivity.this, CreatThinkActivity.class);
					} else if ("部长信箱".equals(ncj.getsNewsClassNameSpell())) {
						// Visitors get the not-logged-in dialog and no target class; startActivity
						// and finish share one try, so an exception from startActivity skips
						// finish.
						if ("游客".equals(PublicStaticData.prefreences.getString(
								"userType", "游客"))) {
							showD(2);
						} else {
							in.setClass(MainActivity.this,
									MinisterMailboxActivity.class);
						}
					} else if ("投稿信箱".equals(ncj.getsNewsClassNameSpell())) {
						if ("游客".equals(PublicStaticData.prefreences.getString(
								"userType", "游客"))) {
							showD(2);
						} else {
							in.setClass(MainActivity.this,
									ContributeMailbox.class);
						}
					} else if ("联系我们".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(MainActivity.this, LinkUsActivity.class);
					}else if ("党建链接".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(MainActivity.this, DJLinkNew.class);
					}else if ("浏览组织".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(MainActivity.this, ShowWebActivity.class);
						in.putExtra("jump", 6);
						in.putExtra(
								"url",
								MyUrl.GetOrganizationDetail
										+ "orgid=0&sArea="
										+ PublicStaticData.prefreences.getInt("newsArea", 130000)
										+ "&skinid="
										+ PublicStaticData.prefreences.getInt("color", 0));
						in.putExtra("title", ncj.getsNewsClassName());
					}else if ("人才引进".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(MainActivity.this, ShowWebActivity.class);
						in.putExtra("jump", 6);
						in.putExtra(
								"url",
								MyUrl.PolicyList + "sArea="
										+ PublicStaticData.prefreences.getInt("newsArea", 130000));
						in.putExtra("title", ncj.getsNewsClassName());
					} else if ("发展党员".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(MainActivity.this, DevelopPMActivity.class);
					} else if ("党费缴纳".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(MainActivity.this, PayPartyDuesActivity.class);
					} else if ("组织关系".equals(ncj.getsNewsClassNameSpell())) {
						// Only the member user type may open the organization change screen; any
						// other type, including no stored value, gets dialog 1.
						if ("党员".equals(PublicStaticData.prefreences.getString(
								"userType", ""))) {
							in.setClass(MainActivity.this, ChangeOrgActivity.class);
						} else {
							showD(1);
						}
					} else if ("党代表网络工作室".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(MainActivity.this, PartyRoomListActivity.class);
					} else if ("为民服务".equals(ncj.getsNewsClassNameSpell())) {

						// A province or city area (type 1 or 2) opens the unit list, and a
						// district (type 3, also the default) opens the department list.
						if (PublicStaticData.prefreences.getInt("newsArea_type", 3) == 1
								|| PublicStaticData.prefreences.getInt("newsArea_type", 3) == 2) {
							in.setClass(MainActivity.this,
									ServiceOrgUnitListActivity.class);
						} else {
							in.setClass(MainActivity.this,
									ServiceDepListActivity.class);
						}
					}

					break;
				default:
					break;
				}

				Bundle b = new Bundle();
				b.putSerializable("ncj", ncj);
				in.putExtras(b);

				try {
					startActivity(in);
					finish();
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				} catch (Exception e) {
				}
			}
		}
	}
	

	/**
	 * Opens the region introduction page in ShowWebActivity with jump 10 and finishes this screen;
	 * any exception from the start is swallowed.
	 */
	public void ClickListenner(View view){
		
		Intent intent=new Intent(this, ShowWebActivity.class);
		intent.putExtra("jump", 10);
		intent.putExtra("title", "区情简介");
		intent.putExtra("url", MyUrl.GetQuQingJianJieContent);
		
		try {
			
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.lefttoright,
					R.anim.righttoleft);
		} catch (Exception e) {
		}
		
	}

	// 轮播页切换时更新标题和指示点
	public class CarouselPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Shows the headline at the selected index, or an empty title when there is none. It marks
		 * only that index's dot as selected and stores the index in originalIndex, so the timer
		 * continues from the page the user chose.
		 */
		@Override
		public void onPageSelected(int arg0) {
			try {
				// A position past the news list gets an empty title.
				if (list_news.size() > arg0) {
					if (list_news.get(arg0).getsNewsTitle() != null
							&& !"".equals(list_news.get(arg0).getsNewsTitle())) {
						main_tv_title.setText(list_news.get(arg0).getsNewsTitle());
					} else {
						main_tv_title.setText("");
					}
				} else {
					main_tv_title.setText("");
				}

				for (int i = 0; i < pointViews.size(); i++) {
					if (i == arg0) {
						pointViews.get(i).setImageBitmap(bmp_point1);
					} else {
						pointViews.get(i).setImageBitmap(bmp_point);
					}
				}
				originalIndex = arg0;
			} catch (Exception e) {
			}

		}
	}
	
	/**
	 * Time of the last back press that showed the exit hint; 0 until the first one.
	 */
	private long firstTime = 0;
	
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		
		switch (keyCode) {
		
			case KeyEvent.KEYCODE_BACK:
				
			  long secondTime = System.currentTimeMillis();
			  if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
				  
		          Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		          firstTime = secondTime;//更新firstTime
		          return true;
		        }else{
		        	System.exit(0);
		        }
		    break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
}
