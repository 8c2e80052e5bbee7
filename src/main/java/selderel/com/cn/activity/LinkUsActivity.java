/*
 * Shows the contact phone and e-mail for the user's area, loaded from the server when the screen
 * opens. getData fetches on a background thread and posts a Message to myHandler, which runs on
 * the main thread and shows an error toast (what 4) or passes the config list (what 5) to setData.
 * setData fills both text views and stores the bare number in phone. Tapping the phone opens a
 * confirm dialog that places the call. The title button and the Back key both return to
 * MainActivity.
 */
package selderel.com.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.Djconfig;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass myHandler, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class LinkUsActivity extends BaseActivity {

	private TextView tv_phone;// 联系电话
	private TextView tv_email;// 电子邮件

	private HttpMethord hm;
	private List<Djconfig> df;

	/**
	 * Holds the bare number without the label prefix; it stays empty until setData finds a phone
	 * entry, and the click handler checks this before offering to dial.
	 */
	private String phone = "";
	private MyDialog dialog;
	
	private NewClassJson ncj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.linkus);
		
		// The caller must pass a NewClassJson under "ncj"; the title is replaced only when it
		// carries a class name, otherwise the default title stays.
		ncj=(NewClassJson) getIntent().getSerializableExtra("ncj");
		if(ncj.getsNewsClassName()!=null){
			setTitle(ncj.getsNewsClassName());
		}
		setMain(false, this);
		setMe(false, this);
		setScan(false, this);

		chageView(3);

		hm = new HttpMethord();
		df = new ArrayList<>();

		tv_phone = (TextView) getContentView().findViewById(R.id.linkus_tv_phone);
		tv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks must pass: before setData runs, the view still shows its layout text
				// but phone is "", so the user gets the toast instead of a dialog.
				if (!"".equals(tv_phone.getText().toString().replace(" ", "")) && !phone.equals("")) {

					dialog = new MyDialog(LinkUsActivity.this, R.layout.lay_dialog_notice, R.style.Theme_dialog);
					dialog.show();

					TextView dialog_tv_title = (TextView) dialog.findViewById(R.id.dialog_tv_title);
					dialog_tv_title.setText("确定要拨打电话吗？");

					View dialog_line = dialog.findViewById(R.id.dialog_line);
					dialog_line.setBackgroundColor(ChangeColor.changeTextColor(LinkUsActivity.this));

					TextView dialog_Message = (TextView) dialog.findViewById(R.id.dialog_tv);
					// Shows the displayed text with spaces stripped, label prefix included, while
					// the call itself uses phone.
					dialog_Message.setText(tv_phone.getText().toString().replace(" ", ""));

					// 确定按钮
					TextView ding = (TextView) dialog.findViewById(R.id.dialog_tv1);
					ding.setText("确定");
					ding.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_tv1:

								// The CALL action places the call directly instead of opening the
								// dialer, which Android allows only with the CALL_PHONE
								// permission.
								Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
								startActivity(intent);
								dialog.dismiss();
								break;
							}
						}
					});
					// 取消按钮
					TextView cancle = (TextView) dialog.findViewById(R.id.dialog_tv2);
					cancle.setText("取消");
					cancle.setVisibility(View.VISIBLE);
					cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_tv2:
								dialog.dismiss();
								break;
							}
						}
					});

					// Colour preference 0 to 3 picks the matching button drawable for both
					// buttons; any other value leaves the layout's own backgrounds.
					if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
						ding.setBackgroundResource(R.drawable.login_button_bg);
						cancle.setBackgroundResource(R.drawable.login_button_bg);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 1) {
						ding.setBackgroundResource(R.drawable.login_button_bg1);
						cancle.setBackgroundResource(R.drawable.login_button_bg1);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 2) {
						ding.setBackgroundResource(R.drawable.login_button_bg2);
						cancle.setBackgroundResource(R.drawable.login_button_bg2);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 3) {
						ding.setBackgroundResource(R.drawable.login_button_bg3);
						cancle.setBackgroundResource(R.drawable.login_button_bg3);
					}

				} else {
					T.showShort(getApplicationContext(), "电话为空");
				}
			}
		});
		tv_email = (TextView) getContentView().findViewById(R.id.linkus_tv_email);

		getIb_Title().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LinkUsActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
		});
		getData();
	}

	/**
	 * Created in a field initialiser during construction on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				T.showShort(LinkUsActivity.this, msg.getData().getString("message"));
				break;
			case 5:

				// This replaces the empty list made in onCreate; when the server sends no list,
				// there is nothing to show.
				df = (List<Djconfig>) msg.getData().getSerializable("message");
				if (df != null) {
					setData();
				}
				break;
			}
		}
	};

	/**
	 * 获取网络数据
	 */
	private void getData() {
		new Thread() {
			public void run() {
				Message message = new Message();
				Bundle bd = new Bundle();
				// Starts as the error case; only a parsed success switches it to 5, so every
				// failure path ends in a toast carrying the text in "message".
				message.what = 4;

				// The area comes from the "newsArea" preference, which LoginActivity stores for
				// party-member logins, and falls back to 130000 when it was never stored.
				String result = hm.getFeeds(MyUrl.GetLinkUsInfo + "sArea=" + PublicStaticData.prefreences.getInt("newsArea", 130000));
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							// Bundle needs a Serializable, so the list returned by getDjconfig
							// must be serializable at run time.
							bd.putSerializable("message", (Serializable) dj.getValue().getDjconfig());
							message.what = 5;
						} else {
							bd.putString("message", dj.getMessage());
						}
					} catch (Exception e) {
						// Catches any failure in this block, including a null value object, and
						// reports it as a parse error.
						bd.putString("message", "解析数据失败");
					}
				}
				message.setData(bd);
				myHandler.sendMessage(message);
			};
		}.start();
	}

	private void setData() {
		// Matches entries by their exact Chinese config names; if a name repeats, the later entry
		// wins, and a view with no matching entry keeps its layout text.
		for (int i = 0; i < df.size(); i++) {
			if ("联系电话".equals(df.get(i).getsConfigName())) {
				tv_phone.setText("联系电话：" + df.get(i).getsConfigValue());
				phone = df.get(i).getsConfigValue();
			}
			if ("联系邮箱".equals(df.get(i).getsConfigName())) {
				tv_email.setText("电子邮箱：" + df.get(i).getsConfigValue());
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first Back press is handled, and it does the same as the title button; key
		// repeats and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
