/*
 * Draws a row of dot indicators, one per item, with the dot at currentIndex in the darker selected
 * paint. setSize fixes the dot count and sizes the layout params to fit the row. Both setSize and
 * setSelectedIndex redraw through invalidate.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicateView extends View {

	private int size;
	private int currentIndex;
	private int distance = 10;
	private int padding = 5;
	private int radius = 7;
	/**
	 * Equal to radius, so selected and normal dots differ only in color.
	 */
	private int radiusNormal = 7;
	private int strokeWidth = 2;

	private Paint paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintSelected.setStyle(Paint.Style.FILL);
		paintSelected.setColor(Color.rgb(159, 159, 159));
		paintNormal.setStyle(Paint.Style.FILL);
		paintNormal.setColor(Color.rgb(219, 212, 206));
		paintNormal.setStrokeWidth(strokeWidth);
	}

	public IndicateView(Context context) {
		super(context);
		paintSelected.setStyle(Paint.Style.FILL);
		paintSelected.setColor(Color.rgb(159, 159, 159));
		paintNormal.setStyle(Paint.Style.FILL);
		paintNormal.setColor(Color.rgb(219, 212, 206));
		paintNormal.setStrokeWidth(strokeWidth);
	}

	public IndicateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paintSelected.setStyle(Paint.Style.FILL);
		paintSelected.setColor(Color.rgb(159, 159, 159));
		paintNormal.setStyle(Paint.Style.FILL);
		paintNormal.setColor(Color.rgb(219, 212, 206));
		paintNormal.setStrokeWidth(strokeWidth);
	}

	public void setSize(int size, int defaultIndex) {

		this.size = size;
		this.currentIndex = defaultIndex;

		distance = 10;
		// More than five dots halves the gap from 10 to 5 pixels.
		if (size > 5) {
			distance = distance / 2;
		}

		// Needs layout params already assigned. Example for 3 dots: height (7+5)*2 = 24, width 2*5
		// + 2*7*3 + 2*10 = 72.
		getLayoutParams().height = (radius + padding) * 2;
		getLayoutParams().width = (2 * padding + 2 * radius * size + (size - 1)
				* distance);

		// One or zero dots hides the view; this method never sets it visible again.
		if (size <= 1) {
			super.setVisibility(View.GONE);
		}

		invalidate();
	}

	public void setSelectedIndex(int index) {
		currentIndex = index;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		if (this.size > 0) {
			for (int i = 0; i < this.size; i++) {
				// Dot i is centered at x = padding + radius + (2*radius + distance)*i, so with
				// defaults dot 0 sits at 12 and dot 1 at 36.
				canvas.drawCircle(padding + radius + (radius * 2 + distance) * i, padding + radius, i == currentIndex ? radius : radiusNormal,
						i == currentIndex ? paintSelected : paintNormal);
			}
		}
	}

}
