/*
 * An ExpandableListView that measures itself tall enough to show all its expanded content instead
 * of scrolling inside its parent.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 不滚动的ExpandableListView：高度按全部展开的内容撑开
 */
public class NoScrollExpandableListView extends ExpandableListView {

	public NoScrollExpandableListView(Context context) {
		super(context);
	}

	public NoScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge bound lets the list report its full content height. The shift by two
		// keeps the size clear of the two mode bits in a measure spec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
