/*
 * Covers file downloads from a web page. The notice page for news 15 is opened, the .doc link is
 * read from its HTML with Jsoup, and tap() replays a click so the download listener starts
 * DownLoadService. The first run must save the file whole. Then the file is zeroed and download.db
 * is given three range rows, as if the download stopped after the first range, and a second start
 * must fetch only the other two. Last, two files are started back to back on the same service, and
 * each must be saved with its own toast.
 */
package selderel.com.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.downfile.DownLoadService;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.url.MyUrl;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Test
	public void aLinkedFileIsSavedAndAStoppedDownloadResumes() throws Exception {
		ShowWebActivity page = AppRun.start(new Intent(AppRun.app(), ShowWebActivity.class).putExtra("jump", 1)
				.putExtra("title", "通知公告").putExtra("sNewsId", "15"));
		WebView wv = (WebView) ((ViewGroup) page.findViewById(R.id.showWeb_ly)).getChildAt(0);
		// Jsoup fetches the URL the WebView last loaded and takes the href of the first anchor
		// ending in .doc.
		String link = Jsoup.connect(shadowOf(wv).getLastLoadedUrl()).get().select("a[href$=.doc]").attr("href");
		assertEquals(MyUrl.myurl + "app/rudang.doc", link);
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/app/rudang.doc"));
		File saved = new File(PublicStaticData.sdDir + "/file/rudang.doc");

		// The service is created once with the captured intent and start id 1; later starts call
		// onStartCommand on this same instance, so its state carries over.
		DownLoadService service = Robolectric.buildService(DownLoadService.class, tap(page, wv, link, served.length)).create()
				.startCommand(0, 1).get();
		assertTrue(ShadowToast.showedToast("开始下载"));
		AppRun.until("the file saved", () -> "已保存到我的下载中".equals(AppRun.toast()));
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

		// stopped after the first of its three ranges: the file (that range left as zeros, to see it
		// is not fetched again) and the progress in SQLite
		try (RandomAccessFile f = new RandomAccessFile(saved, "rw")) {
			// Truncating to zero and growing back leaves the file at its original length, all zero
			// bytes.
			f.setLength(0);
			f.setLength(served.length);
		}
		// Three ranges of r bytes, the last one taking the remainder: for a 3001-byte file r is
		// 1000, giving 0..999, 1000..1999 and 2000..3000.
		int r = served.length / 3;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppRun.app().getDatabasePath("download.db").getPath(), null, 0);
		// Thread 0 covers 0..r-1 with compelete_size r, so it is done; threads 1 and 2 have 0
		// done. A resume that follows the table writes only from offset r onward.
		db.execSQL("insert into download_info(thread_id, start_pos, end_pos, compelete_size, url) values (0,0,?,?,?),(1,?,?,0,?),(2,?,?,0,?)",
				new Object[] { r - 1, r, link, r, 2 * r - 1, link, 2 * r, served.length - 1, link });
		db.close();
		// Clears the first run's saved toast so the wait below sees only this run's.
		ShadowToast.reset();
		service.onStartCommand(tap(page, wv, link, served.length), 0, 2);
		AppRun.until("the rest saved", () -> "已保存到我的下载中".equals(AppRun.toast()));
		byte[] got = Files.readAllBytes(saved.toPath());
		// The first range is still zeros, so it was not fetched again.
		assertArrayEquals(new byte[r], Arrays.copyOf(got, r));
		assertArrayEquals(Arrays.copyOfRange(served, r, served.length), Arrays.copyOfRange(got, r, got.length));

		// 两个文件接连开始（正在下载时第一次点只提示稍后）：各下各的，各自存好时各报一次
		String sheetLink = MyUrl.myurl + "app/dangfei.xls";
		byte[] sheet = Files.readAllBytes(Paths.get("stubs/server/files/app/dangfei.xls"));
		// Deleting the .doc makes the last comparison depend on this round alone.
		saved.delete();
		Intent doc = tap(page, wv, link, served.length);
		// The result of this first sheet tap is dropped; the intent from the repeated tap on the
		// next line is the one passed to the service.
		tap(page, wv, sheetLink, sheet.length);
		Intent xls = tap(page, wv, sheetLink, sheet.length);
		service.onStartCommand(doc, 0, 3);
		service.onStartCommand(xls, 0, 4);
		// Cleared after both starts, so the two toasts counted below come from the finished
		// downloads.
		ShadowToast.reset();
		AppRun.until("both saved", service.downLoaders::isEmpty);
		assertEquals(2, ShadowToast.shownToastCount());
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
		assertArrayEquals(sheet, Files.readAllBytes(new File(PublicStaticData.sdDir + "/file/dangfei.xls").toPath()));
	}

	/** The link tapped in the page: the WebView gets a file and hands it to the app's download listener. */
	private static Intent tap(ShowWebActivity page, WebView wv, String link, long length) {
		// The WebView client sees the link first, as on a real click, and then the listener gets
		// the file with an attachment header naming the last path segment.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link);
		shadowOf(wv).getDownloadListener().onDownloadStart(link, wv.getSettings().getUserAgentString(),
				"attachment; filename=\"" + link.substring(link.lastIndexOf('/') + 1) + "\"", "application/octet-stream", length);
		// The service intent the listener made the page start, or null if none was started.
		return shadowOf(page).getNextStartedService();
	}
}
