/*
 * Adds only the three standard view constructors, each passing its arguments straight to
 * NoScrollExpandableListView, so all behaviour comes from that parent class.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订单列表项里的商品ExpandableListView，高度按内容撑开
 */
public class CustomExpandableListView extends NoScrollExpandableListView {

	public CustomExpandableListView(Context context) {
		super(context);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
