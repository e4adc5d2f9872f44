/*
 * Shows each age-based subcategory title as a centred, single-line text cell in a grid and reports
 * taps by position. Cells are plain TextViews built in code rather than inflated, and recycling
 * reuses them by casting convertView back. Every bind attaches a fresh click listener that
 * forwards the bound position to the listener given to the constructor, which may be null.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.ClassFicationAdapter.ClassFicationAgesClickListener;
import com.wellavik.market.model.CateList;
import com.wellavik.market.util.DensityUtil;

import java.util.List;

/**
 * 分类页按年龄分的子分类格子，点击交给 ClassFicationAgesClickListener
 */
public class ClassFicationAgesAdapter extends BaseAdapter {

	private Context context;
	private List<CateList> list;
	private ClassFicationAgesClickListener listener;

	public ClassFicationAgesAdapter(Context context, List<CateList> list,
			ClassFicationAgesClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CateList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// Built in code so the recycle branch can cast convertView straight to TextView; only
			// views made here come back through that branch.
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setTextSize(13);
			textView.setTextColor(context.getResources().getColor(R.color.black_text_child_727272));
			// The height is 30 dp converted to pixels, and the width fills the column.
			// AbsListView.LayoutParams is used because the parent is an adapter view.
			textView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 30)));
			convertView = textView;
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(list.get(position).getTitle());
		// Set again on every bind, because a recycled cell would otherwise keep the listener, and
		// so the position, of the row it showed before.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, taps on cells do nothing instead of crashing.
				if (listener != null) {
					listener.onClick(position);
				}
			}
		});
		return convertView;
	}
}
