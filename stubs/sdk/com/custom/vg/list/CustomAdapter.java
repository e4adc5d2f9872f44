package com.custom.vg.list;

import android.widget.BaseAdapter;

/**
 * 替身（stand-in）：com.custom.vg.list 库的 CustomAdapter，此处没有该库。
 * Stands in for that library's adapter: an ordinary adapter (getCount, getItem, getItemId,
 * getView, notifyDataSetChanged) whose views CustomListView lays out in rows that wrap.
 */
public abstract class CustomAdapter extends BaseAdapter {

	public CustomAdapter() {
		super();
	}
}
