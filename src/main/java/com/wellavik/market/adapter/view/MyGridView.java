/*
 * Adds no behaviour of its own. Each of the three constructors passes straight to the matching
 * NoScrollGridView constructor, so it acts exactly as that class.
 */
package com.wellavik.market.adapter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wellavik.market.widget.NoScrollGridView;

/**
 * 推荐应用的GridView，高度按内容撑开
 */
public class MyGridView extends NoScrollGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
