/*
 * Shows a countdown in seconds as text. A setter stores the remaining seconds in distanceTime and
 * starts a CountDown that ticks every 1000 ms. Each tick lowers distanceTime, renders it through
 * dealTime and passes it to the optional OnTimeOverListener, which is also told when the countdown
 * times out. The flags isShowDay, isShowMinus and isSetCurrentTime only change text formatted
 * after they are set.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;

public class LaMaTimeTextView extends TextView {

	OnTimeOverListener timeOverListener;
	private long distanceTime;
	private CountDown dowm = null;
	private boolean isShowDay = true;
	private boolean isShowMinus = true;
	private int id;
	
	public LaMaTimeTextView(Context context) {
		super(context);
	}

	public LaMaTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LaMaTimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
	}

	public void isShowDay(boolean isShow) {
		this.isShowDay = isShow;
	}
	
	public void isShowMinus(boolean isShow) {
		this.isShowMinus = isShow;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 设置为现实当前时间还是计时时间
	 */
	private boolean isSetCurrentTime = false;
	public void isShowCurrent(boolean isShow) {
		this.isSetCurrentTime = isShow;
	}
	
	/**
	 * Negative input is ignored and leaves any running countdown as it was. stop() must run before
	 * startEndTime replaces dowm, because after that the old CountDown can no longer be reached to
	 * stop it.
	 */
	public void setSecondEndTime(long endTime) {
		if (endTime < 0) {
			return;
		}

		distanceTime = endTime;
		stop();
		Log.i("print","distanceTime="+distanceTime);
		startEndTime();
	}

	public void setMillisecondEndTime(long endTime_hm) {
		// Integer division truncates toward zero, so 2500 gives 2 and -999 gives 0, which passes
		// the check below.
		long endTime = endTime_hm / 1000;
		if (endTime < 0) {
			return;
		}

		distanceTime = endTime;
		startEndTime();
	}
	/**
	 * The total is distanceTime*1000 ms. Each tick decrements before formatting, so a start of 90
	 * first shows 89 seconds, rendered as 00小时01分29秒.
	 */
	private void startEndTime() {
		dowm = new CountDown(distanceTime * 1000, 1000);
		dowm.setOnCountDownListener(new CountDown.OnCountDownListener() {
			@Override
			public void onCountDownIntervalReach(int l) {
				distanceTime--;
				LaMaTimeTextView.this.setText(dealTime(distanceTime));
				if (timeOverListener != null) {
					timeOverListener.OnCountDownTimeChange(distanceTime, LaMaTimeTextView.this);
				}

			}
			@Override
			public void OnCountDownTimeout() {
				if (timeOverListener != null) {
					timeOverListener.OnCountDownTimeout();
				}
			}
		});
		dowm.start();
	}

	public void setOnCountDownListener(OnTimeOverListener timeOverListener) {
		this.timeOverListener = timeOverListener;
	}

	public static interface OnTimeOverListener {
		public void OnCountDownTimeout();

		public void OnCountDownTimeChange(long sendTime, LaMaTimeTextView view);
	}

	public void stop() {
		if (dowm != null) {
			dowm.stop();
		}
	}

	/**
	 * Gives the hour within the day, zero-padded. 90061 leaves 3661 once whole days are removed,
	 * which gives 01.
	 */
	public String show_shi(long seccond) {
		long days = seccond % (60 * 60 * 24);
		// 小时
		long hours = days / (60 * 60);
		return timeStrFormat(String.valueOf(hours));
	}

	public String show_fen(long seccond) {
		long days = seccond % (60 * 60 * 24);
		long hours = days % (60 * 60);
		// 分
		long minutes = hours / 60;
		String time = timeStrFormat(String.valueOf(minutes));
		return time;
	}

	/**
	 * The chained remainders reduce to seconds % 60, so 90061 gives 01.
	 */
	public String show_miao(long seccond) {
		long days = seccond % (60 * 60 * 24);
		long hours = days % (60 * 60);
		long minutes = hours % 60;
		// 秒
		long second = minutes % 60;
		String time = timeStrFormat(String.valueOf(second));
		return time;
	}

	/**
	 * Splits the value into days, hours, minutes and seconds. 90061 becomes 1 day and 01, 01, 01,
	 * rendered as 1天01小时01分01秒 when both flags are on. Below a day, isSetCurrentTime chooses the
	 * colon form 01:01:01.
	 */
	public String dealTime(long seccond) {
		StringBuffer returnString = new StringBuffer();
		// 天
		long days = seccond / (60 * 60 * 24);
		// 小时
		long hours = (seccond % (60 * 60 * 24)) / (60 * 60);
		// 分
		long minutes = (seccond % (60 * 60 * 24) % (60 * 60)) / 60;
		// 秒
		long second = ((seccond % (60 * 60 * 24) % (60 * 60)) % 60);
		String d = String.valueOf(days);
		String h = timeStrFormat(String.valueOf(hours));
		String m = timeStrFormat(String.valueOf(minutes));
		String s = timeStrFormat(String.valueOf(second));		
		
		if (days > 0) { 
			if(isShowDay) 
				returnString.append(d).append("天");			
			returnString.append(h).append("小时").append(m).append("分");
			if(isShowMinus)
				returnString.append(s).append("秒");
		} else { 
			if(isSetCurrentTime)
				returnString.append(h).append(":").append(m).append(":") .append(s);			
			else
				returnString.append(h).append("小时").append(m).append("分") .append(s).append("秒");			
		}
		return returnString.toString();
	}

	/**
	 * Pads only single-digit strings, so 5 becomes 05 and 12 stays 12.
	 */
	private static String timeStrFormat(String timeStr) {
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" +timeStr ;
			break;
		}
		return timeStr;
	}
}
