/*
 * A ViewPager whose swipe paging can be switched off. When the flag is false, both touch hooks
 * return false without calling the pager, so it neither intercepts nor handles drags, while
 * setCurrentItem still works.
 */
package com.wellavik.market.widget.grid;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势翻页的ViewPager
 */
public class CustomViewPager extends ViewPager {

	// 是否允许手势翻页，默认允许
	private boolean isPagingEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置是否允许手势翻页，setCurrentItem 不受影响 */
	public void setPagingEnabled(boolean enabled) {
		this.isPagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isPagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isPagingEnabled && super.onInterceptTouchEvent(event);
	}
}
