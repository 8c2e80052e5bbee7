/*
 * Shows the details of one party member record passed in through the launching intent, and lets
 * the user call the member's numbers or open a work-room screen. In onCreate a progress dialog is
 * shown and initData reads the "ncj" and "rj" extras. initview then fills every text view from rj,
 * and getHead loads the head picture on a worker thread. The worker stores the picture in bmp and
 * posts a message to myHandler, which puts it into the view on the main thread. The title button
 * and the back key both return to PartyRoomListActivity, passing ncj and finishing this screen.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.RowJson;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;

/**
 * 描述:党员详情
 */
@SuppressLint("HandlerLeak")
public class PartyDetailActivity extends BaseActivity {

	/**
	 * Notice shown to guests who press the message button; kept as a field so the inner click
	 * listener can dismiss it.
	 */
	private MyDialog dialog;
	private ImageView partydetail_iv_head;
	/**
	 * partydetail_btn_liuyan is declared as a TextView but acts as a button with its own click
	 * handling and themed background.
	 */
	private TextView partydetail_tv_name, partydetail_tv_sex, partydetail_tv_nation, partydetail_tv_origo,
			partydetail_tv_intro, partydetail_tv_inTime, partydetail_tv_orgName, partydetail_tv_IDcard,
			partydetail_tv_personalIdentity, partydetail_tv_address, partydetail_tv_workUnits,
			partydetail_tv_unitsProperty, partydetail_tv_zhiwujibie, partydetail_tv_phone, partydetail_tv_guhua,
			partydetail_tv_email, partydetail_tv_xueli, partydetail_tv_xuewei, partydetail_btn_liuyan;
	/**
	 * The member record shown on this screen, read from the "rj" extra; initview and getHead both
	 * read it, so it must be set first.
	 */
	private RowJson rj;
	/**
	 * The category object from the "ncj" extra; it supplies the title and is handed back to the
	 * list screen or on to the work room.
	 */
	private NewClassJson ncj;
	/**
	 * Written by the worker thread in getHead and read by myHandler only after the message is
	 * sent, so the view never sees it half-set.
	 */
	private Bitmap bmp = null;
	/**
	 * dialog1 belongs to the mobile number and dialog2 to the landline; fields let the anonymous
	 * button listeners dismiss whichever one was opened last.
	 */
	private MyDialog dialog1, dialog2;

