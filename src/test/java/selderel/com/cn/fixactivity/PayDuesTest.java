/*
 * Follows a member from the dues page to the contact screen. After the web content loads, the pay
 * button opens the info activity, which first shows the contact for the member's own organisation.
 * A search popup then switches the screen to another organisation's contact. Clicking the phone
 * number opens a confirmation dialog, and its first option starts an ACTION_CALL intent carrying a
 * tel: URI for that number.
 */
package selderel.com.cn.fixactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.AppRun;
import selderel.com.cn.R;

@RunWith(RobolectricTestRunner.class)
public class PayDuesTest {

	@Test
	public void memberSeesOwnContactSearchesAnotherAndCallsIt() throws Exception {
		AppRun.loginMember("13911120001", "张建国", "130721198001011234", "男");
		PayPartyDuesActivity dues = AppRun.start(AppRun.menu(PayPartyDuesActivity.class, "党费缴纳"));
		final WebView web = (WebView) dues.findViewById(R.id.paypartydues_webview_content);
		AppRun.until("the content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("党员应按月缴纳党费"));

		dues.findViewById(R.id.paypartydues_tv_pay).performClick();
		PayPartyDuesInfoActivity info = AppRun.next(dues);
		final TextView name = (TextView) info.findViewById(R.id.paypartyduesinfo_tv_name);
		AppRun.until("the member's own contact", () -> "孙强".equals(name.getText().toString()));

		((EditText) info.findViewById(R.id.paypartyduesinfo_et_org)).setText("顾家营村");
		ListView lv = AppRun.orgPopup(info.findViewById(R.id.paypartyduesinfo_iv_search), 1);
		// Picking a row makes the screen load that organisation's contact, so the name is waited
		// on again before the phone is read.
		lv.performItemClick(null, 0, 0);
		AppRun.until("the picked organisation's contact", () -> "郑伟".equals(name.getText().toString()));
		TextView phone = (TextView) info.findViewById(R.id.paypartyduesinfo_tv_phonenum);
		assertEquals("13900000006", phone.getText().toString());

		phone.performClick();
		assertEquals("确定要拨打电话吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_title)).getText());
		// dialog_tv1 is the dialog's first option. The call intent is read straight after the
		// click, with no wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv1).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000006", call.getDataString());
	}
}
