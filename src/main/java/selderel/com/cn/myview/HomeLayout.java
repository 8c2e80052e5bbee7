/*
 * Builds a two-row grid of tappable category tiles from a list of NewClassJson entries and sends
 * each tap to a screen. setDatas must be called after construction: it stores the list and the
 * hosting activity, sizes the tiles, then makeViews rebuilds both rows. A tap launches an activity
 * chosen by the entry's name spell or class type and finishes the host activity. Alternatively it
 * shows a permission notice through showD, or it fetches data on a worker thread whose reply
 * myHandler parses on the view's thread before opening a web screen.
 */
package selderel.com.cn.myview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONObject;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.activity.LinkUsActivity;
import selderel.com.cn.activity.MyListActivity;
import selderel.com.cn.activity.MyListImgActivity;
import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.fixactivity.ChangeOrgActivity;
import selderel.com.cn.fixactivity.ContributeMailbox;
import selderel.com.cn.fixactivity.CreatThinkActivity;
import selderel.com.cn.fixactivity.DJLinkNew;
import selderel.com.cn.fixactivity.DevelopPMActivity;
import selderel.com.cn.fixactivity.MinisterMailboxActivity;
import selderel.com.cn.fixactivity.PartyRoomListActivity;
import selderel.com.cn.fixactivity.PayPartyDuesActivity;
import selderel.com.cn.fixactivity.ServiceDepListActivity;
import selderel.com.cn.fixactivity.ServiceOrgUnitListActivity;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

