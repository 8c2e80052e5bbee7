/*
 * Shows a page of HTML content fetched from the server for the current area, with a button that
 * opens the application form. onCreate shows a progress dialog, reads the passed NewClassJson,
 * binds the views and then starts a worker thread. That thread hands its result to myHandler on
 * the UI thread, which hides the dialog and either shows a toast or loads the HTML into the
 * WebView. The back key, the title button and the apply button each start another activity and
 * then finish this one.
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
public class DevelopPMActivity extends BaseActivity {
	private HttpMethord hm;//请求网络类
	private TextView developpm_tv_tip,developpm_tv_apply;//提示、申请
	private NewClassJson ncj;//从前一个页面传递过来的设置类，用于设置标题
	private WebView developpm_webview_content;//网页内容
	/**
	 * Set only by the handler on a successful load and read straight away by setData, so it is
	 * null until then.
	 */
	private CommonContent cc;//内容实体
	/**
	 * 数据处理
	 */
	Handler myHandler = new Handler() {
        
        // Runs on the main thread because the Handler is created while the activity is being
        // constructed. A what of 4 means the bundle holds an error string, and a what of 5 means
        // it holds the CommonContent. The dialog is hidden first in both cases, so any reply ends
        // the spinner.
        public void handleMessage(android.os.Message msg) {
        	MyProgressDialog.disSHow();
        	switch (msg.what) {
			case 4:
				T.showShort(DevelopPMActivity.this, msg.getData().getString("message"));
				break;
			case 5:
				cc = (CommonContent)msg.getData().getSerializable("message");
				setData();
				break;
			default:
				break;
			}
        };
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		// setContentLayout must come before initview, whose lookups go through getContentView.
		// initData must run before getData because it creates hm; swapping them would leave hm
		// null inside the worker thread.
		setContentLayout(R.layout.developpm);
		MyProgressDialog.show(this);
		initData();
		initview();
		getData();
	} 
	/**
	 * 加载数据
	 */
	private void getData() {
		new Thread(){
			public void run() {
				Message msg = new Message();
				// Starts as the failure code and becomes 5 only when the response parses and
				// success is 0, so every other path reaches the handler as a toast.
				msg.what = 4;
				Bundle bd = new Bundle();
				// The area comes from the newsArea preference, falling back to 130000 when nothing
				// is stored, which gives a query ending in title=发展党员&area=130000.
				String result = hm.getFeeds(MyUrl.GetSingleNewsContent+"title=发展党员&area="+PublicStaticData.prefreences.getInt("newsArea", 130000));
				if(result==null){
					bd.putString("message", "获取数据失败，检查网络连接");
				}
				else{
					// A malformed body, or a null value where getValue is dereferenced, throws
					// inside this try and is reported as a parse failure instead of ending the
					// thread.
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if(dj.getSuccess()==0){
							bd.putSerializable("message", dj.getValue().getSingleNewsContent());
							msg.what = 5;
						}
						else{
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
	/**
	 * 设置数据
	 */
	private void setData() {
		// With a null base URL, relative links in the HTML resolve against about:blank; the string
		// is read as UTF-8 HTML.
		developpm_webview_content.loadDataWithBaseURL(null, cc.getContent(), "text/html", "UTF-8", null);
	}
	/**
	 * 初始化控件
	 */
	private void initview()
	{
		
		developpm_webview_content = (WebView)getContentView().findViewById(R.id.developpm_webview_content);
		developpm_tv_tip = (TextView)getContentView().findViewById(R.id.developpm_tv_tip);
		developpm_tv_apply = (TextView)getContentView().findViewById(R.id.developpm_tv_apply);
		
		// The title button in initData uses this same listener type, and onClick tells the sources
		// apart by view id.
		developpm_tv_apply.setOnClickListener(new MyClick());
		setColor();

	}
	/**
	 * 设置颜色
	 */
    private void setColor() {
    	developpm_tv_tip.setTextColor(ChangeColor.changeTextColor(this));
		// Only stored values 0 to 3 change the button background; any other value keeps whatever
		// background the layout gives it.
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
			case 0:
				developpm_tv_apply.setBackgroundResource(R.drawable.login_button_bg);
				break;
			case 1:
				developpm_tv_apply.setBackgroundResource(R.drawable.login_button_bg1);
				break;
			case 2:
				developpm_tv_apply.setBackgroundResource(R.drawable.login_button_bg2);
				break;
			case 3:
				developpm_tv_apply.setBackgroundResource(R.drawable.login_button_bg3);
				break;
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		//初始化各个button的点击事件以及图片
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);//切换
		//获取从前一个页面传过来的bundle
		ncj = (NewClassJson)getIntent().getSerializableExtra("ncj");
		//判断是否传过来标题
		if(ncj.getsNewsClassName()!=null)
		{
			//如果有就将标题设置为传过来的标题
			setTitle(ncj.getsNewsClassName());
		}
		//设置返回键的监听事件
		getIb_Title().setOnClickListener(new MyClick());
		// getData's worker thread reads this field, so it must be assigned before getData is
		// called.
		hm = new HttpMethord();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 当返回键按下时
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 返回页面的意图
			Intent i = new Intent(DevelopPMActivity.this,MainActivity.class);
			// 跳转页面
			startActivity(i);
			// 销毁该页面
			finish();
			//切换时的左移右进动画
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}
	/*
	 *点击事件的处理 
	 */
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent i;
			Bundle b;
			switch (view.getId()) {
			// 返回首页
			case R.id.base_ib_title:
				i = new Intent(DevelopPMActivity.this,MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			case R.id.developpm_tv_apply:
				//跳转到申请页面
				i = new Intent(DevelopPMActivity.this,ApplyDevelopPMActivity.class);
				b = new Bundle();
				// The NewClassJson is forwarded under the same "ncj" key this page read it from in
				// initData.
				b.putSerializable("ncj", ncj);
				i.putExtras(b);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			}
		}
	}


}