	/**
	 * Runs on the main thread. Every message closes the progress dialog opened in onCreate and
	 * puts bmp into the head view; what 3 also tells that the picture failed to load.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			MyProgressDialog.disSHow();
			switch (msg.what) {
			case 3:
				T.showShort(getApplicationContext(), "加载图片失败");
				partydetail_iv_head.setImageBitmap(bmp);
				break;

			case 4:
				partydetail_iv_head.setImageBitmap(bmp);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the progress dialog stays up until myHandler runs, and initData must fill
		// rj before initview and getHead read it.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.partydetail);
		MyProgressDialog.show(this);
		initData();
		initview();
		getHead();
	}

	/**
	 * Picks the head picture in steps. An empty or null URL uses the built-in drawable. Otherwise
	 * the cache is tried first, and only on a cache miss is loadImageCommon called. If that also
	 * gives null, the drawable is used and the message is switched to 3.
	 */
	private void getHead() {
		new Thread() {
			public void run() {
				// The message starts as what 4 (plain success); only the failed-download branch
				// below changes it.
				Message msg = new Message();
				msg.what = 4;
				if ("".equals(rj.getsImgUrl()) || rj.getsImgUrl() == null) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.hp_iamge);
				} else {
					// A cache hit skips the load call entirely and keeps what 4.
					bmp = MyCaChe.getCaCheBitmap("/", rj.getsImgUrl());
					if (bmp == null) {
						bmp = MyCaChe.loadImageCommon(rj.getsImgUrl(), PartyDetailActivity.this, 1);
						if (bmp == null) {
							bmp = BitmapFactory.decodeResource(getResources(), R.drawable.hp_iamge);
							msg.what = 3;
						}
					}
				}
				// The views may only be touched on the main thread, so the result goes through
				// myHandler rather than being set here.
				myHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Looks up each view in the content layout and copies the matching rj field into it. Only the
	 * two phone views and the message button get click listeners.
	 */
	private void initview() {
		partydetail_iv_head = (ImageView) getContentView().findViewById(R.id.partydetail_iv_head);
		partydetail_tv_name = (TextView) getContentView().findViewById(R.id.partydetail_tv_name);
		partydetail_tv_name.setText(rj.getsName());
		partydetail_tv_sex = (TextView) getContentView().findViewById(R.id.partydetail_tv_sex);
		partydetail_tv_sex.setText(rj.getsPartySex());
		partydetail_tv_nation = (TextView) getContentView().findViewById(R.id.partydetail_tv_nation);
		partydetail_tv_nation.setText(rj.getsNation());
		partydetail_tv_origo = (TextView) getContentView().findViewById(R.id.partydetail_tv_origo);
		partydetail_tv_origo.setText(rj.getsOrigo());
		partydetail_tv_intro = (TextView) getContentView().findViewById(R.id.partydetail_tv_intro);
		partydetail_tv_intro.setText(rj.getsIntroduction());
		partydetail_tv_inTime = (TextView) getContentView().findViewById(R.id.partydetail_tv_inTime);
		// Join time is shown as text: null becomes empty, and a value with a "T" keeps only the
		// part before the first "T" (for example "aaTbb" shows "aa"). Any other value is shown
		// unchanged.
		if (rj.getsPartyTime() == null) {
			partydetail_tv_inTime.setText("");
		} else if (rj.getsPartyTime().contains("T")) {
			partydetail_tv_inTime.setText(rj.getsPartyTime().split("T")[0]);
		} else {
			partydetail_tv_inTime.setText(rj.getsPartyTime());
		}

		partydetail_tv_orgName = (TextView) getContentView().findViewById(R.id.partydetail_tv_orgName);
		partydetail_tv_orgName.setText(rj.getsOrganizationName());
		partydetail_tv_IDcard = (TextView) getContentView().findViewById(R.id.partydetail_tv_IDcard);
		partydetail_tv_IDcard.setText(rj.getsIDCard());
		partydetail_tv_personalIdentity = (TextView) getContentView().findViewById(R.id.partydetail_tv_personalIdentity);
		partydetail_tv_personalIdentity.setText(rj.getsPersonalIdentity());
		partydetail_tv_address = (TextView) getContentView().findViewById(R.id.partydetail_tv_address);
		partydetail_tv_address.setText(rj.getsAddress());
		partydetail_tv_workUnits = (TextView) getContentView().findViewById(R.id.partydetail_tv_workUnits);
		partydetail_tv_workUnits.setText(rj.getsWorkUnits());
		partydetail_tv_unitsProperty = (TextView) getContentView().findViewById(R.id.partydetail_tv_unitsProperty);
		partydetail_tv_unitsProperty.setText(rj.getsUnitAttribute());
		partydetail_tv_zhiwujibie = (TextView) getContentView().findViewById(R.id.partydetail_tv_zhiwujibie);
		partydetail_tv_zhiwujibie.setText(rj.getsJobLevel());
		partydetail_tv_phone = (TextView) getContentView().findViewById(R.id.partydetail_tv_phone);
		partydetail_tv_phone.setText(rj.getsPhone());
		// The click handler reads the number back from the view's text, so what is shown here is
		// what gets dialled.
		partydetail_tv_phone.setOnClickListener(new MyClickListener());// 拨打电话
		partydetail_tv_guhua = (TextView) getContentView().findViewById(R.id.partydetail_tv_guhua);
		partydetail_tv_guhua.setText(rj.getsTel());
		partydetail_tv_guhua.setOnClickListener(new MyClickListener());// 拨打电话
		partydetail_tv_email = (TextView) getContentView().findViewById(R.id.partydetail_tv_email);
		partydetail_tv_email.setText(rj.getsEmail());
		partydetail_tv_xueli = (TextView) getContentView().findViewById(R.id.partydetail_tv_xueli);
		partydetail_tv_xueli.setText(rj.getsEducational());
		partydetail_tv_xuewei = (TextView) getContentView().findViewById(R.id.partydetail_tv_xuewei);
		partydetail_tv_xuewei.setText(rj.getsDegree());
		partydetail_btn_liuyan = (TextView) getContentView().findViewById(R.id.partydetail_btn_liuyan);
		partydetail_btn_liuyan.setOnClickListener(new MyClickListener());
		// Must run after the message button is found, since setColor sets its background.
		setColor();
	}

	/**
	 * Maps the stored theme index "color" (default 0 when unset) to one of four button
	 * backgrounds; any other value leaves the layout's own background.
	 */
	private void setColor() {
		switch (PublicStaticData.prefreences.getInt("color", 0)) {
		case 0:
			partydetail_btn_liuyan.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			partydetail_btn_liuyan.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			partydetail_btn_liuyan.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			partydetail_btn_liuyan.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		}
	}

	/**
	 * Sets up the shared base screen, then reads the extras. ncj must be present, because its
	 * class name is read straight away. The title is only replaced when that name is non-null.
	 */
	private void initData() {
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null) {
			setTitle(ncj.getsNewsClassName());
		}
		// The base title button goes back to the list screen through MyClickListener.
		getIb_Title().setOnClickListener(new MyClickListener());
		rj = (RowJson) getIntent().getSerializableExtra("rj");
	}

