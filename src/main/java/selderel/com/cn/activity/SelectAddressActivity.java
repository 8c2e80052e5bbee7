/*
 * Lets the user pick a province, then a city, then a district from lists loaded from the server.
 * The chosen names and IDs go back to the caller as the result with code SELECT. The level field
 * drives everything: getdata fetches the list for the current level on a worker thread, stores the
 * parsed reply in the shared lj field, and sends MyHandler a code. MyHandler then fills the
 * matching list and switches the ListView to that level's adapter. Item taps and the two label
 * TextViews change the level and reload, and the 确定 button returns whatever has been chosen so
 * far.
 */
package selderel.com.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.adapter.Selectaddressadpter;
import selderel.com.cn.adapter.Selectaddressadpter1;
import selderel.com.cn.adapter.Selectaddressadpter2;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.jsonlogin.CityJson;
import selderel.com.cn.jsonlogin.DistrictJson;
import selderel.com.cn.jsonlogin.LoginJson;
import selderel.com.cn.jsonlogin.ProvinceJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

public class SelectAddressActivity extends BaseActivity {
	private TextView selectaddress_tv1, selectaddress_tv2;
	private ListView selectaddress_listView;
	/**
	 * Each adapter wraps one of the three lists below, and all are created together in initData.
	 * The ListView shows whichever adapter matches the current level.
	 */
	private Selectaddressadpter adapter;
	private Selectaddressadpter1 adapter1;
	private Selectaddressadpter2 adapter2;
	private List<ProvinceJson> list;
	private List<CityJson> list1;
	private List<DistrictJson> list2;
	/**
	 * The worker thread in getdata writes this field and MyHandler reads it after the message
	 * arrives, so it holds the reply of the latest finished request.
	 */
	private LoginJson lj;
	private HttpMethord hm;
	// current level: 1 = province, 2 = city, 3 = district
	private int level = 1;
	/**
	 * IDs are kept as strings so they can be appended straight to the query URLs and put in the
	 * result Intent. Fields for levels not yet chosen stay empty.
	 */
	private String province = "", provinceid = "", city = "", cityid = "",
			district = "", districtid = "";
	public static final int SELECT = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.selectaddressactivity);
		// The dialog is closed by MyHandler when the first province request reports back.
		MyProgressDialog.show(SelectAddressActivity.this);
		// initData must run first because it creates hm, the lists and the adapters that initview
		// and getdata use. Otherwise setAdapter would receive null.
		initData();
		initview();
		getdata();
	}

	private void initview() {
		selectaddress_tv1 = (TextView) getContentView().findViewById(
				R.id.selectaddress_tv1);
		selectaddress_tv2 = (TextView) getContentView().findViewById(
				R.id.selectaddress_tv2);
		selectaddress_listView = (ListView) getContentView().findViewById(
				R.id.selectaddress_listView);
		selectaddress_tv1.setOnClickListener(new MyClickListener());
		selectaddress_tv2.setOnClickListener(new MyClickListener());
		selectaddress_listView.setAdapter(adapter);
		selectaddress_listView.setCacheColorHint(0);
		selectaddress_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap records the chosen name and ID and moves down one level. The
				// getdata call at the end then loads the list for the new level.
				if (level == 1) {
					selectaddress_tv1
							.setText(list.get(position).getProvince());
					selectaddress_tv1.setVisibility(View.VISIBLE);
					province = list.get(position).getProvince();
					// Appending "" turns the ID into a string. For example, an ID of 12 sends the
					// next city request to MyUrl.GetCity + "provinceID=12".
					provinceid = list.get(position).getProvinceID() + "";
					level += 1;
				} else if (level == 2) {
					selectaddress_tv2.setText(list1.get(position).getCity());
					selectaddress_tv2.setVisibility(View.VISIBLE);
					city = list1.get(position).getCity();
					cityid = list1.get(position).getCityID() + "";
					level += 1;
				} else if (level == 3) {
					// This is the last level: there is no further list, and the full selection
					// goes back to the caller.
					district = list2.get(position).getDistrict();
					districtid = list2.get(position).getDistrictID() + "";
					Intent it = new Intent();
					it.setClass(SelectAddressActivity.this, MySelfActivity.class);
					it.putExtra("province", province);
					it.putExtra("provinceid", provinceid);
					it.putExtra("city", city);
					it.putExtra("cityid", cityid);
					it.putExtra("district", district);
					it.putExtra("districtid", districtid);
					SelectAddressActivity.this.setResult(SELECT, it);
					finish();
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				}
				getdata();
			}
		});
	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the province label returns to the city list of the chosen province. It also
			// hides the city label, since a new city will be picked.
			case R.id.selectaddress_tv1:
				level = 2;
				selectaddress_tv2.setVisibility(View.GONE);
				getdata();
				break;
			// Tapping the city label reloads the districts of the chosen city.
			case R.id.selectaddress_tv2:
				level = 3;
				getdata();
				break;
			case R.id.base_ib_title:
				finish();
				break;
			// Returns the selection as it stands. Levels not yet chosen come back as empty
			// strings.
			case R.id.base_btn_login:
				Intent it = new Intent();
				it.setClass(SelectAddressActivity.this, MySelfActivity.class);
				it.putExtra("province", province);
				it.putExtra("provinceid", provinceid);
				it.putExtra("city", city);
				it.putExtra("cityid", cityid);
				it.putExtra("district", district);
				it.putExtra("districtid", districtid);
				SelectAddressActivity.this.setResult(SELECT, it);
				finish();
				break;
			default:
				break;
			}

		}
	}

	void getdata() {
		// Only the province list is cleared here, whatever the level. The city and district lists
		// are cleared in MyHandler when new data arrives.
		list.clear();
		adapter.notifyDataSetChanged();
		if (level == 1)
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = hm.getFeeds(MyUrl.GetProvince);
					// Each branch sends one of these codes: 0 for no reply, 1 for a parse
					// exception, 2 for a non-zero success, and 3, 4 or 5 for province, city or
					// district data.
					if (result != null)
						try {
							lj = JSON.parseObject(result, LoginJson.class);
							if (lj.getSuccess() == 0)
								MyHandler.sendEmptyMessage(3);
							else
								MyHandler.sendEmptyMessage(2);
						} catch (Exception e) {
							MyHandler.sendEmptyMessage(1);
						}
					else
						MyHandler.sendEmptyMessage(0);
				}
			}).start();
		else if (level == 2)
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = hm.getFeeds(MyUrl.GetCity
							+ "provinceID=" + provinceid);
					if (result != null)
						try {
							lj = JSON.parseObject(result, LoginJson.class);
							if (lj.getSuccess() == 0)
								MyHandler.sendEmptyMessage(4);
							else
								MyHandler.sendEmptyMessage(2);
						} catch (Exception e) {
							MyHandler.sendEmptyMessage(1);
						}
					else
						MyHandler.sendEmptyMessage(0);
				}
			}).start();
		else if (level == 3)
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = hm.getFeeds(MyUrl.GetDistrict
							+ "cityID=" + cityid);
					if (result != null)
						try {
							lj = JSON.parseObject(result, LoginJson.class);
							if (lj.getSuccess() == 0)
								MyHandler.sendEmptyMessage(5);
							else
								MyHandler.sendEmptyMessage(2);
						} catch (Exception e) {
							MyHandler.sendEmptyMessage(1);
						}
					else
						MyHandler.sendEmptyMessage(0);
				}
			}).start();
	}

	@SuppressLint("HandlerLeak")
	public Handler MyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first so that it closes on every code.
			MyProgressDialog.disSHow();
			switch (msg.what) {
			case 0:
				T.showShort(SelectAddressActivity.this, "数据加载失败，检查网络连接");
				break;
			case 1:
				T.showShort(SelectAddressActivity.this, "数据解析失败");
				break;
			case 2:
				// Shows the server's own message from the reply stored in lj.
				T.showShort(SelectAddressActivity.this, lj.getMessage());
				break;
			// The province adapter was attached in initview, so a change notice is enough here.
			case 3:
				list.clear();
				list.addAll(lj.getValue().getProvinces());
				adapter.notifyDataSetChanged();
				break;
			case 4:
				list1.clear();
				list1.addAll(lj.getValue().getCities());
				adapter1.notifyDataSetChanged();
				// The city and district cases switch in their adapter because the ListView may
				// still be showing another level's list.
				selectaddress_listView.setAdapter(adapter1);
				break;
			case 5:
				list2.clear();
				list2.addAll(lj.getValue().getDistricts());
				adapter2.notifyDataSetChanged();
				selectaddress_listView.setAdapter(adapter2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets up the shared title bar from BaseActivity, turns its right button into the confirm
	 * button, and creates the lists with their adapters.
	 */
	private void initData() {
		hm = new HttpMethord();
		setTitle("选择省市县");
		this.setMain(false, this);
		this.setMe(false, this);
		this.setScan(false, this);
		chageView(3);
		hideBottomBar();
		this.getIb_Title().setOnClickListener(new MyClickListener());
		this.getRightBtn().setVisibility(View.VISIBLE);
		this.getRightBtn().setText("确定");
		this.getRightBtn().setOnClickListener(new MyClickListener());
		list = new ArrayList<ProvinceJson>();
		list1 = new ArrayList<CityJson>();
		list2 = new ArrayList<DistrictJson>();
		adapter = new Selectaddressadpter(SelectAddressActivity.this, list);
		adapter1 = new Selectaddressadpter1(SelectAddressActivity.this, list1);
		adapter2 = new Selectaddressadpter2(SelectAddressActivity.this, list2);
	}
}
