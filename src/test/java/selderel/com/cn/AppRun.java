package selderel.com.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selderel.com.cn.url.MyUrl;

/** Runs the app's screens in Robolectric against the server's stand-in (used by the tests and the start command). */
public final class AppRun {

	private AppRun() {
	}

	/** Runs the main looper until the condition holds: the app's threads post their answers to it. */
	public static void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			waitForServer();
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(30);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	private static void waitForServer() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket("127.0.0.1", MyUrl.PORT)) {
				return;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
	}

	/** Starts the activity the way another screen's intent does, and runs it until it is resumed. */
	public static <A extends Activity> A start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<A> c = (Class<A>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The next activity the given one started, started in turn. */
	public static <A extends Activity> A next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) {
			fail(from.getClass().getSimpleName() + " started nothing");
		}
		return start(i);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text shown in the view tree, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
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

	/** The code that the stand-in's SMS gateway last "sent" to the phone. */
	public static String smsCode(String phone) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(MyUrl.myurl + "debug/sms?phone=" + phone).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return JSON.parseObject(s.next()).getJSONObject("value").getString("code");
		}
	}

	public static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
