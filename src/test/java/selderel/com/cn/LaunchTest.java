/*
 * Starts the app from its launcher intent and follows the splash screen to home. The test waits
 * for the group pictures to be cached, lets three seconds of main-looper time pass, and waits for
 * the splash to finish. A late message 9 to the splash handler must not start a second home
 * screen. The home screen that was started must fill its first menu row and its carousel, and the
 * DDJ folder must exist.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.PublicStaticData;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherLeadsToTheFilledHomeScreen() throws Exception {
		Intent launch = AppRun.app().getPackageManager().getLaunchIntentForPackage("selderel.com.cn");
		final FirstShowActivity splash = AppRun.start(launch);
		AppRun.until("the group pictures", () -> MyCaChe.getCaCheBitmap("/", PublicStaticData.group4) != null);
		// Three seconds of main-looper time let the splash's delayed steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppRun.until("the splash to finish", splash::isFinishing);
		// The home intent is taken now, so the later null check sees only activities started after
		// this point.
		Intent toHome = shadowOf(splash).getNextStartedActivity();
		// 欢迎图片晚到（如新闻请求已失败而先跳过），不再打开第二个首页
		splash.mhandler.sendEmptyMessage(9);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());

		final MainActivity home = AppRun.start(toHome);
		final LinearLayout row = (LinearLayout) home.findViewById(R.id.main_ly_line0);
		final ViewPager carousel = (ViewPager) home.findViewById(R.id.main_vp);
		AppRun.until("rows and carousel", () -> row.getChildCount() > 0 && carousel.getAdapter().getCount() > 0);
		assertTrue(AppRun.texts(home.getContentView()).contains("党建概况"));
		assertTrue(new File(PublicStaticData.sdDir + "/DDJ").isDirectory());
	}
}
