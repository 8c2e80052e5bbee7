/*
 * 服务器替身：代替应用所连的党建服务器（url.MyUrl 中的各地址，端口 MyUrl.PORT）。
 * 本文件：监听、路由、参数解析、图片与 app/ 下文件（DJ.txt、APK、附件，支持 Range）。
 * 接口见 Api.java，网页见 Pages.java；数据在内存中，启动时读入 stubs/server/data.json。
 * 短信网关的替身所“发送”的短信可由 GET /debug/sms?phone=... 读取（应用之外唯一的地址）。
 * 启动（项目根目录下）：java -cp <测试类路径> stubserver.Server
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import selderel.com.cn.url.MyUrl;

public class Server implements HttpHandler {

	static final String DIR = "stubs/server/";
	static final Charset UTF8 = Charset.forName("UTF-8");

	final JSONObject d;
	final Api api;
	final Pages pages;

	Server() throws Exception {
		// 数据文件中的 ${base} 换成应用所用的服务器地址
		String text = new String(Files.readAllBytes(new File(DIR + "data.json").toPath()), UTF8);
		d = JSON.parseObject(text.replace("${base}", MyUrl.myurl));
		api = new Api(d);
		pages = new Pages(d, api);
	}

	public static void main(String[] args) throws Exception {
		HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", MyUrl.PORT), 0);
		hs.createContext("/", new Server());
		hs.start();
		System.out.println("服务器替身已启动：" + MyUrl.myurl);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = new String(decode(ex.getRequestURI().getRawPath()), UTF8);
			String p = path.toLowerCase();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (p.startsWith("/mobile/")) {
				String name = p.substring(8);
				String html = pages.page(name, q);
				if (html != null) {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF8));
				} else {
					JSONObject r = api.call(name, q, ex);
					if (r == null) {
						send(ex, 404, "text/plain", "not found".getBytes(UTF8));
					} else {
						send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(r).getBytes(UTF8));
					}
				}
			} else if (p.equals("/area/mobileindex/index")) {
				send(ex, 200, "text/html; charset=utf-8", pages.home().getBytes(UTF8));
			} else if (p.equals("/app/dj.txt")) {
				// 版本;APK地址;说明;日期，版本可用 -Ddj.version=... 改
				JSONObject rel = d.getJSONObject("release");
				String txt = System.getProperty("dj.version", rel.getString("version")) + ";" + MyUrl.myurl + "app/"
						+ rel.getString("apk") + ";" + rel.getString("note") + ";" + rel.getString("date");
				send(ex, 200, "text/plain; charset=GBK", txt.getBytes("GBK"));
			} else if (p.startsWith("/app/")) {
				file(ex, new File(DIR + "files/app/" + base(path)));
			} else if (p.equals("/debug/sms")) {
				send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(api.lastSms(q.get("phone"))).getBytes(UTF8));
			} else if (p.startsWith("/upload/linkimg/") || p.lastIndexOf('/') == 0) {
				// 图片：myurl+名称，或 LoadImage+地区+"/"+名称
				File f = new File(DIR + "files/" + base(path));
				if (base(path).endsWith(".png") && f.isFile()) {
					file(ex, f);
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(UTF8));
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF8));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
			} catch (Exception e1) {
			}
		} finally {
			ex.close();
		}
	}

	static String base(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** 文件下载：带 Content-Length，Range: bytes=a-b 或 bytes=a- 时回 206 */
	static void file(HttpExchange ex, File f) throws Exception {
		if (!f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(UTF8));
			return;
		}
		String n = f.getName();
		long len = f.length(), from = 0, to = len - 1;
		ex.getResponseHeaders().set("Content-Type", n.endsWith(".png") ? "image/png"
				: n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (!n.endsWith(".png")) {
			ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + n + "\"");
		}
		int code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			try {
				from = Long.parseLong(r[0]);
				if (!r[1].isEmpty()) to = Math.min(Long.parseLong(r[1]), len - 1);
			} catch (NumberFormatException e) {
				from = -1;
			}
			if (from < 0 || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		byte[] b = new byte[(int) (to - from + 1)];
		RandomAccessFile raf = new RandomAccessFile(f, "r");
		try {
			raf.seek(from);
			raf.readFully(b);
		} finally {
			raf.close();
		}
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			bo.write(b, 0, n);
		}
		return bo.toByteArray();
	}

	/** 百分号编码按 UTF-8 解码，'+' 当空格；未编码的原始字节照收 */
	static byte[] decode(String s) {
		byte[] in = s.getBytes(Charset.forName("ISO-8859-1"));
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '%' && i + 2 < in.length) {
				bo.write(Integer.parseInt(new String(in, i + 1, 2), 16));
				i += 2;
			} else {
				bo.write(in[i] == '+' ? ' ' : in[i]);
			}
		}
		return bo.toByteArray();
	}

	/** 参数名按原样，空段跳过；同名参数取第一个 */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				if (kv.isEmpty()) continue;
				int i = kv.indexOf('=');
				String k = new String(decode(i < 0 ? kv : kv.substring(0, i)), UTF8);
				if (!q.containsKey(k)) q.put(k, i < 0 ? "" : new String(decode(kv.substring(i + 1)), UTF8));
			}
		}
		return q;
	}
}
