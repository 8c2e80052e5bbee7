/*
 * Registers a party member by calling the server directly, then logs in through the screens,
 * starting from MySelfActivity's right button and going to LoginActivity. It goes through the
 * empty-phone refusal, the code request with its 60-second countdown, a missing code, a wrong code
 * and the right code. On success it checks the toast, the values the login wrote into shared
 * preferences, and that the home screen is started.
 */
package selderel.com.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selderel.com.cn.AppRun;
import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void aPartyMemberLogsInWithTheSmsCode() throws Exception {
		HttpMethord hm = new HttpMethord();// 张建国 of the stand-in's roster signs up
		AppRun.until("the stand-in", () -> true);
		// Registering needs a code sent to the number first, and smsCode reads that code back for
		// the registration call.
		hm.submitPostData(MyUrl.GetValidateCodeSms, "{\"phoneNumber\":\"13900000101\",\"type\":\"0\"}");
		hm.submitPostData(MyUrl.PartyInsideRegistered, "{\"phoneNumber\":\"13900000101\",\"password\":\"" + AppRun.smsCode("13900000101")
				+ "\",\"name\":\"张建国\",\"sex\":\"男\",\"IDCard\":\"130721198001011234\"}");
		MySelfActivity me = AppRun.start(new Intent(AppRun.app(), MySelfActivity.class));
		me.getRightBtn().performClick();
		final LoginActivity login = AppRun.next(me);
		Button getCode = (Button) login.findViewById(R.id.loginactivity_btn_getVerifyCode);
		EditText code = (EditText) login.findViewById(R.id.loginactivity_et_verifyCode);
		getCode.performClick();
		assertEquals("手机号为空！", AppRun.toast());

		((EditText) login.findViewById(R.id.loginactivity_et_phoneNum)).setText("139 0000 0101");
		getCode.performClick();
		// While the countdown runs, the button text ends in 秒后重新获取 and the button cannot be
		// clicked.
		AppRun.until("the code", () -> getCode.getText().toString().endsWith("秒后重新获取"));
		assertFalse(getCode.isClickable());
		// Sixty seconds of main-looper time end the countdown, and the button gets its 获取验证码 label
		// back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", getCode.getText().toString());

		login.findViewById(R.id.loginactivity_btn_login).performClick();
		assertEquals("请输入验证码", AppRun.toast());
		String sms = AppRun.smsCode("13900000101");
		// Appending 9 makes the code wrong, which the server refuses.
		code.setText(sms + "9");
		login.findViewById(R.id.loginactivity_btn_login).performClick();
		AppRun.until("the refusal", () -> "验证码错误或已失效".equals(AppRun.toast()));

		code.setText(sms);
		login.findViewById(R.id.loginactivity_btn_login).performClick();
		AppRun.until("the login", login::isFinishing);
		assertEquals("登录成功", AppRun.toast());
		SharedPreferences p = PublicStaticData.prefreences;
		assertTrue(p.getBoolean("isLogin", false));
		assertEquals("党员", p.getString("userType", ""));
		assertEquals("组织部机关党支部", p.getString("organizationName", ""));
		assertEquals(130721, p.getInt("newsArea", 0));
		// The session cookie is stored, starting with DJSESSION=.
		assertTrue(p.getString("cookie", "").startsWith("DJSESSION="));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
