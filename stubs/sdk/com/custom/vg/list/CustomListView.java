package com.custom.vg.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 替身（stand-in）：com.custom.vg.list 库的 CustomListView，此处没有该库。
 * Stands in for that library's view: it holds one child per item of its CustomAdapter and lays
 * them out left to right in rows that wrap at its width, dividerWidth apart in a row and
 * dividerHeight apart between rows; its height is that of its rows. A change of the adapter's data
 * makes the children again. (The app's widget.NestListView is such a view.)
 */
public class CustomListView extends ViewGroup {

	private CustomAdapter adapter;
	private int dividerWidth;
	private int dividerHeight;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
		requestLayout();
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		requestLayout();
	}

	public void setAdapter(CustomAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillChildren();
	}

	private void fillChildren() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			if (child != null) {
				addView(child);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int rowWidth = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		boolean firstRow = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, childHeightSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (rowWidth > 0 && rowWidth + dividerWidth + w > maxWidth) {
				totalHeight += (firstRow ? 0 : dividerHeight) + rowHeight;
				firstRow = false;
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += (rowWidth > 0 ? dividerWidth : 0) + w;
			rowHeight = Math.max(rowHeight, h);
			usedWidth = Math.max(usedWidth, rowWidth);
		}
		if (rowWidth > 0) {
			totalHeight += (firstRow ? 0 : dividerHeight) + rowHeight;
		}

		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: usedWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + dividerHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + dividerWidth;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
