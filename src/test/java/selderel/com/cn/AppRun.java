package selderel.com.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import selderel.com.cn.activity.LoginActivity;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/** Runs the app's screens in Robolectric against the server's stand-in (used by the tests and the start command). */
public final class AppRun {

	static {
		// Runs on first use of AppRun, so tests wait for the server once.
		waitForServer();
	}

	private AppRun() {
	}

	/** Runs the main looper until the condition holds: the app's threads post their answers to it. */
	public static void until(String what, Callable<Boolean> condition) {
		// Twenty-second limit, polled every 30 ms.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				// Answers from the app's background threads are posted to the main looper, and
				// they run only when it is idled here.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(30);
			}
		} catch (Exception e) {
			// An exception in the condition fails at once, labelled with what.
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/** The pom starts the server's stand-in just before the tests: wait until it listens. */
	private static void waitForServer() {
		// Up to 200 tries 50 ms apart, about ten seconds. After that it returns anyway, and the
		// first request fails instead.
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket("127.0.0.1", MyUrl.PORT)) {
				return;
			} catch (Exception e) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException stop) {
					return;
				}
			}
		}
	}

	/** Starts the activity the way another screen's intent does, and runs it until it is resumed. */
	public static <A extends Activity> A start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<A> c = (Class<A>) Class.forName(intent.getComponent().getClassName());
		mountStorage();
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * A phone has its SD card mounted; Robolectric starts without one, which would point sdDir at
	 * the host's /data. Mounts a fresh one and lets the app set itself up again.
	 */
	public static void mountStorage() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			((AppLication) app()).onCreate();
		}
	}

	/** The next activity the given one started, started in turn. */
	public static <A extends Activity> A next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) {
			fail(from.getClass().getSimpleName() + " started nothing");
		}
		return start(i);
	}

	/** Cuts the phone off the network (every connection is refused) or gives it back. */
	public static void offline(boolean cut) {
		ProxySelector.setDefault(!cut ? NETWORK : new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Port 9 on the local host. Every request goes to this proxy instead of the
				// server.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	/**
	 * Captured when the class loads, before any offline(true) call, so giving the network back
	 * restores the original selector.
	 */
	private static final ProxySelector NETWORK = ProxySelector.getDefault();

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The home screen as the splash starts it, once its rows and carousel are filled. */
	public static MainActivity home() throws Exception {
		final MainActivity home = start(new Intent(app(), MainActivity.class));
		final ViewGroup row = (ViewGroup) home.findViewById(R.id.main_ly_my3);
		final ViewGroup dots = (ViewGroup) home.findViewById(R.id.ly_point);
		until("rows and carousel", () -> texts(row).size() > 0 && dots.getChildCount() > 0);
		return home;
	}

	/** Every text shown in the view tree, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Visibility is checked per view, so a visible TextView inside a hidden group still
		// counts.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The shown TextView with exactly this text. */
	public static TextView find(View v, String text) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Waits until the screen shows the text, then taps it: the nearest view with a click listener, or else its list row. */
	public static void tap(Activity a, String text) {
		View v = shown(a, text);
		// Walks up to the first ancestor with a click listener.
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			clickRow(a.getWindow().getDecorView(), text);
		} else {
			v.performClick();
		}
	}

	/** Waits until the screen shows the text, and returns its view. */
	public static TextView shown(final Activity a, final String text) {
		until("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> find(a.getWindow().getDecorView(), text) != null);
		return find(a.getWindow().getDecorView(), text);
	}

	/** Taps the list row that shows the text. */
	public static void clickRow(View root, String text) {
		View row = find(root, text);
		// The text must sit inside an AdapterView row.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int p = list.getPositionForView(row);
		list.performItemClick(row, p, list.getItemIdAtPosition(p));
	}

	/** The address the web page screen (ShowWebActivity) gave its WebView. */
	public static String loadedUrl(Activity web) {
		// Expects the WebView to be the first child of showWeb_ly.
		WebView wv = (WebView) ((ViewGroup) web.findViewById(R.id.showWeb_ly)).getChildAt(0);
		return shadowOf(wv).getLastLoadedUrl();
	}

	/** The code that the stand-in's SMS gateway last "sent" to the phone. */
	public static String smsCode(String phone) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(MyUrl.myurl + "debug/sms?phone=" + phone).openConnection();
		// "\\A" makes the whole body one token, which is read as {"value":{"code":...}}.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return JSON.parseObject(s.next()).getJSONObject("value").getString("code");
		}
	}

	public static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The Intent the home screen builds for a menu entry of class type 3 (screen chosen by name). */
	public static Intent menu(Class<? extends Activity> screen, String name) {
		NewClassJson ncj = new NewClassJson();
		ncj.setsNewsClassName(name);
		ncj.setsNewsClassNameSpell(name);
		ncj.setsNewsClassType(3);
		return new Intent(app(), screen).putExtra("ncj", ncj);
	}

	/** Registers a roster party member on the phone (the party-member registration POST), then logs in through LoginActivity. */
	public static void loginMember(String phone, String name, String idCard, String sex) throws Exception {
		HttpMethord hm = new HttpMethord();
		hm.submitPostData(MyUrl.GetValidateCodeSms, "{\"phoneNumber\":\"" + phone + "\",\"type\":\"0\"}");
		String r = hm.submitPostData(MyUrl.PartyInsideRegistered, "{\"phoneNumber\":\"" + phone + "\",\"validateCode\":\"\",\"password\":\""
				+ smsCode(phone) + "\",\"name\":\"" + name + "\",\"sex\":\"" + sex + "\",\"IDCard\":\"" + idCard + "\"}");
		// success 0 is the only outcome accepted.
		if (JSON.parseObject(r).getIntValue("success") != 0) {
			fail(r);
		}
		final LoginActivity login = start(new Intent(app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.loginactivity_et_phoneNum)).setText(phone);
		login.findViewById(R.id.loginactivity_btn_getVerifyCode).performClick();
		// Waits for the success toast, so the code has been sent before it is read.
		until("the login code", () -> toast() != null && toast().startsWith("获取验证码成功"));
		((EditText) login.findViewById(R.id.loginactivity_et_verifyCode)).setText(smsCode(phone));
		login.findViewById(R.id.loginactivity_btn_login).performClick();
		until("the login", login::isFinishing);
	}

	/** Clicks the search button until the organisation popup it opens lists n rows; returns that list. */
	public static ListView orgPopup(final View search, final int n) {
		final ListView[] lv = new ListView[1];
		until("the organisation popup", () -> {
			// Clicks again on every poll, since the list may fill only after the popup opens.
			search.performClick();
			lv[0] = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.popUpWindow_lv);
			return lv[0].getCount() == n;
		});
		return lv[0];
	}

	/** Logs a registered phone in through LoginActivity, as a person would. */
	public static void logIn(String phone) throws Exception {
		final LoginActivity login = start(new Intent(app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.loginactivity_et_phoneNum)).setText(phone);
		// Cleared so a toast from an earlier screen does not count as the code having arrived.
		ShadowToast.reset();
		login.findViewById(R.id.loginactivity_btn_getVerifyCode).performClick();
		until("the login code", () -> toast() != null);
		((EditText) login.findViewById(R.id.loginactivity_et_verifyCode)).setText(smsCode(phone));
		login.findViewById(R.id.loginactivity_btn_login).performClick();
		until("the login", login::isFinishing);
	}
}
