/*
 * A countdown text view built on DigitalClock. Once attached to a window it ticks about once per
 * second, takes the seconds between endTime and a current time, and shows them as days, hours,
 * minutes, seconds or one combined text, chosen by timeStyle. The current time comes from
 * myCurrentTime when setMyCurrentTime enabled it, otherwise from a value held by the application
 * object. Each tick advances that source by 1000 ms instead of reading a clock. When the remaining
 * seconds reach exactly zero it stops itself and calls the ClockListener.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.wellavik.market.base.YingmeiApplication;

import java.util.Calendar;

public class HomwCustomDigitalClock extends DigitalClock{
	
	private final static String m12 = "h:mm aa";
	private final static String m24 = "k:mm";
	private static long sumMinus = 0;
	private long endTime;
	Calendar mCalendar;
	private String mFormat;
	private FormatChangeObserver mFormatChangeObserver;
	private Runnable mTicker;
	private Handler mHandler;
	private boolean mTickerStopped = false;
	
	/**
	 * Milliseconds used as the tick's current time while isSetCurrentTime is true; each tick adds
	 * 1000.
	 */
	private long myCurrentTime =0 ;
	private boolean isSetCurrentTime =false;
	/**
	 * 0 shows days, 1 hours, 2 minutes, 3 seconds; any other value shows the combined dealTime
	 * text.
	 */
	private int timeStyle;
	private boolean isShowDay = true;//显示天
	private boolean isShowMinus = true;//显示秒
	
	private int posi;
	
	
	
	public HomwCustomDigitalClock(Context context) {
		super(context);
		initClock(context);
	}

	public HomwCustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}
	
	
	/**
	 * 设置自己的时间
	 * @param isSetTime
	 * @param setTime
	 * @param timeStyle(0 ：天;1：时:2：分:3：秒5所有)
	 */
	public void setMyCurrentTime(boolean isSetTime, long setTime,int timeStyle) {
		isSetCurrentTime = isSetTime;
		myCurrentTime = setTime;
		this.timeStyle = timeStyle;
	}

	public boolean isShowDay() {
		return isShowDay;
	}

	public void setShowDay(boolean isShowDay) {
		this.isShowDay = isShowDay;
	}

	public boolean isShowMinus() {
		return isShowMinus;
	}

	public void setShowMinus(boolean isShowMinus) {
		this.isShowMinus = isShowMinus;
	}


	public int getPosi() {
		return posi;
	}

	public void setPosi(int posi) {
		this.posi = posi;
	}



	private void initClock(Context context){
		if(mCalendar == null){
			mCalendar = Calendar.getInstance();	
		}
		mFormatChangeObserver = new FormatChangeObserver();
		setFormat();
	}
	
	/**
	 * Builds a new Handler and ticker on each attach and runs the first tick at once.
	 * mTickerStopped is cleared first so a new ticker is not halted by an earlier detach.
	 */
	protected void onAttachedToWindow() {
		mTickerStopped = false;
		super.onAttachedToWindow();
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,mFormatChangeObserver);
		mHandler = new Handler();
		mTicker = new Runnable() {
			long currentTime = 0;
			public void run() {
				if(mTickerStopped){
					return;
				}
				if(isSetCurrentTime){
					currentTime = myCurrentTime;
					myCurrentTime = myCurrentTime+1000;
				}else{
					currentTime = YingmeiApplication.getInstance().getCurrMinus();
					YingmeiApplication.getInstance().setCurrMinus(YingmeiApplication.getInstance().getCurrMinus()+1000);
				}
				// Example: endTime 90,000 and currentTime 30,500 leave 59,500 ms, which integer
				// division turns into 59 seconds.
				long distanceTime = endTime-currentTime;
				distanceTime /=1000;
				// Only an exact zero ends the countdown and calls the listener; a negative value
				// just shows "00" and ticking goes on.
				if(distanceTime==0){
					setText("00");
					// Calling the detach method directly sets mTickerStopped, removes pending
					// callbacks and unregisters the observer. The post at the end of this run
					// still happens, but that next run returns at once.
					onDetachedFromWindow();
					if(mClockListener != null){
						mClockListener.timeEnd();
					}
				}else if(distanceTime<0){
					setText("00");
				}else{
					if(timeStyle == 0){
						setText(show_day(distanceTime));
					}else if(timeStyle == 1){
						setText(show_shi(distanceTime));
					}else if(timeStyle ==2){
						setText(show_fen(distanceTime));
					}else if(timeStyle ==3){
						setText(show_miao(distanceTime));
					}else{
						setText(dealTime(distanceTime));
					}
				}
				invalidate();
				long now = SystemClock.uptimeMillis();
				// Aligns the next tick to the next whole second of uptime: at 12,345 ms the next
				// tick is at 13,000.
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);
			}
		};
		mTicker.run();
	}
	
	//  天
	public String show_day(long time){
		// Example for 90,061 seconds: 1 day; show_shi, show_fen and show_miao each give "01".
		long day = time/(60*60*24);
		String dayStr =String.valueOf(day);
		return dayStr;
	} 
	
	// 时
	public String show_shi(long time){
		long hours=(time%(60*60*24))/(60*60);
		String hoursStr=timeStrFormat(String.valueOf(hours));
		return hoursStr;
	}
	
	// 分
	public String show_fen(long time){
		long minutes=(time%(60*60*24))%(60*60)/(60);
		String minutesStr=timeStrFormat(String.valueOf(minutes));
		return minutesStr;
	}
	
	//秒
	public String show_miao(long time){
		long second=(time%(60*60*24))%(60*60)%60;
		String secondStr=timeStrFormat(String.valueOf(second));
		return secondStr;
	}
	
	/**
	 * 将时间转化成时分秒的格式
	 */
	public String dealTime(long time) {

		StringBuffer returnString = new StringBuffer();
		//天
		long day=time/(60*60*24);
		//时
		long hours=(time%(60*60*24))/(60*60);
		//分
		long minutes=(time%(60*60*24))%(60*60)/(60);
		//秒
		long second=(time%(60*60*24))%(60*60)%60;
		
		String dayStr =String.valueOf(day);
		String hoursStr=timeStrFormat(String.valueOf(hours));
		String minutesStr=timeStrFormat(String.valueOf(minutes));
		String secondStr=timeStrFormat(String.valueOf(second));
		
		// With at least one day left, the day part and the seconds part depend on isShowDay and
		// isShowMinus. Under one day, hours, minutes and seconds always appear. Example: 90,061
		// with both flags on gives "1天01小时01分01秒".
		if(day>0){
			if(isShowDay){
				returnString.append(dayStr).append("天");
			}
			returnString.append(hoursStr).append("小时").append(minutesStr).append("分");
			if(isShowMinus){
				returnString.append(secondStr).append("秒");
			}
		}else{
			returnString.append(hoursStr).append("小时").append(minutesStr).append("分").append(secondStr).append("秒");
		}
		return returnString.toString();
	}
	
	/**
	 * 一位数前补零
	 */
	private static String timeStrFormat(String timeStr) {

		// Pads only one-character strings, so "7" becomes "07"; longer ones such as "123" are
		// returned unchanged.
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + timeStr;
			break;
		default:
			break;
		}
		return timeStr;
	}
	
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTickerStopped = true;
		if(mHandler != null){
			mHandler.removeCallbacks(mTicker);
		}
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}
	
	public void setEndTime(long time){
		 endTime = time;
	}
	
	
	public long getEndTime(){
		 return endTime;
	}
	
	/**
	 * Pulls 12/24 mode from system settings
	 */
	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	private void setFormat() {
	if (get24HourMode()) {
		mFormat = m24;
	} else {
		mFormat = m12;
	}
	}

	/**
	 * Registered on all system settings with descendants, so any settings change recomputes the
	 * 12/24-hour format.
	 */
	private class FormatChangeObserver extends ContentObserver {
	public FormatChangeObserver() {
		super(new Handler());
		
	}

	@Override
	public void onChange(boolean selfChange) {
		setFormat();
	}
	}
	/**
	 * Called when the remaining seconds hit exactly zero, just after the ticker stops itself.
	 */
	public interface ClockListener{
		public void timeEnd();
	}
	private ClockListener mClockListener;
	public void setClockListener(ClockListener clockListener){
		mClockListener = clockListener;
	}
}
