/*
 * Runs a two-page screen: page 0 is a form that asks the server to move the signed-in party member
 * to another organization, and page 1 shows an HTML intro fetched from the server. Every network
 * call runs on its own new thread and reports back through myHandler; the Message what code
 * decides what the main thread does with the Bundle's "message" entry (4 error toast, 5 intro
 * HTML, 6 organization list, 7 submit success, 9 member record). onCreate starts the member-record
 * and organization-list requests; the intro is requested whenever page 1 is selected. Submitting
 * runs the submit-button check, then judge1, then judge2, then submitInfo, which posts the JSON
 * built by getSendJson. A stored "color" index from 0 to 3 picks the button backgrounds in every
 * highlight step.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.CommonContent;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.OrgListJson;
import selderel.com.cn.bean.PartyMemberInfo;
import selderel.com.cn.fixsendjson.InternalTransferSendJson;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.MyPopUpWindow;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.time.JudgeDate;
import selderel.com.cn.time.ScreenInfo;
import selderel.com.cn.time.WheelMain;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * Each highlight step reads the "color" preference on its own, so a value outside 0 to 3 matches
 * no switch case and leaves that view's current background as it is.
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class ChangeOrgActivity extends BaseActivity {

	private LinearLayout changeorg_lay_select;
	private TextView changeorg_tv_xiannei, changeorg_tv_xianwai;
	private ViewPager viewPager; // 对应的viewPager
	private WebView changeorg_2_webview_intro;
	// Fixed page list for the pager; index 0 is the form view and index 1 the intro view, matching
	// the tab indices passed to myClickEvent.
	private List<View> lisViews; // Tab页面列表
	private View view1, view2;// 各个页卡
	private NewClassJson ncj;
	// Last search query with spaces removed, set only when the search icon is clicked.
	private String search_str = "";
	private HttpMethord hm;
	// Bounds are set in initData; the plain icons mark the unselected button and the versions
	// ending in 1 the selected one, as the highlight steps use them.
	private Drawable man, man1, woman, woman1;
	private EditText changeorg_1_et_currentorg, changeorg_1_et_inorg,
			changeorg_1_et_name, changeorg_1_et_age, changeorg_1_et_nation,
			changeorg_1_et_IDcard, changeorg_1_et_phonenum,
			changeorg_1_et_todate;
	private ImageView changeorg_1_iv_insearch;
	private TextView changeorg_1_tv_man, changeorg_1_tv_woman,
			changeorg_1_tv_zhengshi, changeorg_1_tv_yubei,
			changeorg_1_tv_submit;

	// orgList starts empty and is replaced as a whole when message 6 arrives; matchedOrgList is
	// the filtered subset shown in the search popup.
	private List<OrgListJson> orgList, matchedOrgList;
	private CommonContent cc;
	// Read from the "areaType" preference in initData (default 3); only 1, 2 and 3 change the tab
	// labels.
	private int areaType;// 判断当前省市县类型
	// -1 means no organization is known; sOutId comes only from the member record and sInId from
	// the popup or the name match in judge1.
	private int sOutId = -1, sInId = -1;// 组织ID
	// Defaults match the buttons setColor highlights, and setDataInfo overwrites both with the
	// member record's values.
	private String sex = "男";
	private String partyProperties = "正式党员";
	// Copied from the member record in setDataInfo before being written into the form fields.
	private String name, nation, IDcard, phone;// 姓名,民族,身份证号,手机号
	private int age;// 年龄
	private LinearLayout changeorg_1_lay_date;
	// 时间选择
	private MyDialog timedialog;
	private View timepickerview;
	// Date wheels inside timepickerview; its getTime result becomes the expiry date text when the
	// confirm button is pressed.
	WheelMain wheelMain;
	// Starting date string built in initTimePicker from the current calendar.
	String textTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: initData creates hm and the lists, initViewPager inflates both pages,
		// and initview looks views up in them, so the requests start last and their results find
		// every view ready. The progress dialog shown here is dismissed by message 9 or by any
		// error message 4.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.changeorg);
		MyProgressDialog.show(this);
		initData();
		initViewPager();
		initview();
		getDataInfo();
		getOrgList();
	}

	// Fetches the signed-in member's record. msg.what starts at 4 so every failure path (no
	// response, non-zero success code, or any exception while parsing or reading the value) ends
	// as an error toast; only a parsed record with success 0 becomes message 9.
	private void getDataInfo() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle bd = new Bundle();
				msg.what = 4;
				String result = hm.getFeeds(MyUrl.getPartyMember);
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);

						if (dj.getSuccess() == 0) {
							bd.putSerializable("message", dj.getValue()
									.getPartyMemberInfo());
							msg.what = 9;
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

	// Fetches the organizations of the stored area with an empty name filter, so the whole list
	// for that area comes back. On success it sends 6 with the list, which later fills orgList
	// for the search popup and the name match in judge1.
	private void getOrgList() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle bd = new Bundle();
				msg.what = 4;
				// The area preference is joined in as a bare JSON number; with the default it
				// sends {"sOrganizationName":"","sArea":130000}.
				String result = hm
						.submitPostData(
								MyUrl.GetOrganizationList,
								"{\"sOrganizationName\":\"\",\"sArea\":"
										+ PublicStaticData.prefreences.getInt(
												"area", 130000) + "}");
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

	// Fetches the intro page content for the "newsArea" preference; a success sends message 5 with
	// the content object, which the handler loads into the web view. It runs on each selection of
	// page 1, so every visit refetches.
	private void getData() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 4;
				Bundle bd = new Bundle();
				String result = hm
						.getFeeds(MyUrl.GetSingleNewsContent
								+ "title=组织关系&area="
								+ PublicStaticData.prefreences.getInt(
										"newsArea", 130000));
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							bd.putSerializable("message", dj.getValue()
									.getSingleNewsContent());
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

	// Builds the request body from the current form text, not from the fields setDataInfo filled,
	// together with the two organization IDs, sex and party status. It is called on the submitInfo
	// worker thread.
	protected String getSendJson() {
		InternalTransferSendJson its = new InternalTransferSendJson();
		its.getInternalTransferModel().setsOutOrganizationId(sOutId);
		its.getInternalTransferModel().setsInOrganizationId(sInId);
		its.getInternalTransferModel().setsName(
				changeorg_1_et_name.getText().toString());
		its.getInternalTransferModel().setsSex(sex);
		// An empty age field is sent as 0; otherwise the text is parsed as an int, and judge2 has
		// already rejected an empty field before this runs.
		if ("".equals(changeorg_1_et_age.getText().toString())) {
			its.getInternalTransferModel().setsAge(0);
		} else {
			its.getInternalTransferModel().setsAge(
					Integer.parseInt(changeorg_1_et_age.getText().toString()));
		}

		its.getInternalTransferModel().setsNation(
				changeorg_1_et_nation.getText().toString());
		// Spaces are removed from the ID number only, so "1234 5678" is sent as "12345678"; the
		// other text is sent as typed.
		its.getInternalTransferModel().setsIDCard(
				changeorg_1_et_IDcard.getText().toString().replace(" ", ""));
		its.getInternalTransferModel().setsPhone(
				changeorg_1_et_phonenum.getText().toString());
		its.getInternalTransferModel().setsExpirationTime(
				changeorg_1_et_todate.getText().toString());
		its.getInternalTransferModel().setsPartyProperties(partyProperties);
		return JSON.toJSONString(its);

	}

	// Posts the transfer request; success code 0 becomes message 7, which leaves the screen, and
	// anything else becomes message 4 with the server's message or a parse-failure text.
	private void submitInfo() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 4;
				Bundle bd = new Bundle();
				String result = hm.submitPostData(MyUrl.InternalTransfer,
						getSendJson());
				if (result == null) {
					bd.putString("message", "获取数据失败，检查网络连接");
				} else {
					try {
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if (dj.getSuccess() == 0) {
							bd.putString("message", "申请提交成功");
							msg.what = 7;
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

	// Copies the member record into the fields and into the values that getSendJson reads. sOutId
	// here is the only source of the outgoing organization ID that the submit check requires.
	private void setDataInfo(PartyMemberInfo pmi) {
		sOutId = pmi.getsOrganizationId();
		name = pmi.getsName();
		sex = pmi.getsPartySex();
		age = pmi.getsAge();
		nation = pmi.getsNation();
		IDcard = pmi.getsIDCard();
		phone = pmi.getsPhone();
		partyProperties = pmi.getsPartyQuality();
		changeorg_1_et_currentorg.setText(pmi.getsOrganizationFullName());
		changeorg_1_et_name.setText(name);
		// Any value other than "男", including null, takes the else branch and highlights the other
		// button, while the sex field keeps the raw value for the request.
		if ("男".equals(sex)) {
			switch (PublicStaticData.prefreences.getInt("color", 0)) {
			case 0:
				changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg);
				break;
			case 1:
				changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg1);
				break;
			case 2:
				changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg2);
				break;
			case 3:
				changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg3);
				break;
			}
			changeorg_1_tv_man.setCompoundDrawables(man1, null, null, null);
			changeorg_1_tv_man.setTextColor(Color.rgb(255, 255, 255));
			changeorg_1_tv_woman.setBackgroundColor(Color.rgb(241, 241, 241));
			changeorg_1_tv_woman.setCompoundDrawables(woman, null, null, null);
			changeorg_1_tv_woman.setTextColor(Color.rgb(161, 161, 161));
		} else {
			switch (PublicStaticData.prefreences.getInt("color", 0)) {
			case 0:
				changeorg_1_tv_woman.setBackgroundResource(R.drawable.login_button_bg);
				break;
			case 1:
				changeorg_1_tv_woman.setBackgroundResource(R.drawable.login_button_bg1);
				break;
			case 2:
				changeorg_1_tv_woman.setBackgroundResource(R.drawable.login_button_bg2);
				break;
			case 3:
				changeorg_1_tv_woman.setBackgroundResource(R.drawable.login_button_bg3);
				break;
			}
			changeorg_1_tv_woman.setCompoundDrawables(woman1, null, null, null);
			changeorg_1_tv_woman.setTextColor(Color.rgb(255, 255, 255));
			changeorg_1_tv_man.setBackgroundColor(Color.rgb(241, 241, 241));
			changeorg_1_tv_man.setCompoundDrawables(man, null, null, null);
			changeorg_1_tv_man.setTextColor(Color.rgb(161, 161, 161));
		}
		// An age of 0 is shown as "0", so judge2's empty-field check passes and getSendJson sends
		// 0.
		changeorg_1_et_age.setText(String.valueOf(age));
		changeorg_1_et_nation.setText(nation);
		changeorg_1_et_IDcard.setText(IDcard);
		changeorg_1_et_phonenum.setText(phone);
		// Any value other than "正式党员", including null, highlights the probationary button, and
		// partyProperties keeps the raw record value for the request.
		if ("正式党员".equals(partyProperties)) {
			changeorg_1_tv_yubei.setBackgroundColor(Color.rgb(255, 255, 255));
			changeorg_1_tv_yubei.setTextColor(Color.rgb(163, 163, 163));
			changeorg_1_tv_zhengshi.setTextColor(Color.rgb(255, 255, 255));
			switch (PublicStaticData.prefreences.getInt("color", 0)) {
			case 0:
				changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg);
				break;
			case 1:
				changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg1);
				break;
			case 2:
				changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg2);
				break;
			case 3:
				changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg3);
				break;
			}
		} else {
			changeorg_1_tv_zhengshi.setBackgroundColor(Color
					.rgb(255, 255, 255));
			changeorg_1_tv_zhengshi.setTextColor(Color.rgb(163, 163, 163));
			changeorg_1_tv_yubei.setTextColor(Color.rgb(255, 255, 255));
			switch (PublicStaticData.prefreences.getInt("color", 0)) {
			case 0:
				changeorg_1_tv_yubei.setBackgroundResource(R.drawable.login_button_bg);
				break;
			case 1:
				changeorg_1_tv_yubei.setBackgroundResource(R.drawable.login_button_bg1);
				break;
			case 2:
				changeorg_1_tv_yubei.setBackgroundResource(R.drawable.login_button_bg2);
				break;
			case 3:
				changeorg_1_tv_yubei.setBackgroundResource(R.drawable.login_button_bg3);
				break;
			}
		}
	}

	// Checks the target organization before handing over to judge2. If nothing was picked from the
	// popup, or the field no longer shows the picked one, sInId is -1 here, so the typed text is
	// matched exactly against the loaded names. An empty orgList, for example while the list
	// request is still running, always gives the ID error.
	private void judge1() {
		if ("".equals(changeorg_1_et_inorg.getText().toString().replace(" ", ""))) {
			T.showShort(getApplicationContext(), "请输入转入组织");
		} else {
			// First pass: if the organization with the current sInId no longer has the typed name,
			// sInId is reset so the exact-name lookup below decides instead.
			for (int j = 0; j < orgList.size(); j++) {
				if (orgList.get(j).getSOrganizationId() == sInId && !changeorg_1_et_inorg.getText().toString()
						.equals(orgList.get(j).getSOrganizationName())) {
					sInId = -1;
				}
			}
			if (sInId == -1) {
				// Exact, case-sensitive match on the full typed text; when two organizations share
				// a name, the first one in orgList wins.
				for (int j = 0; j < orgList.size(); j++) {
					if (changeorg_1_et_inorg.getText().toString()
							.equals(orgList.get(j).getSOrganizationName())) {
						sInId = orgList.get(j).getSOrganizationId();
						break;
					}
				}
				if (sInId == -1) {
					T.showShort(getApplicationContext(), "转入组织名称或ID错误");
					return;
				} else {
					judge2();
					return;
				}
			} else {
				judge2();
			}
		}
	}

	// Checks the fields in a fixed order and shows only the first missing one; a field holding
	// only spaces counts as empty.
	private void judge2() {
		if ("".equals(changeorg_1_et_name.getText().toString().replace(" ", ""))) {
			T.showShort(getApplicationContext(), "请输入姓名");
		} else if ("".equals(changeorg_1_et_age.getText().toString()
				.replace(" ", ""))) {
			T.showShort(getApplicationContext(), "请输入年龄");
		} else if ("".equals(changeorg_1_et_nation.getText().toString()
				.replace(" ", ""))) {
			T.showShort(getApplicationContext(), "请输入民族");
		} else if ("".equals(changeorg_1_et_IDcard.getText().toString()
				.replace(" ", ""))) {
			T.showShort(getApplicationContext(), "请输入身份证号");
		} else if ("".equals(changeorg_1_et_phonenum.getText().toString()
				.replace(" ", ""))) {
			T.showShort(getApplicationContext(), "请输入手机号");
		} else if ("".equals(changeorg_1_et_todate.getText().toString()
				.replace(" ", ""))) {
			T.showShort(getApplicationContext(), "请选择党费缴纳到期时间");
		} else {
			// The dialog shown here is dismissed by message 7 on success or message 4 on any
			// failure.
			MyProgressDialog.show(this);
			submitInfo();
		}
	}

	// Both pages are inflated once and kept for the activity's lifetime; initview must run after
	// this because it looks up the form and web view inside view1 and view2.
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.changeorg_vp);
		lisViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.changeorg_1, null);
		view2 = mInflater.inflate(R.layout.changeorg_2, null);
		lisViews.add(view1);
		lisViews.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(lisViews));
		viewPager.setCurrentItem(0);
		// The listener is attached after the pager is already on page 0, so no page-selected call
		// happens at start and the intro loads only when the user moves to page 1.
		viewPager.setOnPageChangeListener(new myPagerListener());
	}

	// Tab views come from the activity's content view, while form and web views come from the
	// inflated pages.
	private void initview() {
		changeorg_lay_select = (LinearLayout) getContentView().findViewById(
				R.id.changeorg_lay_select);
		changeorg_tv_xiannei = (TextView) getContentView().findViewById(
				R.id.changeorg_tv_xiannei);
		changeorg_tv_xianwai = (TextView) getContentView().findViewById(
				R.id.changeorg_tv_xianwai);

		changeorg_tv_xiannei.setOnClickListener(new myClickEvent(0));
		changeorg_tv_xianwai.setOnClickListener(new myClickEvent(1));
		// Any other areaType leaves the labels defined in the layout.
		if (areaType == 1) {
			changeorg_tv_xiannei.setText("省内转");
			changeorg_tv_xianwai.setText("省外转");
		} else if (areaType == 2) {
			changeorg_tv_xiannei.setText("市内转");
			changeorg_tv_xianwai.setText("市外转");
		} else if (areaType == 3) {
			changeorg_tv_xiannei.setText("县内转");
			changeorg_tv_xianwai.setText("县外转");
		}

		changeorg_1_et_currentorg = (EditText) view1
				.findViewById(R.id.changeorg_1_et_currentorg);
		// The fields filled from the member record are made non-focusable so they cannot be typed
		// into; the target organization field stays editable for the search and the name match.
		changeorg_1_et_currentorg.setFocusable(false);
		changeorg_1_et_inorg = (EditText) view1
				.findViewById(R.id.changeorg_1_et_inorg);
		changeorg_1_iv_insearch = (ImageView) view1
				.findViewById(R.id.changeorg_1_iv_insearch);
		changeorg_1_iv_insearch.setOnClickListener(new MyClick());
		changeorg_1_et_name = (EditText) view1
				.findViewById(R.id.changeorg_1_et_name);
		changeorg_1_et_name.setFocusable(false);
		changeorg_1_tv_man = (TextView) view1
				.findViewById(R.id.changeorg_1_tv_man);
		changeorg_1_tv_woman = (TextView) view1
				.findViewById(R.id.changeorg_1_tv_woman);
		changeorg_1_et_age = (EditText) view1
				.findViewById(R.id.changeorg_1_et_age);
		changeorg_1_et_age.setFocusable(false);
		changeorg_1_et_nation = (EditText) view1
				.findViewById(R.id.changeorg_1_et_nation);
		changeorg_1_et_nation.setFocusable(false);
		changeorg_1_et_IDcard = (EditText) view1
				.findViewById(R.id.changeorg_1_et_IDcard);
		changeorg_1_et_IDcard.setFocusable(false);
		changeorg_1_et_phonenum = (EditText) view1
				.findViewById(R.id.changeorg_1_et_phonenum);
		changeorg_1_et_phonenum.setFocusable(false);
		changeorg_1_lay_date = (LinearLayout) view1
				.findViewById(R.id.changeorg_1_lay_date);
		// The date row and the date field both open the same picker dialog.
		changeorg_1_lay_date.setOnClickListener(new MyClick());
		changeorg_1_et_todate = (EditText) view1
				.findViewById(R.id.changeorg_1_et_todate);
		changeorg_1_et_todate.setOnClickListener(new MyClick());

		changeorg_1_tv_zhengshi = (TextView) view1
				.findViewById(R.id.changeorg_1_tv_zhengshi);
		changeorg_1_tv_yubei = (TextView) view1
				.findViewById(R.id.changeorg_1_tv_yubei);
		changeorg_1_tv_submit = (TextView) view1
				.findViewById(R.id.changeorg_1_tv_submit);
		changeorg_1_tv_submit.setOnClickListener(new MyClick());

		// 默认时间选择
		initTimePicker();
		timedialog = new MyDialog(this, timepickerview, R.style.Theme_dialog);

		changeorg_2_webview_intro = (WebView) view2
				.findViewById(R.id.changeorg_2_webview_intro);

		setColor();
	}

	// Paints the top tab bar with the theme color and marks the default choices (male, full
	// member) plus the submit button with the theme background.
	private void setColor() {
		changeorg_lay_select.setBackgroundColor(ChangeColor
				.changeTextColor(this));
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg);
			changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg);
			changeorg_1_tv_submit.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg1);
			changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg1);
			changeorg_1_tv_submit.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg2);
			changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg2);
			changeorg_1_tv_submit.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg3);
			changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg3);
			changeorg_1_tv_submit.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		}
	}

	// The launching intent must carry an "ncj" extra; it is read without a null check and only its
	// title is checked for null.
	private void initData() {
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null) {
			setTitle(ncj.getsNewsClassName());
		}

		getIb_Title().setOnClickListener(new MyClick());

		hm = new HttpMethord();
		// setCompoundDrawables draws with the drawable's own bounds, so each icon gets its natural
		// size here once before any highlight step uses it.
		man = getResources().getDrawable(R.drawable.man);
		man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
		man1 = getResources().getDrawable(R.drawable.man1);
		man1.setBounds(0, 0, man1.getMinimumWidth(), man1.getMinimumHeight());
		woman = getResources().getDrawable(R.drawable.woman);
		woman.setBounds(0, 0, woman.getMinimumWidth(), woman.getMinimumHeight());
		woman1 = getResources().getDrawable(R.drawable.woman1);
		woman1.setBounds(0, 0, woman1.getMinimumWidth(), woman1.getMinimumHeight());
		// Starting with empty lists lets the search popup and judge1 run before the organization
		// list arrives; they then find no matches.
		orgList = new ArrayList<OrgListJson>();
		matchedOrgList = new ArrayList<OrgListJson>();
		// Read here because initview, which runs next, chooses the tab labels from it.
		areaType = PublicStaticData.prefreences.getInt("areaType", 3);
	}

	// Created on the main thread, so each case runs there and can touch views; worker threads only
	// send Messages.
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 消息id，handler用来区分不同的消息和数据
			case 4:
				MyProgressDialog.disSHow();
				T.showShort(ChangeOrgActivity.this, msg.getData().getString(
						"message"));
				break;
			case 5:
				// The content is loaded as HTML with no base URL, so relative links in it have
				// nothing to resolve against.
				cc = (CommonContent) msg.getData().getSerializable("message");
				changeorg_2_webview_intro.loadDataWithBaseURL(null, cc
						.getContent(), "text/html", "UTF-8", null);
				MyProgressDialog.disSHow();
				break;
			case 6:
				// Replaces the list reference rather than copying into it; the progress dialog is
				// left alone, since message 9 or 4 dismisses it.
				orgList = (List<OrgListJson>) msg.getData().getSerializable(
						"message");
				break;

			case 7:
				// On success the app returns to MainActivity and closes this screen, so the form
				// is not kept.
				T.showShort(ChangeOrgActivity.this, msg.getData().getString(
						"message"));
				Intent i = new Intent(ChangeOrgActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				MyProgressDialog.disSHow();
				break;
			case 9:
				// Fills the form and enables the submit check, since setDataInfo is where sOutId
				// gets its value.
				PartyMemberInfo pmi = (PartyMemberInfo) msg.getData()
						.getSerializable("message");
				setDataInfo(pmi);
				MyProgressDialog.disSHow();
				break;
			}
		}
	};

	// One listener shared by several views, dispatching on the clicked view's id.
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.base_ib_title:
				Intent i = new Intent(ChangeOrgActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				break;
			case R.id.changeorg_1_iv_insearch:
				// Spaces are dropped from the query and matching uses contains, so an empty query
				// lists every organization and "a b" searches for "ab".
				search_str = changeorg_1_et_inorg.getText().toString()
						.replace(" ", "");
				// matchedOrgList holds the popup's rows. The click handler indexes into it, so it must
				// not change while the popup is open.
				matchedOrgList.clear();
				for (int j = 0; j < orgList.size(); j++) {
					if (orgList.get(j).getSOrganizationName()
							.contains(search_str)) {
						matchedOrgList.add(orgList.get(j));
					}
				}
				View view_orglist1 = MyPopUpWindow.initView(ChangeOrgActivity.this,matchedOrgList);
				final ListView lv_orglist1 = (ListView) view_orglist1
						.findViewById(R.id.popUpWindow_lv);
				final PopupWindow pw1 = MyPopUpWindow.showPopDown(ChangeOrgActivity.this, view_orglist1,
						changeorg_1_et_inorg, R.drawable.sm_vi_xiala);
				lv_orglist1
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								changeorg_1_et_inorg.setText(matchedOrgList.get(arg2)
										.getSOrganizationName());
								// Picking from the list sets the target ID directly. judge1 then
								// skips the name match unless the name has been edited since.
								sInId = matchedOrgList.get(arg2).getSOrganizationId();
								pw1.dismiss();
							}
						});
				break;
			case R.id.changeorg_1_tv_man:
				switch (PublicStaticData.prefreences.getInt("color", 0)) {
				case 0:
					changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg);
					break;
				case 1:
					changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg1);
					break;
				case 2:
					changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg2);
					break;
				case 3:
					changeorg_1_tv_man.setBackgroundResource(R.drawable.login_button_bg3);
					break;
				}
				changeorg_1_tv_man.setCompoundDrawables(man1, null, null, null);
				changeorg_1_tv_man.setTextColor(Color.rgb(255, 255, 255));
				changeorg_1_tv_woman.setBackgroundColor(Color.rgb(241, 241,
						241));
				changeorg_1_tv_woman.setCompoundDrawables(woman, null, null,
						null);
				changeorg_1_tv_woman.setTextColor(Color.rgb(161, 161, 161));
				sex = "男";
				break;
			case R.id.changeorg_1_tv_woman:
				switch (PublicStaticData.prefreences.getInt("color", 0)) {
				case 0:
					changeorg_1_tv_woman.setBackgroundResource(R.drawable.login_button_bg);
					break;
				case 1:
					changeorg_1_tv_woman.setBackgroundResource(R.drawable.login_button_bg1);
					break;
				case 2:
					changeorg_1_tv_woman.setBackgroundResource(R.drawable.login_button_bg2);
					break;
				case 3:
					changeorg_1_tv_woman.setBackgroundResource(R.drawable.login_button_bg3);
					break;
				}
				changeorg_1_tv_woman.setCompoundDrawables(woman1, null, null,
						null);
				changeorg_1_tv_woman.setTextColor(Color.rgb(255, 255, 255));
				changeorg_1_tv_man.setBackgroundColor(Color.rgb(241, 241, 241));
				changeorg_1_tv_man.setCompoundDrawables(man, null, null, null);
				changeorg_1_tv_man.setTextColor(Color.rgb(161, 161, 161));
				sex = "女";
				break;
			case R.id.changeorg_1_lay_date:
				timedialog.show();
				break;
			case R.id.changeorg_1_et_todate:
				timedialog.show();
				break;
			case R.id.changeorg_1_tv_zhengshi:
				changeorg_1_tv_yubei
						.setBackgroundColor(Color.rgb(255, 255, 255));
				changeorg_1_tv_yubei.setTextColor(Color.rgb(163, 163, 163));
				changeorg_1_tv_zhengshi.setTextColor(Color.rgb(255, 255, 255));
				switch (PublicStaticData.prefreences.getInt("color", 0)) {
				case 0:
					changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg);
					break;
				case 1:
					changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg1);
					break;
				case 2:
					changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg2);
					break;
				case 3:
					changeorg_1_tv_zhengshi.setBackgroundResource(R.drawable.login_button_bg3);
					break;
				}
				partyProperties = "正式党员";
				break;
			case R.id.changeorg_1_tv_yubei:
				changeorg_1_tv_zhengshi
						.setBackgroundColor(Color.rgb(255, 255, 255));
				changeorg_1_tv_zhengshi.setTextColor(Color.rgb(163, 163, 163));
				changeorg_1_tv_yubei.setTextColor(Color.rgb(255, 255, 255));
				switch (PublicStaticData.prefreences.getInt("color", 0)) {
				case 0:
					changeorg_1_tv_yubei.setBackgroundResource(R.drawable.login_button_bg);
					break;
				case 1:
					changeorg_1_tv_yubei.setBackgroundResource(R.drawable.login_button_bg1);
					break;
				case 2:
					changeorg_1_tv_yubei.setBackgroundResource(R.drawable.login_button_bg2);
					break;
				case 3:
					changeorg_1_tv_yubei.setBackgroundResource(R.drawable.login_button_bg3);
					break;
				}
				partyProperties = "预备党员";
				break;
			// The shown current organization name and its ID are both required before the target
			// organization and the other fields are checked.
			case R.id.changeorg_1_tv_submit:
				if ("".equals(changeorg_1_et_currentorg.getText().toString()
						.replace(" ", ""))) {
					T.showShort(getApplicationContext(), "当前组织为空");
				} else if (sOutId == -1) {
					T.showShort(getApplicationContext(), "当前组织ID为空");
				} else {
					judge1();
				}
				break;
			default:
				break;
			}
		}
	}

	// Switches the pager to the fixed page index given at construction, 0 for the first tab and 1
	// for the second.
	private class myClickEvent implements View.OnClickListener {
		int index;

		private myClickEvent(int i) {
			index = i;
		}

		@Override
		public void onClick(View arg0) {
			viewPager.setCurrentItem(index);
		}
	}

	private class myPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * The selected tab gets the white background and the other tab the theme color; selecting
		 * page 1 also starts a new intro request each time.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				changeorg_tv_xiannei
						.setBackgroundResource(R.drawable.touming_white_bg);
				changeorg_tv_xianwai
						.setBackgroundColor(ChangeColor
								.changeTextColor(ChangeOrgActivity.this));

				break;
			case 1:
				changeorg_tv_xianwai
						.setBackgroundResource(R.drawable.touming_white_bg);
				changeorg_tv_xiannei
						.setBackgroundColor(ChangeColor
								.changeTextColor(ChangeOrgActivity.this));
				getData();
				break;
			default:
				break;
			}
		}

	}

	// Serves the same fixed views on every call; isViewFromObject compares by identity because
	// instantiateItem returns the view itself as the page key.
	private class MyViewPagerAdapter extends PagerAdapter {
		List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Index 0 adds the page as the container's first child; the pager places pages by its
			// own layout, not by child order.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event (repeat count 0) opens MainActivity and finishes; every
		// key event is still passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 选择时间用的日期格式
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:ss");

	// Sets the wheels' starting date from the current calendar. The month is raised by one for the
	// string because Calendar.MONTH counts from 0, so day 5 of month index 2 in year Y gives
	// "Y-3-5". The calendar is reset from textTime only when JudgeDate accepts it for the pattern;
	// otherwise the current date stays.
	private void initTimePicker() {
		Calendar calendar = Calendar.getInstance();
		textTime = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		// 选择时间
		timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker,
				null);
		initTimePickerView(timepickerview);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, false);
		// The wheel view gets the screen height measured by ScreenInfo.
		wheelMain.screenheight = screenInfo.getHeight();
		if (JudgeDate.isDate(textTime, "yyyy-MM-dd hh:ss")) {
			try {
				calendar.setTime(dateFormat.parse(textTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The month is passed as Calendar's zero-based value.
		wheelMain.initDateTimePicker(year, month, day);

	}

	// Sets up the picker's title and two buttons with the theme background; cancel only closes the
	// dialog, while confirm also writes the wheel's chosen time into the expiry date field that
	// judge2 requires.
	private void initTimePickerView(View view) {
		TextView time_btn_exit = (TextView) view
				.findViewById(R.id.timepicker_tv_exit);
		TextView time_btn_sure = (TextView) view
				.findViewById(R.id.timepicker_tv_sure);
		TextView time_tv_title = (TextView) view
				.findViewById(R.id.timepicker_tv_title);
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			time_btn_exit.setBackgroundResource(R.drawable.login_button_bg);
			time_btn_sure.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			time_btn_exit.setBackgroundResource(R.drawable.login_button_bg1);
			time_btn_sure.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			time_btn_exit.setBackgroundResource(R.drawable.login_button_bg2);
			time_btn_sure.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			time_btn_exit.setBackgroundResource(R.drawable.login_button_bg3);
			time_btn_sure.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		}
		time_tv_title.setText("选择时间");
		time_btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				timedialog.dismiss();

			}
		});
		time_btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				timedialog.dismiss();
				changeorg_1_et_todate.setText(wheelMain.getTime());

			}
		});

	}
}
