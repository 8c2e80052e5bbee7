/*
 * Wraps HttpURLConnection for GET, JSON POST, multipart file upload and login. Each call gets its
 * connection from open(), which encodes the address, sets 15 s timeouts and adds the stored
 * cookie. read() then saves any Set-Cookie and returns the UTF-8 body. Every exception is printed
 * and turned into null, and the connection is disconnected in finally.
 */
package selderel.com.cn.url;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import selderel.com.cn.publicclass.PublicStaticData;

/**
 * 网络请求类。失败或返回码不是 2xx 时返回 null。
 * 服务器的会话 cookie 保存在 SharedPreferences 的 "cookie" 中，每次请求都带上。
 * 不保存请求状态，可在多个线程中同时使用。
 */
public class HttpMethord {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * GET 请求
	 */
	public String getFeeds(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * POST 提交 json 字符串
	 */
	public String submitPostData(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			// The body must be written before read(), whose getResponseCode sends the request; a
			// null params throws and yields null.
			os.write(params.getBytes("UTF-8"));
			os.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 上传本地文件（multipart/form-data，字段名 file）
	 */
	public String upLoadFile(String url, String fileName, String filePath) {
		String boundary = "----DJBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		FileInputStream fis = null;
		try {
			File file = new File(filePath);
			fis = new FileInputStream(file);
			byte[] head = ("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
			byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Must equal the bytes written exactly, e.g. head 150 + file 1000 + end 40 = 1190. A
			// file whose size changes meanwhile makes the connection throw, giving null.
			conn.setFixedLengthStreamingMode((int) (head.length + file.length() + end.length));
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream os = conn.getOutputStream();
			os.write(head);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.write(end);
			os.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// A failed close is ignored so that disconnect still runs.
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 登录，成功后服务器返回的 cookie 被保存
	 */
	public String Login(String phoneNumber, String validateCode, String password, String platform) {
		JSONObject json = new JSONObject();
		json.put("phoneNumber", phoneNumber);
		json.put("validateCode", validateCode);
		json.put("password", password);
		json.put("platform", platform);
		return submitPostData(MyUrl.UserLogin, json.toJSONString());
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		String cookie = PublicStaticData.prefreences.getString("cookie", "");
		// An empty string means no cookie has been saved yet.
		if (!"".equals(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}
		return conn;
	}

	/**
	 * 保存返回的 cookie，读取返回内容
	 */
	private String read(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		// Saved before the status check, so even a non-2xx reply updates the session.
		saveCookie(conn);
		if (code < 200 || code >= 300) {
			return null;
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		return bos.toString("UTF-8");
	}

	/**
	 * 保存服务器设置的会话 cookie
	 */
	private static void saveCookie(HttpURLConnection conn) {
		// With repeated headers only the last value comes back. split keeps just name=value, e.g.
		// "sid=abc; Path=/" gives "sid=abc".
		String cookie = conn.getHeaderField("Set-Cookie");
		if (cookie != null) {
			SharedPreferences.Editor editor = PublicStaticData.prefreences.edit();
			editor.putString("cookie", cookie.split(";")[0]);
			editor.commit();
		}
	}

	/**
	 * 地址中的中文等非 ASCII 字符按 UTF-8 编码，其余字符不变
	 */
	private static String encodeUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// A character like 中 becomes its UTF-8 bytes, "%E4%B8%AD".
			if (c < 0x80) {
				sb.append(c);
			} else {
				// 代理对（两个 char）一起编码
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					sb.append(String.format("%%%02X", b & 0xff));
				}
				// Points at the last consumed char, so the loop's i++ lands after a surrogate
				// pair.
				i = end - 1;
			}
		}
		return sb.toString();
	}

}
