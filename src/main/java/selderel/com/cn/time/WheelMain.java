/*
 * Sets up three WheelViews from the given view. The year wheel runs from 1900 to the current year,
 * the month wheel from 1 to 12, and the day wheel is rebuilt from the calendar whenever year or
 * month changes. getTime turns the three indexes back into a date string.
 */
package selderel.com.cn.time;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

import selderel.com.cn.R;

/**
 * 年月日三个滚轮组成的日期选择器（布局 R.layout.timepicker）
 */
public class WheelMain {
	// 起始年份：出生日期要能选到很早
	private static final int START_YEAR = 1900;
	private View view;
	private WheelView wv_year, wv_month, wv_day;
	// 屏幕高度，用来定滚轮字号
	public int screenheight;

	/**
	 * @param hasSelectTime 是否还要选时分；本布局只有年月日三个滚轮，调用方都传false，故不用
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
	}

	/**
	 * @param month 月份，从0开始（与Calendar相同）
	 */
	public void initDateTimePicker(int year, int month, int day) {
		int endYear = Calendar.getInstance().get(Calendar.YEAR);
		wv_year = (WheelView) view.findViewById(R.id.timepicker_wv_year);
		wv_month = (WheelView) view.findViewById(R.id.timepicker_wv_month);
		wv_day = (WheelView) view.findViewById(R.id.timepicker_wv_day);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, endYear, "年"));
		// The index is the offset from 1900, e.g. 1990 gives 90; setCurrentItem clamps
		// out-of-range years.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "月"));
		wv_month.setCurrentItem(month);
		// The day adapter must exist before a day is chosen, since setCurrentItem ignores a wheel
		// without one.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		// 年、月变了，日的天数跟着变（大小月、闰年）
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		// screenheight must be set before this call to take effect; e.g. 1920 px gives text size
		// 60 and 120 px rows.
		if (screenheight > 0) {
			int textSize = screenheight / 32;
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
		}
	}

	private void updateDays() {
		// Uses the 1st of the chosen month, so getActualMaximum gives 28 to 31, e.g. 29 for
		// February 2000. A selected 31st becomes the last day, because setAdapter clamps the
		// index.
		Calendar calendar = new GregorianCalendar(wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, days, "日"));
	}

	/**
	 * 选中的日期，格式 yyyy-MM-dd
	 */
	public String getTime() {
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		return (wv_year.getCurrentItem() + START_YEAR) + "-" + (month < 10 ? "0" : "")
				+ month + "-" + (day < 10 ? "0" : "") + day;
	}
}
