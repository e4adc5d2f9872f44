/*
 * Formats the remaining seconds with Chinese unit characters instead of colons. Only dealTime is
 * replaced; the ticking, deadline and listener logic come unchanged from CustomDigitalClock.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 汉字格式的倒计时：setEndTime 传入结束时刻（毫秒时间戳），每秒显示"X天XX时XX分XX秒"，
 * 不足一天时为"XX时XX分XX秒"，结束后显示"00时00分00秒"；其余同 CustomDigitalClock
 */
public class CharCustomDigitalClock extends CustomDigitalClock {

	public CharCustomDigitalClock(Context context) {
		super(context);
	}

	public CharCustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 秒数转成"X天XX时XX分XX秒"
	 */
	@Override
	protected String dealTime(long time) {
		// Splits the time the same way as the parent: 90061 seconds is 1 day, 1 hour, 1 minute and
		// 1 second, shown as "1天01时01分01秒"; zero shows "00时00分00秒".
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
}
