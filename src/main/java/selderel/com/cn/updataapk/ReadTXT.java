/*
 * Downloads a URL's body as text, decoding it as GBK and joining lines with no separator. Any
 * failure is printed and swallowed, so the caller gets what was read so far, possibly an empty
 * string.
 */
package selderel.com.cn.updataapk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ReadTXT {

	public  static String readTxt(String url) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		HttpURLConnection conn = null;
		try {
			URL MyURL = new URL(url);
			conn = (HttpURLConnection) MyURL.openConnection();
			// Six-second read and connect timeouts bound how long a stalled server blocks the
			// calling thread.
			conn.setReadTimeout(6000);
			conn.setConnectTimeout(6000);
			InputStream b = conn.getInputStream();
			br = new BufferedReader(new InputStreamReader(b, "GBK"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			try {

				if (br != null)
					br.close();
				if (conn != null)
					conn.disconnect();

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

		return sb.toString();

	}

}
