/*
 * Lets the user write a message to one party leader and send it to the server. The leader row
 * ("rj") and the category ("ncj") arrive in the intent from the detail screen. A blank-looking
 * message is rejected on the spot. Otherwise a progress dialog is shown and a worker thread posts
 * the text as JSON, reporting back through myHandler. On success the screen switches to the leader
 * list. On failure it shows the error and keeps the typed text so the user can retry. The title
 * button and the back key both return to the detail screen with the same two extras.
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

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.RowJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@SuppressLint("HandlerLeak")
public class PartyWorkRoomActivity extends BaseActivity
{
	private NewClassJson ncj;
	private EditText partyworkroom_et_content;
	private TextView partyworkroom_tv_submit;
	private RowJson rj;
	/**
	 * Written on the UI thread when submit is tapped, then read by the worker thread that builds
	 * the request body.
	 */
	private String content_str = "";
	private HttpMethord hm;
	Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// The dialog is shown only when submitting, so every reply from the worker clears it.
			MyProgressDialog.disSHow();
			switch (msg.what)
			{
			case 4://提交数据失败
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				break;
			case 5:
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				// Only "ncj" is passed on, since the list screen needs nothing else from this one.
				Intent i = new Intent(PartyWorkRoomActivity.this,
						PartyRoomListActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("ncj", ncj);
				i.putExtras(bd);
				startActivity(i);
				finish();
				PartyWorkRoomActivity.this.overridePendingTransition(
						R.anim.lefttoright, R.anim.righttoleft);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.partyworkroom);
		initData();
		initview();
	}

	private void submit()
	{
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 4;
				// bodyInfo is run through JSON.toJSONString, so quotes and backslashes in the text
				// are escaped: typing say "hi" sends "say \"hi\"". The leader id is inserted
				// unquoted, so the server receives it as a bare value. subjectInfo is always sent
				// empty.
				String result = hm.submitPostData(MyUrl.SendToPartyLeader,
						"{\"subjectInfo\":\"\",\"bodyInfo\":" + JSON.toJSONString(content_str)
								+ ",\"partyLeaderId\":"
								+ rj.getsPartyLeaderId() + "}");
				if (result == null)
				{
					b.putString("msg", "数据加载失败，检查网络连接");
				}
				else
				{
					try
					{
						DJJson dj = JSON.parseObject(result, DJJson.class);
						// Success code 0 is the only outcome that switches to what 5; a
						// server-side refusal shows the server's own message.
						if (dj.getSuccess() == 0)
						{
							b.putString("msg", "留言提交成功");
							msg.what = 5;
						}
						else
						{
							b.putString("msg", dj.getMessage());
						}
					}
					catch (Exception e)
					{
						// Covers both unparsable JSON and any exception thrown while reading the
						// parsed object.
						b.putString("msg", "数据解析失败");
					}
				}
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}.start();

	}

	private void initview()
	{
		partyworkroom_et_content = (EditText) getContentView().findViewById(
				R.id.partyworkroom_et_content);
		partyworkroom_tv_submit = (TextView) getContentView().findViewById(
				R.id.partyworkroom_tv_submit);
		partyworkroom_tv_submit.setOnClickListener(new MyClick());
		setColor();
	}

	private void setColor()
	{
		// The saved "color" setting picks one of four button backgrounds; any value outside 0 to 3
		// leaves the layout's default background.
		switch (PublicStaticData.prefreences.getInt("color", 0))
		{
		case 0:
			partyworkroom_tv_submit.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			partyworkroom_tv_submit.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			partyworkroom_tv_submit.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			partyworkroom_tv_submit.setBackgroundResource(R.drawable.login_button_bg3);
			break;

		default:
			break;
		}
	}

	private void initData()
	{
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);
		// Both "ncj" and "rj" must be in the intent: ncj is read immediately, and rj is needed to
		// build the request and to navigate back.
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null)
		{
			setTitle(ncj.getsNewsClassName());
		}
		// The same listener class serves the title button and the submit button, told apart by
		// view id.
		getIb_Title().setOnClickListener(new MyClick());
		rj = (RowJson) getIntent().getSerializableExtra("rj");
		hm = new HttpMethord();
	}

	private class MyClick implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			Intent i = null;
			Bundle bd = null;
			switch (view.getId())
			{
			case R.id.base_ib_title:
				i = new Intent(PartyWorkRoomActivity.this,
						PartyDetailActivity.class);
				bd = new Bundle();
				bd.putSerializable("ncj", ncj);
				bd.putSerializable("rj", rj);
				i.putExtras(bd);
				startActivity(i);
				finish();
				PartyWorkRoomActivity.this.overridePendingTransition(
						R.anim.lefttoright, R.anim.righttoleft);
				break;
			case R.id.partyworkroom_tv_submit:// 提交
				content_str = partyworkroom_et_content.getText().toString();
				// Only plain spaces are stripped before the emptiness test, so "   " is rejected
				// but a message of only tabs or line breaks is sent.
				if ("".equals(content_str.replace(" ", "")))
				{
					T.showShort(getApplicationContext(), "请输入留言内容");
				}
				else
				{
					MyProgressDialog.show(PartyWorkRoomActivity.this);
					submit();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns to the detail screen for the same leader by passing both extras back, since that
		// screen is finished when it opens this one.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent i = new Intent(PartyWorkRoomActivity.this,
					PartyDetailActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("ncj", ncj);
			bd.putSerializable("rj", rj);
			i.putExtras(bd);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}
}
