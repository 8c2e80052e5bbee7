/*
 * Lets the user type a message and send it to the server's minister mailbox endpoint for the
 * current area. onCreate reads the passed NewClassJson and the stored area, then binds the views.
 * A click on submit copies the text into bodyInfo, checks it, shows a progress dialog and posts
 * JSON from a worker thread. myHandler, running on the UI thread, hides the dialog and either
 * shows the error or, on success, shows a toast and returns to MainActivity.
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
public class MinisterMailboxActivity extends BaseActivity {
	private TextView ministermailbox_tv_submit;
	private NewClassJson ncj;
	private EditText ministermailbox_et_content;
	/**
	 * Read once from the newsArea preference in initData, defaulting to 130000, and sent as the
	 * area of every submission.
	 */
	private int sarea;
	private HttpMethord hm;
	/**
	 * The subject and the id of 1 never change, so each request carries the same values for them.
	 */
	private String subjectInfo = "部长信箱";
	/**
	 * Overwritten from the text box on each submit click and read afterwards by the worker thread
	 * started by submit.
	 */
	private String bodyInfo = "";
	private int id = 1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentLayout(R.layout.ministermailbox);
		// initData must run before any submit because it creates hm and sets sarea, which the
		// worker thread reads.
		initData();
		initview();
	} 
	
	/**
	 * 提交数据
	 */
	private void submit()
	{
		new Thread(){
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				// Starts as the failure code and becomes 6 only when the reply parses with success
				// 0.
				msg.what = 4;
				// 文本字段经过JSON转义，避免引号或换行破坏请求体
				String result = hm.submitPostData(MyUrl.SendToMinisterBox,"{\"subjectInfo\":"+JSON.toJSONString(subjectInfo)+",\"bodyInfo\":"+JSON.toJSONString(bodyInfo)+",\"sarea\":"+sarea+",\"id\":"+id+"}");
				if(result==null){
					b.putString("msg", "数据加载失败，检查网络连接");
				}
				else{
					try {
						// A malformed reply throws here and is reported as a parse failure instead
						// of ending the thread.
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if(dj.getSuccess()==0){
							b.putString("msg", "邮件发送成功");
							msg.what = 6;
						}
						else{
							b.putString("msg", dj.getMessage());
						}
					} catch (Exception e) {
						b.putString("msg", "数据解析失败");
					}
				}
				msg.setData(b);
				myHandler.sendMessage(msg);
			};
		}.start();
	}
	/**
	 * 数据处理
	 */
	Handler myHandler = new Handler() {
        
        public void handleMessage(android.os.Message msg) {
        	// The dialog shown in onClick is hidden here whatever the outcome, since both codes
        	// arrive through this method.
        	MyProgressDialog.disSHow();
        	Intent i;
        	switch (msg.what) {
			case 4:
				// Uses the application context for the toast, so it does not depend on this
				// activity staying alive.
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				break;
			case 6:
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				//成功之后直接跳到主页
				i = new Intent(MinisterMailboxActivity.this,MainActivity.class);
				startActivity(i);
				// On success this page is finished after MainActivity starts, so going back does
				// not return to the sent form.
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			default:
				break;
			}
        };
	};
	/**
	 * 初始化控件
	 */
	private void initview()
	{
		ministermailbox_et_content = (EditText)getContentView().findViewById(R.id.ministermailbox_et_content);
		ministermailbox_tv_submit = (TextView)getContentView().findViewById(R.id.ministermailbox_tv_submit);
		
		ministermailbox_tv_submit.setOnClickListener(new MyClick());
		setColor();
		//设置输入框的最小高度，这里设置屏幕高度的一半
		ministermailbox_et_content.setMinHeight(PublicStaticData.screenHeight/2);
	}
	/**
	 * 设置颜色
	 */
    private void setColor() {
		// Only stored values 0 to 3 change the submit background; any other value keeps the
		// layout's background.
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
			case 0:
				ministermailbox_tv_submit.setBackgroundResource(R.drawable.login_button_bg);
				break;
			case 1:
				ministermailbox_tv_submit.setBackgroundResource(R.drawable.login_button_bg1);
				break;
			case 2:
				ministermailbox_tv_submit.setBackgroundResource(R.drawable.login_button_bg2);
				break;
			case 3:
				ministermailbox_tv_submit.setBackgroundResource(R.drawable.login_button_bg3);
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
		//获取bundle
		ncj = (NewClassJson)getIntent().getSerializableExtra("ncj");
		// The starting intent must carry an ncj extra; otherwise ncj is null and this call throws.
		if(ncj.getsNewsClassName()!=null)
		{
			setTitle(ncj.getsNewsClassName());
		}
		//设置title的返回键事件
		getIb_Title().setOnClickListener(new MyClick());
		sarea = PublicStaticData.prefreences.getInt("newsArea", 130000);
		hm = new HttpMethord();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 当返回键按下时
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 返回页面的意图
			Intent i = new Intent(MinisterMailboxActivity.this,MainActivity.class);
			// 跳转页面
			startActivity(i);
			// 销毁该页面
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		// The event is still passed to the superclass after the redirect to MainActivity.
		return super.onKeyDown(keyCode, event);
	}
	/*
	 *点击事件的处理 
	 */
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent i;
			switch (view.getId()) {
			// 返回首页
			case R.id.base_ib_title:
				i = new Intent(MinisterMailboxActivity.this,MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			//提交
			case R.id.ministermailbox_tv_submit:
				//获取输入框的内容
				bodyInfo = ministermailbox_et_content.getText().toString();
				//判断输入框的内容是否为空
				if("".equals(bodyInfo.replace(" ", ""))){
					//如果为空，就提示输入内容
					T.showShort(getApplicationContext(), "请填写提交内容");
				}
				else{
					//如果不为空就提交，先显示进度框
					MyProgressDialog.show(MinisterMailboxActivity.this);
					// Reached only when the text holds something besides space characters. Because
					// only spaces are stripped, text made of just a line break still counts and is
					// sent. The dialog stays up until the handler receives a reply.
					submit();
				}
				break;
			}
		}
	}
}
