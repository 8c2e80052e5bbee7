/*
 * Lets a user register by phone number in two steps: request an SMS code, then submit the phone
 * number with the entered code. Each button press checks the trimmed input on the UI thread,
 * copies it into the phoneNum and verifyCode fields, shows a progress dialog and starts a worker
 * thread that posts JSON to the server. The worker parses the reply into LoginJson and sends a
 * Message to myHandler, whose what code picks the outcome: 5 starts the timer, 6 returns to
 * LoginActivity, and 4 only shows the message. The title button, the Back key and a successful
 * registration all leave for LoginActivity with the same transition.
 */
package selderel.com.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.jsonlogin.LoginJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.myview.TimerCount;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@SuppressLint("HandlerLeak")
public class RegistOutActivity extends BaseActivity {
	private EditText registoutactivity_et_phoneNum,
			registoutactivity_et_verifyCode;
	private Button registoutactivity_btn_getVerifyCode,
			registoutactivity_btn_registOut;
	private TimerCount timer;
	private HttpMethord hm;
	/**
	 * These are written on the UI thread just before a worker thread is started, and that thread
	 * reads them when it builds the request body.
	 */
	private String phoneNum = "", verifyCode = "", validateCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.registoutactivity);
		hideBottomBar();
		initData();
		initview();
	}

	private void initData() {
		hm = new HttpMethord();
	}

	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.base_ib_title:
				Intent it = new Intent(RegistOutActivity.this,
						LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				finish();
				break;
			case R.id.registoutactivity_btn_getVerifyCode:
				// Spaces are stripped before the empty check, so input made only of spaces counts
				// as empty. The same stripped text is what gets sent.
				if ("".equals(registoutactivity_et_phoneNum.getText()
						.toString().replace(" ", "")))
					T.showShort(getApplicationContext(), "手机号为空！");
				else {
					// The dialog is closed in myHandler, which the worker thread messages once
					// when it reaches its end.
					MyProgressDialog.show(RegistOutActivity.this);
					phoneNum = registoutactivity_et_phoneNum.getText()
							.toString().replace(" ", "");
					GetValidateCodeSms();
				}
				break;
			case R.id.registoutactivity_btn_registOut:
				if ("".equals(registoutactivity_et_phoneNum.getText()
						.toString().replace(" ", "")))
					T.showShort(getApplicationContext(), "请输入手机号");
				else if ("".equals(registoutactivity_et_verifyCode.getText()
						.toString().replace(" ", "")))
					T.showShort(getApplicationContext(), "请输入验证码");
				else {
					MyProgressDialog.show(RegistOutActivity.this);
					phoneNum = registoutactivity_et_phoneNum.getText()
							.toString().replace(" ", "");
					verifyCode = registoutactivity_et_verifyCode.getText()
							.toString().replace(" ", "");
					PartyOutsideRegistered();
				}
				break;
			default:
				break;
			}
		}
	}

	private void initview() {
		setTitle("群众注册");
		this.getIb_Title().setOnClickListener(new MyClickListener());
		registoutactivity_et_phoneNum = (EditText) this.getContentView()
				.findViewById(R.id.registoutactivity_et_phoneNum);
		registoutactivity_et_verifyCode = (EditText) this.getContentView()
				.findViewById(R.id.registoutactivity_et_verifyCode);
		registoutactivity_btn_getVerifyCode = (Button) this.getContentView()
				.findViewById(R.id.registoutactivity_btn_getVerifyCode);
		// The timer gets 60000 and 1000 together with the get-code button. It is started only from
		// myHandler, after the server accepts an SMS request.
		timer = new TimerCount(60000, 1000, registoutactivity_btn_getVerifyCode);
		registoutactivity_btn_getVerifyCode
				.setOnClickListener(new MyClickListener());
		registoutactivity_btn_registOut = (Button) this.getContentView()
				.findViewById(R.id.registoutactivity_btn_registOut);
		registoutactivity_btn_registOut.setOnClickListener(new MyClickListener());
		setColor();
	}

	/**
	 * Picks one of four button backgrounds from the stored "color" preference, which defaults to
	 * 0. A value outside 0 to 3 leaves both buttons with their layout backgrounds.
	 */
	private void setColor() {
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			registoutactivity_btn_getVerifyCode
					.setBackgroundResource(R.drawable.login_button_bg);
			registoutactivity_btn_registOut
					.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			registoutactivity_btn_getVerifyCode
					.setBackgroundResource(R.drawable.login_button_bg1);
			registoutactivity_btn_registOut
					.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			registoutactivity_btn_getVerifyCode
					.setBackgroundResource(R.drawable.login_button_bg2);
			registoutactivity_btn_registOut
					.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			registoutactivity_btn_getVerifyCode
					.setBackgroundResource(R.drawable.login_button_bg3);
			registoutactivity_btn_registOut
					.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		default:
			break;
		}
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first so that it closes on every code, failures included.
			MyProgressDialog.disSHow();
			switch (msg.what) {
			// The server accepted the SMS request. The timer is started here rather than on the
			// click, so it only runs after a success.
			case 5:
				Bundle b5 = msg.getData();
				T.showShort(getApplicationContext(), b5.getString("msg"));
				timer.start();
				break;
			case 6:
				Bundle b6 = msg.getData();
				T.showShort(getApplicationContext(), b6.getString("msg"));
				Intent it = new Intent(RegistOutActivity.this,
						LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				finish();
				break;
			// Covers a network, parse or server-side failure: only the message is shown, and the
			// user stays on the form.
			case 4:
				Bundle b4 = msg.getData();
				T.showShort(getApplicationContext(), b4.getString("msg"));
				break;
			default:
				break;
			}
		}
	};

	private void GetValidateCodeSms() {
		new Thread() {
			public void run() {
				Message message = new Message();
				Bundle bd = new Bundle();
				// Code 4 stays unless the reply parses and reports success 0. So a null reply, a
				// parse exception and a non-zero success all end in the message-only case.
				message.what = 4;
				String result = hm.submitPostData(
						MyUrl.GetValidateCodeSms,
						"{\"phoneNumber\":\""
								+ phoneNum
								+ "\",\"type\":\"0\"}");
				// A null result is treated as no reply from the network.
				if (result == null)
					bd.putString("msg", "获取数据失败，检查网络连接");
				else
					try {
						LoginJson lj = JSON.parseObject(result, LoginJson.class);
						if (lj.getSuccess() == 0) {
							message.what = 5;
							bd.putString("msg", "获取验证码成功，请到短信查看");
						} else
							bd.putString("msg", lj.getMessage());
					} catch (Exception e) {
						bd.putString("msg", "数据解析失败");
					}
				message.setData(bd);
				myHandler.sendMessage(message);
			};
		}.start();
	}

	private void PartyOutsideRegistered() {
		new Thread() {
			public void run() {
				Message message = new Message();
				Bundle bd = new Bundle();
				message.what = 4;
				// The body is built by string concatenation from the fields captured at click
				// time.
				String result = hm.submitPostData(
						MyUrl.PartyOutsideRegistered,
						"{\"phoneNumber\":\"" + phoneNum
								+ "\",\"validateCode\":\"" + validateCode
								+ "\",\"password\":\"" + verifyCode + "\"}");
				if (result == null)
					bd.putString("msg", "获取数据失败，检查网络连接");
				else
					try {
						LoginJson lj = JSON.parseObject(result, LoginJson.class);
						if (lj.getSuccess() == 0) {
							// Code 6 makes myHandler show this text and go back to LoginActivity.
							message.what = 6;
							bd.putString("msg", "提交注册成功");
						} else
							bd.putString("msg", lj.getMessage());
					} catch (Exception e) {
						bd.putString("msg", "数据解析失败");
					}
				message.setData(bd);
				myHandler.sendMessage(message);
			};
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first event of a held Back key navigates. Repeats and all other keys fall
			// through to the default handling.
			if (event.getRepeatCount() == 0) {
				Intent it = new Intent(RegistOutActivity.this,
						LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
