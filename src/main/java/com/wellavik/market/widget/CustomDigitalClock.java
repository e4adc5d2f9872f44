/*
 * Shows a live countdown to a wall-clock end time. setEndTime turns the timestamp into an
 * elapsedRealtime deadline and runs mTicker at once; mTicker then reposts itself until the
 * remaining time rounds to zero seconds. Each tick renders through the overridable dealTime, and
 * the listener gets remainFiveMinutes once per setEndTime and onFinish once at the end. Detaching
 * drops the pending tick but leaves running set, so reattaching resumes against the same deadline.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 秒杀倒计时：setEndTime 传入结束时刻（毫秒时间戳），每秒显示剩余的"X天hh:mm:ss"，
 * 剩余5分钟时回调 remainFiveMinutes，到点时显示00:00:00并回调 onFinish
 */
public class CustomDigitalClock extends TextView {

	private final Handler mHandler = new Handler();
	// 结束时刻，按开机时钟计（setEndTime 时由时间戳换算）
	private long deadline;
	private boolean running = false;
	private boolean fiveMinutesNotified = false;
	private ClockListener mClockListener;

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			long left = deadline - SystemClock.elapsedRealtime();
			// Rounds up, so 2500 ms left shows as 3 seconds, and 0 appears only once the deadline
			// has passed.
			long seconds = (left + 999) / 1000;
			if (seconds <= 0) {
				running = false;
				setText(dealTime(0));
				if (mClockListener != null) {
					mClockListener.onFinish();
				}
				return;
			}
			setText(dealTime(seconds));
			// The flag makes this fire at most once per setEndTime, even when the first tick
			// already falls under five minutes.
			if (seconds <= 5 * 60 && !fiveMinutesNotified) {
				fiveMinutesNotified = true;
				if (mClockListener != null) {
					mClockListener.remainFiveMinutes();
				}
			}
			// Waits for the next whole-second boundary of the remaining time. With 2500 ms left,
			// the next tick comes after 500 ms, when 2000 ms remain and the display drops to 2.
			long next = left % 1000;
			mHandler.postDelayed(this, next == 0 ? 1000 : next);
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置结束时刻（毫秒时间戳）并重新开始倒计时
	 */
	public void setEndTime(long endTime) {
		// Measuring against elapsedRealtime keeps later changes to the device clock from moving
		// the deadline.
		deadline = SystemClock.elapsedRealtime() + (endTime - System.currentTimeMillis());
		fiveMinutesNotified = false;
		running = true;
		// Removing any queued tick before running one keeps a single tick chain alive.
		mHandler.removeCallbacks(mTicker);
		mTicker.run();
	}

	public void setOnClockListener(ClockListener clockListener) {
		this.mClockListener = clockListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			mHandler.removeCallbacks(mTicker);
			mTicker.run();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mTicker);
	}

	/**
	 * 秒数转成"X天hh:mm:ss"，不足一天时为"hh:mm:ss"
	 */
	protected String dealTime(long time) {
		long day = time / (60 * 60 * 24);
		long hours = (time % (60 * 60 * 24)) / (60 * 60);
		long minutes = (time % (60 * 60)) / 60;
		long second = time % 60;
		StringBuilder sb = new StringBuilder();
		if (day > 0) {
			sb.append(day).append("天");
		}
		sb.append(timeStrFormat(hours)).append(":").append(timeStrFormat(minutes)).append(":")
				.append(timeStrFormat(second));
		return sb.toString();
	}

	protected static String timeStrFormat(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public interface ClockListener {
		/** 剩余5分钟 */
		void remainFiveMinutes();

		/** 倒计时结束 */
		void onFinish();
	}
}
