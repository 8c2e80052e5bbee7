/*
 * Drives a phone-based sign-up screen in four steps: request an SMS code, fill in the form, check
 * whether the entered identity is a party member, then register. Each network call runs on its own
 * background thread, which fills a Message whose what code defaults to 4 and carries a "msg" text,
 * and posts it to myHandler. On the UI thread, myHandler closes the progress dialog and then
 * reacts by code: 5 starts the resend countdown, 6 returns to the login screen, 7 goes on to
 * registration, and 8 asks whether to register as a non-member. The string fields are filled from
 * the inputs on the UI thread before a thread starts, and the threads read them from there.
 */
package selderel.com.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.jsonlogin.LoginJson;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.myview.TimerCount;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * 党员注册
 */
@SuppressLint("HandlerLeak")
public class RegistInActivity extends BaseActivity {
	/**
	 * All five inputs are looked up in initview, so they are null until onCreate has run.
	 */
	private EditText registinactivity_et_phoneNum, registinactivity_et_verifyCode, // 手机验证
	registinactivity_et_name, // 姓名
	registinactivity_et_sex, // 性别
	registinactivity_et_shenfenzheng;// 身份证
	private Button registinactivity_btn_getVerifyCode, registinactivity_btn_registIn;// 获取验证码 ;提交注册

	/**
	 * Values copied from the inputs when a button is clicked, with spaces removed (sex is copied
	 * as is); the worker threads read these rather than the views.
	 */
	private String phoneNum = "", verifyCode = "", name = "", sex = "", certificateNum = "", validateCode = "";// 手机号,验证码,姓名,性别,身份证号,校验码
	private HttpMethord hm;// 自定义网络连接类
	/**
	 * dialog is the sex chooser and dialog1 the non-member confirmation; each is created anew
	 * every time it is shown.
	 */
	private MyDialog dialog,dialog1;// 性别选择、不是党员注册确认弹出框
	private TextView dialog_tv_man, dialog_tv_woman;// 性别选择弹出框 男女

	/**
	 * Created in initview to count 60000 ms in 1000 ms steps on the get-code button.
	 */
	private TimerCount timer;// 验证码倒计

	// 回调
	Handler myHandler = new Handler() {
		// Runs on the UI thread, so toasts, dialogs and navigation are done here. Every message
		// first closes the progress dialog, including code 7, which shows a new one at once before
		// registering.
		public void handleMessage(Message msg) {
			MyProgressDialog.disSHow();
			switch (msg.what) {
			case 4:// all
				T.showShort(getApplicationContext(), msg.getData().getString(
						"msg"));
				break;
			case 5:// GetValidateCodeSms
				T.showShort(getApplicationContext(), msg.getData().getString(
						"msg"));
				// The countdown starts only after the server has accepted the SMS request, so a
				// failed request leaves the button ready to use again.
				timer.start();
				break;
			case 6:// PartyInsideRegistered
				T.showShort(getApplicationContext(), msg.getData().getString(
						"msg"));
				Intent i = new Intent(RegistInActivity.this,
						LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				finish();
				break;
			case 7:// CheckIsParty
				MyProgressDialog.show(RegistInActivity.this);
				PartyInsideRegistered();
				break;
			case 8:// 不是党员注册提示框
				registTipDialog();
				break;
			}
		};

		/**不是党员注册提示框 */
		private void registTipDialog() {
			// Confirming starts registration under a progress dialog; cancelling only closes the
			// dialog, and the form stays filled in.
			dialog1 = new MyDialog(RegistInActivity.this,
					R.layout.lay_dialog_exit, R.style.Theme_dialog);
			dialog1.show();
			TextView dialog_tv_tip = (TextView) dialog1
					.findViewById(R.id.dialog_tv_tip);
			dialog_tv_tip.setText("您不是党员或者信息填写错误，如果继续则注册为群众。");
			View view = dialog1.findViewById(R.id.dialog_view_line);
			view.setBackgroundColor(ChangeColor
					.changeTextColor(RegistInActivity.this));
			TextView dialog_btn_sure = (TextView) dialog1
					.findViewById(R.id.dialog_btn_sure);
			TextView dialog_btn_cancel = (TextView) dialog1
					.findViewById(R.id.dialog_btn_cancel);
			// 设置按钮颜色
			if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
				// The "color" preference picks the drawable set for values 0 to 3; any other value
				// leaves the layout's own background.
				dialog_btn_sure.setBackgroundResource(R.drawable.login_button_bg);
				dialog_btn_cancel
						.setBackgroundResource(R.drawable.login_button_bg);
			} else if (PublicStaticData.prefreences.getInt("color", 0) == 1) {
				dialog_btn_sure
						.setBackgroundResource(R.drawable.login_button_bg1);
				dialog_btn_cancel
						.setBackgroundResource(R.drawable.login_button_bg1);
			} else if (PublicStaticData.prefreences.getInt("color", 0) == 2) {
				dialog_btn_sure
						.setBackgroundResource(R.drawable.login_button_bg2);
				dialog_btn_cancel
						.setBackgroundResource(R.drawable.login_button_bg2);
			} else if (PublicStaticData.prefreences.getInt("color", 0) == 3) {
				dialog_btn_sure
						.setBackgroundResource(R.drawable.login_button_bg3);
				dialog_btn_cancel
						.setBackgroundResource(R.drawable.login_button_bg3);
			}
			dialog_btn_sure.setOnClickListener(new OnClickListener() {
				// 确定按钮
				@Override
				public void onClick(View arg0) {
					MyProgressDialog.show(RegistInActivity.this);
					PartyInsideRegistered();
					dialog1.dismiss();
				}
			});
			dialog_btn_cancel.setOnClickListener(new OnClickListener() {
				// 取消按钮
				@Override
				public void onClick(View arg0) {
					dialog1.dismiss();
				}
			});
		}
	};

