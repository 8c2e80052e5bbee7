/*
 * Checks the organisation-transfer screen that a logged-in member opens from the main menu. The
 * test waits for the member's current organisation and ID number to load, opens the out-of-county
 * tab to see its web text, and then returns to the in-county form. The destination is picked from
 * a search popup and then renamed, which shows that a name no longer matching an organisation is
 * refused on submit. After the name is restored and a date is set with the wheel dialog, the final
 * submit must finish the activity, show a success toast and start MainActivity.
 */
package selderel.com.cn.fixactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.AppRun;
import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.time.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ChangeOrgTest {

	@Test
	public void memberSendsAnInCountyTransfer() throws Exception {
		// Signs a member in with phone, name, ID number and sex before the menu entry is opened.
		AppRun.loginMember("13911130001", "张建国", "130721198001011234", "男");
		final ChangeOrgActivity a = AppRun.start(AppRun.menu(ChangeOrgActivity.class, "组织关系"));
		final EditText current = (EditText) a.findViewById(R.id.changeorg_1_et_currentorg);
		// The current-organisation field starts empty, so any text in it shows the member's record
		// has arrived.
		AppRun.until("the member's record", () -> current.getText().length() > 0);
		assertEquals("中共宣化县委组织部机关支部委员会", current.getText().toString());
		assertEquals("130721198001011234", ((EditText) a.findViewById(R.id.changeorg_1_et_IDcard)).getText().toString());

		TextView outTab = (TextView) a.findViewById(R.id.changeorg_tv_xianwai);
		assertEquals("县外转", outTab.getText());
		outTab.performClick();
		final WebView web = (WebView) a.findViewById(R.id.changeorg_2_webview_intro);
		AppRun.until("the 县外转 content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("县内转接"));
		a.findViewById(R.id.changeorg_tv_xiannei).performClick();

		((EditText) a.findViewById(R.id.changeorg_1_et_inorg)).setText("顾家营");
		// Clicking position 1 picks the popup's second row, whose full name then replaces the
		// typed fragment.
		AppRun.orgPopup(a.findViewById(R.id.changeorg_1_iv_insearch), 2).performItemClick(null, 1, 1);
		assertEquals("顾家营村党支部", ((EditText) a.findViewById(R.id.changeorg_1_et_inorg)).getText().toString());
		// 选定后又改了名称：按现在的名称查，查不到即报错
		((EditText) a.findViewById(R.id.changeorg_1_et_inorg)).setText("顾家营村");
		a.findViewById(R.id.changeorg_1_tv_submit).performClick();
		assertEquals("转入组织名称或ID错误", AppRun.toast());
		((EditText) a.findViewById(R.id.changeorg_1_et_inorg)).setText("顾家营村党支部");

		a.findViewById(R.id.changeorg_1_et_todate).performClick();
		// The wheels take zero-based indexes: year 2015 - 1900 = 115, month index 11 and day index
		// 30. After sure is clicked the field shows this as 2015-12-31.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.timepicker_wv_year)).setCurrentItem(2015 - 1900);
		((WheelView) wheels.findViewById(R.id.timepicker_wv_month)).setCurrentItem(11);
		((WheelView) wheels.findViewById(R.id.timepicker_wv_day)).setCurrentItem(30);
		wheels.findViewById(R.id.timepicker_tv_sure).performClick();
		assertEquals("2015-12-31", ((EditText) a.findViewById(R.id.changeorg_1_et_todate)).getText().toString());

		a.findViewById(R.id.changeorg_1_tv_submit).performClick();
		// Submission ends when the activity finishes, so the toast and the MainActivity intent are
		// checked only after that.
		AppRun.until("the request to be sent", a::isFinishing);
		assertEquals("申请提交成功", AppRun.toast());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
