/*
 * Drives the picture news list opened from the home screen's 党建要闻 tile. It covers a first page of
 * ten rows, a load-more that fails while offline, opening a row's news, a second page, and a
 * pull-to-refresh that brings page one back. Both helpers assume AutoListView puts two non-data
 * entries around the rows, the first at adapter position 0. The hit count read from the first row
 * is expected one higher after the news has been opened.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selderel.com.cn.activity.MyListImgActivity;
import selderel.com.cn.myview.AutoListView;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	@Test
	public void pictureListShowsPagesReloadsAndOpensNews() throws Exception {
		MainActivity home = AppRun.home();
		AppRun.tap(home, "党建要闻");
		MyListImgActivity list = AppRun.next(home);
		final AutoListView alv = (AutoListView) list.findViewById(R.id.mylistimgactivity_lv);
		AppRun.until("page 1", () -> rows(alv) == 10);
		final ImageView pic = (ImageView) row(alv).findViewById(R.id.mylistimgactivity_item_iv);
		AppRun.until("the picture", () -> pic.getDrawable() instanceof BitmapDrawable);
		List<String> first = AppRun.texts(row(alv));
		assertEquals("党风廉政建设警示教育大会召开", first.get(0));
		assertTrue(first.get(1).matches("2015-07-2\\d"));
		// The hits text is 浏览： followed by the number, and substring(3) drops that three-character
		// prefix, so 浏览：41 becomes the expected 浏览：42.
		final String hits = "浏览：" + (Integer.parseInt(first.get(2).substring(3)) + 1);

		// 断网时加载更多失败，不再转圈，联网后接着取第 2 页（见下）
		AppRun.offline(true);
		// The finally restores the network even if the wait fails, so the later steps are not left
		// offline.
		try {
			AppRun.until("a failed load", () -> {
				// Scrolling 2000 pixels down reaches the list's end, which asks for the next page;
				// the scroll is repeated on every check.
				alv.scrollListBy(2000);
				return "数据加载失败，检查网络链接".equals(AppRun.toast());
			});
		} finally {
			AppRun.offline(false);
		}
		// The failed load added no rows, so the count is still the first page's ten.
		assertEquals(10, rows(alv));

		// Position 1 is the first data row, because position 0 is the list's leading entry.
		alv.performItemClick(row(alv), 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("6", open.getStringExtra("sNewsId"));
		AppRun.start(open);
		final String feed = MyUrl.MobileGetNewsList + "pageIndex=1&pageSize=1&sNewClassId=21&newsArea=130721";
		// With pageSize=1 the feed holds one item, and the digits after 浏览： must appear as its
		// sHits value once the view has been counted.
		AppRun.until("the hit counted", () -> new HttpMethord().getFeeds(feed).contains("\"sHits\":" + hits.substring(3)));

		AppRun.until("page 2", () -> {
			alv.scrollListBy(2000);
			// 12 rows means page two added two rows to page one's ten, after which the footer
			// reports everything loaded.
			return rows(alv) == 12;
		});
		assertTrue(AppRun.texts(alv).contains("已加载全部"));
		// The list is scrolled back to its top before the drag, so the pull starts from the first
		// entry.
		while (alv.getFirstVisiblePosition() > 0) {
			alv.scrollListBy(-2000);
		}
		pull(alv);
		// The refresh must replace the list with page one, not append to it, and show the raised
		// hit count in the first row.
		AppRun.until("page 1 again", () -> rows(alv) == 10 && AppRun.texts(row(alv)).contains(hits));
	}

	private static int rows(AutoListView alv) {
		// The two entries that are not news rows are subtracted from the adapter count.
		return alv.getAdapter().getCount() - 2;
	}

	/** The first row, wherever the list is scrolled to. */
	private static View row(AutoListView alv) {
		return alv.getChildAt(1 - alv.getFirstVisiblePosition());
	}

	private static void pull(AutoListView alv) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 600 },
				{ MotionEvent.ACTION_UP, 600 } }) {
			// MotionEvent.obtain takes down time, event time, action, x, y and meta state, so this
			// is a drag at x 50 from y 10 through 200 to 600, released at 600.
			alv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
	}
}
