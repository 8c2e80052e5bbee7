/*
 * Downloads one URL into one local file as parallel byte ranges and stores each range's progress
 * in SQLite, so a paused or failed download can resume. Callers run getDownLoadInfo first, then
 * downLoad. getDownLoadInfo either rebuilds the ranges from saved rows or fetches the size,
 * preallocates the file and saves new rows. downLoad starts one MyThread per unfinished range;
 * each thread writes at its own offset, updates its row and posts a progress Message to mHandler
 * after every read. pause or any thread's error sets the shared state to PAUSE, and every thread
 * returns after its next chunk.
 */
package selderel.com.cn.downfile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程断点续传下载：文件分成 threadCount 段，每段一个线程用 Range 请求下载，
 * 各段的进度保存在数据库中，暂停或中断后可以接着下载
 */
public class DownLoader {
	private static final int INIT = 1;// 未开始
	private static final int DOWNLOADING = 2;// 下载中
	private static final int PAUSE = 3;// 暂停
	private String urlstr;// 下载地址
	private String localfile;// 保存路径
	private int threadcount;// 线程数
	private Handler mHandler;
	private DBHelper dbHelper;
	private int fileSize;
	private List<ThreadInfo> infos;// 各线程的下载信息
	/**
	 * volatile because pause() and failing download threads write it while the other download
	 * threads read it in their loops.
	 */
	private volatile int state = INIT;

	public DownLoader(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.threadcount = threadcount;
		this.mHandler = mHandler;
		dbHelper = new DBHelper(context);
	}

	public boolean isDownLoading() {
		return state == DOWNLOADING;
	}

