/*
 * Feeds a filterable dropdown from a list that the hosting page fills itself; filtering never
 * narrows it. The page writes suggestions into mList. When the widget filters, performFiltering
 * hands back that same list object, and publishResults either refreshes the rows or invalidates
 * the data, depending on whether the list has entries.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入账号时的邮箱补全提示。
 * mList 由页面根据输入直接填充（已是补全后的结果），过滤时原样返回。
 */
public class AutoTextViewAdapter extends BaseAdapter implements Filterable {

	/**
	 * Public and held by reference, so the list that callers replace or fill is the one every
	 * getter and the filter read.
	 */
	public List<String> mList;
	private Context mContext;
	private MyFilter mFilter;

	public AutoTextViewAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The framework's single-line dropdown row has a TextView subclass at its root, which
			// is why the cast below holds.
			convertView = View.inflate(mContext, android.R.layout.simple_dropdown_item_1line, null);
		}
		((TextView) convertView).setText(mList.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Created lazily on first request and then reused for every later filter call.
		if (mFilter == null) {
			mFilter = new MyFilter();
		}
		return mFilter;
	}

	private class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Runs on the filter's worker thread. A null list is replaced with an empty one, so
			// count becomes 0 instead of throwing.
			if (mList == null) {
				mList = new ArrayList<String>();
			}
			results.values = mList;
			results.count = mList.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A count of zero marks the data invalid instead of merely changed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
