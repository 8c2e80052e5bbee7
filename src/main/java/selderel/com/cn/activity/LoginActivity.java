/*
 * Logs a user in with a phone number and an SMS verification code. The get-code button posts the
 * number to the SMS endpoint on a worker thread. When the server confirms, a 60-second countdown
 * starts on that button. The login button sends the phone number, the code and a platform tag.
 * Both workers report through myHandler, which first dismisses the progress dialog shown before
 * each request. A successful login writes the user profile and an isLogin flag into the shared
 * preferences and opens MainActivity. The title button, the Back key and the two register buttons
 * leave for other screens.
 */
package selderel.com.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.jsonlogin.LoginJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.myview.TimerCount;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass myHandler, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity {

	private EditText loginactivity_et_phoneNum;// 手机号码的输入框
	private EditText loginactivity_et_verifyCode;// 验证码的输入框

	/**
	 * Runs 60000 ms with 1000 ms ticks on the get-code button, and is started only after the
	 * server reports the SMS was sent.
	 */
	private TimerCount timer;// 验证码按钮计时

	private Button loginactivity_btn_getVerifyCode;// 获取验证码的按钮
	private Button loginactivity_btn_login;// 登录按钮
	private Button loginactivity_btn_registOut;// 手机未注册时的界面注册按钮
	private Button loginactivity_btn_registIn;// 用户有账号时的界面注册按钮

	/**
	 * Filled from the inputs with spaces removed just before each worker thread starts, so the
	 * thread reads the values captured at click time.
	 */
	private String phoneNum = "";
	private String verifyCode = "";
	private String validateCode = "";
	/**
	 * Passed to the login request as the platform value, exactly as written.
	 */
	private String andriod = "andriod";

	private HttpMethord hm;
	/**
	 * Written by the login worker thread and read by handler case 6; the message is sent only
	 * after the assignment, so the handler sees the parsed result.
	 */
	private LoginJson lj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.loginactivity);
		hideBottomBar();

		initData();
		initview();
	}

	private void initData() {
		hm = new HttpMethord();
	}

	private void initview() {
		setTitle("登录");
		getIb_Title().setOnClickListener(new MyClickListener());

		loginactivity_et_phoneNum = (EditText) getContentView().findViewById(R.id.loginactivity_et_phoneNum);
		loginactivity_et_verifyCode = (EditText) getContentView().findViewById(R.id.loginactivity_et_verifyCode);

		loginactivity_btn_getVerifyCode = (Button) getContentView().findViewById(R.id.loginactivity_btn_getVerifyCode);
		timer = new TimerCount(60000L, 1000L, loginactivity_btn_getVerifyCode);
		// Every button gets its own MyClickListener, and onClick tells them apart by view id.
		loginactivity_btn_getVerifyCode.setOnClickListener(new MyClickListener());

		loginactivity_btn_login = (Button) getContentView().findViewById(R.id.loginactivity_btn_login);
		loginactivity_btn_login.setOnClickListener(new MyClickListener());

		loginactivity_btn_registOut = (Button) getContentView().findViewById(R.id.loginactivity_btn_registOut);
		loginactivity_btn_registOut.setOnClickListener(new MyClickListener());

		loginactivity_btn_registIn = (Button) getContentView().findViewById(R.id.loginactivity_btn_registIn);
		loginactivity_btn_registIn.setOnClickListener(new MyClickListener());

		setColor();
	}

	/**
	 * Colour preference 0 to 3 selects the matching drawable for all four buttons; any other value
	 * keeps the layout backgrounds.
	 */
	private void setColor() {
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			loginactivity_btn_getVerifyCode.setBackgroundResource(R.drawable.login_button_bg);
			loginactivity_btn_login.setBackgroundResource(R.drawable.login_button_bg);
			loginactivity_btn_registOut.setBackgroundResource(R.drawable.login_button_bg);
			loginactivity_btn_registIn.setBackgroundResource(R.drawable.login_button_bg);

			break;
		case 1:
			loginactivity_btn_getVerifyCode.setBackgroundResource(R.drawable.login_button_bg1);
			loginactivity_btn_login.setBackgroundResource(R.drawable.login_button_bg1);
			loginactivity_btn_registOut.setBackgroundResource(R.drawable.login_button_bg1);
			loginactivity_btn_registIn.setBackgroundResource(R.drawable.login_button_bg1);

			break;
		case 2:
			loginactivity_btn_getVerifyCode.setBackgroundResource(R.drawable.login_button_bg2);
			loginactivity_btn_login.setBackgroundResource(R.drawable.login_button_bg2);
			loginactivity_btn_registOut.setBackgroundResource(R.drawable.login_button_bg2);
			loginactivity_btn_registIn.setBackgroundResource(R.drawable.login_button_bg2);

			break;
		case 3:
			loginactivity_btn_getVerifyCode.setBackgroundResource(R.drawable.login_button_bg3);
			loginactivity_btn_login.setBackgroundResource(R.drawable.login_button_bg3);
			loginactivity_btn_registOut.setBackgroundResource(R.drawable.login_button_bg3);
			loginactivity_btn_registIn.setBackgroundResource(R.drawable.login_button_bg3);

			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void GetValidateCodeSms() {
		new Thread() {
			public void run() {
				Message message = new Message();
				Bundle bd = new Bundle();
				// Defaults to the toast-only case; only a successful response changes it to 5,
				// which also starts the countdown.
				message.what = 4;

				// The JSON body is built by string concatenation with type fixed to "1"; phoneNum
				// is the input with spaces stripped.
				String result = hm.submitPostData(MyUrl.GetValidateCodeSms, "{\"phoneNumber\":\"" + phoneNum + "\",\"type\":\"1\"}");
				if (result == null) {
					bd.putString("msg", "获取数据失败，检查网络连接");
				} else {
					try {
						// A local variable that shadows the field, so requesting a code never
						// changes the lj field used after login.
						LoginJson lj = JSON.parseObject(result, LoginJson.class);
						if (lj.getSuccess() == 0) {
							message.what = 5;
							bd.putString("msg", "获取验证码成功，请到短信查看");
						} else {
							bd.putString("msg", lj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("msg", "数据解析失败");
					}
				}
				message.setData(bd);
				myHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 用户登录
	 */
	private void UserLogin() {
		new Thread() {
			public void run() {
				Message message = new Message();
				Bundle bd = new Bundle();
				message.what = 4;

				// Sends phone number, validateCode, the user's typed verifyCode and the platform
				// tag, in that order.
				String result = hm.Login(phoneNum, validateCode, verifyCode, andriod);
				if (result == null) {
					bd.putString("msg", "获取数据失败，检查网络连接");
				} else {
					try {
						// Assigns the field, not a local, because handler case 6 reads the user
						// info from it.
						lj = JSON.parseObject(result, LoginJson.class);
						if (lj.getSuccess() == 0) {
							message.what = 6;
							bd.putString("msg", "登录成功");
						} else {
							bd.putString("msg", lj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("msg", "数据解析失败");
					}
				}
				message.setData(bd);
				myHandler.sendMessage(message);
			}
		}.start();
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message, closing the progress dialog that each click shows before
			// starting a worker.
			MyProgressDialog.disSHow();

			switch (msg.what) {
			case 4:
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				break;
			case 5:
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));

				timer.start();// 开始计时
				break;
			case 6:
				// 把用户信息存入SharedPreferences缓存中
				SharedPreferences.Editor editor = PublicStaticData.prefreences.edit();
				editor.putInt("userId", lj.getValue().getUserInfo().getUserId());
				editor.putString("userName", lj.getValue().getUserInfo().getUserName());
				editor.putString("userAccount", lj.getValue().getUserInfo().getUserAccount());
				editor.putString("userType", lj.getValue().getUserInfo().getUserType());
				editor.putString("phoneNumber", lj.getValue().getUserInfo().getPhoneNumber());
				editor.putString("IDCard", lj.getValue().getUserInfo().getIDCard());
				editor.putString("userSex", lj.getValue().getUserInfo().getUserSex());

				// Only for the "党员" user type, organization and area are stored; area feeds both
				// "area" and "newsArea", which LinkUsActivity sends as sArea. Other user types
				// keep whatever these keys held before.
				if ("党员".equals(lj.getValue().getUserInfo().getUserType())) {
					editor.putString("organizationName", lj.getValue().getUserInfo().getOrganizationName());
					editor.putInt("organizationId", lj.getValue().getUserInfo().getOrganizationId());
					editor.putInt("area", lj.getValue().getUserInfo().getArea());
					editor.putInt("newsArea", lj.getValue().getUserInfo().getArea());
					editor.putString("newsArea_str", lj.getValue().getUserInfo().getAreaname());
					editor.putInt("areaType", lj.getValue().getUserInfo().getAreaType());
					editor.putInt("newsArea_type", lj.getValue().getUserInfo().getAreaType());
				}
				editor.putBoolean("isLogin", true);
				editor.commit();

				T.showShort(getApplicationContext(), msg.getData().getString("msg"));

				Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				finish();
				break;
			}
		}
	};

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i;
			switch (v.getId()) {
			// This is the title button wired through getIb_Title, and it leaves for the personal
			// centre like Back does.
			case R.id.base_ib_title:
				i = new Intent(LoginActivity.this, MySelfActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				finish();
				break;
			case R.id.loginactivity_btn_getVerifyCode:

				// Input made only of spaces counts as empty, because spaces are stripped before
				// the check.
				if ("".equals(loginactivity_et_phoneNum.getText().toString().replace(" ", ""))) {
					T.showShort(getApplicationContext(), "手机号为空！");
				} else {
					MyProgressDialog.show(LoginActivity.this);
					phoneNum = loginactivity_et_phoneNum.getText().toString().replace(" ", "");
					GetValidateCodeSms();
				}
				break;
			case R.id.loginactivity_btn_login:
				if ("".equals(loginactivity_et_phoneNum.getText().toString().replace(" ", ""))) {
					T.showShort(getApplicationContext(), "请输入手机号");
				} else if ("".equals(loginactivity_et_verifyCode.getText().toString().replace(" ", ""))) {
					T.showShort(getApplicationContext(), "请输入验证码");
				} else {
					MyProgressDialog.show(LoginActivity.this);
					phoneNum = loginactivity_et_phoneNum.getText().toString().replace(" ", "");
					verifyCode = loginactivity_et_verifyCode.getText().toString().replace(" ", "");
					UserLogin();
				}
				break;
			case R.id.loginactivity_btn_registOut:
				Intent registOutIntent = new Intent(LoginActivity.this, RegistOutActivity.class);
				startActivity(registOutIntent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				finish();
				break;
			case R.id.loginactivity_btn_registIn:
				Intent registInIntent = new Intent(LoginActivity.this, RegistInActivity.class);
				startActivity(registInIntent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				finish();
				break;
			default:
				break;
			}
		}
	}

	// 返回键回到个人中心
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first Back press navigates; key repeats and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(this, MySelfActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
