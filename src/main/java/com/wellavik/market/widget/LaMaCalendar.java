/*
 * A month grid built from a header row of weekday labels and six rows of seven day cells. The rows
 * show the current month plus grey days from the previous and next months. getAllTheDateOftheMonth
 * builds DataHolder entries in grid order, and update copies them into the cells index for index.
 * setDataUpdate takes day strings, drops blanks and duplicates, and marks matching days before
 * redrawing. Today's day is highlighted when the list is first built.
 */
package com.wellavik.market.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.wellavik.market.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LaMaCalendar extends LinearLayout {
	private static int iFirstDayOfWeek = Calendar.MONDAY;
	public static int Calendar_DayBgColor = 0;
	public static int isPresentMonth_FontColor = 0;
	public static int unPresentMonth_FontColor = 0;
	/**
	 * Cells in row order, 42 after addCalendarBody; update depends on this order matching the
	 * list.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();
	Context context;
	private Display display;
	/**
	 * Today's day of month, read once during construction.
	 */
	private int nowData;
	// the data of the days shown on the grid
	private List<DataHolder> list;
	ArrayList<String> registrationData;

	public LaMaCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The context must be an Activity; each cell is one seventh of the display width.
		WindowManager wm = ((Activity) context).getWindowManager();
		display = wm.getDefaultDisplay();
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(VERTICAL);
		initViews();
	}
	
	public LaMaCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		WindowManager wm = ((Activity) context).getWindowManager();
		display = wm.getDefaultDisplay();
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(VERTICAL);
		initViews();
	}
	
	public LaMaCalendar(Context context) {
		super(context);
		this.context = context;
		WindowManager wm = ((Activity) context).getWindowManager();
		display = wm.getDefaultDisplay();
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(VERTICAL);
		initViews();
	}

	private void initViews() {
		Date dt = new Date();
		SimpleDateFormat matter1 = new SimpleDateFormat("dd");
		// "dd" yields a two-digit day such as "05", parsed to 5.
		nowData = Integer.valueOf(matter1.format(dt));
		addCalendarHeader();
		days.clear();
		
		// The body must exist before updateCalendar, because the count of next-month days is
		// derived from days.size().
		addCalendarBody();
		updateCalendar();
	}

	private void updateCalendar() {
		list = getAllTheDateOftheMonth(new Date());
		update();
	}
	
	public void setDataUpdate(ArrayList<String> registration) {
		if(registrationData!=null){
			registrationData.clear();
		}
		// Removes blanks and duplicates from the caller's list itself, then keeps that same list.
		removeDupString(registration);
		registrationData = registration;
		int count = list.size();
		int trueIndex = 0;
		if (registrationData != null) {
			for (String regi : registrationData) {
				// trueIndex advances past every entry examined, so each registration day is
				// searched only after the previous match. Entries passed over get isShowRed false,
				// today's included. One-digit days are zero-padded first, so "5" matches "05".
				for (int i = trueIndex; i < count; i++) {
					DataHolder dh = list.get(i);
					String day = dh.day;
					if (day.length() == 1)
						day = "0" + day;
					if (day.equalsIgnoreCase(regi)) {
						dh.isShowRed = true;
						dh.color = Color.rgb(255, 255, 255);
					} else {
						dh.isShowRed = false;
					}
					trueIndex++;
					if (dh.isShowRed)
						break;
				}
			}
		}
		update();
	}
	
	private void removeDupString(List<String> list) {
		// Drops strings StringUtil.isStringEmpty reports as empty and later case-insensitive
		// duplicates. i-- and j-- recheck the element that shifted into the removed slot. Example:
		// ["03","","03","10"] becomes ["03","10"].
		for (int i = 0; i < list.size(); i++) {
			String temp = list.get(i);
			if (StringUtil.isStringEmpty(temp)) {
				list.remove(i);
				i--;
			} else {
				for (int j = i + 1; j < list.size(); j++) {
					if (temp.equalsIgnoreCase(list.get(j))) {
						list.remove(j);
						j--;
					}
				}
			}
		}
	}
	
	private void update(){
		if(days.size()<=list.size()){
			int count = list.size();
			for(int i=0; i<count; i++){
				DateWidgetDayCell dwdc = days.get(i);
				DataHolder dh = list.get(i);
				dwdc.setData(dh.day,dh.color,dh.isShowRed);
			}
		}
	}
	
	// calculate the list of days that will appear on the grid
	private List<DataHolder> getAllTheDateOftheMonth(Date date) {
		List<LaMaCalendar.DataHolder> list = new ArrayList<DataHolder>();

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int month = cal.get(Calendar.MONTH);
		// The weekday of the 1st, where Calendar counts 1 for Sunday up to 7 for Saturday.
		int firstweek = cal.get(Calendar.DAY_OF_WEEK);
		// 添加当月信息
		while (cal.get(Calendar.MONTH) == month) {
			DataHolder dh = new DataHolder();
			dh.color = Color.rgb(49, 49, 49);
			dh.week = "" + (cal.get(Calendar.WEEK_OF_MONTH) - 1);
			dh.day = "" + (cal.get(Calendar.DAY_OF_MONTH));
			if(nowData == cal.get(Calendar.DAY_OF_MONTH)){
				dh.isShowRed = true;
				dh.color = Color.rgb(255, 255, 255);
			}
			list.add(dh);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		// 添加下月信息
		int count = 1;
		// Fills the rest of the grid: cells minus days in month minus (firstweek - 1) leading
		// days. Example: a 30-day month starting Wednesday (firstweek 4) gives 42 - 30 - 4 + 1 = 9
		// next-month days.
		int dayCountEnd = days.size() - list.size() - firstweek + count;
		for (int i = dayCountEnd; i > 0; i--) {
			DataHolder dh = new DataHolder();
			dh.color = Color.rgb(183, 183, 183);
			// Date.getDay and getDate supply the weekday and day of month here, unlike the
			// Calendar fields used above.
			dh.week = "" + (cal.getTime().getDay());
			dh.day = "" + (cal.getTime().getDate());
			list.add(dh);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		// 添加上个月中信息
		int dayCount = firstweek - count;
		cal.setTime(date);
		// Day 0 rolls back to the last day of the previous month. Stepping backward and inserting
		// at index 0 keeps the order ascending. For example, after a 31-day month with 3 leading
		// days, the list begins 29, 30, 31.
		cal.set(Calendar.DAY_OF_MONTH, 0);
		for (int i = dayCount; i > 0; i--) {
			DataHolder dh = new DataHolder();
			dh.color = Color.rgb(183, 183, 183);
			dh.week = "" + (cal.get(Calendar.WEEK_OF_MONTH) - 1);
			dh.day = "" + (cal.get(Calendar.DAY_OF_MONTH));
			list.add(0, dh);
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}

		return list;
	}

	private void addCalendarBody() {
		for (int iRow = 0; iRow < 6; iRow++) {
			this.addView(generateCalendarRow());
		}

	}

	private View generateCalendarRow() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayCell day = new DateWidgetDayCell(context, display.getWidth() / 7, display.getWidth() / 7);
			days.add(day);
			layRow.addView(day);
		}
		return layRow;
	}

	private void addCalendarHeader() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		DateWidgetDayHeader day = new DateWidgetDayHeader(context, display.getWidth() / 7, display.getWidth() / 7);
		// The first header cell uses index 6 of DayStyle.getWeekDay and the next six use 0 to 5,
		// with Monday passed as the first weekday.
		day.setData(DayStyle.getWeekDay(6, iFirstDayOfWeek));
		layRow.addView(day);
		for (int iDay = 0; iDay < 6; iDay++) {
			day = new DateWidgetDayHeader(context ,display.getWidth() / 7, display.getWidth() / 7);
			int iWeekDay = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);
			day.setData(iWeekDay);
			layRow.addView(day);
		}
		addView(layRow);
	}

	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(context);
		lay.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		lay.setOrientation(iOrientation);
		return lay;
	}
	
	/**
	 * One grid entry. color is the text color and isShowRed marks a highlighted day. update passes
	 * only day, color and isShowRed to the cell.
	 */
	private static class DataHolder {
		private String week;
		private String day;
		private int color;
		private boolean isShowRed;
	}
}
