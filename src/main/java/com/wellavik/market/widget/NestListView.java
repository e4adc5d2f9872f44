/*
 * Builds one child view per adapter item inside a WidgetViewGroup. Every child is rebuilt from
 * scratch whenever setAdapter runs or the adapter reports a change or an invalidation through the
 * shared observer.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import com.custom.vg.list.CustomAdapter;

/**
 * 用CustomAdapter填充的流式布局（选择颜色、尺码的标签），子视图可用 getChildAt 取得；
 * 数据变化（notifyDataSetChanged）时重建子视图
 */
public class NestListView extends WidgetViewGroup {

	private CustomAdapter adapter;
	/**
	 * Both callbacks rebuild all children, so any data change, however small, recreates every item
	 * view.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public NestListView(Context context) {
		super(context);
	}

	public NestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 设置Adapter并按其数据生成全部子视图 */
	public void setAdapter(CustomAdapter adapter) {
		// Unregistering from the old adapter stops it from rebuilding this view after it has been
		// swapped out.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindViews();
	}

	private void bindViews() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so the adapter must inflate a fresh view for each
			// position and nothing is recycled.
			addView(adapter.getView(i, null, this));
		}
	}

	public CustomAdapter getAdapter() {
		return adapter;
	}
}
