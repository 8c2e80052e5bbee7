/*
 * Exercises the personal screen MySelfActivity as a guest and as a logged-in member. It covers
 * cache size and clearing, sharing the app link, the version check and update download, skin
 * choice, the about page and logout. Storage is mounted fresh before each test, so the DDJ folder
 * exists only when a test creates it. Skins are checked through the color preference and the title
 * bar's ColorDrawable colour.
 */
package selderel.com.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.AppRun;
import selderel.com.cn.R;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
public class MySelfTest {

	/** The app's storage root (PublicStaticData.sdDir), here a fresh card without DDJ. */
	@Before
	public void freshStorage() {
		AppRun.mountStorage();
	}

	private static MySelfActivity open() throws Exception {
		return AppRun.start(new Intent(AppRun.app(), MySelfActivity.class));
	}

	private static int titleColor(MySelfActivity me) {
		// The cast requires the title bar's background to be a ColorDrawable.
		return ((ColorDrawable) me.getTitleFra().getBackground()).getColor();
	}

	@Test
	public void aGuestClearsTheCacheSharesTheAppAndPicksASkin() throws Exception {
		File cache = new File(PublicStaticData.sdDir + "/DDJ/cache");
		cache.mkdirs();
		// 2048 zero bytes are shown as 2.00KB, that is 2048/1024 with two decimals.
		Files.write(new File(cache, "a.png").toPath(), new byte[2048]);
		final MySelfActivity me = open();
		List<String> texts = AppRun.texts(me.getContentView());
		assertTrue(texts.contains("未登录") && texts.contains("用户类型：游客"));
		TextView size = (TextView) me.findViewById(R.id.myself_tv_CacheSize);
		assertEquals("2.00KB", size.getText().toString());
		me.findViewById(R.id.myself_layout_ClearCache).performClick();
		// Confirming clears the cache, shows 0B, and removes the whole DDJ folder, not only cache.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		assertEquals("清除成功", AppRun.toast());
		assertEquals("0B", size.getText().toString());
		assertFalse(new File(PublicStaticData.sdDir + "/DDJ").exists());

		me.findViewById(R.id.myself_layout_RecommendToFriend).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = share.getListView().getAdapter();
		// The copy-link entry is the panel's last item.
		int copy = items.getCount() - 1;
		assertEquals("复制链接", items.getItem(copy).toString());
		shadowOf(share).clickOnItem(copy);
		ClipboardManager cm = (ClipboardManager) me.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("宣化智慧党建—" + MyUrl.myurl + "Area/MobileIndex/Index#slider_section", cm.getText().toString());

		me.findViewById(R.id.myself_layout_version).performClick();
		// The installed version gets the already-latest toast from the check.
		AppRun.until("the version check", () -> "当前已是最新版本".equals(AppRun.toast()));

		me.findViewById(R.id.myself_layout_set).performClick();
		// Picking the third skin item stores colour 3, and the title bar and tv_me text turn
		// 0xFF8B5A2B.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(3, PublicStaticData.prefreences.getInt("color", 0));
		assertEquals(0xFF8B5A2B, titleColor(me));
		assertEquals(0xFF8B5A2B, me.tv_me.getCurrentTextColor());

		me.findViewById(R.id.myself_layout_star).performClick();
		ShowWebActivity about = AppRun.next(me);
		assertEquals("关于示例科技", about.tv_title.getText().toString());
		assertEquals(MyUrl.AboutGuoFaMobile, AppRun.loadedUrl(about));
	}

	@Test
	public void aUsersSkinIsKeptOnTheStandInAndLogoutEndsTheSession() throws Exception {
		AppRun.loginMember("13900000301", "王志强", "130705198505052233", "男");
		final SharedPreferences p = PublicStaticData.prefreences;
		final MySelfActivity me = open();
		List<String> texts = AppRun.texts(me.getContentView());
		assertTrue(texts.contains("当前账户：13900000301") && texts.contains("用户类型：党员"));
		me.findViewById(R.id.myself_layout_set).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// For a member the saved colour is waited for here, unlike the guest's skin, which was
		// checked at once.
		AppRun.until("the saved skin", () -> p.getInt("color", 0) == 1);
		assertEquals(0xFFE91E63, titleColor(me));

		// The local colour is reset to 0 and the app relaunched; it must come back as 1 at start.
		p.edit().putInt("color", 0).commit();
		AppRun.start(AppRun.app().getPackageManager().getLaunchIntentForPackage("selderel.com.cn"));
		AppRun.until("the skin from the stand-in", () -> p.getInt("color", 0) == 1);

		// The cookie is kept so the ended session can be tried again after logout.
		String cookie = p.getString("cookie", "");
		me.getRightBtn().performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Under skin 1, the confirm button's background comes from login_button_bg1.
		assertEquals(R.drawable.login_button_bg1, shadowOf(ask.findViewById(R.id.dialog_btn_sure).getBackground()).getCreatedFromResId());
		ask.findViewById(R.id.dialog_btn_sure).performClick();
		AppRun.until("the logout", me::isFinishing);
		assertEquals("退出成功", AppRun.toast());
		assertFalse(p.getBoolean("isLogin", true));
		assertEquals("", p.getString("cookie", null));
		// The old cookie is put back and the skin request now answers 请先登录, so the server ended
		// the session and not only the preference.
		p.edit().putString("cookie", cookie).commit();
		assertTrue(new HttpMethord().getFeeds(MyUrl.MobileGetSkin).contains("请先登录"));
	}

	@Test
	public void anOlderVersionIsOfferedTheUpdate() throws Exception {
		// The installed version name is set to 0.9 so that the server offers an update.
		shadowOf(AppRun.app().getPackageManager()).getInternalMutablePackageInfo("selderel.com.cn").versionName = "0.9";
		final MySelfActivity me = open();// no DDJ folder yet, as after 清除缓存
		me.findViewById(R.id.myself_layout_version).performClick();
		AppRun.until("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新的版本，是否更新", shadowOf(offer).getMessage().toString());
		// Accepting the offer downloads the apk and then starts a view intent for it.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.until("the downloaded apk", () -> shadowOf(me).peekNextStartedActivity() != null);
		Intent install = shadowOf(me).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The file the intent points at must be as long as the DJ.apk served from
		// stubs/server/files/app.
		assertEquals(new File("stubs/server/files/app/DJ.apk").length(), new File(install.getData().getPath()).length());
	}
}
