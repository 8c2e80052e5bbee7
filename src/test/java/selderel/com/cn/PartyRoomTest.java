/*
 * Walks from the home screen's 党代表网络工作室 tile to one representative's detail screen. One test
 * checks, for a logged-in member, the call confirmation and the message form with its empty and
 * successful submits. The other checks the refusal a guest gets. representative() serves both
 * tests, so any login has to be done before it is called; it waits for a row's photo, checks a
 * second name is listed, taps 刘志红 and returns the detail activity.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.fixactivity.PartyDetailActivity;
import selderel.com.cn.fixactivity.PartyRoomListActivity;
import selderel.com.cn.fixactivity.PartyWorkRoomActivity;

@RunWith(RobolectricTestRunner.class)
public class PartyRoomTest {

	private static PartyDetailActivity representative() throws Exception {
		MainActivity home = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
		AppRun.tap(home, "党代表网络工作室");
		PartyRoomListActivity room = AppRun.next(home);
		// The photo is looked up in the parent of the name's TextView, so it is the ImageView in
		// 刘志红's own row.
		final ImageView photo = (ImageView) ((View) AppRun.shown(room, "刘志红").getParent()).findViewById(R.id.partyroomlist_item_iv);
		AppRun.until("the photo", () -> photo.getDrawable() != null);
		assertTrue(AppRun.texts(room.getContentView()).contains("陈立新"));
		AppRun.tap(room, "刘志红");
		return AppRun.next(room);
	}

	@Test
	public void aMemberReadsARepresentativeCallsAndLeavesAMessage() throws Exception {
		// The member is logged in before the screens are started, so the detail screen opens in
		// the logged-in state.
		AppRun.loginMember("13500001101", "张建国", "130721198001011234", "男");
		PartyDetailActivity detail = representative();
		List<String> shown = AppRun.texts(detail.getContentView());
		assertTrue(shown.contains("1998-07-01") && shown.contains("县委组织部") && shown.contains("0313-3014001"));
		AppRun.tap(detail, "13900000011");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要拨打电话吗？", ((TextView) ask.findViewById(R.id.dialog_tv_title)).getText().toString());
		// dialog_tv1 confirms the call, after which a tel: intent for the tapped number is
		// started.
		ask.findViewById(R.id.dialog_tv1).performClick();
		assertEquals("tel:13900000011", shadowOf(detail).getNextStartedActivity().getDataString());

		AppRun.tap(detail, "留言");
		PartyWorkRoomActivity write = AppRun.next(detail);
		// Submitting with no text only shows a toast, and the screen stays open.
		AppRun.tap(write, "提交");
		assertEquals("请输入留言内容", AppRun.toast());
		((EditText) write.findViewById(R.id.partyworkroom_et_content)).setText("建议多开展“三会一课”。");
		AppRun.tap(write, "提交");
		// The screen finishes only after the submit has been answered, so its toast and next
		// screen are checked after this wait.
		AppRun.until("the reply", write::isFinishing);
		assertEquals("留言提交成功", AppRun.toast());
		// A successful message leads back to the representative list.
		assertEquals(PartyRoomListActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGuestIsAskedToLogInBeforeWriting() throws Exception {
		PartyDetailActivity detail = representative();
		AppRun.tap(detail, "留言");
		assertEquals("您没登录，没有权限。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv)).getText().toString());
		// A guest gets the dialog and no next screen.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
