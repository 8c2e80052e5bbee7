/*
 * Base screen for secondary pages. It inflates basexml, which holds a title bar, a content area
 * and a three-tab bottom bar. Subclasses put their own layout into ly_content with
 * setContentLayout and mark their own tab with setMain, setScan or setMe. Tab highlighting goes
 * through chageView, and title colors come from the stored "color" preference via ChangeColor. A
 * connectivity receiver registered in onResume and removed in onDestroy keeps
 * PublicStaticData.internetState and the offline banner current.
 */
package selderel.com.cn.baseactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.activity.MySelfActivity;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.scan.CaptureActivity;

/**
 * 所有二级页面 
 *
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	
	/**
	 * A null value means no receiver is registered. onResume registers only when it is null, so
	 * repeated resumes register once; onDestroy unregisters it and sets it back to null.
	 */
	MyReceiver networkReceiver;
	public LinearLayout ly_content,ly_homePage,ly_scan,ly_me;
	public TextView tv_title, tv_internetState, tv_homePage, tv_scan, tv_me;
	public Button base_btn_login;
	public ImageView iv_homePage, iv_scan, iv_me;
	public ImageButton ib_title;
	private ImageButton ib_right;
	// 选中与未选中的图标
	public int[] selected = { R.drawable.hp_hp1, R.drawable.hp_scan1,
			R.drawable.hp_me1 };
	/**
	 * Indices follow chageView's tab order: 0 home, 1 scan, 2 me.
	 */
	public int[] unSelected = { R.drawable.hp_hp, R.drawable.hp_scan,
			R.drawable.hp_me };
	private FrameLayout fl_title;
	private ImageButton ib_changeColor;
	private LinearLayout lay_bottomBar;
	private View contentView;
	/**
	 * These stay false unless a subclass calls the matching setter. When one is true, tapping that
	 * tab does nothing.
	 */
	private boolean isMain,isScan,isMe;
	/**
	 * Set only by setMain, setMe or setScan, and used as the Intent source in onClick, so a
	 * subclass must call one of them before any tab is tapped.
	 */
	private Context context;
	private int currentTab;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById only finds views in the
		// current content view.
		setContentView(R.layout.basexml);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		//注册只接收网络状态的广播
		if (networkReceiver == null) {
			networkReceiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BaseActivity.CONNECTIVITY_CHANGE_ACTION);
			filter.setPriority(1000);
			registerReceiver(networkReceiver, filter);
		}
	}

	/**
	 * changeColor runs last because it needs fl_title and the tab icons and labels found above.
	 */
	private void initView() {
		tv_internetState = (TextView) findViewById(R.id.Base_tv_internetState);
		tv_homePage = (TextView) findViewById(R.id.base_tv_homePage);
		tv_scan = (TextView) findViewById(R.id.base_tv_scan);
		tv_me = (TextView) findViewById(R.id.base_tv_me);
		iv_homePage = (ImageView) findViewById(R.id.base_iv_homePage);
		iv_scan = (ImageView) findViewById(R.id.base_iv_scan);
		iv_me = (ImageView) findViewById(R.id.base_iv_me);
		ly_homePage = (LinearLayout) findViewById(R.id.base_layout_homePage);
		ly_scan = (LinearLayout) findViewById(R.id.base_layout_scan);
		ly_me = (LinearLayout) findViewById(R.id.base_layout_me);
		ly_content = (LinearLayout) findViewById(R.id.base_layout_content);
		tv_title = (TextView) findViewById(R.id.base_tv_Title);
		ib_title = (ImageButton) findViewById(R.id.base_ib_title);
		lay_bottomBar = (LinearLayout) findViewById(R.id.base_lay_bottomBar);
		base_btn_login=(Button) findViewById(R.id.base_btn_login);
		ib_right=(ImageButton) findViewById(R.id.base_ib_share);
		fl_title=(FrameLayout) findViewById(R.id.base_fl_title);
		ib_changeColor=(ImageButton) findViewById(R.id.base_ib_changeColor);
		base_tv_region=(TextView) findViewById(R.id.base_tv_region);
		ly_homePage.setOnClickListener(this);
		ly_scan.setOnClickListener(this);
		ly_me.setOnClickListener(this);
		changeColor();
	}
	
	/**
	 * 换色
	 */
	public void changeColor() {
		try {
			// Reapplies the tab last passed to chageView; before any call currentTab is 0, the home
			// tab.
			chageView(currentTab);
		} catch (OutOfMemoryError e) {
			Log.e("error","内存溢出");
		}
		// A missing or 0 "color" value uses R.color.title0. Any other value takes its background
		// resource from ChangeColor.changeTitle. PublicStaticData.prefreences must already be
		// initialised when onCreate runs.
		if(PublicStaticData.prefreences.getInt("color",  0)==0){
			Resources res = getResources();
			int myselectcolor = res.getColor(R.color.title0);
			fl_title.setBackgroundColor(myselectcolor);
		}else{
			fl_title.setBackgroundResource(ChangeColor.changeTitle(this));
		}
	}

	
	/**
	 * 返回一个头栏布局
	 * @return
	 */
	public FrameLayout getTitleFra() {
		return fl_title;
	}
	
	public ImageButton getSelectRegin() {
		return ib_changeColor;
	}

	/**
	 * 设置标题
	 * @param text
	 */
	public void setTitle(String text) {
		if (tv_title != null) {
			tv_title.setText(text);
		}
	}

	
	/*
	 * 返回
	 */
	public ImageButton getIb_Title() {
		return ib_title;
	}
	public Button getRightBtn(){
		return base_btn_login;
	}
	public ImageButton getib_share() {
		return ib_right;
	}
	private TextView base_tv_region;
	public TextView region(){
		return base_tv_region;
	}
	
	/**
	 * The view is inflated with no parent, so fill-parent layout params are set explicitly. If
	 * ly_content is null, meaning initView has not run, the view is inflated and kept in
	 * contentView but never attached.
	 */
	public void setContentLayout(int layoutID) {
		contentView = LayoutInflater.from(this).inflate(layoutID, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(lp);
		if (ly_content != null) {
			ly_content.addView(contentView);
		}
	}
	
	public void setMain(boolean isMain,Context context){
		this.isMain=isMain;
		this.context=context;
	}
	public void setMe(boolean isMe,Context context){
		this.isMe=isMe;
		this.context=context;
	}
	public void setScan(boolean isScan, Context context) {
		this.isScan=isScan;
		this.context=context;
	}

	
	public View getContentView(){
		return contentView;
	}
	
/**
 * 隐藏底部导航
 */
	public void hideBottomBar(){
		lay_bottomBar.setVisibility(View.GONE);
	}
	public LinearLayout getbottomLy(){
		return lay_bottomBar;
	}
	/**
	 * 0, 1 and 2 highlight home, scan and me; 3 leaves all three unselected; other values change
	 * nothing but are still stored in currentTab.
	 */
	public void chageView(int tab) {
		// The tab is stored before the switch, so changeColor later reapplies even 3 or an unknown
		// value.
		currentTab = tab;
		switch (tab) {
		case 0:
			// Exceptions while decoding icons are swallowed so the label colors below are still
			// updated. OutOfMemoryError is not an Exception and passes through; changeColor
			// catches it.
			try {
				iv_homePage.setImageBitmap(ChangeColor.changeBottom(this));
				iv_me.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[2]));
				iv_scan.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[1]));
			} catch (Exception e) {

			}
			tv_homePage.setTextColor(ChangeColor.changeTextColor(this));
			tv_scan.setTextColor(Color.BLACK);
			tv_me.setTextColor(Color.BLACK);
			break;
		case 1:
			try {
				iv_homePage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[0]));
				iv_me.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[2]));
				iv_scan.setImageBitmap(ChangeColor
						.changeBottom1(this));
			} catch (Exception e) {

			}
			tv_homePage.setTextColor(Color.BLACK);
			tv_scan.setTextColor(ChangeColor.changeTextColor(this));
			tv_me.setTextColor(Color.BLACK);
			break;
		case 2:
			try {
				iv_homePage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[0]));
				iv_me.setImageBitmap(ChangeColor.changeBottom2(this));
				iv_scan.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[1]));
			} catch (Exception e) {
			}
			tv_homePage.setTextColor(Color.BLACK);
			tv_scan.setTextColor(Color.BLACK);
			tv_me.setTextColor(ChangeColor.changeTextColor(this));
			break;
		case 3:
			try {
				iv_homePage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[0]));
				iv_me.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[2]));
				iv_scan.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), unSelected[1]));
			} catch (Exception e) {

			}

			tv_homePage.setTextColor(Color.BLACK);
			tv_scan.setTextColor(Color.BLACK);
			tv_me.setTextColor(Color.BLACK);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}

	/**
	 * The platform's connectivity-change broadcast action, used as the receiver's only filter
	 * action.
	 */
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * 网络改变监听广播
	 *
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// No connection sets internetState 0; mobile is checked before wifi, so with both up
			// the state is 1, wifi alone gives 2. A device without a mobile radio has no mobile info.
			if ((mobileInfo == null || !mobileInfo.isConnected()) && !wifiInfo.isConnected()) {
				tv_internetState.setVisibility(View.VISIBLE);
				PublicStaticData.internetState = 0;
			} else if (mobileInfo != null && mobileInfo.isConnected()) {
				tv_internetState.setVisibility(View.GONE);
				PublicStaticData.internetState = 1;
			} else if (wifiInfo.isConnected()) {
				tv_internetState.setVisibility(View.GONE);
				PublicStaticData.internetState = 2;
			}

		}

	}

	/**
	 * Cleared by the first tab tap that navigates, so further taps before finish takes effect
	 * start no more activities. It is never set back to true; the activity finishes right after.
	 */
	private boolean canClick = true;
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_layout_homePage://主页
			if (!isMain) {
			if(canClick){
				canClick = false;
				Intent in = new Intent();
				// Only the home tab sends the closeActivity broadcast, so screens listening for
				// that action can close before MainActivity starts.
				in.setAction(PublicStaticData.closeActivity);
				sendBroadcast(in);
				// The new tab is highlighted before leaving, so the bar already shows it during
				// the transition.
				chageView(0);
				Intent i = new Intent(context, MainActivity.class);
				startActivity(i);
				finish();
				// Called right after startActivity and finish, so these animations replace the
				// default ones for this switch.
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
			}
			break;
		case R.id.base_layout_scan://扫描
			if (!isScan) {
				if( canClick){
					canClick = false;
					chageView(1);
					Intent i = new Intent(context,
							CaptureActivity.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}
			break;
		case R.id.base_layout_me://我的
			if (!isMe) {
				if( canClick){
					canClick = false;
					chageView(2);
					Intent i = new Intent(context, MySelfActivity.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}
			break;
		}
	}

}
