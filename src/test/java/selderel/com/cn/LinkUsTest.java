/*
 * Opens the contact screen from home and checks the phone and email texts. Tapping the phone line
 * shows a confirm dialog, and confirming starts ACTION_CALL with the tel: URI of that number.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.activity.LinkUsActivity;

@RunWith(RobolectricTestRunner.class)
public class LinkUsTest {

	@Test
	public void showsTheAreasPhoneAndEmailAndCallsThePhoneAfterAsking() throws Exception {
		MainActivity home = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
		AppRun.tap(home, "联系我们");
		LinkUsActivity us = AppRun.next(home);
		AppRun.tap(us, "联系电话：0313-3012000");
		assertTrue(AppRun.texts(us.getContentView()).contains("电子邮箱：dj@example.com"));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要拨打电话吗？", ((TextView) ask.findViewById(R.id.dialog_tv_title)).getText().toString());
		// Clicking dialog_tv1 confirms, and only then is the call intent checked.
		ask.findViewById(R.id.dialog_tv1).performClick();
		Intent call = shadowOf(us).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0313-3012000", call.getDataString());
	}
}
