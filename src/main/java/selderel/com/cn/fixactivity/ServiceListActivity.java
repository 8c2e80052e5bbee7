/*
 * Lists the services of one department and opens the chosen one. onCreate reads the department id,
 * flag, currentIndex and section from the Intent and creates the list and adapter. It then
 * requests up to 2000 services in a single page on a worker thread. The worker leaves a successful
 * result in fetchedList and posts what 5, or posts what 4 with an error text. On the main thread,
 * myHandler either copies fetchedList into list or clears both, then refreshes the adapter. A row
 * tap opens ServiceDetailActivity, and the title button and back key reopen the org-unit list for
 * flag 1 and the department list otherwise.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.ServiceJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * 服务列表
 *
 */
@SuppressLint("HandlerLeak")
public class ServiceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private int orgUnitId;
	/**
	 * 1, the default, returns to ServiceOrgUnitListActivity; any other value returns to
	 * ServiceDepListActivity along with currentIndex.
	 */
	private int flag;
	/**
	 * Always read, defaulting to 1, but forwarded to the detail page only when flag is 2.
	 */
	private int currentIndex;
	private HttpMethord hm;
	private ListView orgunitlist_lv;
	/**
	 * Backing list handed to the adapter; it is changed in place and then notifyDataSetChanged is
	 * called.
	 */
	private List<ServiceJson> list;
	/**
	 * Written by the worker thread and read by the handler; the posted message is the hand-off
	 * between them.
	 */
	private List<ServiceJson> fetchedList;
	private NewClassJson ncj;
	private ServiceListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.orgunitlist);
		// initData must create list and adapter before initview attaches the adapter and before
		// the handler touches either.
		MyProgressDialog.show(this);
		initData();
		initview();
		getData();
	}
	
	// 获取数据
	private void getData() {
		
		new Thread(){
			public void run() {
				
				Message msg = new Message();
				msg.what = 4;
				
				Bundle bd = new Bundle();
				// A single request with pageSize 2000 and pageIndex 1; for orgUnitId 5 the query
				// ends in departmentId=5&pageSize=2000&pageIndex=1.
				String result = hm.getFeeds(MyUrl.getServiceList +"AreaId=" + PublicStaticData.prefreences.getInt("newsArea", 130000) + 
						"&departmentId=" + orgUnitId + "&pageSize=" + 2000 + "&pageIndex=" + 1);
				
				// 判断获取数据是否为空
				if(result == null){
					bd.putString("message", "获取数据失败，检查网络连接");
				}else{
					try{
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if(dj.getSuccess() == 0){
							
							// The field is replaced by the server's list; the success message's
							// Bundle stays empty and the handler reads this field.
							fetchedList = dj.getValue().getServiceList();
							msg.what = 5;
						}else{
							bd.putString("message", dj.getMessage());
						}
					}catch(Exception e){
						// Any exception while parsing becomes this message, and what stays 4.
						bd.putString("message", "解析数据失败");
					}
				}
				msg.setData(bd);
				myHandler.sendMessage(msg);
			};
		}.start();	
	}
	
	Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   // handle message
        	switch (msg.what) {
            case 4:
            	T.showShort(ServiceListActivity.this, msg.getData().getString("message"));
            	// On error both lists are cleared so the ListView shows no rows.
            	list.clear();
        		fetchedList.clear();
        		adapter.notifyDataSetChanged();
            	MyProgressDialog.disSHow();
                break;
            case 5:
            	// Appends to list, which is still empty because getData runs only once per
            	// onCreate.
            	list.addAll(fetchedList);
        		adapter.notifyDataSetChanged();
        		MyProgressDialog.disSHow();
                break;
     }
        };
    };
	
	private void initview() {
		orgunitlist_lv = (ListView) getContentView().findViewById(R.id.orgunitlist_lv);
		orgunitlist_lv.setAdapter(adapter);
		orgunitlist_lv.setOnItemClickListener(this);
	}

	/**
	 * position indexes list, the same list the adapter draws, so the row and its notice id match.
	 * This page finishes, and the detail page reopens it on back.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent i = new Intent(ServiceListActivity.this,ServiceDetailActivity.class);
        i.putExtra("serviceId",list.get(position).getsNoticeId());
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
	}

	private void initData() {
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);
		
		// Precondition: the Intent carries "ncj", because it is dereferenced without a null check.
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");

		if (ncj.getsNewsClassName() != null) {
			setTitle(ncj.getsNewsClassName());
		}
		getIb_Title().setOnClickListener(new MyClickListener());
		
		hm = new HttpMethord();	
		orgUnitId = getIntent().getIntExtra("orgUnitId", -1);
		flag = getIntent().getIntExtra("flag", 1);
		currentIndex = getIntent().getIntExtra("currentIndex", 1);
		
		list = new ArrayList<ServiceJson>();
		fetchedList = new ArrayList<ServiceJson>();
		// The adapter gets the same list object that the handler fills.
		adapter = new ServiceListAdapter(this, list);
	}

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.base_ib_title:
				Intent i = new Intent();
				// Mirrors the back-key handling below.
				if(flag == 1){
					i.setClass(ServiceListActivity.this,ServiceOrgUnitListActivity.class);
				}else{
					i.setClass(ServiceListActivity.this,ServiceDepListActivity.class);
			      	i.putExtra("currentIndex", currentIndex);
				}
				Bundle b = new Bundle();
			    b.putSerializable("ncj", ncj);
			    i.putExtras(b);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
				break;
			}
		}
		
	}
	
	@Override
  	public boolean onKeyDown(int keyCode,KeyEvent event)
	  {
	    // An unrepeated back press rebuilds the parent page explicitly, passing ncj and, for flag
	    // other than 1, currentIndex; the event still reaches super.
	    if ((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0))
	    {
	      Intent i = new Intent();
	      if(flag == 1){
	      	i.setClass(ServiceListActivity.this,ServiceOrgUnitListActivity.class);
	      }else{
	      	i.setClass(ServiceListActivity.this,ServiceDepListActivity.class);
	    	i.putExtra("currentIndex", currentIndex);
	      }
	      Bundle b = new Bundle();
	      b.putSerializable("ncj", ncj);
	      i.putExtras(b);
	      startActivity(i);
	      finish();
	      overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
	    }
	    return super.onKeyDown(keyCode, event);
	  }
	
}
