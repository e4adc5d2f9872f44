/*
 * Draws a ring, a progress arc starting at 0 degrees and, in STROKE style, a centred percentage
 * text, all with one reused Paint. Accessors for max and progress are synchronized, and
 * setProgress schedules a redraw through postInvalidate so it may be called off the UI thread.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellavik.market.R;

/**
 * 圆形进度条：底圆环、进度圆弧和中间的百分比，可在非UI线程调用 setProgress
 */
public class RoundProgressBar extends View {

	/**
	 * Values read from the style attribute. STROKE draws an open arc and text; FILL draws a filled
	 * pie and no text.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.RED);
		// getDimension returns a default unchanged, so 5 and 15 are plain pixels, not dp.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundProgressWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.RED);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textProgressSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre = getWidth() / 2;
		// Geometry uses only the width, so the view should be square. For example, with width 100
		// and stroke 10, centre is 50 and radius 45, which keeps the stroke inside the bounds.
		int radius = (int) (centre - roundWidth / 2);
		// 底圆环
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		// 百分比
		int percent = max <= 0 ? 0 : (int) (((float) progress / (float) max) * 100);
		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			float textWidth = paint.measureText(percent + "%");
			// Half the text size is added to the baseline so the digits sit roughly in the
			// vertical centre.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
		}

		// 进度圆弧
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0) {
				// Integer arithmetic truncates the sweep. With progress 37 of 80, 360 × 37 = 13320
				// and 13320 / 80 → 166 degrees.
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint);
			}
		} else {
			paint.setStyle(Paint.Style.STROKE);
			// With max 0 or less, the sweep is 0 so nothing visible is drawn.
			canvas.drawArc(oval, 0, max <= 0 ? 0 : 360 * progress / max, false, paint);
		}
	}

	/**
	 * Synchronized so a background thread calling setProgress and the UI thread reading these
	 * values see consistent values.
	 */
	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，超过最大值时取最大值；可在子线程调用
	 */
	public synchronized void setProgress(int progress) {
		// Values above max are clamped, so the arc never exceeds a full circle through
		// setProgress.
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}
}