public class HomeLayout extends LinearLayout {
	private Context context;
	LayoutInflater inflater;
	View view;
	/**
	 * ly0 receives tiles at odd list indices and ly1 those at even ones, so the two rows
	 * alternate.
	 */
	LinearLayout ly0, ly1;
	private List<NewClassJson> newsClasses;
	private Activity activity;
	/**
	 * lp sizes each tile to a third of the screen width minus 14 px, with a 10 px left margin; lp1
	 * makes the inflated container fill this layout.
	 */
	private LayoutParams lp, lp1;
	private MyDialog dialog;
	private HttpMethord hMethord;
	private boolean canClick = true;
	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the view,
	 * normally the UI thread. The worker in the 为民服务 branch posts here, so the JSON parsing and
	 * the activity launch do not run on the worker.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyProgressDialog.disSHow();
			switch (msg.what) {
			// 12 means the network thread got a non-null response; what 4 carries the failure text.
			case 4:
				T.showShort(context, msg.getData().getString("msg"));
				break;
			case 12:
				try {
					String result = msg.getData().getString("msg");
					JSONObject object = new JSONObject(result);
					// Expects a body shaped like {"success":0,"value":{"newsList":{"sUrl":...}}};
					// any other success value shows the server's message, and a missing key or
					// non-JSON text lands in the catch.
					if (object.getInt("success") == 0) {
						Intent intent = new Intent(context,
								ShowWebActivity.class);
						intent.putExtra("jump", 10);
						intent.putExtra("title", "为民服务");
						String url = object.getJSONObject("value")
								.getJSONObject("newsList").getString("sUrl");
						intent.putExtra("url", url);
						context.startActivity(intent);
						// The host activity is finished right after the new one starts, so Back
						// does not return to it; every launch in this class repeats this pattern.
						activity.finish();
						activity.overridePendingTransition(R.anim.lefttoright,
								R.anim.righttoleft);
						canClick = false;
					} else {
						T.showShort(context, object.getString("message"));
					}
				} catch (Exception e) {
					T.showShort(context, "数据解析失败");
				}
				break;
			default:
				break;
			}
		}
	};

	public HomeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the XML root's own layout params are dropped; makeViews
		// later assigns lp1 before adding it again.
		view = inflater.inflate(R.layout.homelayoutitem, null);
		ly0 = (LinearLayout) view.findViewById(R.id.homeLayoutItem_0);
		ly1 = (LinearLayout) view.findViewById(R.id.homeLayoutItem_1);
		lp1 = new LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT);
		addView(view);
	}

	/**
	 * Must run before any tile appears. rowNum selects one of four color palettes. Example: with
	 * screenWidth 1080, each tile is 1080/3 - 14 = 346 px wide, plus its 10 px margin.
	 */
	public void setDatas(List<NewClassJson> newsClasses, int rowNum, Activity activity) {
		this.newsClasses = newsClasses;
		this.activity = activity;
		lp = new LayoutParams(PublicStaticData.screenWidth / 3 - 14,
				RadioGroup.LayoutParams.MATCH_PARENT);
		lp.leftMargin = 10;

		makeViews(rowNum);
	}

	/**
	 * Rebuilds from scratch on each call. Both rows are emptied and the container is detached,
	 * because adding a view that still has a parent throws. The container is then re-added once at
	 * the end, so this layout never holds two copies.
	 */
	private void makeViews(int rowNum) {
		ly0.removeAllViews();
		ly1.removeAllViews();
		this.removeView(view);
		// Starts at index 1, so the first entry never gets a tile: a list of 5 puts entries 1 and
		// 3 in ly0 and entries 2 and 4 in ly1, while a list of 0 or 1 leaves both rows empty.
		for (int i = 1; i < newsClasses.size(); i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(lp);
			tv.setText(newsClasses.get(i).getsNewsClassName());
			// With the color preference at 0, which is also the default when it is unset, the
			// ChangeColor value is applied as a color; otherwise it is applied as a drawable
			// resource id. rowNum values 0, 1 and 2 pick their own palette, and any other value
			// uses changeView3.
			if (PublicStaticData.prefreences.getInt("color", 0) == 0) {
				if (rowNum == 0) {
					tv.setBackgroundColor(ChangeColor.changeView0(getContext()));
				} else if (rowNum == 1) {
					tv.setBackgroundColor(ChangeColor.changeView1(getContext()));
				} else if (rowNum == 2) {
					tv.setBackgroundColor(ChangeColor.changeView2(getContext()));
				} else {
					tv.setBackgroundColor(ChangeColor.changeView3(getContext()));
				}
			} else {
				if (rowNum == 0) {
					tv.setBackgroundResource(ChangeColor
							.changeView0(getContext()));
				} else if (rowNum == 1) {
					tv.setBackgroundResource(ChangeColor
							.changeView1(getContext()));
				} else if (rowNum == 2) {
					tv.setBackgroundResource(ChangeColor
							.changeView2(getContext()));
				} else {
					tv.setBackgroundResource(ChangeColor
							.changeView3(getContext()));
				}
			}
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(android.graphics.Color.WHITE);
			if (i % 2 == 1) {
				ly0.addView(tv);
			} else {
				ly1.addView(tv);
			}
			tv.setOnClickListener(new MyOnClickEvent(newsClasses.get(i)));
		}
		view.setLayoutParams(lp1);
		this.addView(view);
	}

	/**
	 * Routes a tap first by the entry's name spell for four special names, then by its class type:
	 * 0 opens the image list, 1 the plain list, 2 a web page with jump 0, and 3 a screen picked
	 * again by name spell.
	 */
	private class MyOnClickEvent implements OnClickListener {
		private NewClassJson ncj;

		public MyOnClickEvent(NewClassJson ncj) {
			this.ncj = ncj;
		}

		@Override
		public void onClick(View v) {
			if ("业务咨询".equals(ncj.getsNewsClassNameSpell())) {
				Intent intent = new Intent(context, ShowWebActivity.class);
				intent.putExtra("jump", 10);
				intent.putExtra("title", "业务咨询");
				String url = MyUrl.GetServiceConsultingTitleMobile;
				intent.putExtra("url", url);
				context.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
				canClick = false;
			} else if ("党的知识".equals(ncj.getsNewsClassNameSpell())) {
				Intent in = new Intent();
				in.setClass(context, MyListActivity.class);
				in.putExtra("type", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ncj", ncj);
				in.putExtras(bundle);
				try {
					context.startActivity(in);
					activity.finish();
					activity.overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
					canClick = false;
				} catch (Exception e) {
				}
			} else if ("调查统计".equals(ncj.getsNewsClassNameSpell())) {
				Intent in = new Intent();
				in.setClass(context, MyListActivity.class);
				in.putExtra("type", 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ncj", ncj);
				in.putExtras(bundle);
				try {
					context.startActivity(in);
					activity.finish();
					activity.overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
					canClick = false;
				} catch (Exception e) {
				}
			} else if ("为民服务".equals(ncj.getsNewsClassNameSpell())) {
				hMethord = new HttpMethord();
				MyProgressDialog.show(context);
				new Thread() {
					public void run() {
						String result = hMethord
								.getFeeds(MyUrl.MobileGetServeForPeopleList);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						msg.what = 4;
						if (result == null)
							bundle.putString("msg", "数据加载失败，检查网络链接");
						else {
							bundle.putString("msg", result);
							msg.what = 12;
						}
						msg.setData(bundle);
						myHandler.sendMessage(msg);
					}
				}.start();
			} else {
				Intent in = new Intent();
				switch (ncj.getsNewsClassType()) {
				case 0:
					in.setClass(context, MyListImgActivity.class);
					break;
				case 1:
					in.setClass(context, MyListActivity.class);
					break;
				case 2:
					in.putExtra("jump", 0);
					in.setClass(context, ShowWebActivity.class);
					break;
				case 3:
					System.out.println(ncj.getsNewsClassNameSpell() + "===");
					if ("创建思路".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(context, CreatThinkActivity.class);
					} else if ("意见建议".equals(ncj.getsNewsClassNameSpell())) {
						if ("游客".equals(PublicStaticData.prefreences.getString(
								"userType", "游客"))) {
							showD(2);
						} else {
							in.setClass(context, MinisterMailboxActivity.class);
						}

					} else if ("投稿信箱".equals(ncj.getsNewsClassNameSpell())) {
						if ("游客".equals(PublicStaticData.prefreences.getString(
								"userType", "游客"))) {
							showD(2);
						} else {
							in.setClass(context, ContributeMailbox.class);
						}
					} else if ("联系我们".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(context, LinkUsActivity.class);
					} else if ("党建链接".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(context, DJLinkNew.class);
					} else if ("浏览组织".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(context, ShowWebActivity.class);
						in.putExtra("jump", 6);
						// Example: with newsArea 130000 and color 2, the appended query is
						// orgid=0&sArea=130000&skinid=2; unset preferences fall back to 130000 and
						// 0.
						in.putExtra("url", MyUrl.GetOrganizationDetail
								+ "orgid=0&sArea="
								+ PublicStaticData.prefreences.getInt(
										"newsArea", 130000) + "&skinid="
								+ PublicStaticData.prefreences.getInt("color",
										0));
						in.putExtra("title", "浏览组织");
					} else if ("人才引进".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(context, ShowWebActivity.class);
						in.putExtra("jump", 6);
						in.putExtra(
								"url",
								MyUrl.PolicyList
										+ "sArea="
										+ PublicStaticData.prefreences.getInt(
												"newsArea", 130000));
						in.putExtra("title", "人才引进");
					} else if ("发展党员".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(context, DevelopPMActivity.class);
					} else if ("党费缴纳".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(context, PayPartyDuesActivity.class);
					} else if ("组织关系".equals(ncj.getsNewsClassNameSpell())) {
						// Here the default is empty, so only a stored userType of exactly 党员 opens
						// the screen; anyone else, including an unset value, gets notice 1.
						if ("党员".equals(PublicStaticData.prefreences.getString(
								"userType", ""))) {
							in.setClass(context, ChangeOrgActivity.class);
						} else {
							showD(1);
						}
					} else if ("党代表网络工作室".equals(ncj.getsNewsClassNameSpell())) {
						in.setClass(context, PartyRoomListActivity.class);
					} else if ("为民服务".equals(ncj.getsNewsClassNameSpell())) {
						if (PublicStaticData.prefreences.getInt(
								"newsArea_type", 3) == 1
								|| PublicStaticData.prefreences.getInt(
										"newsArea_type", 3) == 2) {
							in.setClass(context, ServiceOrgUnitListActivity.class);
						} else {
							in.setClass(context, ServiceDepListActivity.class);
						}
						in.putExtra("newsArea_type", PublicStaticData.prefreences.getInt(
								"newsArea_type", 3));
					}
					break;
				}
				// Every type-based branch ends here: the entry is attached as the serialized ncj
				// extra, the activity starts, and the host finishes with the slide transition. Any
				// exception from the launch is silently swallowed.
				Bundle bundle = new Bundle();
				bundle.putSerializable("ncj", ncj);
				in.putExtras(bundle);
				try {
					context.startActivity(in);
					activity.finish();
					activity.overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
					canClick = false;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * On what 0 it opens the URL carried under the URL key in a web screen titled 党的知识, then
	 * finishes the context cast to MainActivity; what 1 shows a request-failed toast, and other
	 * codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(context, ShowWebActivity.class);
				intent.putExtra("jump", 10);
				intent.putExtra("title", "党的知识");
				String url = msg.getData().getString("URL");
				intent.putExtra("url", url);
				try {
					context.startActivity(intent);
					((MainActivity) context).finish();
					((Activity) context).overridePendingTransition(
							R.anim.lefttoright, R.anim.righttoleft);
				} catch (Exception e) {
				}
				break;
			case 1:
				Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * flag 1 shows the not-a-member text and flag 2 the not-logged-in text; any other value keeps
	 * the layout's default text. The button background follows color preference 0 to 3, other
	 * values leave it unchanged, and tapping the button only dismisses the dialog.
	 */
	private void showD(int flag) {
		dialog = new MyDialog(context, R.layout.lay_dialog_notice,
				R.style.Theme_dialog);
		dialog.show();
		View line = dialog.findViewById(R.id.dialog_line);
		line.setBackgroundColor(ChangeColor.changeTextColor(context));
		TextView dialog_tv = (TextView) dialog.findViewById(R.id.dialog_tv);
		TextView dialog_tv_title = (TextView) dialog
				.findViewById(R.id.dialog_tv_title);
		dialog_tv_title.setText("提示：");
		if (flag == 1)
			dialog_tv.setText("您不是党员，没有此权限。");
		else if (flag == 2) {
			dialog_tv.setText("您没登录，没有权限。");
		}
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
		dialog_tv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}
}
