package com.selmemex.max.helper;

import android.content.Context;
import android.widget.TextView;

import com.selmemex.max.been.HistoryDay;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.been.HistoryMonth;
import com.selmemex.max.global.Global;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * 日期计算：所有的天都从 00:00 开始，区间都是 [开始, 结束)
 */
public class CalendarHelper {

	/** 今天 00:00 */
	public static Calendar getToday() {
		return setDayFormat(Calendar.getInstance());
	}

	public static Calendar getYesterday(Calendar today) {
		return addDays(today, -1);
	}

	public static Calendar getDateBeforeYesterday(Calendar today) {
		return addDays(today, -2);
	}

	public static Calendar addADay(Calendar date) {
		return addDays(date, 1);
	}

	public static Calendar minADay(Calendar date) {
		return addDays(date, -1);
	}

	/** 把时间清零到当天 00:00 */
	public static Calendar setDayFormat(Calendar date) {
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		return date;
	}

	/** 清零到当月1日 00:00 */
	public static Calendar setMonthFormat(Calendar date) {
		date.set(Calendar.DAY_OF_MONTH, 1);
		return setDayFormat(date);
	}

	public static Calendar[] getTodayToTomorrow(Calendar date) {
		return getDaysToTomorrow(date, 1);
	}

	/** 最近7天（含当天） */
	public static Calendar[] getLastWeekToTomorrow(Calendar date) {
		return getDaysToTomorrow(date, 7);
	}

	/** 最近31天（含当天） */
	public static Calendar[] getLastMonthToTomorrow(Calendar date) {
		return getDaysToTomorrow(date, 31);
	}

	/** 最近365天（含当天） */
	public static Calendar[] getLastYearToTomorrow(Calendar date) {
		return getDaysToTomorrow(date, 365);
	}

	/** 当天的24个小时，值为空 */
	public static Map<Calendar, HistoryHour> getHourMap(Calendar date) {
		Map<Calendar, HistoryHour> map = new TreeMap<Calendar, HistoryHour>();
		Calendar hour = setDayFormat(copy(date));
		for (int i = 0; i < 24; i++) {
			map.put(copy(hour), null);
			hour.add(Calendar.HOUR_OF_DAY, 1);
		}
		return map;
	}

	/** 区间内的每一天，值为空 */
	public static Map<Calendar, HistoryDay> getDayMap(Calendar[] calendarArray) {
		Map<Calendar, HistoryDay> map = new TreeMap<Calendar, HistoryDay>();
		Calendar day = setDayFormat(copy(calendarArray[0]));
		while (day.before(calendarArray[1])) {
			map.put(copy(day), null);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return map;
	}

	/** 到当月为止的12个月，值为空 */
	public static Map<Calendar, HistoryMonth> getYearMap(Calendar date) {
		Map<Calendar, HistoryMonth> map = new TreeMap<Calendar, HistoryMonth>();
		Calendar month = setMonthFormat(copy(date));
		month.add(Calendar.MONTH, -11);
		for (int i = 0; i < 12; i++) {
			map.put(copy(month), null);
			month.add(Calendar.MONTH, 1);
		}
		return map;
	}

	public static void setDateInformation(Context context, Calendar date, TextView textView) {
		textView.setText(Global.sdf_2.format(date.getTime()));
	}

	private static Calendar[] getDaysToTomorrow(Calendar date, int days) {
		Calendar tomorrow = addDays(setDayFormat(copy(date)), 1);
		return new Calendar[] { addDays(tomorrow, -days), tomorrow };
	}

	private static Calendar addDays(Calendar date, int days) {
		Calendar result = copy(date);
		result.add(Calendar.DAY_OF_MONTH, days);
		return result;
	}

	private static Calendar copy(Calendar date) {
		return (Calendar) date.clone();
	}
}
