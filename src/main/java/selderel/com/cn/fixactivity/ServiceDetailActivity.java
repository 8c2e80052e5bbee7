/*
 * Shows one service notice and lets the user call its contact number. onCreate reads the section,
 * the service id and the return context from the Intent, binds the views, then fetches the notice
 * on a worker thread. The worker posts what 4 with an error text or what 5 with the parsed
 * ServiceDetailJson to myHandler. On the main thread, myHandler fills the title, time and HTML
 * body and derives contactLines and phone from the contact text. The banli button opens a dialog
 * of contact lines, and tapping its second line asks the user to confirm a call; the title button
 * and the back key both reopen ServiceListActivity.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.ServiceDetailJson;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;
import selderel.com.cn.util.DateUtil;

/**
 * 服务详情页面
 *
 */
@SuppressLint("HandlerLeak")
public class ServiceDetailActivity extends BaseActivity {

	/**
	 * Detail set by the handler's success case; null until a load succeeds.
	 */
	private ServiceDetailJson sdj;
	/**
	 * Department id from the Intent, or -1 if it is absent; it is only carried back to
	 * ServiceListActivity.
	 */
	private int orgUnitId;
	/**
	 * Read from the Intent only when flag is 2, otherwise it stays 0, and it is sent back under
	 * the same condition.
	 */
	private int currentIndex;
	/**
	 * Defaults to 1 when the Intent lacks it; any value other than 2 leaves currentIndex unread
	 * and unsent.
	 */
	private int flag;
	/**
	 * Notice to load; -1 when the Intent lacks it, and even then it is sent to the server
	 * unchanged.
	 */
	private int serviceId;
	private HttpMethord hm;
	private TextView servicedetail_tv_title;
	private TextView servicedetail_tv_time;
	private TextView servicedetail_tv_content;
	private TextView servicedetail_tv_banli;
	/**
	 * dialog holds the contact list and dialog1 the call confirmation; each tap replaces the
	 * reference, and the listeners dismiss whichever instance the field holds at click time.
	 */
	private MyDialog dialog,dialog1;
	/**
	 * Section passed in by the list page; its name becomes the title and it is handed back
	 * unchanged when leaving.
	 */
	private NewClassJson ncj;
	private String[] contactLines;
	/**
	 * The raw service contact string. It is split on "<br/>" into contactLines, and the click
	 * handlers read contactLines[0], contactLines[1] and contactLines[2].
	 */
	private String contact = "";
	/**
	 * Stays "" until a load finds a number; MyOnClickListener refuses to dial while it is "".
	 */
	private String phone="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.servicedetail);
		// Order matters: the progress dialog must be showing before getData's result closes it,
		// initData must create hm and read serviceId before getData uses them, and initview must
		// bind the TextViews before the handler calls setData.
		MyProgressDialog.show(this);
		initData();
		initview();
		getData();
	}
	
	// 获取数据
	private void getData() {
		
		// The request runs off the main thread; its result returns only through myHandler, so the
		// views are touched on the UI thread.
		new Thread(){
			public void run() {
				
				Message msg = new Message();
				Bundle bd = new Bundle();
				
				// what stays 4, with a String under "message", unless the reply parses with
				// success 0; that case switches it to 5 and stores the Serializable detail under
				// the same key.
				msg.what = 4;
				// The area comes from preferences, falling back to 130000; for serviceId 7 the
				// query ends in AreaId=130000&serviceId=7.
				String result = hm.getFeeds(MyUrl.getServiceDetail +"AreaId=" + PublicStaticData.prefreences.
						getInt("newsArea", 130000) + "&serviceId=" + serviceId);
				
				// 判断获取数据是否为空
				if(result == null){
					bd.putString("message", "获取数据失败，检查网络连接");
				}else{
					try{
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if(dj.getSuccess() == 0){
							bd.putSerializable("message", dj.getValue().getServiceDetail());
							msg.what = 5;
						}else{
							bd.putString("message", dj.getMessage());
						}
					}catch(Exception e){
						// Any exception here, including a NullPointerException from a null dj or
						// value, becomes this message instead of ending the thread.
						bd.putString("message", "解析数据失败");
					}
				}
					
					// The Bundle is attached on every path, so handleMessage can always read
					// "message".
					msg.setData(bd);
					myHandler.sendMessage(msg);
			};
		}.start();	
	}
	
	/**
	 * Created during construction on the main thread, so it binds to the main Looper and
	 * handleMessage runs there.
	 */
	Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   // handle message
        	switch (msg.what) {
            case 4:
            	// On the error path the page stays empty and contactLines stays null, so the banli
            	// tap does nothing.
            	T.showShort(ServiceDetailActivity.this, msg.getData().getString("message"));
            	MyProgressDialog.disSHow();
                break;
            case 5:
            	sdj = (ServiceDetailJson) msg.getData().getSerializable("message");
            	// A null contact becomes "", which splits into one empty line, so the dialog shows
            	// blanks and phone stays "".
            	contact = sdj.getsContant() == null ? "" : sdj.getsContant();
            	// Spaces and &nbsp; are removed before splitting. For example,
            	// "A<br/>电话：123<br/>B" becomes {"A", "电话：123", "B"}.
            	contactLines = contact.replace(" ","").replace("&nbsp;","").split("<br/>");
            	// Takes the text after the full-width colon in the second line. For "电话：123" this
            	// gives "123"; without a second line or its "：" there is no phone.
            	phone = contactLines.length > 1 && contactLines[1].split("：").length > 1
            			? contactLines[1].split("：")[1] : "";
            	// setData runs after contactLines and phone are set, so the "banli" dialog has its
            	// lines ready as soon as the page shows.
            	setData(sdj);
            	MyProgressDialog.disSHow();
            	break;
            	
            default:
                break;
     }
        };
    };
    
    /**
     * A time of 0 is shown blank; any other value is passed to DateUtil as a decimal string with
     * the pattern MM-dd HH:mm. The body is parsed as HTML and shown at 16sp.
     */
    private void setData(ServiceDetailJson sdj) {
    	servicedetail_tv_title.setText(sdj.getsNoticeTitle());
    	if(sdj.getsLastUpdateTime()==0){
    		servicedetail_tv_time.setText("");
    	}else{
    		servicedetail_tv_time.setText(DateUtil.getDateriqi2(sdj.getsLastUpdateTime()+"", "MM-dd HH:mm"));
    	}
    	servicedetail_tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		servicedetail_tv_content.setText(Html.fromHtml(sdj.getsNoticeContent()));
	}
	
	/**
	 * Must run before setData, which writes into these views.
	 */
	private void initview() {
		servicedetail_tv_title = (TextView) getContentView().findViewById(R.id.servicedetail_tv_title);
		servicedetail_tv_time = (TextView) getContentView().findViewById(R.id.servicedetail_tv_time);
		servicedetail_tv_content = (TextView) getContentView().findViewById(R.id.servicedetail_tv_content);
		servicedetail_tv_banli = (TextView) getContentView().findViewById(R.id.servicedetail_tv_banli);
		
		servicedetail_tv_banli.setOnClickListener(new MyClickListener());
		setcolor();
	}

	/**
	 * The theme index from preferences (0 if unset) picks one of four button backgrounds; any
	 * other value keeps the layout's own background.
	 */
	private void setcolor() {
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			servicedetail_tv_banli.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			servicedetail_tv_banli.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			servicedetail_tv_banli.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			servicedetail_tv_banli.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		}
	}

	/**
	 * Precondition: the Intent carries a NewClassJson under "ncj", because getsNewsClassName is
	 * called on it without a null check.
	 */
	private void initData() {
		setMain(false,this);
		setScan(false,this);
		setMe(false,this);
		chageView(3);
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		
		if(ncj.getsNewsClassName() != null){
			setTitle(ncj.getsNewsClassName());
        }
		// The title button goes through MyClickListener, whose base_ib_title case returns to the
		// list.
		getIb_Title().setOnClickListener(new MyClickListener());
		
		// Must exist before getData starts the worker thread.
		hm = new HttpMethord();
		flag = getIntent().getIntExtra("flag", 1);
//		flag==1表示服务列表返回时跳转到服务单位列表页，
//		flag==2表示服务列表返回时跳转到服务部门列表页，这时还要把当前index取过来
		
		serviceId = getIntent().getIntExtra("serviceId", -1);
		orgUnitId = getIntent().getIntExtra("orgUnitId", -1);
		if(flag == 2){
			currentIndex =getIntent().getIntExtra("currentIndex", 1);
		}
	}
	
	/**
	 * An unrepeated back press builds the list page's Intent itself and finishes this activity, so
	 * back always opens a fresh ServiceListActivity for the same department and flag; the event is
	 * still passed to super afterwards.
	 */
	@Override
  	public boolean onKeyDown(int keyCode,KeyEvent event)
	  {
	    if ((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0))
	    {
	      Intent i = new Intent();
	      i.setClass(ServiceDetailActivity.this,ServiceListActivity.class);
	      
	      i.putExtra("orgUnitId", orgUnitId);
	      i.putExtra("flag", flag);
	      Bundle b = new Bundle();
	      b.putSerializable("ncj", ncj);
	      i.putExtras(b);
	      // With flag 2 the list page needs currentIndex so that its own back step can reopen the
	      // department list at the same index.
	      if(flag == 2){
	    	  i.putExtra("currentIndex", currentIndex);
	      }
	      startActivity(i);
	      finish();
	      overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
	    }
	    return super.onKeyDown(keyCode, event);
	  }
	
	/**
	 * Shared by the title button and the banli button and dispatched on the view id.
	 */
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Same navigation as the back key.
			case R.id.base_ib_title:
				Intent i = new Intent();
				i.setClass(ServiceDetailActivity.this,ServiceListActivity.class);
				i.putExtra("orgUnitId", orgUnitId);
				i.putExtra("flag", flag);
				Bundle b = new Bundle();
				b.putSerializable("ncj", ncj);
				i.putExtras(b);
				if(flag == 2){
					i.putExtra("currentIndex", currentIndex);
				}
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
				break;
			case R.id.servicedetail_tv_banli:
				// contactLines is filled by a successful load; before that the tap does nothing. Lines
				// the contact lacks stay blank.
				if (contactLines == null) {
					break;
				}
				// A new dialog is built on each tap and stored in the field, so the close button
				// and MyOnClickListener can dismiss it.
				dialog = new MyDialog(ServiceDetailActivity.this, R.layout.lay_dialog_item, R.style.Theme_dialog);
				dialog.show();
				View line = dialog.findViewById(R.id.dialog_line);
				line.setBackgroundColor(ChangeColor.changeTextColor(ServiceDetailActivity.this));
				TextView dialog_tv5 = (TextView) dialog.findViewById(R.id.dialog_tv5);
				dialog_tv5.setText(contactLines[0]);
				TextView dialog_tv6 = (TextView) dialog.findViewById(R.id.dialog_tv6);
				dialog_tv6.setText(contactLines.length > 1 ? contactLines[1] : "");
				TextView dialog_tv7 = (TextView) dialog.findViewById(R.id.dialog_tv7);
				dialog_tv7.setText(contactLines.length > 2 ? contactLines[2] : "");
				// Only the second line, the one phone is taken from, leads on to the call
				// confirmation.
				dialog_tv6.setOnClickListener(new MyOnClickListener());
				TextView dialog_tv1 = (TextView) dialog.findViewById(R.id.dialog_tv1);
				// Same theme mapping as setcolor, applied to the dialog's close button.
				switch (PublicStaticData.prefreences.getInt("color", 0)) {
				case 0:
					dialog_tv1.setBackgroundResource(R.drawable.login_button_bg);
					break;
				case 1:
					dialog_tv1.setBackgroundResource(R.drawable.login_button_bg1);
					break;
				case 2:
					dialog_tv1.setBackgroundResource(R.drawable.login_button_bg2);
					break;
				case 3:
					dialog_tv1.setBackgroundResource(R.drawable.login_button_bg3);
					break;
				}
				dialog_tv1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				break;
			}
		}
	}
	
	/**
	 * Handles a tap on the contact dialog's second line: it closes that dialog, then either warns
	 * that there is no number or asks the user to confirm the call.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			if("".equals(phone)){
				T.showShort(getApplicationContext(), "电话为空");
			}else{
				TextView quxiao;
				dialog1 = new MyDialog(ServiceDetailActivity.this, R.layout.lay_dialog_notice, R.style.Theme_dialog);
				dialog1.show();
				TextView tv_title = (TextView) dialog1.findViewById(R.id.dialog_tv_title);
				tv_title.setText("确定要拨打电话吗？");
				View dialog_line = dialog1.findViewById(R.id.dialog_line);
				dialog_line.setBackgroundColor(ChangeColor.changeTextColor(ServiceDetailActivity.this));
				TextView dialog_tv = (TextView) dialog1.findViewById(R.id.dialog_tv);
				dialog_tv.setText("电话："+phone);
				TextView queding = (TextView) dialog1.findViewById(R.id.dialog_tv1);
				queding.setText("确定");
				queding.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_tv1:
							// ACTION_CALL places the call directly instead of opening the dialer,
							// using a tel: URI such as tel:123.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + phone));
							startActivity(intent);
							dialog1.dismiss();
							break;
						}
					}
				});
				quxiao = (TextView) dialog1.findViewById(R.id.dialog_tv2);
				quxiao.setText("取消");
				quxiao.setVisibility(View.VISIBLE);
				quxiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_tv2:
							dialog1.dismiss();
							break;
						}
					}
				});
				// The preference is read again for each branch; both buttons get the same
				// background as in setcolor.
				if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
					queding.setBackgroundResource(R.drawable.login_button_bg);
					quxiao.setBackgroundResource(R.drawable.login_button_bg);
				}else if (PublicStaticData.prefreences.getInt("color", 0) == 1) {
					queding.setBackgroundResource(R.drawable.login_button_bg1);
					quxiao.setBackgroundResource(R.drawable.login_button_bg1);
				}else if (PublicStaticData.prefreences.getInt("color", 0) == 2) {
					queding.setBackgroundResource(R.drawable.login_button_bg2);
					quxiao.setBackgroundResource(R.drawable.login_button_bg2);
				}else if (PublicStaticData.prefreences.getInt("color", 0) == 3) {
					queding.setBackgroundResource(R.drawable.login_button_bg3);
					quxiao.setBackgroundResource(R.drawable.login_button_bg3);
				}
			}
		}
		
	}
	
	}
