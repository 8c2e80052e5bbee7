/*
 * Runs an in-app update. A confirmation dialog comes first, then a progress dialog while a
 * background thread downloads the APK from the given URL into a file. After that the package
 * installer is launched and the activity finished. The worker thread and the UI talk through the
 * progress and interceptFlag fields and the handler's messages. showDonloadDialog must create the
 * progress bar and dialog before the thread starts, because handleMessage and the error path use
 * them. Callers start with checkUpdataInfo.
 */
package selderel.com.cn.updataapk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import selderel.com.cn.R;
import selderel.com.cn.publicclass.PublicStaticData;

public class UpDataAPK {
	private Context context;

	private Dialog noticeDialog;

	private Dialog downloadDialog;
	private String APKURL;
	private ProgressBar progressBar;

	/**
	 * Message codes sent from the download thread to the handler: progress update, then finished.
	 */
	private static final int DOWN_UPDATA = 1;

	private static final int DOWN_OVER = 2;

	private int progress;

	private Thread downloadThread;

	/**
	 * Set by the Cancel button and checked after each written chunk to stop the download loop.
	 */
	private boolean interceptFlag = false;


	private String upDataMsg = "有新的版本，是否更新";
	/**
	 * Static and empty until the download thread fills them from PublicStaticData.sdDir. If sdDir
	 * is null or empty, they keep their earlier values.
	 */
	private static String savePath = "";
	private static String saveFileName = "";
    private Activity activity;

	private static final int WAIT_TIME=1500;

	public UpDataAPK(Context context,String URL,Activity activity){
		this.context=context;
		this.APKURL=URL;
        this.activity=activity;
	}
	public void checkUpdataInfo() {
		showNoticeDialog();
	}

	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				URL url = new URL(APKURL);
				HttpURLConnection connecticn = (HttpURLConnection) url.openConnection();
				connecticn.connect();
				int length = connecticn.getContentLength();
				InputStream is = connecticn.getInputStream();

				if ((PublicStaticData.sdDir!=null)&&(!PublicStaticData.sdDir.equals(""))) {
					savePath = PublicStaticData.sdDir +"/DDJ"+"/image/";
					saveFileName = savePath + "dj" + ".apk";
				}
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] bt = new byte[1024];
				int numRead;
				while (true) {
					numRead = is.read(bt);
					// Math.max keeps the -1 returned at end of stream from lowering the total.
					count += Math.max(numRead, 0);
					// Percentage from bytes read over Content-Length, so 512000 of 1024000 bytes
					// gives 50.
					progress = (int) (((float) count / length) * 100);
					handler.sendEmptyMessage(DOWN_UPDATA);
					// End of stream is the only path that sends DOWN_OVER, which triggers
					// installation.
					if (numRead <= 0) {
						handler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(bt, 0, numRead);
					// Cancelling breaks out before DOWN_OVER, so no install starts and the partial
					// file stays on disk.
					if (interceptFlag) {
						break;
					}
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				downloadDialog.dismiss();
			}
		}
	};
	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructs this
	 * object.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATA:
				progressBar.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installAPK();
				break;
			default:
				break;
			}
		}
	};

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage(upDataMsg);
		builder.setPositiveButton("马上下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDonloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void showDonloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressbar, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		downloadAPK();
	}

	private void downloadAPK() {
		downloadThread = new Thread(runnable);
		
		downloadThread.start();
	}
	
	
	private void installAPK() {
	    final File apkFile = new File(saveFileName);
		// Returns without notice if the downloaded file is missing.
		if (!apkFile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
		// Finishes the activity once the installer intent is started.
		activity.finish();
	}
}
