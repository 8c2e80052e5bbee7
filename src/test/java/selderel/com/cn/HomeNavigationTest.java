/*
 * Four home-screen flows. Choosing a region steps through three list levels on the select screen;
 * the result sent back to home must be stored in preferences and must rebuild the menu row and the
 * carousel dots. When the installed version name differs, home offers an update: declining starts
 * nothing, while accepting downloads the apk with a progress dialog and starts the installer.
 * Pressing back twice exits through System.exit, which is trapped by a SecurityManager. The bottom
 * bar opens its screens, and the no-network notice follows connectivity broadcasts sent by
 * network().
 */
package selderel.com.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import selderel.com.cn.activity.MySelfActivity;
import selderel.com.cn.activity.SelectAddressActivity;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.scan.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

	@Test
	public void chosenRegionIsStoredAndReloadsRowsAndCarousel() throws Exception {
		MainActivity home = AppRun.home();
		ViewGroup row = (ViewGroup) home.findViewById(R.id.main_ly_my3);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.ly_point);
		// A tile and a dot kept from before the change let the final wait see them replaced rather
		// than reused.
		View tile = AppRun.find(row, "发展党员"), dot = dots.getChildAt(0);
		home.getSelectRegin().performClick();
		// The select screen is started for a result; its result is handed back to home by hand
		// once it finishes.
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		SelectAddressActivity select = AppRun.start(pick.intent);
		ListView lv = (ListView) select.findViewById(R.id.selectaddress_listView);
		String[][] levels = { { "河北省" }, { "张家口市" }, { "宣化区", "宣化县", "崇礼县" } };
		for (String[] level : levels) {
			// Each level must show exactly these names before its last name is clicked, for
			// example 崇礼县 at the county level.
			AppRun.until(level[0], () -> AppRun.texts(lv).equals(Arrays.asList(level)));
			AppRun.clickRow(lv, level[level.length - 1]);
			assertEquals("rows shown = rows held", lv.getAdapter().getCount(), lv.getCount());
		}
		// A pick at the last level finishes the select screen.
		assertTrue(select.isFinishing());
		shadowOf(home).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// One string checks the stored code, name and type together.
		assertEquals("130733 崇礼县 3", PublicStaticData.prefreences.getInt("newsArea", 0) + " "
				+ PublicStaticData.prefreences.getString("newsArea_str", "") + " " + PublicStaticData.prefreences.getInt("newsArea_type", 0));
		// The wait ends only when the row holds a new 发展党员 tile, the old first dot is detached and
		// three dots are back.
		AppRun.until("rows and carousel again", () -> AppRun.find(row, "发展党员") != tile && dot.getParent() == null
				&& dots.getChildCount() == 3);
	}

	@Test
	public void anotherVersionIsOfferedDownloadedAndInstalled() throws Exception {
		AppRun.home();
		// At the first start the versions match, so no dialog has been shown.
		assertNull("same version, no offer", ShadowAlertDialog.getLatestAlertDialog());
		// Setting the installed versionName to 0.9 makes the next start see a different version
		// and offer the update.
		shadowOf(AppRun.app().getPackageManager()).getInternalMutablePackageInfo("selderel.com.cn").versionName = "0.9";
		assertNull(shadowOf(offer(AlertDialog.BUTTON_NEGATIVE)).peekNextStartedActivity());
		MainActivity home = offer(AlertDialog.BUTTON_POSITIVE);
		// After accepting, the newest dialog is the download dialog that holds the progress bar.
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		AppRun.until("the installer", () -> shadowOf(home).peekNextStartedActivity() != null);
		File apk = new File(PublicStaticData.sdDir + "/DDJ/image/dj.apk");
		Intent install = shadowOf(home).getNextStartedActivity();
		// The installer intent is a VIEW on the saved apk's file URI with the package-archive MIME
		// type.
		assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(apk) + " application/vnd.android.package-archive",
				install.getAction() + " " + install.getData() + " " + install.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/app/DJ.apk").toPath()), Files.readAllBytes(apk.toPath()));
		// The download is done: progress is at 100, the dialog is closed and home is finishing.
		assertEquals(100, ((ProgressBar) shadowOf(download).getView().findViewById(R.id.progressBar1)).getProgress());
		assertFalse(download.isShowing());
		assertTrue(home.isFinishing());
	}

	/** Starts the home screen, waits for its update offer and answers it; 以后再说 only closes it. */
	private static MainActivity offer(int button) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		MainActivity home = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
		AppRun.until("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新 有新的版本，是否更新", shadowOf(offer).getTitle() + " " + shadowOf(offer).getMessage());
		offer.getButton(button).performClick();
		// Idling runs the click's posted work before the dialog is checked as closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		return home;
	}

	@Test
	public void backOnceWarnsTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity home = AppRun.home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first press only warns with a toast.
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", AppRun.toast());
		// Every permission check is allowed, but System.exit becomes an exception carrying the
		// status, so the test JVM stays up.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.dispatchKeyEvent(back);
			fail("still running");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void bottomBarOpensItsScreensAndTheNoticeFollowsTheNetwork() throws Exception {
		MainActivity home = AppRun.home();
		home.ly_homePage.performClick();
		// Tapping home while already on home starts nothing.
		assertNull(shadowOf(home).peekNextStartedActivity());
		home.ly_me.performClick();
		Intent toMe = shadowOf(home).getNextStartedActivity();
		// Two instances are started from the same intent, and each one is used for a different
		// bottom-bar button.
		MySelfActivity me = AppRun.start(toMe), me2 = AppRun.start(toMe);
		me.ly_homePage.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		me2.ly_scan.performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(me2).getNextStartedActivity().getComponent().getClassName());

		network(false);
		// The notice shows when both networks are down and hides when they are up.
		assertEquals(View.VISIBLE, me2.tv_internetState.getVisibility());
		network(true);
		assertEquals(View.GONE, me2.tv_internetState.getVisibility());
		// 只有 wifi 的设备没有手机网络信息
		ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		AppRun.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// With the mobile info removed and wifi still up, internetState must still become 2.
		assertEquals(2, PublicStaticData.internetState);
	}

	/**
	 * Sets both mobile and wifi to connected or disconnected, then broadcasts the change and idles
	 * the main looper so receivers have run by the time it returns.
	 */
	private static void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up));
		}
		AppRun.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
