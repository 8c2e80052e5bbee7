/*
 * Shows the user's own page. It reads the login state, the account details and the skin choice
 * from the shared preferences, shows the app version and the cache size, and sends taps on each
 * row through one click listener. Network work runs on plain background threads: the update check,
 * logout and saving the skin choice. Each thread fills a Message and posts it to one of two
 * handlers, which then change the UI or the preferences on the main thread. The back key, the
 * title button and most rows open another screen and finish this one.
 */
package selderel.com.cn.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.jsonlogin.LoginJson;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.FileSizeUtil;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.share.CommentShare;
import selderel.com.cn.updataapk.ReadTXT;
import selderel.com.cn.updataapk.UpDataAPK;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * 我的
 */
@SuppressLint("HandlerLeak")
public class MySelfActivity extends BaseActivity {
	/**
	 * Rows are found and wired in initview. The MyInfo row is only looked up and gets no click
	 * listener.
	 */
	private LinearLayout myself_layout_Mydownload, myself_layout_ClearCache,
			myself_layout_set, myself_layout_RecommendToFriend,
			myself_layout_star, myself_layout_version,myself_layout_MyInfo;
	/**
	 * Holds the package versionName in upper case, and stays empty if the package lookup fails.
	 * checkUpdata compares it with the upper-cased first field of the server file.
	 */
	private String CurrentVersion = "";
	private TextView myself_tv_cur_version,tv_cacheSize,myself_tv_userAccount,myself_tv_userType;
	/**
	 * dialog confirms logout and dialog1 confirms clearing the cache. They are fields so the inner
	 * button listeners can dismiss them.
	 */
	private MyDialog dialog,dialog1;
	/**
	 * Built in onCreate. onActivityResult also uses it to find the SSO handler, so it must exist
	 * before any result comes back.
	 */
	private UMSocialService mController;
	private UpDataAPK udapk;
	private HttpMethord hm;

	/**
	 * The update thread writes the whole server text here and then, on a newer version, its second
	 * field. mhandler case 4 reads it after sendMessage, so the handler sees the value chosen for
	 * that message.
	 */
	private String str;
	/**
	 * Skin id picked in the skin menu. It is kept in a field so the worker thread can read it and
	 * put it into its message.
	 */
	int skinID;
	private String sharemcontent="基于物联网技术的互联网+党建APP,促进党建工作网络化 ";
	// 初始化View
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills CurrentVersion before initview writes it into the version label.
		initData();
		setContentLayout(R.layout.myself);
		initview();

