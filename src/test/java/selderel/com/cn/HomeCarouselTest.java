/*
 * Checks the home carousel. Once three pictures arrive, pages turn on their own, and the caption
 * and lit dot follow the page. A swipe back to page 1 must restart the turning from there. Tapping
 * the picture on screen opens that news item in the web page. lit() finds the lit dot by comparing
 * the dots' bitmaps, and bmp() reads one dot's bitmap.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
public class HomeCarouselTest {

	/**
	 * Captions of the three news items, indexed by carousel page.
	 */
	private static final String[] TITLES = { "县委召开党建工作推进会", "全县开展“三严三实”专题教育", "县委书记讲党课" };

	@Test
	public void indexNewsTurnFollowASwipeAndOpen() throws Exception {
		MainActivity home = AppRun.home();
		final ViewPager vp = (ViewPager) home.findViewById(R.id.main_vp);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.ly_point);
		TextView caption = (TextView) home.findViewById(R.id.main_tv_title);
		AppRun.until("the three pictures", () -> vp.getAdapter().getCount() == 3);
		assertEquals(3, dots.getChildCount());
		// 每三秒翻一页，标题和指示点随之变；滑到某页后从该页接着翻
		for (int page : new int[] { 1, 2 }) {
			AppRun.until("page " + page, () -> vp.getCurrentItem() == page);
			assertEquals(TITLES[page], caption.getText().toString());
			assertEquals(page, lit(dots));
		}
		// 手指向右滑回上一页，下一次翻页从该页接着翻
		long t = android.os.SystemClock.uptimeMillis();
		// All events share down time t; the finger goes down at x=20 and moves right in 40-pixel
		// steps to 300, dragging the pager back one page.
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
		for (int x = 40; x <= 300; x += 40) {
			vp.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 50, 0));
		}
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 300, 50, 0));
		// Idling lets the pager settle before the caption and dot are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Joining the caption and the lit dot lets one assertion check both: page 1's title
		// followed by 1.
		assertEquals(TITLES[1] + 1, caption.getText().toString() + lit(dots));
		AppRun.until("the turn after the swipe", () -> vp.getCurrentItem() != 1);
		// The next automatic turn goes from the swiped-to page 1 to page 2.
		assertEquals(2, vp.getCurrentItem());

		// 点当前页的图片打开该条新闻
		View shown = null;
		for (int i = 0; i < vp.getChildCount(); i++) {
			ImageView iv = (ImageView) vp.getChildAt(i);
			assertNotNull(iv.getDrawable());
			// The child whose left edge is at currentItem times the pager width is the page on
			// screen; every child must already hold a picture.
			if (iv.getLeft() == vp.getCurrentItem() * vp.getWidth()) {
				shown = iv;
			}
		}
		shown.performClick();
		Intent in = shadowOf(home).getNextStartedActivity();
		assertEquals(TITLES[2], in.getStringExtra("title"));
		// The third item opens with its own title and newsId 3 in the content URL.
		assertEquals(MyUrl.MobileContent + "newsId=3", AppRun.loadedUrl(AppRun.start(in)));
	}

	/** The dot that differs from the others. */
	private static int lit(ViewGroup dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (bmp(dots, i) != bmp(dots, (i + 1) % dots.getChildCount()) && bmp(dots, i) != bmp(dots, (i + 2) % dots.getChildCount())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returned as Object so lit() compares bitmaps by reference, not by content.
	 */
	private static Object bmp(ViewGroup dots, int i) {
		return ((BitmapDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getBitmap();
	}
}
