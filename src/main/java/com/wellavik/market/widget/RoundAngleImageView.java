/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view, with
 * separate horizontal and vertical corner radii taken from defaults or XML attributes.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellavik.market.R;

/**
 * 圆角图片：按 roundWidth、roundHeight（圆角的横、纵半径）裁剪四个角
 */
public class RoundAngleImageView extends ImageView {

	/**
	 * Defaults in dp; init converts them to pixels before any XML value is applied.
	 */
	private int roundWidth = 5;
	private int roundHeight = 5;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		// At a density of 2, the default of 5 becomes 10 px.
		roundWidth = (int) (roundWidth * density);
		roundHeight = (int) (roundHeight * density);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			// XML values replace the density-scaled defaults and are already in pixels.
			roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
			roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is reset and rebuilt on every draw, so it always matches the current size
		// without allocating a new one.
		clipPath.reset();
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// The clip is applied before the image is drawn and removed afterwards, so it does not
		// affect anything drawn after this view.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
