/*
 * A vertically scrolling multi-column grid fed by a ListAdapter, with no view recycling. Each
 * populate call removes all item views and asks the adapter for a fresh view at every position.
 * Items go round-robin by position into equal-width vertical columns inside one horizontal
 * LinearLayout, so column heights can differ. populate runs from setAdapter, from setColumnCount
 * and from the registered DataSetObserver on each data change.
 */
package com.wellavik.market.widget.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.wellavik.market.R;

/**
 * 瀑布流：条目按顺序依次放入各列（列宽相同、条目高度各异），整体可纵向滚动。
 * 列数由 column_count 属性或 setColumnCount 指定
 */
public class StaggeredGridView extends ScrollView {

	private int mColumnCount = 2;
	private int mItemMargin = 0;
	private LinearLayout mColumnsLayout;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Both change and invalidation rebuild the whole grid, so each notification costs one getView
	 * per item.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context) {
		super(context);
		init(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int padLeft = 0, padTop = 0, padRight = 0, padBottom = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
			// Defaults to two columns; values below one are raised to one just after.
			mColumnCount = a.getInteger(R.styleable.StaggeredGridView_column_count, 2);
			mItemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_item_margin, 0);
			padLeft = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingLeft, 0);
			padTop = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingTop, 0);
			padRight = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingRight, 0);
			padBottom = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingBottom, 0);
			a.recycle();
		}
		if (mColumnCount < 1) {
			mColumnCount = 1;
		}
		mColumnsLayout = new LinearLayout(context);
		mColumnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The grid_padding attributes pad the column container, not the ScrollView itself.
		mColumnsLayout.setPadding(padLeft, padTop, padRight, padBottom);
		addView(mColumnsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 设置列数并重新排列 */
	public void setColumnCount(int columnCount) {
		mColumnCount = columnCount < 1 ? 1 : columnCount;
		populate();
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its later changes from rebuilding this grid.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		populate();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/** 条目点击，回调中的 parent 为 null */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 按Adapter的数据重建全部条目 */
	private void populate() {
		// Clearing first means a null adapter leaves an empty grid.
		mColumnsLayout.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		LinearLayout[] columns = new LinearLayout[mColumnCount];
		for (int c = 0; c < mColumnCount; c++) {
			columns[c] = new LinearLayout(getContext());
			columns[c].setOrientation(LinearLayout.VERTICAL);
			// Width 0 with weight 1 gives every column an equal share; each column after the first
			// gets the item margin on its left.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			if (c > 0) {
				lp.leftMargin = mItemMargin;
			}
			mColumnsLayout.addView(columns[c], lp);
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// Position i goes to column i % count; with 2 columns, items 0, 2 and 4 go left and 1,
			// 3 and 5 go right. convertView is always null, so no view is reused.
			final View child = mAdapter.getView(i, null, columns[i % mColumnCount]);
			if (child == null) {
				continue;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first row, with positions below the column count, gets no top margin; later
			// items are spaced by the item margin.
			if (i >= mColumnCount) {
				lp.topMargin = mItemMargin;
			}
			// An adapter may return a view still attached from the previous populate, and addView
			// rejects a child that already has a parent.
			if (child.getParent() != null) {
				((android.view.ViewGroup) child.getParent()).removeView(child);
			}
			columns[i % mColumnCount].addView(child, lp);
			// A handler is attached only to enabled items that have none, so a view with its own
			// click listener keeps it and gets no item callback.
			if (mAdapter.isEnabled(i) && !child.hasOnClickListeners()) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							// Position and id are fixed per item, but the listener field is read
							// at click time, so a listener set after populate still receives
							// clicks.
							mOnItemClickListener.onItemClick(null, child, position, mAdapter.getItemId(position));
						}
					}
				});
			}
		}
	}
}
