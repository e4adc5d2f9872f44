/*
 * Draws one centred weekday label, in red for Saturday and Sunday and dark grey otherwise, at the
 * size given to the constructor. setData stores the Calendar weekday and redraws.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日历顶部的星期标题格，周六、周日用红色
 */
public class DateWidgetDayHeader extends View {

	private final Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int iWeekDay = -1;

	public DateWidgetDayHeader(Context context, int iWidth, int iHeight) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	/** 设置星期，取值 Calendar.SUNDAY 到 Calendar.SATURDAY */
	public void setData(int iWeekDay) {
		this.iWeekDay = iWeekDay;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For the initial -1, or any value outside Sunday to Saturday, the name is empty, so
		// nothing visible is drawn.
		String name = DayStyle.getWeekDayName(iWeekDay);
		boolean weekend = iWeekDay == Calendar.SATURDAY || iWeekDay == Calendar.SUNDAY;
		pt.setColor(weekend ? Color.rgb(0xff, 0x4a, 0x6c) : Color.DKGRAY);
		// Text height is 40% of the view height.
		pt.setTextSize(getHeight() * 0.4f);
		float x = (getWidth() - pt.measureText(name)) / 2;
		// ascent is negative, so this places the baseline where the middle of the text lines up
		// with the middle of the view.
		float y = (getHeight() - pt.ascent() - pt.descent()) / 2;
		canvas.drawText(name, x, y, pt);
	}
}
