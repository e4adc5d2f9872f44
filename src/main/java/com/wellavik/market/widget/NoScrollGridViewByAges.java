/*
 * Adds nothing to NoScrollGridView except the three constructors, so it measures the same way and
 * its height grows to fit every row.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分类页年龄段的GridView，高度按内容撑开
 */
public class NoScrollGridViewByAges extends NoScrollGridView {

	public NoScrollGridViewByAges(Context context) {
		super(context);
	}

	public NoScrollGridViewByAges(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridViewByAges(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
