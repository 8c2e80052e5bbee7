/*
 * Tests the web page screen ShowWebActivity as opened with each jump code, how it follows links,
 * and its share panel. open() builds the intent with a fixed title, page URL, news id 17 and a
 * news class. web() takes the WebView, the first child of showWeb_ly, and pushes its last loaded
 * URL into its history. follow() pushes the same way after each handled link, so goBack has
 * entries to step through. back() sends a back key, which either steps back in that history or
 * finishes the activity and, depending on jump, starts another screen.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import selderel.com.cn.activity.MySelfActivity;
import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.fixactivity.DJLinkNew;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
public class ShowWebTest {

	/**
	 * NEWS is the content page for news 17, matching the sNewsId extra, and PAGE is the url extra
	 * that open() always passes.
	 */
	private static final String NEWS = MyUrl.MobileContent + "newsId=17", PAGE = MyUrl.AboutGuoFaMobile;

	@Test
	public void eachWayLoadsItsPageAndBackLeadsToItsScreen() throws Exception {
		String classPage = MyUrl.MobileContent + "newsId=19";
		// Each row is a jump code, the URL it must load and the screen back must start, null
		// meaning none. For example, jump 0 loads the class URL newsId=19, jumps 1, 2 and 4 load
		// NEWS, and the others load PAGE.
		Object[][] ways = { { 0, classPage, MainActivity.class }, { 1, NEWS, null }, { 2, NEWS, null }, { 4, NEWS, MainActivity.class },
				{ 5, PAGE, DJLinkNew.class }, { 6, PAGE, MainActivity.class }, { 7, PAGE, MySelfActivity.class },
				{ 10, PAGE, MainActivity.class }, { 11, PAGE, null } };
		for (Object[] w : ways) {
			// A new activity is started for each row, so the history and started intents of one
			// row cannot leak into the next.
			ShowWebActivity page = AppRun.start(open((Integer) w[0], classPage));
			assertEquals("jump " + w[0], w[1], shadowOf(web(page)).getLastLoadedUrl());
			back(page);
			assertTrue(page.isFinishing());
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals("jump " + w[0], w[2], next == null ? null : Class.forName(next.getComponent().getClassName()));
		}
	}

	@Test
	public void linksGoBackDialAndCarryTheSkin() throws Exception {
		// Skin 2 is stored first, and links are then expected to carry skinid=2.
		PublicStaticData.prefreences.edit().putInt("color", 2).commit();
		ShowWebActivity page = AppRun.start(open(6, null));
		WebView wv = web(page);
		String org = MyUrl.GetOrganizationDetail + "orgid=1&sArea=130721";
		// Two links are followed so the back steps have two entries to return through.
		follow(wv, org);
		follow(wv, org + "1");
		// The app loads the link with &skinid=2 appended.
		assertEquals(org + "1&skinid=2", wv.getUrl());
		// A tel: link starts a dial intent and is not followed, so it adds no history entry.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:0313-3012345");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0313-3012345", dial.getDataString());
		// Each back steps one entry: from org1 to org, then to PAGE, and only the next back
		// finishes the screen.
		back(page);
		assertEquals(org + "&skinid=2", wv.getUrl());
		back(page);
		assertEquals(PAGE, wv.getUrl());
		assertFalse(page.isFinishing());
		back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void shareOffersThePageTitleTextAndLink() throws Exception {
		final ShowWebActivity page = AppRun.start(open(2, null));
		share(page, "短信");
		Intent sms = shadowOf(page).getNextStartedActivity();
		// The sms_body is 标题： plus the page title (宣化智慧党建— and the news title), then ---详情地址： and
		// the link.
		assertEquals("标题：宣化智慧党建—顾家营村党支部“党员示范岗”---详情地址：" + NEWS, sms.getStringExtra("sms_body"));
		@SuppressWarnings("unchecked")
		Map<SHARE_MEDIA, BaseShareContent> shared = (Map<SHARE_MEDIA, BaseShareContent>) ReflectionHelpers
				.getField(ReflectionHelpers.getField(page, "mController"), "contents");
		// The WeChat entry carries the page's text, which the share panel waits to have read.
		assertEquals("顾家营村党支部设立党员示范岗。党员带头服务群众。", shared.get(SHARE_MEDIA.WEIXIN).mShareContent);
		share(page, "复制链接");
		ClipboardManager cb = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy link puts 宣化智慧党建— followed by the link on the clipboard.
		assertEquals("宣化智慧党建—" + NEWS, cb.getText().toString());
	}

	private static Intent open(int jump, String classUrl) {
		NewClassJson ncj = new NewClassJson();
		ncj.setsNewsClassName("党史学习");
		ncj.setsNewsClassUrl(classUrl);
		return new Intent(AppRun.app(), ShowWebActivity.class).putExtra("jump", jump).putExtra("title", "标题")
				.putExtra("url", PAGE).putExtra("sNewsId", "17").putExtra("ncj", ncj);
	}

	private static WebView web(Activity page) {
		WebView wv = (WebView) ((ViewGroup) page.findViewById(R.id.showWeb_ly)).getChildAt(0);
		// The loaded URL is pushed so that this first page is the entry the last back step returns
		// to.
		shadowOf(wv).pushEntryToHistory(shadowOf(wv).getLastLoadedUrl());
		return wv;
	}

	/** A tapped link: the WebView asks the app, and keeps in its history what the app loads. */
	private static void follow(WebView wv, String link) {
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link);
		shadowOf(wv).pushEntryToHistory(shadowOf(wv).getLastLoadedUrl());
	}

	private static void back(Activity page) {
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Opens the share panel (once the page's text has been read) and picks the platform. */
	private static void share(final ShowWebActivity page, String platform) {
		// Resetting first means a dialog left by an earlier share is not taken for the new panel.
		ShadowAlertDialog.reset();
		AppRun.until("the share panel", () -> {
			// Every check clicks the share button again until a dialog shows.
			page.getib_share().performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		ListView lv = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// The platform is matched by the item's label; if no item matches, the AssertionError
			// below names it.
			if (platform.equals(lv.getAdapter().getItem(i).toString())) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no " + platform);
	}
}
