/*
 * Checks that a whole string is a real date in the given SimpleDateFormat pattern.
 */
package selderel.com.cn.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 判断字符串是否为指定格式的日期
 */
public class JudgeDate {

	/**
	 * 严格按格式解析，整串都要符合且日期真实存在
	 */
	public static boolean isDate(String text, String pattern) {
		if (text == null || pattern == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// Non-lenient parsing rejects "2023-02-30", and the index check rejects trailing text such
		// as "2023-01-01x" for yyyy-MM-dd.
		return format.parse(text, pos) != null && pos.getIndex() == text.length();
	}
}
