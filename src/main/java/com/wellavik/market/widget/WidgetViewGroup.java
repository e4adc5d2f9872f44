/*
 * Lays children out left to right and starts a new row when the next child would pass the right
 * content edge. onMeasure and onLayout use the same wrapping walk and both skip gone children, so
 * they must keep the same break rule or the measured rows will differ from the placed ones.
 * Horizontal gaps go only between neighbours in a row, and vertical gaps only between rows.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排列，一行放不下时换行。
 * dividerWidth 为同一行子视图的间距，dividerHeight 为行距
 */
public class WidgetViewGroup extends ViewGroup {

	protected int dividerWidth = 0;
	protected int dividerHeight = 0;

	public WidgetViewGroup(Context context) {
		super(context);
	}

	public WidgetViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 行距（像素） */
	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		requestLayout();
	}

	/** 同一行子视图的间距（像素） */
	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an unspecified width there is no limit, so every child stays on the first row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int usedWidth = 0;
		boolean first = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// The first child of a row never wraps, so a child wider than the content sits alone
			// on its own row. Example with content width 100 and gap 10: children of 50 and 40
			// share a row because 50+10+40 is 100, not more than 100, and a third child of 1
			// wraps.
			if (!first && x + dividerWidth + cw > contentWidth) {
				// 换行
				totalHeight += lineHeight + dividerHeight;
				x = 0;
				lineHeight = 0;
				first = true;
			}
			x += (first ? 0 : dividerWidth) + cw;
			first = false;
			lineHeight = Math.max(lineHeight, ch);
			usedWidth = Math.max(usedWidth, x);
		}
		// Adds the last row, which the loop never closes; with no visible children the height is 0
		// and only padding counts.
		totalHeight += lineHeight;
		// EXACTLY keeps the parent's width; otherwise the width is the widest row plus padding,
		// capped at the limit.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: Math.min(maxWidth, usedWidth + getPaddingLeft() + getPaddingRight());
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Works in the view's own coordinates: x starts at the left padding and is checked against
		// the right padding edge. This is the same test as onMeasure when the final width equals
		// the measured limit.
		int contentRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		boolean first = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (!first && x + dividerWidth + cw > contentRight) {
				x = getPaddingLeft();
				y += lineHeight + dividerHeight;
				lineHeight = 0;
				first = true;
			}
			if (!first) {
				x += dividerWidth;
			}
			// Children are top-aligned in their row; a shorter child is not centred vertically.
			child.layout(x, y, x + cw, y + ch);
			x += cw;
			first = false;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
