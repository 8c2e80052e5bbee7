/*
 * Runs the registration screens reached from the login activity under Robolectric: a public
 * registration, a party-member registration whose sex comes from a dialog, and a member
 * registration that is first refused and then, after a confirmation dialog, falls back to a public
 * one. Each test fills the fields, presses submit, waits through AppRun.until for the activity to
 * finish, then logs in with the same phone through AppRun.logIn and reads the stored user type
 * from PublicStaticData.prefreences. Each test uses its own phone number.
 */
package selderel.com.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.AppRun;
import selderel.com.cn.R;
import selderel.com.cn.publicclass.PublicStaticData;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** The party member's registration, reached from the login screen, with the phone and the code sent to it typed in. */
	private static RegistInActivity registIn(String phone) throws Exception {
		// Starts a fresh login activity on each call, so the member-registration tests do not
		// share a screen.
		LoginActivity login = AppRun.start(new Intent(AppRun.app(), LoginActivity.class));
		login.findViewById(R.id.loginactivity_btn_registIn).performClick();
		RegistInActivity reg = AppRun.next(login);
		type(reg, R.id.registinactivity_et_phoneNum, phone);
		reg.findViewById(R.id.registinactivity_btn_getVerifyCode).performClick();
		// Any toast after the code request ends the wait, and its text is not checked. Only then
		// is the code that AppRun.smsCode holds for this phone typed in.
		AppRun.until("the code", () -> AppRun.toast() != null);
		type(reg, R.id.registinactivity_et_verifyCode, AppRun.smsCode(phone));
		return reg;
	}

	/**
	 * Replaces the whole text of the view with the given id; a view that is not an EditText fails
	 * with ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void thePublicRegistersAndCanLogIn() throws Exception {
		LoginActivity login = AppRun.start(new Intent(AppRun.app(), LoginActivity.class));
		// The registOut button opens the public registration, which AppRun.next takes from the
		// intent the login activity started.
		login.findViewById(R.id.loginactivity_btn_registOut).performClick();
		final RegistOutActivity reg = AppRun.next(login);
		((EditText) reg.findViewById(R.id.registoutactivity_et_phoneNum)).setText("13900000201");
		reg.findViewById(R.id.registoutactivity_btn_getVerifyCode).performClick();
		AppRun.until("the code", () -> AppRun.toast() != null);
		((EditText) reg.findViewById(R.id.registoutactivity_et_verifyCode)).setText(AppRun.smsCode("13900000201"));
		reg.findViewById(R.id.registoutactivity_btn_registOut).performClick();
		// Finishing the activity marks the end of the submission, so the toast and the next intent
		// are only checked after it.
		AppRun.until("the registration", reg::isFinishing);
		assertEquals("提交注册成功", AppRun.toast());
		// getNextStartedActivity removes and returns the earliest intent the activity started,
		// which must lead back to the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		AppRun.logIn("13900000201");
		// The empty default makes a missing key fail the assertion instead of throwing.
		assertEquals("群众", PublicStaticData.prefreences.getString("userType", ""));
	}

	@Test
	public void aPartyMemberRegistersWithTheSexOfItsDialog() throws Exception {
		final RegistInActivity reg = registIn("13900000202");
		type(reg, R.id.registinactivity_et_name, "李秀梅");
		reg.findViewById(R.id.registinactivity_et_sex).performClick();
		// The sex field opens a dialog instead of taking text, and clicking its woman option is
		// what fills the field.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_woman).performClick();
		type(reg, R.id.registinactivity_et_shenfenzheng, "13072119900315002X");
		reg.findViewById(R.id.registinactivity_btn_registIn).performClick();
		AppRun.until("the registration", reg::isFinishing);
		assertEquals("提交注册成功", AppRun.toast());

		AppRun.logIn("13900000202");
		assertEquals("党员", PublicStaticData.prefreences.getString("userType", ""));
		// No organisation is entered on this screen, so the asserted one is what the login brings
		// back for this account.
		assertEquals("顾家营村党支部", PublicStaticData.prefreences.getString("organizationName", ""));
	}

	@Test
	public void wrongDetailsAreRefusedAndANonMemberMayRegisterAsThePublic() throws Exception {
		final RegistInActivity reg = registIn("13900000203");
		type(reg, R.id.registinactivity_et_name, "张建华");
		type(reg, R.id.registinactivity_et_shenfenzheng, "130721198001011234");
		reg.findViewById(R.id.registinactivity_btn_registIn).performClick();
		// The wait ends only on the exact refusal text, so an earlier toast, such as the one from
		// the code request, cannot end it.
		AppRun.until("the refusal", () -> "您信息填写错误，请更改信息后再注册".equals(AppRun.toast()));

		type(reg, R.id.registinactivity_et_shenfenzheng, "130721199901010011");
		reg.findViewById(R.id.registinactivity_btn_registIn).performClick();
		// The null check comes first because no dialog may have been shown yet. The tip view must
		// also be present, so a dialog without it does not end the wait.
		AppRun.until("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_tip) != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您不是党员或者信息填写错误，如果继续则注册为群众。", ((TextView) ask.findViewById(R.id.dialog_tv_tip)).getText().toString());
		// Confirming makes this a public registration, which the login below checks through the
		// user type.
		ask.findViewById(R.id.dialog_btn_sure).performClick();
		AppRun.until("the registration", reg::isFinishing);
		AppRun.logIn("13900000203");
		assertEquals("群众", PublicStaticData.prefreences.getString("userType", ""));
	}
}
