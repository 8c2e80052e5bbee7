package selderel.com.cn.downfile;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import selderel.com.cn.bean.DownLoadBean;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.MyUrl;

public class DownLoadService extends Service
{
	public Map<String, DownLoader> downLoaders = new HashMap<String, DownLoader>();
	public DownLoader downLoader;
	public Map<String, ProgressBar> bars = new HashMap<String, ProgressBar>();// 下载条
	Map<String, Integer> sizes = new ConcurrentHashMap<String, Integer>();// 各下载地址已下载的量
	public DownLoadService()
	{

	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Swaps the service's map for the shared static one on every start command. Progress bars
		// registered elsewhere are then found by URL.
		bars = PublicStaticData.bars;
		// A sticky restart after the process died comes with no intent.
		DownLoadBean dlb = intent == null ? null : (DownLoadBean) intent.getSerializableExtra("dlb");
		if (dlb != null)
			addDownTask(dlb);

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 文件保存路径 sdDir/file/文件名
	 * 
	 * 思路：根据下载地址取出已有的downLoader，没有则新建并保存；
	 * 如果正在下载，使用T.showShort提示"文件正在下载中或已经下载完成..."，
	 * 否则在新线程中读取下载进度，更新bars并开始下载
	 * 
	 * @param dlb
	 */
	public void addDownTask(DownLoadBean dlb)
	{
		final String urlString = dlb.getUrl();
		String fileSaveDir = PublicStaticData.sdDir + "/file" + "/" + dlb.getImageName();
		// Rejects names that resolve outside sdDir/file. For example, a name of "../x" resolves to
		// sdDir/x and the task is dropped without any message.
		if (!isInsideDir(PublicStaticData.sdDir + "/file", fileSaveDir))
		{
			return;
		}
		int threadCount = 3;
		// There is one DownLoader per URL, kept until the completion message removes it. A
		// repeated request for the same URL reuses that instance.
		downLoader = downLoaders.get(urlString);
		if (downLoader == null)
		{
			T.showShort(getApplicationContext(), "开始下载");
			downLoader = new DownLoader(urlString, fileSaveDir, threadCount, this, mHandler);
			downLoaders.put(urlString, downLoader);
		}

		if (downLoader.isDownLoading())
		{
			T.showShort(getApplicationContext(), "文件正在下载中或已经下载完成...");
		} else
		{
			// Reading progress and downloading run off the main thread. Progress bars are updated
			// from this worker thread too. The thread keeps this task's loader, as the field is
			// reassigned by the next task.
			final DownLoader loader = downLoader;
			new Thread()
			{
				public void run()
				{
					// 从数据库中取出此下载条目的下载进度信息
					DownLoadInfo info = loader.getDownLoadInfo();
					sizes.put(urlString, info.getCompleteSize());
					showProcessBar(info, urlString);
					// Called after showProcessBar so the bar shows the saved progress before new
					// chunks arrive.
					loader.downLoad();// 进行下载操作
				}
			}.start();
		}
	}

	private static boolean isInsideDir(String dir, String path)
	{
		try
		{
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator is appended so a sibling path such as sdDir/file2/a is not treated as
			// inside sdDir/file.
			return target.startsWith(base + File.separator);
		} catch (IOException e)
		{
			return false;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				int length = msg.arg2;// 返回在下载点累加的数据量
				String urlString = (String) msg.obj;
				// Each download address has its own count. It starts at the saved progress each
				// time a download starts or resumes.
				int size = sizes.get(urlString) + length;
				sizes.put(urlString, size);
				System.out.println(msg.getData().getInt("fileSize") + "=========" + size);
				// The download is complete once its count reaches the file size.
				if (size >= msg.getData().getInt("fileSize"))
				{// 下载完成
					PublicStaticData.canDown = true;
					T.showShort(getApplicationContext(), "已保存到我的下载中");
					if (downLoaders.get(urlString) != null)
						downLoaders.get(urlString).deleteInfo(urlString);// 删除数据
					DownLoader downloader = downLoaders.remove(urlString);
					if (downloader != null)
						downloader.closeDB();// 释放资源，关闭数据库
				}
			}
		}
	};

	public class ServiceBinder extends Binder
	{
		public DownLoadService getService()
		{
			return DownLoadService.this;
		}
	}

	/**
	 * 更新下载条的最大值和进度
	 * 
	 * @param info
	 * @param urlString
	 */
	private void showProcessBar(DownLoadInfo info, String urlString)
	{
		ProgressBar bar = bars.get(urlString);
		if (bar != null)
		{
			bar.setMax(info.getFileSize());
			bar.setProgress(info.getCompleteSize());
		}

	}

	/**
	 * 暂停下载
	 * 
	 * @param dlb
	 *            根据文件名拼接下载地址
	 */
	private void pauseDownLoad(DownLoadBean dlb)
	{
		String urlString = MyUrl.myurl + "app/" + dlb.getImageName();
		DownLoader downLoader = downLoaders.get(urlString);
		if (downLoader != null)
		{
			downLoader.pause();
		}
	}

}
