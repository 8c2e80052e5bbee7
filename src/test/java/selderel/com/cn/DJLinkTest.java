/*
 * Drives the party-links screen from the home screen: a list logo must load, a forum entry on the
 * community tab opens in the web page screen, and back returns to that tab. A drag to the next tab
 * then opens the public account code screen, whose picture is long-pressed to save it. Gallery is
 * installed through @Config, so the save runs without the system gallery.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.fixactivity.DJLinkNew;
import selderel.com.cn.fixactivity.ShowWeiXinCodeActivity;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DJLinkTest.Gallery.class)
public class DJLinkTest {

	/** Stands in for the system gallery: Robolectric's image decoder can't open files on SDK 35. */
	@Implements(MediaStore.Images.Media.class)
	public static class Gallery {
		/**
		 * Replaces every insertImage call in this test; returning null gives the app no gallery
		 * URI, so the check rests on the file written under DJIMG.
		 */
		@Implementation
		protected static String insertImage(ContentResolver cr, String path, String name, String description) {
			return null;
		}
	}

	@Test
	public void tabsOpenLinksAndPublicAccountCodes() throws Exception {
		MainActivity home = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
		AppRun.tap(home, "党建链接");
		DJLinkNew links = AppRun.next(home);
		final ImageView logo = (ImageView) ((View) AppRun.shown(links, "共产党员网").getParent()).findViewById(R.id.djlink_item_img_iv);
		// The logo counts as loaded when its bitmap is 32 pixels wide, the same width the QR
		// picture is checked for below.
		AppRun.until("the logo", () -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 32);

		AppRun.tap(links, "网络社区");
		AppRun.tap(links, "党员之家论坛");
		ShowWebActivity page = AppRun.next(links);
		assertEquals(MyUrl.MobileContent + "newsId=14", AppRun.loadedUrl(page));
		// Back goes straight to the page's onKeyDown, and the next screen started from the page
		// must be the links screen again.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		links = AppRun.next(page);
		ViewPager pager = (ViewPager) links.findViewById(R.id.djlink_vp);
		// Item 1 is the community tab, so returning keeps the tab the user left from.
		assertEquals(1, pager.getCurrentItem());

		// A drag of 60% of the pager width to the left moves more than half a page, so the pager
		// settles on the next tab.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		AppRun.tap(links, "宣化党建公众号");
		final ShowWeiXinCodeActivity code = AppRun.next(links);
		final ImageView qr = (ImageView) code.findViewById(R.id.showweicincode_iv_code);
		AppRun.until("the QR picture", () -> qr.getDrawable() != null);
		assertEquals(32, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
		// 0 is the default read when the extra is missing, so an absent flag fails here.
		assertEquals(3, code.getIntent().getIntExtra("flag", 0));
		assertTrue(AppRun.texts(code.getContentView()).contains("微信号：xhdj"));
		qr.performLongClick();
		assertEquals("图片已保存到图库", AppRun.toast());
		// Exactly one file means the long press saved a single copy of the picture.
		assertEquals(1, new File(PublicStaticData.sdDir, "DJIMG").list().length);
	}
}
