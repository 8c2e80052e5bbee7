/*
 * Opens the creation-ideas screen from the main menu and waits until its WebView has been given
 * HTML through loadDataWithBaseURL. It then checks that this HTML holds the expected phrase and
 * that the title bar shows the menu entry's name.
 */
package selderel.com.cn.fixactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selderel.com.cn.AppRun;
import selderel.com.cn.R;

@RunWith(RobolectricTestRunner.class)
public class CreatThinkTest {

	@Test
	public void menuEntryShowsTheAreasIdeas() throws Exception {
		CreatThinkActivity a = AppRun.start(AppRun.menu(CreatThinkActivity.class, "创建思路"));
		final WebView web = (WebView) a.findViewById(R.id.creatthinkactivity_webview);
		AppRun.until("the content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("以服务型党组织建设为主线"));
		assertEquals("创建思路", a.tv_title.getText().toString());
	}
}
