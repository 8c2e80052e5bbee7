/*
 * Walks one application to join the party from the menu's content page to a successful submission.
 * The field a holds the application activity once the apply button opens it; the helpers text,
 * type, pick and choose all act on it, so they can only run after that point. On the way, the test
 * shows that a renamed organisation, a missing picture and three kinds of bad ID number are each
 * refused with their own toast. It also checks the age worked out from a birth date and attaches
 * one photo from the camera and one from the gallery through Media, a content provider registered
 * under the MediaStore authority.
 */
package selderel.com.cn.fixactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import selderel.com.cn.AppRun;
import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.time.WheelView;

@RunWith(RobolectricTestRunner.class)
public class DevelopPMTest {

	/**
	 * Null until the apply button opens the application screen; every helper below dereferences
	 * it.
	 */
	private ApplyDevelopPMActivity a;

	@Test
	public void applicationWithPhotosIsSent() throws Exception {
		DevelopPMActivity dev = AppRun.start(AppRun.menu(DevelopPMActivity.class, "发展党员"));
		final WebView web = (WebView) dev.findViewById(R.id.developpm_webview_content);
		AppRun.until("the content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("发展党员要坚持标准"));
		dev.findViewById(R.id.developpm_tv_apply).performClick();
		a = AppRun.next(dev);
		// The application screen shows a dialog while it loads the organisations, and the wait
		// ends once that latest dialog is no longer showing.
		AppRun.until("the organisations", () -> !ShadowDialog.getLatestDialog().isShowing());

		type(R.id.applydeveloppm_et_org, "县直");
		ListView orgs = AppRun.orgPopup(a.findViewById(R.id.applydeveloppm_iv_search), 2);
		// Position 1 is the popup's second row, whose full name replaces the typed fragment.
		orgs.performItemClick(null, 1, 1);
		assertEquals("县直机关第一党支部", text(R.id.applydeveloppm_et_org));
		// 选定后又改了名称：按现在的名称查，查不到即报错
		type(R.id.applydeveloppm_et_org, "县直机关");
		a.findViewById(R.id.applydeveloppm_tv_submit).performClick();
		assertEquals("加入组织名称错误", AppRun.toast());
		type(R.id.applydeveloppm_et_org, "县直机关第一党支部");
		type(R.id.applydeveloppm_et_name, "刘芳");
		type(R.id.applydeveloppm_et_phone, "13912340000");
		a.findViewById(R.id.applydeveloppm_tv_woman).performClick();
		// pick uses zero-based list positions: 2, 1 and 1 give the nation, education and political
		// status asserted below.
		pick(R.id.applydeveloppm_et_nation, 2);
		pick(R.id.applydeveloppm_et_wenhua, 1);
		pick(R.id.applydeveloppm_et_mianmao, 1);
		assertEquals("满族 大学本科 团员", text(R.id.applydeveloppm_et_nation) + " " + text(R.id.applydeveloppm_et_wenhua) + " "
				+ text(R.id.applydeveloppm_et_mianmao));
		// 年龄按生日算：今年生日未到（12 月 31 日）的少一岁
		for (int[] md : new int[][] { { 12, 31 }, { 5, 6 } }) {
			// Runs twice, once for each month and day pair in 1990. The year index is 1990 - 1900
			// = 90, and month and day are reduced by one because the wheels count from zero.
			a.findViewById(R.id.applydeveloppm_et_birth).performClick();
			Dialog wheels = ShadowDialog.getLatestDialog();
			((WheelView) wheels.findViewById(R.id.timepicker_wv_year)).setCurrentItem(1990 - 1900);
			((WheelView) wheels.findViewById(R.id.timepicker_wv_month)).setCurrentItem(md[0] - 1);
			((WheelView) wheels.findViewById(R.id.timepicker_wv_day)).setCurrentItem(md[1] - 1);
			wheels.findViewById(R.id.timepicker_tv_sure).performClick();
			LocalDate born = LocalDate.of(1990, md[0], md[1]);
			// The expected text is LocalDate's ISO form, yyyy-MM-dd, followed by the whole years
			// from Period.between. The birth and age fields are therefore checked together.
			assertEquals(born + " " + Period.between(born, LocalDate.now()).getYears(),
					text(R.id.applydeveloppm_et_birth) + " " + text(R.id.applydeveloppm_et_age));
		}
		type(R.id.applydeveloppm_et_IDcard, "130721199005061225");
		// With every remaining field filled, the next submit is expected to be refused only for
		// the missing picture.
		for (int id : new int[] { R.id.applydeveloppm_et_registry, R.id.applydeveloppm_et_chengfen, R.id.applydeveloppm_et_chushen,
				R.id.applydeveloppm_et_zhiwu, R.id.applydeveloppm_et_jiali, R.id.applydeveloppm_et_biaozhang, R.id.applydeveloppm_et_wenti }) {
			type(id, "无");
		}
		a.findViewById(R.id.applydeveloppm_tv_submit).performClick();
		assertEquals("请至少上传一张图片", AppRun.toast());

		// setupContentProvider creates Media and registers it under MediaStore.AUTHORITY, so the
		// app's media calls and queries reach this instance.
		Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// 拍照：相机把照片存到应用给的地址（媒体库为该文件给出的 content 地址）
		Intent camera = choose(R.id.dialog_tv_takePhone);
		// EXTRA_OUTPUT must equal Media.ITEM, the URI that call returns, which shows the app took
		// its photo address from the provider.
		assertEquals(Media.ITEM, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// media.path was set by the app's call to the provider, so the PNG is written where the
		// app expects the camera to have saved it.
		png(media.path);
		// Delivers RESULT_OK for the camera request with no data intent, as a camera writing to
		// EXTRA_OUTPUT would.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// 相册：返回所选图片的地址，媒体库给出其文件路径
		Intent gallery = choose(R.id.dialog_tv_selectPic);
		// For the gallery the test sets the path by hand, and query hands it back as the DATA
		// column.
		media.path = PublicStaticData.sdDir + "/DCIM/g.png";
		png(media.path);
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Media.ITEM));
		// The added photos sit in the first child of the picture container, so a count of two
		// means both results were accepted.
		assertEquals(2, ((LinearLayout) ((LinearLayout) a.findViewById(R.id.applydeveloppm_add)).getChildAt(0)).getChildCount());
		// Each bad number is refused with its own toast. The first changes only the check digit of
		// the accepted number. The second carries the birth date 0507 against the picked 0506. The
		// third has 1 as its seventeenth digit, which is odd and so marks a man, while the woman
		// option was chosen.
		for (String[] bad : new String[][] { { "130721199005061226", "身份证无效，不是合法的身份证号码" },
				{ "130721199005071220", "出生日期与身份证信息不符" }, { "130721199005061217", "性别与身份证号不符" } }) {
			type(R.id.applydeveloppm_et_IDcard, bad[0]);
			a.findViewById(R.id.applydeveloppm_tv_submit).performClick();
			assertEquals(bad[1], AppRun.toast());
		}
		type(R.id.applydeveloppm_et_IDcard, "130721199005061225");

		a.findViewById(R.id.applydeveloppm_tv_submit).performClick();
		AppRun.until("the application to be sent", a::isFinishing);
		assertEquals("申请提交成功，请等待党组织审核", AppRun.toast());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private String text(int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private void type(int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Clicking the field opens an AlertDialog list, and the item is chosen by zero-based position
	 * through the shadow of the latest such dialog.
	 */
	private void pick(int id, int item) {
		a.findViewById(id).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Opens the source chooser from the first picture slot and clicks the camera or gallery
	 * option. It returns the intent the activity then started, which receiveResult needs in order
	 * to match the result to its request.
	 */
	private Intent choose(int source) {
		a.findViewById(R.id.applydeveloppm_iv1).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Writes an 8 by 8 PNG at path, creating missing parent folders first, so the app finds a real
	 * image file to decode.
	 */
	private static void png(String path) throws Exception {
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Stands in for the system's media store, holding one picture: the file last scanned or picked. */
	public static class Media extends ContentProvider {
		/**
		 * The one content URI handed out for every picture, whether saved or picked.
		 */
		static final Uri ITEM = Uri.parse("content://media/external/images/media/1");
		/**
		 * Path of the only picture. It is set by call or by the test, returned by every query, and
		 * null until one of them sets it.
		 */
		String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Takes arg as the picture's path whatever the method is, and answers with ITEM under
		 * EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			path = arg;
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, ITEM);
			return b;
		}

		/**
		 * Ignores the URI and every filter: the result is always one row whose single DATA column
		 * holds path.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		/**
		 * The remaining operations are not needed here and answer with null or zero.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
