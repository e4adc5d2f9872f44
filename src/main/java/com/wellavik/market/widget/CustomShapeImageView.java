/*
 * Clips the drawn image to the largest circle centred in the view. When shape is SHAPE_RECTANGLE,
 * drawing falls straight through to ImageView instead. Any other value, SHAPE_SVG included, gets
 * the circle.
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
 * 异形图片（头像等）：shape 为 circle 时裁成圆形，rectangle 时不裁剪。
 * svg_raw_resource 形状不支持矢量解析，按圆形处理
 */
public class CustomShapeImageView extends ImageView {

	public static final int SHAPE_CIRCLE = 1;
	public static final int SHAPE_RECTANGLE = 2;
	public static final int SHAPE_SVG = 3;

	private int shape = SHAPE_CIRCLE;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	/**
	 * Skips init, so views built in code keep SHAPE_CIRCLE.
	 */
	public CustomShapeImageView(Context context) {
		super(context);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
		shape = a.getInt(R.styleable.CustomShapeImageView_shape, SHAPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shape == SHAPE_RECTANGLE) {
			super.onDraw(canvas);
			return;
		}
		clipPath.reset();
		// For a 200 by 100 view, size is 100 and the oval bounds run from 50,0 to 150,100, giving
		// a centred circle.
		float size = Math.min(getWidth(), getHeight());
		rect.set((getWidth() - size) / 2f, (getHeight() - size) / 2f,
				(getWidth() + size) / 2f, (getHeight() + size) / 2f);
		clipPath.addOval(rect, Path.Direction.CW);
		// Restoring to the saved count removes the clip after drawing, so later drawing on this
		// canvas is not clipped.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
