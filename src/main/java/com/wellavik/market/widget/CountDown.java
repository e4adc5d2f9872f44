/*
 * Runs a fixed-interval countdown on a Handler bound to the main looper. start resets the tick
 * counter and posts ticker at an absolute uptime instant. Each ticker run reports how many whole
 * intervals remain. Once the counted ticks cover millisInFuture, ticker marks itself stopped and
 * reports the timeout. start, stop and ticker all share the stopped flag, so calling stop, even
 * from inside a listener callback, prevents any further callback.
 */
package com.wellavik.market.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：从 start 起每隔 interval 毫秒回调一次 onCountDownIntervalReach（参数为剩余的间隔数），
 * 总时长 millisInFuture 走完时在最后一次间隔回调后回调 OnCountDownTimeout。stop 之后不再回调
 */
public class CountDown {

	private final long millisInFuture;
	private final long interval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCountDownListener listener;
	private long startTime;
	private int reached;
	private boolean stopped = true;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (stopped) {
				return;
			}
			// Elapsed time comes from counting ticks, not from reading the clock. With 3500 ms and
			// an interval of 1000, the ticks report 2, 1, 0 and 0, because integer division
			// truncates toward zero. The timeout follows the fourth tick, at 4000 ms.
			reached++;
			long elapsed = reached * interval;
			int left = (int) ((millisInFuture - elapsed) / interval);
			if (left < 0) {
				left = 0;
			}
			if (listener != null) {
				listener.onCountDownIntervalReach(left);
			}
			// Checked again because the listener may have called stop during the interval
			// callback.
			if (stopped) {
				return;
			}
			if (elapsed >= millisInFuture) {
				stopped = true;
				if (listener != null) {
					listener.OnCountDownTimeout();
				}
			} else {
				// 以开始时间为基准排下一次，避免误差累积
				handler.postAtTime(this, startTime + (reached + 1) * interval);
			}
		}
	};

	/**
	 * @param millisInFuture 总时长（毫秒）
	 * @param interval 回调间隔（毫秒）
	 */
	public CountDown(long millisInFuture, long interval) {
		this.millisInFuture = millisInFuture;
		// A zero or negative interval would make ticker divide by zero, so 1000 ms is used
		// instead.
		this.interval = interval > 0 ? interval : 1000;
	}

	public void setOnCountDownListener(OnCountDownListener listener) {
		this.listener = listener;
	}

	/** 开始计时；总时长不大于0时立即超时 */
	public void start() {
		handler.removeCallbacks(ticker);
		stopped = false;
		reached = 0;
		startTime = SystemClock.uptimeMillis();
		if (millisInFuture <= 0) {
			stopped = true;
			if (listener != null) {
				listener.OnCountDownTimeout();
			}
			return;
		}
		handler.postAtTime(ticker, startTime + interval);
	}

	/** 停止计时 */
	public void stop() {
		stopped = true;
		handler.removeCallbacks(ticker);
	}

	public interface OnCountDownListener {
		/** 每个间隔回调一次，参数为剩余的间隔数 */
		void onCountDownIntervalReach(int l);

		/** 总时长走完 */
		void OnCountDownTimeout();
	}
}
