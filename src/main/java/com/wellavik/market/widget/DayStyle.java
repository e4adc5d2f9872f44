/*
 * Maps Calendar weekday constants to single-character Chinese names. It also maps calendar column
 * indexes to weekdays, for weeks that start on Monday or on Sunday.
 */
package com.wellavik.market.widget;

import java.util.Calendar;

/**
 * 日历的星期工具
 */
public class DayStyle {

	private final static String[] vecStrWeekDayNames = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * 星期的显示名，参数为 Calendar.SUNDAY 到 Calendar.SATURDAY
	 */
	public static String getWeekDayName(int iDay) {
		if (iDay < Calendar.SUNDAY || iDay > Calendar.SATURDAY) {
			return "";
		}
		return vecStrWeekDayNames[iDay - Calendar.SUNDAY];
	}

	/**
	 * 一周中第 index 列（从0起）是星期几。
	 * 一周从周一开始时，0 为周一……5 为周六，6 为周日；从周日开始时，0 为周日……6 为周六
	 */
	public static int getWeekDay(int index, int iFirstDayOfWeek) {
		int iWeekDay = -1;
		if (iFirstDayOfWeek == Calendar.MONDAY) {
			iWeekDay = index + Calendar.MONDAY;
			// Index 6 gives MONDAY plus 6, one past SATURDAY, which wraps to SUNDAY.
			if (iWeekDay > Calendar.SATURDAY) {
				iWeekDay = Calendar.SUNDAY;
			}
		}
		// Any first day other than Monday or Sunday leaves the result at -1.
		if (iFirstDayOfWeek == Calendar.SUNDAY) {
			iWeekDay = index + Calendar.SUNDAY;
		}
		return iWeekDay;
	}
}
