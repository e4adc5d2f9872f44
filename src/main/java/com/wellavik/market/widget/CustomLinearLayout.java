/*
 * Fills a plain LinearLayout with one child per adapter item. setCustomAdapter swaps which adapter
 * is observed and then rebinds. The observer rebinds on every change or invalidation: it removes
 * all children and calls getView for each position with a null convertView, so no views are
 * reused.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用Adapter填充子视图的LinearLayout（不滚动，放在ScrollView中使用），数据变化时重建子视图
 */
public class CustomLinearLayout extends LinearLayout {

	private BaseAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindLinearLayout();
		}

		@Override
		public void onInvalidated() {
			bindLinearLayout();
		}
	};

	public CustomLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * Unlike the one-argument constructor, this one keeps the orientation from XML, or
	 * LinearLayout's default of horizontal.
	 */
	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCustomAdapter(BaseAdapter adapter) {
		// Unregistering the old adapter first stops its later changes from rebuilding this layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindLinearLayout();
	}

	public BaseAdapter getCustomAdapter() {
		return adapter;
	}

	/** 按Adapter的数据重建子视图 */
	private void bindLinearLayout() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