	/**
	 * setContentLayout must run before initview, because every view is looked up through
	 * getContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.registinactivity);
		hideBottomBar();// 隐藏底部导航
		initData();// 初始化数据
		initview();// 布局初始化
	}

	// 初始化数据
	private void initData() {
		// hm is shared by all three background requests.
		hm = new HttpMethord();
	}

	// 布局初始化
	private void initview() {
		setTitle("党员注册");
		// 返回
		getIb_Title().setOnClickListener(new MyClickListener());
		// 手机号
		registinactivity_et_phoneNum = (EditText) getContentView()
				.findViewById(R.id.registinactivity_et_phoneNum);
		// 验证码
		registinactivity_et_verifyCode = (EditText) getContentView()
				.findViewById(R.id.registinactivity_et_verifyCode);

		// 获取验证码
		registinactivity_btn_getVerifyCode = (Button) getContentView()
				.findViewById(R.id.registinactivity_btn_getVerifyCode);
		// 验证码倒计时
		timer = new TimerCount(60000, 1000, registinactivity_btn_getVerifyCode);
		// One MyClickListener instance per view; onClick tells them apart by view id.
		registinactivity_btn_getVerifyCode
				.setOnClickListener(new MyClickListener());
		// 姓名
		registinactivity_et_name = (EditText) getContentView().findViewById(
				R.id.registinactivity_et_name);
		// 性别
		registinactivity_et_sex = (EditText) getContentView().findViewById(
				R.id.registinactivity_et_sex);
		// The sex field starts as "男" and is only changed through the chooser, which is why the
		// submit check never tests it for empty.
		registinactivity_et_sex.setText("男");
		registinactivity_et_sex.setOnClickListener(new MyClickListener());
		// 身份证号
		registinactivity_et_shenfenzheng = (EditText) getContentView()
				.findViewById(R.id.registinactivity_et_shenfenzheng);
		// 注册
		registinactivity_btn_registIn = (Button) getContentView().findViewById(
				R.id.registinactivity_btn_registIn);
		registinactivity_btn_registIn.setOnClickListener(new MyClickListener());

		setColor();
	}

	// 设置布局颜色
	private void setColor() {
		// Same theme mapping as the dialogs: values 0 to 3 choose a drawable, and other values
		// keep the default.
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			registinactivity_btn_getVerifyCode
					.setBackgroundResource(R.drawable.login_button_bg);
			registinactivity_btn_registIn
					.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			registinactivity_btn_getVerifyCode
					.setBackgroundResource(R.drawable.login_button_bg1);
			registinactivity_btn_registIn
					.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			registinactivity_btn_getVerifyCode
					.setBackgroundResource(R.drawable.login_button_bg2);
			registinactivity_btn_registIn
					.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			registinactivity_btn_getVerifyCode
					.setBackgroundResource(R.drawable.login_button_bg3);
			registinactivity_btn_registIn
					.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		}
	}

	/** 获取手机验证码 */
	private void GetValidateCodeSms() {
		new Thread() {
			public void run() {
				Message message = new Message();
				Bundle bd = new Bundle();
				// Code 4 is the fallback, so a network error, a parse error or a server refusal
				// all end as a toast with msg. JSON.toJSONString wraps and escapes the value, so a
				// phone of 123 gives the body {"phoneNumber":"123","type":"0"}.
				message.what = 4;// 设置message标记
				// 用户输入经JSON转义后再拼接
				String result = hm.submitPostData(MyUrl.GetValidateCodeSms,
						"{\"phoneNumber\":" + JSON.toJSONString(phoneNum) + ",\"type\":\"0\"}");
				// A null result from submitPostData is handled as a network failure.
				if (result == null) {
					bd.putString("msg", "获取数据失败，检查网络连接");
				} else {
					try {
						LoginJson lj = JSON.parseObject(result, LoginJson.class);
						// success 0 means the code was sent; any other value shows the server's
						// own message.
						if (lj.getSuccess() == 0) {
							message.what = 5;// 设置message标记
							bd.putString("msg", "获取验证码成功，请到短信查看");
						} else {
							bd.putString("msg", lj.getMessage());
						}
					} catch (Exception e) {
						// Any exception while parsing the reply, including a missing field, lands
						// here.
						bd.putString("msg", "数据解析失败");
					}
				}
				message.setData(bd);
				// The Bundle travels with the Message, so the UI thread reads msg without touching
				// this thread's state.
				myHandler.sendMessage(message);
			};
		}.start();
	}