		// Writes into tv_cacheSize, which initview finds, so it must run after initview.
		getCaCheSize();
		mController = CommentShare.ComShare(this, 2, sharemcontent, "宣化智慧党建", MyUrl.myurl
				+ "Area/MobileIndex/Index#slider_section");
		  // Takes three platforms out of the share panel that the RecommendToFriend row opens.
		  mController.getConfig().removePlatform( SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN);
		 

	}
	
	private void getCaCheSize(){
		// Measures the DDJ folder under sdDir. The clear-cache confirm button deletes and measures
		// the same path.
		tv_cacheSize.setText(FileSizeUtil.getAutoFileOrFilesSize(PublicStaticData.sdDir+"/DDJ"));
	}
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no SSO handler for its request code is ignored here.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// 初始化数据
	@SuppressLint("DefaultLocale")
	private void initData() {
		hm = new HttpMethord();
		setTitle("我的");
		setMain(false, this);
		setMe(true, this);
		setScan(false, this);
		chageView(2);
		PackageManager manager;
		PackageInfo info = null;
		manager = this.getPackageManager();
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			// Upper-casing both sides makes the version compare ignore case. For example, "1.0a"
			// matches a server "1.0A".
			CurrentVersion = info.versionName.toUpperCase();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	// 控件实例化
	private void initview() {
		getIb_Title().setOnClickListener(new MyOnClickListener());
		getRightBtn().setVisibility(View.VISIBLE);
		getRightBtn().setOnClickListener(new MyOnClickListener());
		myself_tv_cur_version = (TextView) getContentView().findViewById(
				R.id.myself_tv_cur_version);
		
		//个人信息
		myself_layout_MyInfo = (LinearLayout) getContentView().findViewById(R.id.myself_layout_MyInfo);
		myself_tv_userAccount=(TextView) getContentView().findViewById(R.id.myself_tv_userAccount);
		myself_tv_userType=(TextView) getContentView().findViewById(R.id.myself_tv_userType);
		
		
		myself_layout_Mydownload = (LinearLayout) getContentView()
				.findViewById(R.id.myself_layout_Mydownload);
		myself_layout_Mydownload.setOnClickListener(new MyOnClickListener());

		myself_layout_ClearCache = (LinearLayout) getContentView()
				.findViewById(R.id.myself_layout_ClearCache);
		myself_layout_ClearCache.setOnClickListener(new MyOnClickListener());

		myself_layout_set = (LinearLayout) getContentView().findViewById(
				R.id.myself_layout_set);
		myself_layout_set.setOnClickListener(new MyOnClickListener());

		myself_layout_RecommendToFriend = (LinearLayout) getContentView()
				.findViewById(R.id.myself_layout_RecommendToFriend);
		myself_layout_RecommendToFriend
				.setOnClickListener(new MyOnClickListener());

		myself_layout_star = (LinearLayout) getContentView().findViewById(
				R.id.myself_layout_star);
		myself_layout_star.setOnClickListener(new MyOnClickListener());

		myself_layout_version = (LinearLayout) getContentView().findViewById(
				R.id.myself_layout_version);
		myself_layout_version.setOnClickListener(new MyOnClickListener());
		
		tv_cacheSize=(TextView) getContentView().findViewById(R.id.myself_tv_CacheSize);
		
		// When logged in, the right button reads as logout. Otherwise it keeps its layout text,
		// and a tap on it opens LoginActivity.
		if(PublicStaticData.prefreences.getBoolean("isLogin", false)){
			myself_tv_userAccount.setText("当前账户："+PublicStaticData.prefreences.getString("userAccount", ""));
			myself_tv_userType.setText("用户类型："+PublicStaticData.prefreences.getString("userType", ""));
			getRightBtn().setText("退出登录");
		}else{
			myself_tv_userAccount.setText("未登录");
			myself_tv_userType.setText("用户类型：游客");
		}

		// PublicStaticData.isUpdata only adds a new-version note to the label. Tapping the version
		// row still runs a fresh check.
		if (PublicStaticData.isUpdata) {
			myself_tv_cur_version.setText("（当前版本：" + CurrentVersion + " 有新版本）");
		} else {
			myself_tv_cur_version
					.setText("（当前版本：" + CurrentVersion + "）");
		}

	}

	// 检查升级
	@SuppressLint("DefaultLocale")
	private void checkUpdata() {
		// Each mhandler case (3, 4 and 5) hides this progress dialog again.
		MyProgressDialog.show(this);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Bundle bd = new Bundle();
				// what starts at 3, the error toast, and is raised only when the file splits into
				// exactly four ";" fields. A null text or any other field count ends in the
				// connection-error toast.
				msg.what = 3;
				str = ReadTXT.readTxt(MyUrl.myurl + "app/DJ.txt");
				if (str == null) {
					bd.putString("msg", "服务器连接出错");

				} else {
					String versionFields[] = str.split(";");
					// Example: server text "1.2;p;a;b" with CurrentVersion "1.1" gives what 4 and
					// str "p". Text "1.1;p;a;b" gives what 5.
					if (!CurrentVersion.equals(versionFields[0].toUpperCase())
							&& versionFields.length == 4) {
						str = versionFields[1];
						msg.what = 4;

					} else if (CurrentVersion.equals(versionFields[0].toUpperCase())
							&& versionFields.length == 4) {
						msg.what = 5;
					}
				}
				// mhandler never reads this bundle; it shows its own fixed texts.
				msg.setData(bd);

				mhandler.sendMessage(msg);
			}

		}.start();

	}

	// 退出登录
	private void UserLogOut() {
		new Thread() {
			public void run() {
				Message message = new Message();
				Bundle bd = new Bundle();
				// Here 4 means failure and 5 success. These codes go to myHandler, where they mean
				// something different than in mhandler.
				message.what = 4;
				String result = hm.getFeeds(MyUrl.UserLogOut);
				if (result == null) {
					bd.putString("msg", "获取数据失败，检查网络连接");
				} else {
					try {
						// Any exception during parsing or getSuccess ends in the parse-failure
						// message. Only a success code of 0 counts as logged out.
						LoginJson lj = JSON.parseObject(result, LoginJson.class);
						if (lj.getSuccess() == 0) {
							message.what = 5;
							bd.putString("msg", "退出成功");
						} else {
							bd.putString("msg", lj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("msg", "数据解析失败");
					}
				}
				message.setData(bd);
				myHandler.sendMessage(message);
			};
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the main screen, so a held key does not start it
		// repeatedly. Back is consumed here; other keys go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 实现排除假点击事件的产生
			Intent i = new Intent(MySelfActivity.this, MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// All rows and both title-bar buttons share this listener class, and it picks the
			// action by view id.
			switch (v.getId()) {
			case R.id.base_ib_title:
				Intent i = new Intent(MySelfActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				break;
			case R.id.base_btn_login://进入登录或者退出
				// A logged-in user gets a confirm dialog first. A guest goes straight to the login
				// screen and this screen finishes.
				if(PublicStaticData.prefreences.getBoolean("isLogin", false)){//已经登录
					dialog=new MyDialog(MySelfActivity.this, R.layout.lay_dialog_exit,
							R.style.Theme_dialog);
					dialog.show();
					View line=dialog.findViewById(R.id.dialog_view_line);
					line.setBackgroundColor(ChangeColor.changeTextColor(MySelfActivity.this));
					TextView dialog_btn_sure=(TextView) dialog.findViewById(R.id.dialog_btn_sure);
					TextView dialog_btn_cancel=(TextView) dialog.findViewById(R.id.dialog_btn_cancel);
					
					
					// Saved color values 0 to 3 pick the button backgrounds. Any other value
					// leaves the layout's default background.
					if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
						dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg);
						dialog_btn_cancel.setBackgroundResource(R.drawable.login_button_bg);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 1) {
						dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg1);
						dialog_btn_cancel.setBackgroundResource(R.drawable.login_button_bg1);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 2) {
						dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg2);
						dialog_btn_cancel.setBackgroundResource(R.drawable.login_button_bg2);
					}else if (PublicStaticData.prefreences.getInt("color", 0) == 3) {
						dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg3);
						dialog_btn_cancel.setBackgroundResource(R.drawable.login_button_bg3);
					}
					dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The logout request runs on its own thread and the dialog closes at
							// once. The outcome arrives later through myHandler.
							UserLogOut();
							dialog.dismiss();
						}
					});
					dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}else{
					Intent i2=new Intent(MySelfActivity.this, LoginActivity.class);
					startActivity(i2);
					finish();
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				}
				break;

			case R.id.myself_layout_Mydownload:
				Intent i_downLoad = new Intent(MySelfActivity.this,
						DownLoadActivity.class);
				startActivity(i_downLoad);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				break;
			case R.id.myself_layout_ClearCache:
				dialog1=new MyDialog(MySelfActivity.this, R.layout.lay_dialog_exit,
						R.style.Theme_dialog);
				dialog1.show();
				TextView tv_tip=(TextView) dialog1.findViewById(R.id.dialog_tv_tip);
				tv_tip.setText("是否清除缓存？");
				View line=dialog1.findViewById(R.id.dialog_view_line);
				line.setBackgroundColor(ChangeColor.changeTextColor(MySelfActivity.this));
				TextView dialog_btn_sure=(TextView) dialog1.findViewById(R.id.dialog_btn_sure);
				TextView dialog_btn_cancel=(TextView) dialog1.findViewById(R.id.dialog_btn_cancel);
				
				
				if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
					dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg);
					dialog_btn_cancel.setBackgroundResource(R.drawable.login_button_bg);
				} else if (PublicStaticData.prefreences.getInt("color", 0) == 1) {
					dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg1);
					dialog_btn_cancel.setBackgroundResource(R.drawable.login_button_bg1);
				} else if (PublicStaticData.prefreences.getInt("color", 0) == 2) {
					dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg2);
					dialog_btn_cancel.setBackgroundResource(R.drawable.login_button_bg2);
				}else if (PublicStaticData.prefreences.getInt("color", 0) == 3) {
					dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg3);
					dialog_btn_cancel.setBackgroundResource(R.drawable.login_button_bg3);
				}
				dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Files are deleted and the label refreshed only if the path is a
						// directory. The success toast shows either way.
						File f=new File(PublicStaticData.sdDir+"/DDJ");
						if (f.isDirectory()) {
							MyCaChe.RecursionDeleteFile(f);
							tv_cacheSize.setText(FileSizeUtil.getAutoFileOrFilesSize(PublicStaticData.sdDir+"/DDJ"));
						}
						
						T.showShort(getApplicationContext(), "清除成功");
						dialog1.dismiss();
					}
				});
				dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				
				break;
			case R.id.myself_layout_set://设置肤色
				new AlertDialog.Builder(MySelfActivity.this)
				.setTitle("选择肤色")
				.setItems(new String[] {"橘色","粉色","木纹色" }, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										boolean isLogin=PublicStaticData.prefreences.getBoolean("isLogin", false);
										  // Menu index maps to skin id as 0→0, 1→1, 2→3. This menu
										  // never stores 2, although the button-background code
										  // handles it.
										  skinID=which;
										  if (which==2) {
											  skinID++;
										   }
										  // For a logged-in user the server save comes first, and
										  // the "color" preference changes only when myHandler
										  // gets what 1. A guest's choice is saved locally at
										  // once.
										  if (isLogin) {
										   new Thread(){
											public void run() {
												// The skin id is sent as the skinID query value.
												String result=hm.getFeeds(MyUrl.MobileSaveSkin+"skinID="+skinID);
												Message msg=new Message();
												msg.what=0;
												Bundle b=new Bundle();
												if (result==null) {
													b.putString("msg", "皮肤设置失败，检查网络链接");
												}else{
													try {
														DJJson sjj=JSON.parseObject(result,DJJson.class);
														if (sjj.getSuccess()==0) {
														msg.what=1;
														// arg1 carries the skin id to myHandler case 1,
														// which stores it.
														b.putInt("arg1", skinID);
														b.putString("msg", sjj.getMessage());	
														}else{
														b.putString("msg", sjj.getMessage());
														}
													} catch (Exception e) {
														b.putString("msg", "皮肤设置失败，数据解析失败");
													}
													
												}
												msg.setData(b);
												myHandler.sendMessage(msg);
												
											}
										}.start();
										  }else {
											  //没有登录的用户在本地保存皮肤信息
											  SharedPreferences.Editor editor1 = PublicStaticData.prefreences.edit();
											  editor1.putInt("color", skinID);
											  // commit writes the value before changeColor runs on
											  // the next line.
											  editor1.commit();
        		                              changeColor();
										   
										}
										   // dialog here is the DialogInterface parameter of this
										   // callback, not the logout dialog field.
										   dialog.dismiss(); 
										  }
										 }).show();
				break;
			case R.id.myself_layout_RecommendToFriend://推荐给好友
				// Opens the share panel set up in onCreate, without the three removed platforms.
				mController.openShare(MySelfActivity.this, false);
				break;
			case R.id.myself_layout_star:
				Intent i1 = new Intent(MySelfActivity.this,
						ShowWebActivity.class);
				i1.putExtra("jump", 7);
				i1.putExtra("title", "关于示例科技");
				i1.putExtra("url", MyUrl.AboutGuoFaMobile);
				startActivity(i1);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);

				break;
			case R.id.myself_layout_version:

				checkUpdata();
				break;

			default:
				break;
			}
		}

	}

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Reached for a null server response and for text that does not split into four
			// fields.
			case 3:

				MyProgressDialog.disSHow();
				T.showShort(getApplicationContext(),
						"服务器连接出错");

				break;
			case 4:
				// str now holds the second field of the server file, set just before what 4 was
				// posted.
				udapk = new UpDataAPK(MySelfActivity.this, str,
						MySelfActivity.this);
				udapk.checkUpdataInfo();
				MyProgressDialog.disSHow();

				break;
			case 5:
				MyProgressDialog.disSHow();
				T.showShort(getApplicationContext(), "当前已是最新版本");

				break;
			}

		}
	};
	/**
	 * Serves two flows: logout (4 failure, 5 success) and skin saving (0 failure, 1 success).
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://Toast提示异常信息
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				break;
			case 4:
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				break;
			case 5://退出登录成功
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				// Resets every user key that initview reads to guest values before returning to
				// the main screen. It also resets the area and the cookie to fixed defaults.
				SharedPreferences.Editor editor = PublicStaticData.prefreences.edit();
				editor.putBoolean("isLogin", false);
				editor.putInt("userId", 0);
				editor.putString("userName", "");
				editor.putString("userAccount", "");
				editor.putString("userType", "游客");
				editor.putString("phoneNumber", "");
				editor.putString("IDCard", "");
				editor.putString("userSex", "");
				editor.putString("organizationName","");
				editor.putInt("organizationId", 0);
				editor.putInt("newsArea",130733);
				editor.putString("newsArea_str","宣化县");
				editor.putString("cookie", "");
				editor.commit();
				//再跳转到主页
				Intent intent=new Intent(MySelfActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			case 1://设置皮肤成功
				SharedPreferences.Editor editor1 = PublicStaticData.prefreences.edit();
				// The skin id is stored only after the server reports success.
				editor1.putInt("color", msg.getData().getInt("arg1"));
				editor1.commit();
				changeColor();
				break;

			default:
				break;
			}
			
			
		}
		
	};

}
