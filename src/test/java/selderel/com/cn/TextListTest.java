/*
 * Opens three text lists from home screen tiles (工作动态, 调查统计 and 党的知识). Each tapped row must start
 * ShowWebActivity with that row's jump code, news id or url, and its hit count must rise by one.
 * open() waits until the list holds exactly the expected number of rows and the footer reads
 * 已加载全部. tap() reads the hits before the click and again after idling the main looper.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selderel.com.cn.activity.MyListActivity;
import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.myview.AutoListView;
import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
public class TextListTest {

	@Test
	public void newsSurveyAndKnowledgeListsOpenTheTappedPage() throws Exception {
		// 工作动态 has two rows, and its first opens with jump 1 and news id 13.
		Intent news = tap(open("工作动态", 2), 1);
		assertEquals(1, news.getIntExtra("jump", 0));
		assertEquals("13", news.getStringExtra("sNewsId"));

		assertEquals(MyUrl.MobileContent + "newsId=16", tap(open("调查统计", 1), 1).getStringExtra("url"));

		AutoListView knowledge = open("党的知识", 3);
		// The knowledge rows open the knowledge content URL plus an id; row 3 opens the site's
		// mobile index instead.
		assertEquals(MyUrl.GetPartyKnowledgeContent + "1", tap(knowledge, 1).getStringExtra("url"));
		assertEquals(MyUrl.myurl + "Area/MobileIndex/Index", tap(knowledge, 3).getStringExtra("url"));
	}

	/** The list behind the home screen's tile, once its rows (one page, so no more to load) are in. */
	private static AutoListView open(String tile, final int rows) throws Exception {
		MainActivity home = AppRun.home();
		AppRun.tap(home, tile);
		MyListActivity list = AppRun.next(home);
		final AutoListView alv = (AutoListView) list.findViewById(R.id.mylistimgactivity_lv);
		// Two non-data entries are subtracted from the adapter count, so 3 rows means an adapter
		// count of 5.
		AppRun.until(tile, () -> alv.getAdapter().getCount() - 2 == rows);
		assertTrue(AppRun.texts(alv).contains("已加载全部"));
		return alv;
	}

	/** Taps the row: the page it opens, and the row's hits one up. */
	private static Intent tap(AutoListView alv, int row) {
		// substring(3) drops the 浏览： prefix, so 浏览：7 gives 7.
		int before = Integer.parseInt(hits(alv, row).substring(3));
		// The position counts the leading entry, so 1 is the first data row; no view is passed.
		alv.performItemClick(null, row, 0);
		Intent in = shadowOf((MyListActivity) alv.getContext()).getNextStartedActivity();
		assertEquals(ShowWebActivity.class.getName(), in.getComponent().getClassName());
		// Idling runs the posted update, so the new hit count is on screen before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("浏览：" + (before + 1), hits(alv, row));
		return in;
	}

	private static String hits(AutoListView alv, int row) {
		// Adapter position minus the first visible position gives the child index, which works
		// only while the row is on screen.
		View v = alv.getChildAt(row - alv.getFirstVisiblePosition());
		return ((TextView) v.findViewById(R.id.mylistactivity_item_tv_scanNum)).getText().toString();
	}
}
