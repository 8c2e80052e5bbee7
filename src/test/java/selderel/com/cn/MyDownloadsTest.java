/*
 * Checks the my-downloads list. Two empty files put in the file folder become two rows, and
 * select-all checks every row and relabels its button. Tapping a file opens it in a viewer app,
 * and a confirmed delete empties both the folder and the list. The network is switched off and
 * then to wifi around the taps, to show that opening a file does not depend on it.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import selderel.com.cn.activity.DownLoadActivity;
import selderel.com.cn.activity.MySelfActivity;
import selderel.com.cn.publicclass.PublicStaticData;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

	@Test
	public void savedFilesAreListedSelectedOpenedAndDeleted() throws Exception {
		MySelfActivity me = AppRun.start(new Intent(AppRun.app(), MySelfActivity.class));
		File dir = new File(PublicStaticData.sdDir + "/file");
		dir.mkdirs();
		// The files are made after MySelfActivity starts but before the downloads screen opens,
		// and that screen lists both.
		new File(dir, "rudang.doc").createNewFile();
		new File(dir, "note.zzz").createNewFile();
		me.findViewById(R.id.myself_layout_Mydownload).performClick();
		DownLoadActivity page = AppRun.next(me);
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.downLoad_ly);
		assertEquals(2, rows.getChildCount());
		assertTrue(AppRun.texts(rows).containsAll(Arrays.asList("note.zzz", "rudang.doc")));

		AppRun.tap(page, "全选");
		// After select-all, the button reads 取消全选.
		AppRun.shown(page, "取消全选");
		for (int i = 0; i < rows.getChildCount(); i++) {
			assertTrue(((CheckBox) rows.getChildAt(i).findViewById(R.id.downLoadItem_rb)).isChecked());
		}

		// 已下载的文件不看网络：先断网时没有能看它的应用，再在 wifi 下用看 Word 文件的应用打开
		ConnectivityManager cm = page.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// With activity checking on, an intent that no app resolves throws as on a device. No
		// handler is registered for .zzz, so the tap gives the no-app toast instead.
		shadowOf(page.getApplication()).checkActivities(true);
		AppRun.tap(page, "note.zzz");
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals("没有应用打开本文件", AppRun.toast());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Mapping .doc to application/msword and registering a viewer with a matching VIEW filter
		// lets the next tap resolve.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("doc", "application/msword");
		ComponentName viewer = new ComponentName("com.example.office", "com.example.office.Viewer");
		IntentFilter word = new IntentFilter(Intent.ACTION_VIEW);
		word.addCategory(Intent.CATEGORY_DEFAULT);
		word.addDataType("application/msword");
		shadowOf(page.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(page.getPackageManager()).addIntentFilterForActivity(viewer, word);
		AppRun.tap(page, "rudang.doc");
		Intent open = shadowOf(page).getNextStartedActivity();
		// The intent carries the file URI and the MIME type found from the .doc extension.
		assertEquals(Uri.fromFile(new File(dir, "rudang.doc")), open.getData());
		assertEquals("application/msword", open.getType());

		page.findViewById(R.id.downLoad_ib_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains("确定要删除吗？"));
		// Confirming deletes the selected files; every row was selected above, so the folder and
		// the list end empty.
		ask.findViewById(R.id.dialog_tv1).performClick();
		assertEquals(0, dir.list().length);
		assertEquals(0, rows.getChildCount());
	}
}
