/*
 * Shows the party-dues contact person (name, duty, organization, phone, email) for a party
 * organization. On create, a worker thread POSTs for the full organization list, and users whose
 * stored type is 党员 also get a GET for their own organization's detail. The search icon filters
 * the cached list by name into a popup, and picking an entry fetches that organization's detail.
 * Every worker thread posts a Message to myHandler, which updates the views on the main thread.
 * Tapping the phone number asks for confirmation before calling, and back (title button or key)
 * reopens PayPartyDuesActivity with the same ncj.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.OrgDetailJson;
import selderel.com.cn.bean.OrgListJson;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.MyPopUpWindow;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * 党费－党费网点信息查询
 *
 */
@SuppressLint("HandlerLeak")
public class PayPartyDuesInfoActivity extends BaseActivity {
	/**
	 * Category object received in the intent under "ncj"; it is handed back unchanged whenever
	 * this screen returns to PayPartyDuesActivity.
	 */
	private NewClassJson ncj;
	private EditText paypartyduesinfo_et_org;
	private ImageView paypartyduesinfo_iv_search;
	private TextView paypartyduesinfo_tv_name;
	private TextView paypartyduesinfo_tv_zhiwu;
	private TextView paypartyduesinfo_tv_org;
	private TextView paypartyduesinfo_tv_phonenum;
	private TextView paypartyduesinfo_tv_email;
	private LinearLayout paypartyduesinfo_lay_info;
	private HttpMethord hm;
	private MyDialog dialog;
	/**
	 * Replaced wholesale by handler code 6; until that arrives it is the empty list made in
	 * initData, so a search finds nothing.
	 */
	private List<OrgListJson> orgList;
	private List<OrgListJson> matchedOrgList;
	private OrgDetailJson odj;
	/**
	 * Organization picked from the popup, read by search2 when it builds its URL; it stays 0 until
	 * the first pick.
	 */
	private int organzationId = 0;

