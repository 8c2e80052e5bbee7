/*
 * Covers the 为民服务 screens reached from the home screen's second row. These are the district
 * department list and its township tab, a department's notices, a notice's detail with its
 * handling dialog and call confirmation, the unit list at city level, the consulting page, and a
 * row tile that opens a web page. home() writes an area code and area type into preferences before
 * starting MainActivity, and the same tap then opens different lists: 130721 with type 3 leads to
 * ServiceDepListActivity, 130700 with type 2 to ServiceOrgUnitListActivity. waitFor checks the
 * whole window for a text, and optionally for another text to be gone.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.fixactivity.ServiceDepListActivity;
import selderel.com.cn.fixactivity.ServiceOrgUnitListActivity;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/** 为民服务: the home screen's entries, the department/unit lists, notices, detail and its phone. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDirectoryTest {

	/** The home screen for the area, once its rows are filled. */
	private static MainActivity home(int area, int areaType) throws Exception {
		// commit() writes synchronously, so the area is stored before MainActivity reads it.
		PublicStaticData.prefreences.edit().putInt("newsArea", area).putInt("newsArea_type", areaType).commit();
		final MainActivity home = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
		// 业务咨询 appearing in row main_ly_my2 shows that the home rows have been filled.
		AppRun.until("the rows", () -> AppRun.find(home.findViewById(R.id.main_ly_my2), "业务咨询") != null);
		return home;
	}

	private static <A extends Activity> A waitFor(A a, String text) {
		return waitFor(a, text, null);
	}

	/** Runs until the screen shows the text and no longer shows the other. */
	private static <A extends Activity> A waitFor(final A a, final String text, final String gone) {
		// The gone check stops a tab switch from passing while the previous list is still on
		// screen.
		AppRun.until(text, () -> AppRun.texts(a.getWindow().getDecorView()).contains(text)
				&& (gone == null || !AppRun.texts(a.getWindow().getDecorView()).contains(gone)));
		return a;
	}

	@Test
	public void districtDepartmentsLeadToANoticeAndItsPhone() throws Exception {
		MainActivity home = home(130721, 3);
		home.findViewById(R.id.main_ly_line2).performClick();
		ServiceDepListActivity deps = waitFor(AppRun.<ServiceDepListActivity> next(home), "县民政局");
		deps.findViewById(R.id.servicedeplist_tv_xiangcun).performClick();
		// The 乡村 tab shows township centres and must remove the county departments.
		waitFor(deps, "顾家营镇便民服务中心", "县民政局");
		((ViewPager) deps.findViewById(R.id.servicedeplist_vp)).setCurrentItem(0);
		// Returning the pager to page 0 must bring the department list back and drop the township
		// list.
		waitFor(deps, "县民政局", "顾家营镇便民服务中心");

		AppRun.clickRow(deps.getContentView(), "县民政局");
		// The timestamp is formatted in the JVM's default time zone, so the expected text depends
		// on the zone the tests run in.
		String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(1438272000000L));
		// The outer wait needs the notice title and the time together, so a screen showing only
		// one of them does not pass.
		BaseActivity notices = waitFor(waitFor(AppRun.next(deps), "城乡低保申请"), time);
		assertTrue(AppRun.texts(notices.getContentView()).contains("婚姻登记"));

		AppRun.clickRow(notices.getContentView(), "城乡低保申请");
		BaseActivity detail = waitFor(waitFor(AppRun.next(notices), "城乡低保申请"), time);
		// The texts list is joined with toString, so the sentence is found even inside a longer
		// text.
		assertTrue(AppRun.texts(detail.getContentView()).toString().contains("申请条件：家庭人均收入低于当地低保标准。"));

		detail.findViewById(R.id.servicedetail_tv_banli).performClick();
		Dialog ways = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(ways.getWindow().getDecorView()).contains("办理地点：县政务服务中心一楼3号窗口"));
		// Tapping the phone line in the handling dialog opens a second dialog asking to confirm
		// the call.
		AppRun.find(ways.getWindow().getDecorView(), "电话：0313-3013001").performClick();
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppRun.texts(ask).contains("确定要拨打电话吗？"));
		AppRun.find(ask, "确定").performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// Confirming from this dialog places the call with ACTION_CALL and the tapped number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0313-3013001", call.getDataString());

		// 只有一行的联系方式：页面照常填好，办理只列出这一行
		AppRun.clickRow(notices.getContentView(), "婚姻登记");
		// The notices screen is still used after the detail opened; its second row has a single
		// contact line and its own time.
		BaseActivity single = waitFor(AppRun.next(notices), new SimpleDateFormat("MM-dd HH:mm").format(new Date(1438099200000L)));
		single.findViewById(R.id.servicedetail_tv_banli).performClick();
		assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("办理地点：县政务服务中心一楼5号窗口"));
	}

	@Test
	public void consultingPageListsEveryNoticeWithItsPhone() throws Exception {
		// The consulting page is fetched over HTTP directly, without any screen.
		String page = new HttpMethord().getFeeds(MyUrl.GetServiceConsultingTitleMobile);
		assertTrue(page.contains("婚姻登记") && page.contains("<a href=\"tel:0313-3013001\">拨打咨询电话</a>"));
	}

	@Test
	public void cityUnitsLeadToTheSameNotices() throws Exception {
		MainActivity home = home(130700, 2);
		home.findViewById(R.id.main_ly_line2).performClick();
		ServiceOrgUnitListActivity units = waitFor(AppRun.<ServiceOrgUnitListActivity> next(home), "县人力资源和社会保障局");
		AppRun.clickRow(units.getContentView(), "县人力资源和社会保障局");
		BaseActivity notices = waitFor(AppRun.next(units), "社会保障卡办理");
		AppRun.clickRow(notices.getContentView(), "社会保障卡办理");
		waitFor(AppRun.next(notices), "社会保障卡办理");
	}

	@Test
	public void rowTileOpensTheNamedPage() throws Exception {
		final MainActivity home = home(130721, 3);
		AppRun.find(home.findViewById(R.id.main_ly_my2), "为民服务").performClick();
		// The tile starts its page later, so the test waits for a started activity before taking
		// it.
		AppRun.until("the page", () -> shadowOf(home).peekNextStartedActivity() != null);
		Activity web = waitFor(AppRun.next(home), "为民服务");
		assertEquals(MyUrl.MobileContent + "newsId=22", AppRun.loadedUrl(web));
	}
}