	/**
	 * One listener type handles all clickable views by switching on the view id; each view gets
	 * its own instance, but no state is kept between clicks.
	 */
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.base_ib_title:
				// Returns to the list with the same ncj so it reopens on the same category; this
				// screen is finished before the slide animation is applied.
				Intent i = new Intent(PartyDetailActivity.this, PartyRoomListActivity.class);
				Bundle bd1 = new Bundle();
				bd1.putSerializable("ncj", ncj);
				i.putExtras(bd1);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				break;
			case R.id.partydetail_tv_phone:
				// Spaces are stripped only for the emptiness test, so a value of only spaces
				// counts as empty. The dialog and the call still use the text as shown.
				final String phone = partydetail_tv_phone.getText().toString();
				if ("".equals(phone.replace(" ", ""))) {
					T.showShort(getApplicationContext(), "电话为空");
				} else {
					// A new dialog is built on every click and stored in dialog1, replacing the
					// reference to any earlier one.
					dialog1 = new MyDialog(PartyDetailActivity.this, R.layout.lay_dialog_notice, R.style.Theme_dialog);
					dialog1.show();
					((TextView) dialog1.findViewById(R.id.dialog_tv_title)).setText("确定要拨打电话吗？");
					View dialog_line = dialog1.findViewById(R.id.dialog_line);
					dialog_line.setBackgroundColor(ChangeColor.changeTextColor(PartyDetailActivity.this));
					TextView dialog_tv = (TextView) dialog1.findViewById(R.id.dialog_tv);
					dialog_tv.setText(phone);
					TextView queding = (TextView) dialog1.findViewById(R.id.dialog_tv1);
					queding.setText("确定");
					queding.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_tv1:
								// ACTION_CALL starts the call directly, without the dialer
								// confirming; the dialog above is the only confirmation step.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
								startActivity(intent);
								dialog1.dismiss();
								break;
							}
						}
					});
					TextView quxiao = (TextView) dialog1.findViewById(R.id.dialog_tv2);
					quxiao.setText("取消");
					quxiao.setVisibility(View.VISIBLE);
					quxiao.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_tv2:
								dialog1.dismiss();
								break;
							default:
								break;
							}
						}
					});

					// Uses the same theme index as setColor, giving both dialog buttons the same
					// background; other index values leave their layout backgrounds.
					if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
						queding.setBackgroundResource(R.drawable.login_button_bg);
						quxiao.setBackgroundResource(R.drawable.login_button_bg);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 1) {
						queding.setBackgroundResource(R.drawable.login_button_bg1);
						quxiao.setBackgroundResource(R.drawable.login_button_bg1);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 2) {
						queding.setBackgroundResource(R.drawable.login_button_bg2);
						quxiao.setBackgroundResource(R.drawable.login_button_bg2);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 3) {
						queding.setBackgroundResource(R.drawable.login_button_bg3);
						quxiao.setBackgroundResource(R.drawable.login_button_bg3);
					}
				}
				break;
			case R.id.partydetail_tv_guhua:
				// The landline number follows the same confirm-then-call flow as the mobile
				// number, using dialog2.
				final String guhua = partydetail_tv_guhua.getText().toString();
				if ("".equals(guhua.replace(" ", ""))) {
					T.showShort(getApplicationContext(), "电话为空");
				} else {
					dialog2 = new MyDialog(PartyDetailActivity.this, R.layout.lay_dialog_notice, R.style.Theme_dialog);
					dialog2.show();
					((TextView) dialog2.findViewById(R.id.dialog_tv_title)).setText("确定要拨打电话吗？");
					View dialog_line = dialog2.findViewById(R.id.dialog_line);
					dialog_line.setBackgroundColor(ChangeColor.changeTextColor(PartyDetailActivity.this));
					TextView dialog_tv = (TextView) dialog2.findViewById(R.id.dialog_tv);
					dialog_tv.setText(guhua);
					TextView queding = (TextView) dialog2.findViewById(R.id.dialog_tv1);
					queding.setText("确定");
					queding.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_tv1:
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guhua));
								startActivity(intent);
								dialog2.dismiss();
								break;
							}
						}
					});
					TextView quxiao = (TextView) dialog2.findViewById(R.id.dialog_tv2);
					quxiao.setText("取消");
					quxiao.setVisibility(View.VISIBLE);
					quxiao.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_tv2:
								dialog2.dismiss();
								break;
							default:
								break;
							}
						}
					});

					if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
						queding.setBackgroundResource(R.drawable.login_button_bg);
						quxiao.setBackgroundResource(R.drawable.login_button_bg);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 1) {
						queding.setBackgroundResource(R.drawable.login_button_bg1);
						quxiao.setBackgroundResource(R.drawable.login_button_bg1);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 2) {
						queding.setBackgroundResource(R.drawable.login_button_bg2);
						quxiao.setBackgroundResource(R.drawable.login_button_bg2);
					} else if (PublicStaticData.prefreences.getInt("color", 0) == 3) {
						queding.setBackgroundResource(R.drawable.login_button_bg3);
						quxiao.setBackgroundResource(R.drawable.login_button_bg3);
					}
				}
				break;
			case R.id.partydetail_btn_liuyan:
				// userType defaults to "游客" when nothing is stored, so a user with no saved type
				// is treated as a guest. Anyone else opens the work room with both ncj and rj, and
				// this screen finishes.
				if (!"游客".equals(PublicStaticData.prefreences.getString("userType", "游客"))) {
					Intent i1 = new Intent(PartyDetailActivity.this, PartyWorkRoomActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("ncj", ncj);
					bd.putSerializable("rj", rj);
					i1.putExtras(bd);
					startActivity(i1);
					finish();
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				} else {
					// Guests get a notice instead. Only its first button is themed and wired, and
					// that button just closes the dialog.
					dialog = new MyDialog(PartyDetailActivity.this, R.layout.lay_dialog_notice, R.style.Theme_dialog);
					dialog.show();
					((TextView) dialog.findViewById(R.id.dialog_tv_title)).setText("提示：");
					View line = dialog.findViewById(R.id.dialog_line);
					line.setBackgroundColor(ChangeColor.changeTextColor(PartyDetailActivity.this));
					((TextView) dialog.findViewById(R.id.dialog_tv)).setText("您没登录，没有权限。");
					TextView dialog_tv1 = (TextView) dialog.findViewById(R.id.dialog_tv1);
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
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				break;
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, so holding the key does not start the list screen
		// again. The same intent as the title button is used, and super's result is returned in
		// every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(PartyDetailActivity.this, PartyRoomListActivity.class);
			Bundle bd1 = new Bundle();
			bd1.putSerializable("ncj", ncj);
			i.putExtras(bd1);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}
}
