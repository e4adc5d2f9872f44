/*
 * Lets the caller fix the measured height, in pixels, after an image loads. While the stored value
 * is positive it overrides normal ImageView measurement.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度可变的图片：图片加载完成后按图片比例算出的高度（像素）由 setHeightRatio 设入，
 * 未设置时按普通ImageView测量
 */
public class DynamicHeightImageView extends ImageView {

	// 图片按屏宽缩放后的高度（像素）
	private double mHeightRatio;

	public DynamicHeightImageView(Context context) {
		super(context);
	}

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置显示高度（像素），如 750x300 的图在 1080 宽的屏上为 432
	 */
	public void setHeightRatio(double ratio) {
		// A new layout pass is requested only when the value changes.
		if (ratio != mHeightRatio) {
			mHeightRatio = ratio;
			requestLayout();
		}
	}

	public double getHeightRatio() {
		return mHeightRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mHeightRatio > 0.0) {
			// Width is the spec size whatever its mode, and the stored height is truncated to
			// whole pixels.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, (int) mHeightRatio);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
