/*
 * Shows a page of HTML text about party dues fetched from the server for the user's saved area,
 * with a button leading to the payment details screen. onCreate shows a progress dialog, sets up
 * the title and views, then starts a background request. The worker posts either an error text or
 * the fetched content object to myHandler. On success the content is stored in cc, and setData
 * renders its HTML into the WebView. The title button and the back key go to the main screen. The
 * pay button forwards the "ncj" extra to the info screen.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.CommonContent;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@SuppressLint("HandlerLeak")
public class PayPartyDuesActivity extends BaseActivity
{
	private NewClassJson ncj;
	private WebView paypartydues_webview_content;
	private TextView paypartydues_tv_tip,paypartydues_tv_pay;
	/**
	 * Only set by the success branch of myHandler; setData reads it, so setData must not run
	 * before a successful load.
	 */
	private CommonContent cc;
	private HttpMethord hm;
	/**
	 * Unlike the other screens here, both the error text and the content travel under the key
	 * "message".
	 */
	Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			MyProgressDialog.disSHow();
			switch (msg.what)
			{
				case 4:// 获取数据失败
					T.showShort(PayPartyDuesActivity.this, msg.getData().getString("message"));
					break;
				case 5:
					cc = (CommonContent)msg.getData().getSerializable("message");
					setData();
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
		setContentLayout(R.layout.paypartydues);
		MyProgressDialog.show(this);
		initData();
		initview();
		getData();
	}
	private void getData()
	{
		new Thread(){
			public void run()
			{
				Message msg = new Message();
				msg.what = 4;
				Bundle bd = new Bundle();
				// Requests a single news item by a fixed title plus the area from "newsArea"
				// (130000 when unset). The title is appended to the URL as written.
				String result = hm.getFeeds(MyUrl.GetSingleNewsContent+ "title=党费缴纳"+"&area="+PublicStaticData.prefreences.getInt("newsArea", 130000));
				if(result == null)
				{
					bd.putString("message", "获取数据失败，检查网络连接");
				}
				else
				{
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						// Success code 0 switches to what 5; any other code shows the server's
						// message instead.
						if(dj.getSuccess() == 0)
						{
							bd.putSerializable("message", dj.getValue().getSingleNewsContent());
							msg.what = 5;
						}
						else
						{
							bd.putString("message", dj.getMessage());
						}
					} catch (Exception e) {
						// Any exception while parsing or reading the response, including a missing
						// value object, ends up here as a parse-failure message.
						bd.putString("message", "解析数据失败");
					}
				}
				msg.setData(bd);
				myHandler.sendMessage(msg);
			}
		}.start();
	}
	private void setData()
	{
		// A null base URL means relative links in the HTML have nothing to resolve against; the
		// content is declared as UTF-8 HTML.
		paypartydues_webview_content.loadDataWithBaseURL(null, cc.getContent(),
				"text/html", "UTF-8", null);
	}
	private void initview()
	{
		paypartydues_webview_content = (WebView)getContentView().findViewById(R.id.paypartydues_webview_content);
		paypartydues_tv_tip = (TextView) getContentView().findViewById(R.id.paypartydues_tv_tip);
		paypartydues_tv_pay = (TextView) getContentView().findViewById(R.id.paypartydues_tv_pay);
		paypartydues_tv_pay.setOnClickListener(new MyClick());
		setColor();
	}
	private void setColor()
	{
		// The tip colour comes from ChangeColor, while the button background follows the "color"
		// setting (0 to 3); other values keep the layout default.
		paypartydues_tv_tip.setTextColor(ChangeColor.changeTextColor(this));
		switch (PublicStaticData.prefreences.getInt("color", 0))
		{
		case 0:
			paypartydues_tv_pay.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			paypartydues_tv_pay.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			paypartydues_tv_pay.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			paypartydues_tv_pay.setBackgroundResource(R.drawable.login_button_bg3);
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
		// The intent must carry "ncj"; the next line reads it without a null check, and the pay
		// button passes it on.
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null)
		{
			setTitle(ncj.getsNewsClassName());
		}
		getIb_Title().setOnClickListener(new MyClick());
		hm = new HttpMethord();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first key-down of a back press leads to the main screen; repeats from a held
		// key go straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			Intent i = new Intent(PayPartyDuesActivity.this, MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}
	private class MyClick implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			Intent i = null;
			Bundle b = null;
			switch (view.getId())
			{
			case R.id.base_ib_title:
				i = new Intent(PayPartyDuesActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
				break;
			case R.id.paypartydues_tv_pay:
				// This screen is finished after launching the info screen, so that screen is given
				// "ncj" to work without it.
				Intent infoIntent = new Intent(PayPartyDuesActivity.this,PayPartyDuesInfoActivity.class);
				b = new Bundle();
				b.putSerializable("ncj", ncj);
				infoIntent.putExtras(b);
				startActivity(infoIntent);
				finish();
				overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
				break;
			default:
				break;
			}
		}
	}
}