	/**
	 * 取得下载进度：数据库中有记录则接着下载，否则取文件大小、建本地文件并分段保存到数据库
	 */
	public DownLoadInfo getDownLoadInfo() {
		// Set first so that downLoad sees DOWNLOADING; both failure paths reset it to INIT.
		state = DOWNLOADING;
		infos = getInfos(urlstr);
		// Saved rows are reused only while the local file still exists; otherwise the rows are
		// deleted and the ranges are rebuilt.
		if (infos.size() > 0 && new File(localfile).exists()) {
			fileSize = 0;
			int completeSize = 0;
			for (ThreadInfo info : infos) {
				// Ranges are inclusive, so the total is the sum of end - start + 1: ranges 0-2 and
				// 3-9 give 3 + 7 = 10 bytes.
				fileSize += info.endPos - info.startPos + 1;
				completeSize += info.completeSize;
			}
			return new DownLoadInfo(fileSize, completeSize);
		}
		deleteInfo(urlstr);
		infos = new ArrayList<ThreadInfo>();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlstr).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// getContentLength returns -1 when the server sends no length; the check below treats
			// that the same as a non-2xx status.
			fileSize = conn.getContentLength();
			if (conn.getResponseCode() / 100 != 2 || fileSize <= 0) {
				state = INIT;
				return new DownLoadInfo(0, 0);
			}
			new File(localfile).getParentFile().mkdirs();
			RandomAccessFile accessFile = new RandomAccessFile(localfile, "rw");
			// Preallocating the full length lets each thread seek to its own offset and write
			// there.
			accessFile.setLength(fileSize);
			accessFile.close();
			// Integer split in which the last range takes the remainder: 10 bytes over 3 threads
			// gives range 3 and the ranges 0-2, 3-5 and 6-9.
			int range = fileSize / threadcount;
			for (int i = 0; i < threadcount; i++) {
				int start = i * range;
				int end = i == threadcount - 1 ? fileSize - 1 : (i + 1) * range - 1;
				// When fileSize is below threadcount, range is 0 and the early ranges come out as
				// 0 to -1 and are skipped; 2 bytes over 3 threads keeps only thread 2, with range
				// 0-1.
				if (end >= start) {
					infos.add(new ThreadInfo(i, start, end, 0));
				}
			}
			saveInfos(infos);
			return new DownLoadInfo(fileSize, 0);
		} catch (Exception e) {
			e.printStackTrace();
			infos = null;
			state = INIT;
			return new DownLoadInfo(0, 0);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 每段开一个线程下载
	 */
	public void downLoad() {
		if (infos == null || fileSize <= 0 || state != DOWNLOADING) {
			return;
		}
		for (ThreadInfo info : infos) {
			// A range is finished once startPos + completeSize passes endPos: range 3-5 with 3
			// bytes done gives 6 > 5 and starts no thread.
			if (info.startPos + info.completeSize <= info.endPos) {
				new MyThread(info).start();
			}
		}
	}

	private class MyThread extends Thread {
		private ThreadInfo info;

		public MyThread(ThreadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				// Each thread opens its own connection and requests only the bytes not yet
				// written: range 3-5 with 1 byte done asks for bytes=4-5.
				conn = (HttpURLConnection) new URL(urlstr).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				// 设置范围，格式为Range：bytes x-y;
				conn.setRequestProperty("Range", "bytes=" + (info.startPos + info.completeSize) + "-" + info.endPos);
				// Only 206 Partial Content is accepted, because a plain 200 response carries the
				// file from byte 0 and would be written at this range's offset.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new Exception("不支持分段下载：" + conn.getResponseCode());
				}
				randomAccessFile = new RandomAccessFile(localfile, "rw");
				randomAccessFile.seek(info.startPos + info.completeSize);
				is = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					// Only this range's thread changes its completeSize, so the value stored below
					// is this range's own running total.
					info.completeSize += length;
					// 更新数据库中的下载信息
					updataInfos(info.threadId, info.completeSize, urlstr);
					// 用消息将下载信息传给进度条
					Message message = Message.obtain();
					// arg2 holds only this read's byte count, not a running total; obj names the
					// download it belongs to.
					message.what = 1;
					message.obj = urlstr;
					message.arg2 = length;
					Bundle b = new Bundle();
					b.putInt("fileSize", fileSize);
					message.setData(b);
					mHandler.sendMessage(message);
					// Pause is checked after the chunk is written and recorded, so the saved
					// progress matches the file when the thread exits.
					if (state == PAUSE) {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 出错时暂停整个任务，之后可以接着下载
				state = PAUSE;
			} finally {
				try {
					if (is != null)
						is.close();
					if (randomAccessFile != null)
						randomAccessFile.close();
				} catch (Exception e) {
				}
				if (conn != null)
					conn.disconnect();
			}
		}
	}

	/**
	 * 删除数据库中 urlstr 对应的下载信息
	 */
	public void deleteInfo(String urlstr) {
		dbHelper.getWritableDatabase().execSQL("delete from download_info where url=?", new Object[] { urlstr });
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		dbHelper.close();
	}

	/**
	 * 暂停
	 */
	public void pause() {
		state = PAUSE;
	}

	private List<ThreadInfo> getInfos(String urlstr) {
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select thread_id, start_pos, end_pos, compelete_size from download_info where url=?", new String[] { urlstr });
		while (cursor.moveToNext()) {
			list.add(new ThreadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
		}
		cursor.close();
		return list;
	}

	private void saveInfos(List<ThreadInfo> infos) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		for (ThreadInfo info : infos) {
			database.execSQL("insert into download_info(thread_id, start_pos, end_pos, compelete_size, url) values (?,?,?,?,?)",
					new Object[] { info.threadId, info.startPos, info.endPos, info.completeSize, urlstr });
		}
	}

	private void updataInfos(int threadId, int compeleteSize, String urlstr) {
		dbHelper.getWritableDatabase().execSQL("update download_info set compelete_size=? where thread_id=? and url=?",
				new Object[] { compeleteSize, threadId, urlstr });
	}

	/**
	 * 一个线程的下载信息
	 */
	private static class ThreadInfo {
		int threadId;
		int startPos;// 开始位置
		int endPos;// 结束位置
		int completeSize;// 已完成

		ThreadInfo(int threadId, int startPos, int endPos, int completeSize) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.completeSize = completeSize;
		}
	}

	/**
	 * 保存下载进度的数据库
	 */
	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, "download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, "
					+ "start_pos integer, end_pos integer, compelete_size integer, url text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 只有版本1，不会升级
		}
	}

}
