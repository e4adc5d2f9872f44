/*
 * Supplies a plain ScrollView as the refreshable view of PullToRefreshBase, with top and bottom
 * checks based on its scroll offset. Content goes into the ScrollView returned by
 * getRefreshableView.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView，内容加到 getRefreshableView() 中
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		// A pull-down can begin only while the ScrollView is exactly at offset 0.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		if (child != null) {
			// For example, with a child 2000 px tall in an 800 px ScrollView, this is true once
			// scrollY reaches 1200. With no child it is always false.
			return scrollView.getScrollY() >= (child.getHeight() - scrollView.getHeight());
		}
		return false;
	}
}
