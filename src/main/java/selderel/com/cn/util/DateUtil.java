/*
 * Formats millisecond timestamps and the current time with Locale.CHINA patterns in the device's
 * default time zone.
 */
package selderel.com.cn.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class DateUtil {

	/**
	 * 毫秒数转为 yyyy-MM-dd，无法转换时原样返回
	 */
	public static String convertToTime2(String time) {
		return getDateriqi2(time, "yyyy-MM-dd");
	}

	/**
	 * 毫秒数按 pattern 格式化，无法转换时原样返回
	 */
	public static String getDateriqi2(String time, String pattern) {
		try {
			// Any failure, a null or non-numeric input included, returns the input unchanged, e.g.
			// "abc" stays "abc".
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time.trim())));
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * 当前时间
	 * 
	 * @param type
	 *            5：yyyy-MM-dd HH:mm:ss
	 */
	public static String getCuTime(int type) {
		// Only type 5 is supported; every other value throws.
		switch (type) {
		case 5:
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		default:
			throw new IllegalArgumentException("type " + type);
		}
	}

}
