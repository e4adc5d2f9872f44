/*
 * Draws two centred, bold, white lines of text: a fixed label 10 dp from the top, and num followed
 * by a unit, centred vertically. setNum does not call invalidate(), so a new number appears only
 * on the next draw.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.wellavik.market.util.DensityUtil;

public class LimitedView extends View {
	private Paint paint;
	private int num;
	public LimitedView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public LimitedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LimitedView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextAlign(Paint.Align.CENTER);
	}
	
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}



	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();
		paint.setColor(Color.WHITE);
		
		paint.setTextSize(DensityUtil.sp2px(getContext(), 10));
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = fm.bottom - fm.top ;
		// Sets the baseline so the font box is centred. With height 40 and metrics top -10 and
		// bottom 3 (13 high), this gives 40 - 13.5 - 3 = 23.5. The count is then drawn 2 px lower.
		float textBaseY = height - (height - fontHeight) / 2 - fm.bottom  ; 
		canvas.drawText("限量", width / 2 , DensityUtil.dip2px(getContext(), 10), paint);
		canvas.drawText(num +"件", width/2 , textBaseY + 2, paint);
	};

}
