/*
 * Shows short toasts and checks 15- or 18-digit ID numbers. On success it returns the birth date;
 * on failure it returns an error message.
 */
package selderel.com.cn.publicclass;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 提示及身份证校验
 */
public class T {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 校验15位或18位身份证号码
	 * 
	 * @return 有效时返回出生日期（yyyy-MM-dd，与 WheelMain.getTime() 相同），无效时返回错误信息（不含"-"）
	 */
	public static String IDCardValidate(String IDStr) throws ParseException {
		String[] ValCodeArr = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
		int[] Wi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		// Spaces are removed and a lowercase x becomes X before any check.
		IDStr = IDStr.replace(" ", "").toUpperCase();
		// 号码的长度 15位或18位
		if (IDStr.length() != 15 && IDStr.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// 数字 除最后一位都为数字
		String Ai = IDStr.length() == 18 ? IDStr.substring(0, 17) : IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
		// Ai is the 17-digit body. A 15-digit number gets "19" inserted after its first six
		// digits, so its yyMMdd birth date becomes yyyyMMdd at positions 6-13, as in an 18-digit
		// number.
		if (!Ai.matches("[0-9]{17}")) {
			return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
		}
		if (IDStr.length() == 18 && !IDStr.substring(17).matches("[0-9X]")) {
			return "身份证18位号码最后一位应为数字或X";
		}
		// 出生年月是否有效
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them over, and
		// this parse form returns null instead of throwing.
		s.setLenient(false);
		Date birthday = s.parse(Ai.substring(6, 14), new ParsePosition(0));
		if (birthday == null) {
			return "身份证生日无效";
		}
		Calendar min = Calendar.getInstance();
		min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
		if (birthday.after(new Date()) || birthday.before(min.getTime())) {
			return "身份证生日不在有效范围";
		}
		// 判断最后一位校验码
		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (Ai.charAt(i) - '0') * Wi[i];
			}
			// Each of the 17 digits is multiplied by its Wi weight and summed, and sum % 11 picks
			// the expected last character: a sum of 123 gives index 2 and requires X.
			if (!ValCodeArr[sum % 11].equals(IDStr.substring(17))) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birthday);
	}

}
