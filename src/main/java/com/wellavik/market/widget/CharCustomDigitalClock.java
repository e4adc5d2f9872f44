package com.wellavik.market.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 汉字格式的倒计时：setEndTime 传入结束时刻（毫秒时间戳），每秒显示"X天XX时XX分XX秒"，
 * 不足一天时为"XX时XX分XX秒"，结束后显示"00时00分00秒"
 */
public class CharCustomDigitalClock extends TextView {

	private final Handler mHandler = new Handler();
	// 结束时刻，按开机时钟计
	private long deadline;
	private boolean running = false;

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			long left = deadline - SystemClock.elapsedRealtime();
			long seconds = (left + 999) / 1000;
			if (seconds <= 0) {
				running = false;
				setText(dealTime(0));
				return;
			}
			setText(dealTime(seconds));
			long next = left % 1000;
			mHandler.postDelayed(this, next == 0 ? 1000 : next);
		}
	};

	public CharCustomDigitalClock(Context context) {
		super(context);
	}

	public CharCustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置结束时刻（毫秒时间戳）并重新开始倒计时
	 */
	public void setEndTime(long endTime) {
		deadline = SystemClock.elapsedRealtime() + (endTime - System.currentTimeMillis());
		running = true;
		mHandler.removeCallbacks(mTicker);
		mTicker.run();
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
	 * 秒数转成"X天XX时XX分XX秒"
	 */
	public static String dealTime(long time) {
		long day = time / (60 * 60 * 24);
		long hours = (time % (60 * 60 * 24)) / (60 * 60);
		long minutes = (time % (60 * 60)) / 60;
		long second = time % 60;
		StringBuilder sb = new StringBuilder();
		if (day > 0) {
			sb.append(day).append("天");
		}
		sb.append(timeStrFormat(hours)).append("时").append(timeStrFormat(minutes)).append("分")
				.append(timeStrFormat(second)).append("秒");
		return sb.toString();
	}

	private static String timeStrFormat(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
