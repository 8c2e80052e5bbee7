/*
 * Lets the user type a contribution and post it to the server, then returns to the main screen on
 * success. onCreate runs initData, which reads the "ncj" extra, the stored area and the HTTP
 * helper, and then initview, which wires the input box and submit button. A click on submit checks
 * the text, shows a progress dialog and calls submit. submit posts from a worker thread and hands
 * the outcome to myHandler as a Message: what 6 means sent, what 4 means any failure. The handler
 * then dismisses the dialog and shows the message on the UI thread.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@SuppressLint("HandlerLeak")
public class ContributeMailbox extends BaseActivity {
	private NewClassJson ncj;
	private EditText ministermailbox_et_content;
	private TextView ministermailbox_tv_submit;

	private String subjectInfo = "投稿信箱";

	private String bodyInfo = "";

	/**
	 * Sent unchanged as the "id" field of every submission.
	 */
	private int id = 2;
	/**
	 * Filled once in initData from the "newsArea" preference; a later change to that preference is
	 * not seen by this screen.
	 */
	private int sarea;
	private HttpMethord hm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.ministermailbox);
		initData();
		initview();
	}

	/**
	 * Created while the activity is being constructed, so it is bound to the UI thread's looper
	 * and may touch views and start activities.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every reply from submit ends the progress dialog, whatever its code.
			MyProgressDialog.disSHow();
			switch (msg.what) {
			case 6:
				T.showShort(getApplicationContext(),
						msg.getData().getString("msg"));
				Intent i = new Intent(ContributeMailbox.this, MainActivity.class);
				ContributeMailbox.this.startActivity(i);
				ContributeMailbox.this.finish();
				ContributeMailbox.this.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			case 4:
				T.showShort(getApplicationContext(),
						msg.getData().getString("msg"));
				break;
			}

		}
	};

	/**
	 * With bodyInfo "hi", sarea 130000 and id 2, the body becomes
	 * {"subjectInfo":"…","bodyInfo":"hi","sarea":130000,"id":2}.
	 */
	private void submit() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				// Starts as the failure code, so a null reply, a parse error or a non-zero success
				// all reach case 4.
				msg.what = 4;
				// the body is user text, so it is escaped as a JSON string
				String result = hm
						.submitPostData(
								MyUrl.SendToMinisterBox,
								"{\"subjectInfo\":\""
										+ subjectInfo
										+ "\",\"bodyInfo\":"
										+ JSON.toJSONString(bodyInfo)
										+ ",\"sarea\":"
										+ sarea
										+ ",\"id\":" + id + "}");
				if (result == null) {
					b.putString("msg", "数据加载失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						// A success value of 0 means sent; any other value shows the server's own
						// message.
						if (dj.getSuccess() == 0) {
							b.putString("msg", "邮件发送成功");
							msg.what = 6;
						} else {
							b.putString("msg", dj.getMessage());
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

	@SuppressWarnings("deprecation")
	private void initview() {
		ministermailbox_et_content = (EditText) getContentView().findViewById(
				R.id.ministermailbox_et_content);
		ministermailbox_et_content.setHint("投稿内容");
		ministermailbox_tv_submit = (TextView) getContentView().findViewById(
				R.id.ministermailbox_tv_submit);
		ministermailbox_tv_submit.setText("提交投稿");

		ministermailbox_tv_submit.setOnClickListener(new MyClick());
		setColor();

		ministermailbox_et_content
				.setMinHeight(PublicStaticData.screenHeight / 2);
	}

	private void setColor() {
		// Values 0 to 3 pick one of four button backgrounds; any other value leaves the layout's
		// background.
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			ministermailbox_tv_submit
					.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			ministermailbox_tv_submit
					.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			ministermailbox_tv_submit
					.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			ministermailbox_tv_submit
					.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);

		// The launching intent must carry "ncj". The title is replaced only when its class name is
		// non-null.
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null) {
			setTitle(ncj.getsNewsClassName());
		}
		getIb_Title().setOnClickListener(new MyClick());

		// 130000 is used when no area has been stored.
		sarea = PublicStaticData.prefreences.getInt("newsArea", 130000);
		hm = new HttpMethord();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(ContributeMailbox.this, MainActivity.class);
			ContributeMailbox.this.startActivity(i);
			ContributeMailbox.this.finish();
			ContributeMailbox.this.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ministermailbox_tv_submit:
				bodyInfo = ministermailbox_et_content.getText()
						.toString();
				// Only space characters are stripped, so text made solely of spaces is rejected.
				// Text with only tabs or newlines still passes.
				if ("".equals(bodyInfo.replace(" ", ""))) {
					T.showShort(getApplicationContext(), "请填写提交内容");
				} else {
					MyProgressDialog.show(ContributeMailbox.this);
					submit();
				}
				break;
			case R.id.base_ib_title:
				Intent i = new Intent(ContributeMailbox.this, MainActivity.class);
				ContributeMailbox.this.startActivity(i);
				ContributeMailbox.this.finish();
				ContributeMailbox.this.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			}

		}

	}
}