	/** 党员注册 */
	private void PartyInsideRegistered() {
		new Thread() {
			public void run() {
				Message message = new Message();
				Bundle bd = new Bundle();
				// The body is built the same way as the SMS request. The text from the
				// verification-code input is sent under "password", and validateCode is sent as it
				// stands in its field.
				message.what = 4;// 设置message标记
				// 用户输入经JSON转义后再拼接
				String result = hm.submitPostData(MyUrl.PartyInsideRegistered,
						"{\"phoneNumber\":" + JSON.toJSONString(phoneNum)
								+ ",\"validateCode\":" + JSON.toJSONString(validateCode)
								+ ",\"password\":" + JSON.toJSONString(verifyCode)
								+ ",\"name\":" + JSON.toJSONString(name) + ",\"sex\":"
								+ JSON.toJSONString(sex) + ",\"IDCard\":" + JSON.toJSONString(certificateNum)
								+ "}");
				if (result == null) {
					bd.putString("msg", "获取数据失败，检查网络连接");
				} else {
					try {
						LoginJson lj = JSON.parseObject(result, LoginJson.class);
						if (lj.getSuccess() == 0) {
							// Code 6 makes the handler toast and then replace this screen with the
							// login screen.
							message.what = 6;// 设置message标记
							bd.putString("msg", "提交注册成功");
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

	/** 点击事件监听 */
	private class MyClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// The activity's title button, get-code button, register button and sex field share
			// this listener.
			switch (arg0.getId()) {
			// 返回键
			case R.id.base_ib_title:
				Intent i = new Intent(RegistInActivity.this,
						LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				finish();
				break;
			// 发送验证码
			case R.id.registinactivity_btn_getVerifyCode:
				// Spaces are stripped before the check, so an input of only spaces counts as empty
				// and phoneNum keeps its previous value.
				if (!("".equals(registinactivity_et_phoneNum.getText()
						.toString().replace(" ", "")))) {
					MyProgressDialog.show(RegistInActivity.this);
					phoneNum = registinactivity_et_phoneNum.getText()
							.toString().replace(" ", "");
					GetValidateCodeSms();
				} else {
					T.showShort(getApplicationContext(), "手机号为空！");
				}
				break;
			// 点击提交注册
			case R.id.registinactivity_btn_registIn:
				// Every field is read again at submit time, so edits made after requesting the
				// code are what get sent.
				phoneNum = registinactivity_et_phoneNum.getText().toString()
						.replace(" ", "");
				verifyCode = registinactivity_et_verifyCode.getText()
						.toString().replace(" ", "");
				name = registinactivity_et_name.getText().toString()
						.replace(" ", "");
				sex = registinactivity_et_sex.getText().toString();
				certificateNum = registinactivity_et_shenfenzheng.getText()
						.toString().replace(" ", "");
				// Fields are checked in order and only the first empty one is reported; only when
				// all are filled does the membership check run.
				if ("".equals(phoneNum)) {
					T.showShort(getApplicationContext(), "请输入手机号");
				} else if ("".equals(verifyCode)) {
					T.showShort(getApplicationContext(), "请输入验证码");
				} else if ("".equals(name)) {
					T.showShort(getApplicationContext(), "请输入姓名");
				} else if ("".equals(certificateNum)) {
					T.showShort(getApplicationContext(), "请输入身份证号");
				} else {
					checkIsParty();
				}
				break;
			// 点击性别选择
			case R.id.registinactivity_et_sex:
				// Picking an option writes it into the sex field and closes the chooser; the
				// stored sex value is read from that field only on submit.
				dialog = new MyDialog(RegistInActivity.this,
						R.layout.lay_dialog_sex, R.style.Theme_dialog);
				dialog.show();
				View view1 = dialog.findViewById(R.id.dialog_view_line1);
				view1.setBackgroundColor(ChangeColor
						.changeTextColor(RegistInActivity.this));
				dialog_tv_man = (TextView) dialog.findViewById(R.id.dialog_tv_man);
				dialog_tv_woman = (TextView) dialog
						.findViewById(R.id.dialog_tv_woman);
				// 设置按钮颜色
				if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
					dialog_tv_man
							.setBackgroundResource(R.drawable.dialog_tv_click);
					dialog_tv_woman
							.setBackgroundResource(R.drawable.dialog_tv_click);
				} else if (PublicStaticData.prefreences.getInt("color", 0) == 1) {
					dialog_tv_man
							.setBackgroundResource(R.drawable.dialog_tv_click1);
					dialog_tv_woman
							.setBackgroundResource(R.drawable.dialog_tv_click1);
				} else if (PublicStaticData.prefreences.getInt("color", 0) == 2) {
					dialog_tv_man
							.setBackgroundResource(R.drawable.dialog_tv_click2);
					dialog_tv_woman
							.setBackgroundResource(R.drawable.dialog_tv_click2);
				} else if (PublicStaticData.prefreences.getInt("color", 0) == 3) {
					dialog_tv_man
							.setBackgroundResource(R.drawable.dialog_tv_click3);
					dialog_tv_woman
							.setBackgroundResource(R.drawable.dialog_tv_click3);
				}
				dialog_tv_man.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						registinactivity_et_sex.setText("男");
						dialog.dismiss();
					}
				});
				dialog_tv_woman.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						registinactivity_et_sex.setText("女");
						dialog.dismiss();
					}
				});
				break;
			}
		}

		// 判断是否是党员
		private void checkIsParty() {
			// Sends a GET with IDCard, sex and name appended to the URL, then maps success to a
			// handler code: 0 to 7, which registers at once; 1 to 8, which shows the non-member
			// prompt; and 2 to a toast asking for corrected details.
			new Thread() {
				public void run() {
					Message message = new Message();
					Bundle bd = new Bundle();
					message.what = 4;// 设置message标记
					// The values come from the fields set on submit, which also feed the
					// registration body, so the check and the registration use the same data.
					String result = hm
							.getFeeds(MyUrl.CheckIsParty + "IDCard="
									+ certificateNum + "&sex=" + sex + "&name="
									+ name);
					if (result == null) {
						bd.putString("msg", "获取数据失败，检查网络连接");
					} else {
						try {
							LoginJson lj = JSON.parseObject(result,
									LoginJson.class);
							if (lj.getSuccess() == 0) {
								message.what = 7;
							} else if (lj.getSuccess() == 1) {
								message.what = 8;// 不是党员弹出框选择
							} else if (lj.getSuccess() == 2) {
								bd.putString("msg", "您信息填写错误，请更改信息后再注册");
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
	}

	// 返回按钮监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled, and it goes to the login screen like
		// the title button. Repeat events and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(RegistInActivity.this, LoginActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
