/*
 * Walks every entry of the home screen's four menu rows and checks where each one goes. tap()
 * clicks an entry and reduces the result to a short string: either the simple name of the started
 * activity with its jump and type extras, or the text of the notice dialog. The expected table
 * pairs each label with that string, and each row header is tapped as well as the tiles. It also
 * checks which rows show scroll arrows and that row 4's arrows flip at either end. A second test
 * opens the pages behind the title button and 区情简介.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	/** What a tap on the entry did: the screen it opened (with its jump or type), or the notice it showed. */
	private static String tap(MainActivity home, View entry) {
		// The dialog already showing before the click lets the wait tell a new notice from an old
		// one.
		Dialog before = ShadowDialog.getLatestDialog();
		entry.performClick();
		// Only a started activity, or a new dialog that has a dialog_tv view, ends the wait.
		AppRun.until("an answer to the tap", () -> shadowOf(home).peekNextStartedActivity() != null
				|| ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv) != null);
		Intent i = shadowOf(home).getNextStartedActivity();
		if (i == null) {
			Dialog d = ShadowDialog.getLatestDialog();
			d.dismiss();
			return ((TextView) d.findViewById(R.id.dialog_tv)).getText().toString();
		}
		// Keeps the class name after its last dot, then adds '/n' for jump and '#n' for type; for
		// example, ShowWebActivity with jump 6 gives ShowWebActivity/6.
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "")
				+ (i.hasExtra("jump") ? "/" + i.getIntExtra("jump", 0) : "") + (i.hasExtra("type") ? "#" + i.getIntExtra("type", 0) : "");
	}

	@Test
	public void rowsOpenTheirScreensByNameOrType() throws Exception {
		MainActivity home = AppRun.home();
		// 找不到目标的 Intent 像真机一样抛出，首页留下
		shadowOf(home.getApplication()).checkActivities(true);
		// Each entry is 'label:outcome'; index 0 is the row header and the rest are the row's
		// tiles in order.
		String[][] rows = {
				{ "党建概况:ShowWebActivity/6", "浏览组织:ShowWebActivity/6", "创建思路:CreatThinkActivity", "党的知识:MyListActivity#2",
						"调查统计:MyListActivity#1", "人才引进:ShowWebActivity/6" },
				{ "党建要闻:MyListImgActivity", "工作动态:MyListActivity", "通知公告:MyListActivity", "基层风采:MyListImgActivity",
						"党史学习:ShowWebActivity/0" },
				{ "为民服务:ServiceDepListActivity", "业务咨询:ShowWebActivity/10", "为民服务:ShowWebActivity/10", "联系我们:LinkUsActivity",
						"党建链接:DJLinkNew" },
				{ "部长信箱:您没登录，没有权限。", "意见建议:您没登录，没有权限。", "投稿信箱:您没登录，没有权限。", "发展党员:DevelopPMActivity",
						"党费缴纳:PayPartyDuesActivity", "组织关系:您不是党员，没有此权限。", "党代表网络工作室:PartyRoomListActivity" } };
		int[] headers = { R.id.main_ly_line0, R.id.main_ly_line1, R.id.main_ly_line2, R.id.main_ly_line3 };
		int[] tiles = { R.id.main_ly_my0, R.id.main_ly_my1, R.id.main_ly_my2, R.id.main_ly_my3 };
		for (int r = 0; r < 4; r++) {
			View header = home.findViewById(headers[r]), row = home.findViewById(tiles[r]);
			assertEquals(rows[r][0], AppRun.texts(header).get(0) + ":" + tap(home, header));
			for (int t = 1; t < rows[r].length; t++) {
				String name = rows[r][t].split(":")[0];
				assertEquals(rows[r][t], name + ":" + tap(home, AppRun.find(row, name)));
			}
			// The row must hold exactly as many texts as listed tiles, so an unlisted extra tile
			// fails.
			assertEquals(rows[r].length - 1, AppRun.texts(row).size());
		}

		// 多于五项的行（第一、四行）有右箭头，可横向滚动，箭头随滚动到头尾而变
		assertEquals("+--+", shown(home, R.id.main_JT_R1, R.id.main_JT_R2, R.id.main_JT_R3, R.id.main_JT_R4));
		View scroll = home.findViewById(R.id.horizontalScrollView4);
		// 拖动被上层截走时收到的是取消而非抬起，停下后箭头同样要变
		int[] ends = { MotionEvent.ACTION_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL };
		// x alternates between 10000, 0 and 10000, scrolling far past the end and back to the
		// start. The third touch ends with a cancel.
		for (int i = 0, x = 10000; i < ends.length; i++, x = 10000 - x) {
			scroll.scrollTo(x, 0);
			scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, ends[i], 0, 0, 0));
			// 200 ms of main-looper time lets a delayed arrow update run before the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// At the far right only the left arrow shows; at the start only the right one shows.
			assertEquals(x > 0 ? "+-" : "-+", shown(home, R.id.main_JT_L4, R.id.main_JT_R4));
		}
	}

	/**
	 * One character per id, in the order given: '+' for VISIBLE and '-' for anything else.
	 */
	private static String shown(MainActivity home, int... ids) {
		String s = "";
		for (int id : ids) {
			s += home.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
		}
		return s;
	}

	@Test
	public void titleButtonAndAreaIntroOpenTheirPages() throws Exception {
		MainActivity home = AppRun.home();
		home.getIb_Title().performClick();
		assertEquals(MyUrl.myurl + "Area/MobileIndex/Index", AppRun.loadedUrl(AppRun.next(home)));
		AppRun.find(home.getContentView(), "区情简介").performClick();
		assertEquals(MyUrl.GetQuQingJianJieContent, AppRun.loadedUrl(AppRun.next(home)));
	}
}
