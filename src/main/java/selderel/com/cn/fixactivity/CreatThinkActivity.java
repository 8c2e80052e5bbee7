/*
 * Shows one server-provided HTML page in a WebView. onCreate shows a progress dialog, then runs
 * initData (title and HTTP helper) and initview (WebView with JavaScript on), then getData.
 * getData fetches the content on a worker thread and replies to myHandler: what 5 carries a
 * CommonContent, what 4 an error text. Both replies use the key "message". The handler dismisses
 * the dialog and either shows a toast or calls setData to render the HTML. Back and the title
 * button both return to MainActivity.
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

import com.alibaba.fastjson.JSON;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.CommonContent;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@SuppressLint({"HandlerLeak","SetJavaScriptEnabled"})
public class CreatThinkActivity extends BaseActivity {
	private NewClassJson ncj;
	private WebView creatthinkactivity_webview;
	private HttpMethord hm;
	private CommonContent cc;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.creatthinkactivity);
		// Dismissed only in myHandler, which every getData outcome reaches.
		MyProgressDialog.show(CreatThinkActivity.this);
		initData();
		initview();
		getData();
		
	}
	
	/*
	 * 后台获取数据
	 */
	private void getData(){
		new Thread(){
			public void run() {
				Message msg = new Message();
				msg.what = 4;
				Bundle bd = new Bundle();
				// The query is built by plain concatenation: a fixed title plus the stored
				// "newsArea" value, defaulting to 130000.
				String result = hm.getFeeds(MyUrl.GetSingleNewsContent + "title=创建思路&area="+PublicStaticData.prefreences.getInt("newsArea", 130000));
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							// Stored as a Serializable under the same key that error texts use.
							// The handler decides by msg.what whether to read a String or a
							// CommonContent.
							bd.putSerializable("message", dj.getValue().getSingleNewsContent());
							msg.what = 5;
						} else {
							bd.putString("message", dj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("message", "解析数据失败");
					}
				}
				msg.setData(bd);
				myHandler.sendMessage(msg);
			};
		}.start();
	}
	
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MyProgressDialog.disSHow();
			switch (msg.what) {
			case 4:
				T.showShort(CreatThinkActivity.this, msg.getData().getString("message"));
				break;
			case 5:
				// Set here, just before setData, which reads it.
				cc = (CommonContent) msg.getData().getSerializable("message");
				setData();
				break;
			}
		}
	};
	
	/*
	 * 设置数据
	 */
	private void setData(){
		// The null base URL means relative links in the HTML have no page to resolve against.
		creatthinkactivity_webview.loadDataWithBaseURL(null,
				cc.getContent(), "text/html", "UTF-8", null);
	}
	
	private void initview() {
		// Assigned during onCreate, before any reply can be handled, because handleMessage runs on
		// the UI thread only after onCreate returns.
		creatthinkactivity_webview = (WebView) getContentView().findViewById(R.id.creatthinkactivity_webview);
		creatthinkactivity_webview.getSettings().setJavaScriptEnabled(true);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);
		getIb_Title().setOnClickListener(new MyClickListener());
		
		hm = new HttpMethord();
		
		// The launching intent must carry "ncj"; the title changes only when its class name is
		// non-null.
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if(ncj.getsNewsClassName()!=null){
			setTitle(ncj.getsNewsClassName());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, starts MainActivity; the key is still
		// passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(CreatThinkActivity.this, MainActivity.class);
			CreatThinkActivity.this.startActivity(i);
			CreatThinkActivity.this.finish();
			CreatThinkActivity.this.overridePendingTransition(
					R.anim.lefttoright, R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}

	
	private class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.base_ib_title:
				Intent i = new Intent(CreatThinkActivity.this, MainActivity.class);
				CreatThinkActivity.this.startActivity(i);
				CreatThinkActivity.this.finish();
				CreatThinkActivity.this.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			}
		}
		
	}
}