	/**
	 * Runs on the main thread. Each message first dismisses the progress dialog, then code 4
	 * toasts a text, 5 shows a detail and 6 stores the list.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MyProgressDialog.disSHow();
			switch (msg.what) {
			// Every worker starts with code 4, so a null response, a nonzero success flag and a
			// parse exception all arrive here with a text under "message".
			case 4:
				T.showShort(PayPartyDuesInfoActivity.this, msg.getData()
						.getString("message"));
				break;
			case 5:
				odj = (OrgDetailJson) msg.getData().getSerializable("message");
				setData();
				break;
			case 6:
				orgList = (List<OrgListJson>) msg.getData().getSerializable(
						"message");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.paypartyduesinfo);
		initData();
		initview();
		// Must run after initData, which creates hm and orgList; the worker thread would
		// otherwise meet a null hm.
		getOrgList();
	}

	private void getOrgList() {
		new Thread() {
			public void run() {
				// what stays 4 unless success is 0, when it becomes 6; the bundle always carries
				// "message", either an error text or the list.
				Message msg = new Message();
				Bundle bd = new Bundle();
				msg.what = 4;
				// Empty name filter plus the area stored under "newsArea" (default 130000), e.g.
				// {"sOrganizationName":"","sArea":130000}.
				String str = "{\"sOrganizationName\":\"\",\"sArea\":"
						+ PublicStaticData.prefreences.getInt("newsArea", 130000)
						+ "}";
				String result = hm.submitPostData(MyUrl.GetOrganizationList, str);
				// A null response is treated as a network failure.
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							bd.putSerializable("message", (Serializable) dj
									.getValue().getOrgList());
							msg.what = 6;
						} else {
							bd.putString("message", dj.getMessage());
						}
					} catch (Exception e) {
						bd.putString("message", "数据解析失败");
					}
				}
				msg.setData(bd);
				myHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Fetches the detail of the user's own organization by GET, using the stored "organizationId"
	 * (default 0) and "area" (default 130733), e.g. "sOrganizationId=0&sArea=130733" appended to
	 * the base URL. Success is posted as code 5.
	 */
	public void search1() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 4;
				Bundle bd = new Bundle();
				String url = MyUrl.GetOrganizationWidthDetailInfo
						+ "sOrganizationId="
						+ PublicStaticData.prefreences.getInt("organizationId",
								0)
						+ "&sArea="
						+ PublicStaticData.prefreences
								.getInt("area", 130733);
				String result = hm.getFeeds(url);
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							bd.putSerializable("message", dj.getValue()
									.getOrgDetail());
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
			}
		}.start();
	}

	/**
	 * Same request as search1, but the id comes from organzationId and the area from "newsArea"
	 * (default 130733).
	 */
	public void search2() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 4;
				Bundle bd = new Bundle();
				// organzationId is read on the worker thread; the click handler sets it before
				// starting this thread.
				String url = MyUrl.GetOrganizationWidthDetailInfo
						+ "sOrganizationId=" + organzationId + "&sArea="
						+ PublicStaticData.prefreences
								.getInt("newsArea", 130733);
				String result = hm.getFeeds(url);
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							bd.putSerializable("message", dj.getValue()
									.getOrgDetail());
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
			}
		}.start();
	}

	/**
	 * Only reached through handler code 5, after odj has been set from a successful detail
	 * response; it also makes the info block visible.
	 */
	private void setData() {
		paypartyduesinfo_lay_info.setVisibility(View.VISIBLE);
		paypartyduesinfo_tv_name.setText(odj.getsDangFeiContactName());
		paypartyduesinfo_tv_zhiwu.setText(odj.getsDangFeiDuty());
		paypartyduesinfo_tv_org.setText(odj.getsOrganizationName());
		paypartyduesinfo_tv_phonenum.setText(odj.getsDangFeiContactPhone());
		paypartyduesinfo_tv_email.setText(odj.getsDangFeiContactEmail());
	}

	private void initview() {
		paypartyduesinfo_et_org = (EditText) getContentView().findViewById(
				R.id.paypartyduesinfo_et_org);
		// Prefilled with the stored organization name, or "" when none is saved.
		paypartyduesinfo_et_org.setText(PublicStaticData.prefreences.getString(
				"organizationName", ""));
		paypartyduesinfo_iv_search = (ImageView) getContentView().findViewById(
				R.id.paypartyduesinfo_iv_search);
		paypartyduesinfo_iv_search.setOnClickListener(new MyClick());
		paypartyduesinfo_tv_name = (TextView) getContentView().findViewById(
				R.id.paypartyduesinfo_tv_name);
		paypartyduesinfo_tv_zhiwu = (TextView) getContentView().findViewById(
				R.id.paypartyduesinfo_tv_zhiwu);
		paypartyduesinfo_tv_org = (TextView) getContentView().findViewById(
				R.id.paypartyduesinfo_tv_org);
		paypartyduesinfo_tv_phonenum = (TextView) getContentView().findViewById(
				R.id.paypartyduesinfo_tv_phonenum);
		paypartyduesinfo_tv_phonenum.setOnClickListener(new MyClick());
		paypartyduesinfo_tv_email = (TextView) getContentView().findViewById(
				R.id.paypartyduesinfo_tv_email);
		paypartyduesinfo_lay_info = (LinearLayout) getContentView()
				.findViewById(R.id.paypartyduesinfo_lay_info);
		// Only when the stored userType equals 党员 (unset counts as 游客) is the own-organization
		// detail loaded at startup; everyone else must search.
		if ("党员".equals(PublicStaticData.prefreences.getString("userType",
				"游客"))) {
			search1();
		}
	}

	private class MyClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			// Title-bar back button; it repeats the navigation in onKeyDown.
			case R.id.base_ib_title:
				Intent i = new Intent(PayPartyDuesInfoActivity.this,
						PayPartyDuesActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("ncj", ncj);
				i.putExtras(b);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				break;
			case R.id.paypartyduesinfo_iv_search:
				// Spaces are removed before matching. An empty string matches every entry, since
				// contains("") is true, so an empty search lists all organizations.
				String search_str = paypartyduesinfo_et_org.getText()
						.toString().replace(" ", "");
				// matchedOrgList is cleared and refilled in place, so the list the popup adapter holds
				// always matches the latest filter.
				matchedOrgList.clear();
				for (int j = 0; j < orgList.size(); j++) {
					if (orgList.get(j).getSOrganizationName()
							.contains(search_str)) {
						matchedOrgList.add(orgList.get(j));
					}
				}
				// The popup is built over matchedOrgList and shown below the edit text.
				View view_orglist1 = MyPopUpWindow.initView(
						PayPartyDuesInfoActivity.this, matchedOrgList);
				ListView lv_orglist1 = (ListView) view_orglist1
						.findViewById(R.id.popUpWindow_lv);
				final PopupWindow pw1 = MyPopUpWindow.showPopDown(
						PayPartyDuesInfoActivity.this, view_orglist1,
						paypartyduesinfo_et_org, R.drawable.sm_vi_xiala);
				lv_orglist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes matchedOrgList, the filtered list given to the popup, not
						// orgList.
						paypartyduesinfo_et_org.setText(matchedOrgList.get(position)
								.getSOrganizationName());
						organzationId = matchedOrgList.get(position)
								.getSOrganizationId();
						// The progress dialog opened here is closed by myHandler whichever code
						// search2 posts.
						MyProgressDialog
								.show(PayPartyDuesInfoActivity.this);
						search2();
						pw1.dismiss();
					}
				});
				break;
			case R.id.paypartyduesinfo_tv_phonenum:
				final String phone = paypartyduesinfo_tv_phonenum.getText()
						.toString();
				// A blank or spaces-only number shows a toast instead of the dialog.
				if (!"".equals(phone.replace(" ", ""))) {
					dialog = new MyDialog(PayPartyDuesInfoActivity.this,
							R.layout.lay_dialog_notice, R.style.Theme_dialog);
					dialog.show();
					TextView dialog_tv_title = (TextView) dialog
							.findViewById(R.id.dialog_tv_title);
					dialog_tv_title.setText("确定要拨打电话吗？");
					View dialog_line = (View) dialog
							.findViewById(R.id.dialog_line);
					dialog_line.setBackgroundColor(ChangeColor
							.changeTextColor(PayPartyDuesInfoActivity.this));
					TextView dialog_tv = (TextView) dialog
							.findViewById(R.id.dialog_tv);
					dialog_tv.setText(phone);
					TextView queding = (TextView) dialog
							.findViewById(R.id.dialog_tv1);
					queding.setText("确定");
					queding.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_tv1:
								// ACTION_CALL dials straight away rather than opening the dialer;
								// Android grants it only with the CALL_PHONE permission.
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + phone));
								startActivity(intent);
								dialog.dismiss();
								break;

							default:
								break;
							}
						}
					});
					TextView quxiao = (TextView) dialog
							.findViewById(R.id.dialog_tv2);
					quxiao.setText("取消");
					quxiao.setVisibility(View.VISIBLE);
					quxiao.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_tv2:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
					// The stored "color" value 0 to 3 picks the button background; any other value
					// keeps the layout's own.
					if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
						queding
								.setBackgroundResource(R.drawable.login_button_bg);
						quxiao
								.setBackgroundResource(R.drawable.login_button_bg);
					} else if (PublicStaticData.prefreences
							.getInt("color", 0) == 1) {
						queding
								.setBackgroundResource(R.drawable.login_button_bg1);
						quxiao
								.setBackgroundResource(R.drawable.login_button_bg1);
					} else if (PublicStaticData.prefreences
							.getInt("color", 0) == 2) {
						queding
								.setBackgroundResource(R.drawable.login_button_bg2);
						quxiao
								.setBackgroundResource(R.drawable.login_button_bg2);
					} else if (PublicStaticData.prefreences
							.getInt("color", 0) == 3) {
						queding
								.setBackgroundResource(R.drawable.login_button_bg3);
						quxiao
								.setBackgroundResource(R.drawable.login_button_bg3);
					}
				} else {
					T.showShort(getApplicationContext(), "电话为空");
				}
				break;
			default:
				break;
			}
		}
	}

	private void initData() {
		setMain(false, PayPartyDuesInfoActivity.this);
		setScan(false, PayPartyDuesInfoActivity.this);
		setMe(false, PayPartyDuesInfoActivity.this);
		chageView(3);
		// The "ncj" extra is required: getsNewsClassName is called on it directly.
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null)
			setTitle(ncj.getsNewsClassName());
		getIb_Title().setOnClickListener(new MyClick());

		hm = new HttpMethord();
		// Both lists must exist before the search click runs, because the click clears one and
		// iterates the other.
		orgList = new ArrayList<OrgListJson>();
		matchedOrgList = new ArrayList<OrgListJson>();
	}

	/**
	 * Only the first back press (repeat count 0) reopens PayPartyDuesActivity with ncj and
	 * finishes this screen; super.onKeyDown still runs afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			Intent i = new Intent(PayPartyDuesInfoActivity.this,
					PayPartyDuesActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("ncj", ncj);
			i.putExtras(b);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}

		return super.onKeyDown(keyCode, event);
	}
}
