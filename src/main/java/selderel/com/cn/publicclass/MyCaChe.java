/*
 * Saves downloaded images as files under PublicStaticData.sdDir/DDJ/cache and reads them back as
 * Bitmaps. The load methods build a URL, stream it into a temp file, rename that file over the
 * cache entry and then decode the entry. The caller therefore gets what the cache now holds, and
 * network or decode failures yield null.
 */
package selderel.com.cn.publicclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import selderel.com.cn.bean.NewsListJson;
import selderel.com.cn.url.MyUrl;

/**
 * 图片缓存：从服务器下载的图片保存在 sdDir/DDJ/cache 下
 */
public class MyCaChe {

	/**
	 * 缓存文件。dir 为 "" 或 "/" 都指缓存根目录；文件名中的路径符号等替换为 "_"
	 */
	private static File getFile(String dir, String name) {
		// Leading and trailing slashes are stripped, so "/news/" and "news" both map to
		// cache/news.
		String d = dir == null ? "" : dir.replaceAll("^/+|/+$", "");
		String path = PublicStaticData.sdDir + "/DDJ/cache" + ("".equals(d) ? "" : "/" + d);
		// Path and reserved characters become "_", so "a/b:c.jpg" is stored as "a_b_c.jpg", one
		// file in the chosen folder.
		return new File(path, name.replaceAll("[\\\\/:*?\"<>|]", "_"));
	}

	/**
	 * 读取缓存的图片，没有或无法解码时返回 null
	 */
	public static Bitmap getCaCheBitmap(String dir, String name) {
		if (name == null || "".equals(name)) {
			return null;
		}
		File f = getFile(dir, name);
		if (!f.isFile()) {
			return null;
		}
		// decodeFile returns null for data it cannot decode; an out-of-memory error on a large
		// image is also turned into null.
		try {
			return BitmapFactory.decodeFile(f.getPath());
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 把图片存入缓存
	 */
	public static void caCheBitmap(String dir, Bitmap bmp, String name) {
		File f = getFile(dir, name);
		f.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			// The format follows the name: .png stays PNG, and anything else becomes JPEG at
			// quality 100.
			bmp.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 下载图片并缓存
	 * 
	 * @param type
	 *            0 新闻图片（myurl 下）；1 本地区图片（LoadImage/地区/ 下）；100 完整地址
	 */
	public static Bitmap loadImageCommon(String name, Context context, int type) {
		if (name == null || "".equals(name)) {
			return null;
		}
		try {
			String url;
			if (type == 0) {
				url = MyUrl.myurl + URLEncoder.encode(name, "UTF-8");
			} else if (type == 1) {
				// Type 1 puts the stored newsArea code, or 130000 when none is stored, into the
				// path.
				url = MyUrl.LoadImage + PublicStaticData.prefreences.getInt("newsArea", 130000) + "/" + URLEncoder.encode(name, "UTF-8");
			} else {
				url = name;
			}
			// Every type caches in the root folder under the raw name, so for type 100 a full URL
			// becomes a file name through getFile's replacement.
			return download(url, "/", name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 下载首页轮播图片
	 */
	public static Bitmap loadImage(NewsListJson nlj, Context context) {
		return loadImageCommon(nlj.getsPreviewPicName(), context, 0);
	}

	/**
	 * 下载首页分组图片，以 name 保存
	 */
	public static Bitmap loadMainImage(String url, Context context, String name) {
		return download(url, "/", name);
	}

	/**
	 * 下载到临时文件，完成后再替换缓存文件，返回图片
	 */
	private static Bitmap download(String url, String dir, String name) {
		File f = getFile(dir, name);
		// The thread id in the temp name keeps two threads fetching the same name from writing to
		// the same temp file.
		File tmp = new File(f.getPath() + ".tmp" + Thread.currentThread().getId());
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			f.getParentFile().mkdirs();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} finally {
				fos.close();
				is.close();
			}
			// If the rename fails, null is returned and the previously cached file is left in
			// place.
			if (!tmp.renameTo(f)) {
				return null;
			}
			return getCaCheBitmap(dir, name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path; after a successful rename the temp file no longer exists and
			// delete just returns false.
			tmp.delete();
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 删除文件或文件夹（包括其中的所有文件）
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles != null) {
				for (File f : childFiles) {
					RecursionDeleteFile(f);
				}
			}
		}
		file.delete();
	}

}
