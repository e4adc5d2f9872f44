/*
 * Extends ScrollView to report its vertical scroll offset to a single registered listener every
 * time the scroll position changes.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能回调滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass handles the change first; only t, the new vertical offset, is forwarded,
		// and the horizontal and old offsets are dropped.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	/** 滚动回调 */
	public interface OnScrollListener {
		/** @param scrollY 当前纵向滚动距离 */
		void onScroll(int scrollY);
	}
}
