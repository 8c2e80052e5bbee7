/*
 * Process-wide mutable state shared across the app: flags, storage and screen sizes, the shared
 * preferences, download tracking collections and four image file names. None of it is
 * synchronized.
 */
package selderel.com.cn.publicclass;

import android.content.SharedPreferences;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selderel.com.cn.bean.DownLoadBean;

public class PublicStaticData {

	public static boolean isUpdata;
	public static String closeActivity = "closeActivity";
	public static boolean isSDCard;
	public static String sdDir;
	/**
	 * Must be assigned before ChangeColor or TimerCount.onFinish runs, since both call getInt on
	 * it directly to read the "color" theme index.
	 */
	public static SharedPreferences prefreences;
	public static int screenWidth;
	public static int screenHeight;
	public static boolean canDown = true;
	/**
	 * Progress bars keyed by string, alongside the list of download records.
	 */
	public static Map<String, ProgressBar> bars = new HashMap<String, ProgressBar>();
	public static List<DownLoadBean> list_dlb = new ArrayList<DownLoadBean>();
	public static int internetState;
	public static String group1 = "main_Group1.png";
	public static String group2 = "main_Group2.png";
	public static String group3 = "main_Group3.png";
	public static String group4 = "main_Group4.png";
	
}
