/*
 * Shows a grid of subcategory titles in which one cell at a time can be highlighted. setData
 * replaces the list and refreshes. setSelectPoint moves the highlight, drawing that cell with the
 * accent text color and shop background while the other cells use the plain style.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.CateSonBean;

import java.util.List;

public class GridItemAdapter extends BaseAdapter {

	private List<CateSonBean> list;
	private Context context;
	/**
	 * Position of the highlighted cell. -1, the start value, matches no position, so nothing is
	 * highlighted.
	 */
	private int select_index = -1;

	public GridItemAdapter(Context activity) {
		this.context = activity;
	}

	public void setData(List<CateSonBean> arraylist) {

		this.list = arraylist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so the grid can be shown before setData is called.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	/**
	 * Any int is accepted. A value outside the list simply highlights nothing.
	 */
	public void setSelectPoint(int position) {
		select_index= position;
		notifyDataSetChanged();
	}

	@Override
	public CateSonBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View contertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (contertView == null) {
			viewholder = new ViewHolder();
			contertView = LayoutInflater.from(context).inflate(R.layout.layout_item, null);
			viewholder.adapter_title_btn = (TextView) contertView.findViewById(R.id.adapter_title_btn);
			contertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contertView.getTag();

		}
		// Both branches set the color and background, so a recycled cell never keeps a stale
		// highlight.
		if(select_index==position){
			viewholder.adapter_title_btn.setTextColor(context.getResources().getColor(R.color.lmh_text_color));
			viewholder.adapter_title_btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_shop));
		}else{
			viewholder.adapter_title_btn.setTextColor(context.getResources().getColor(R.color.black_text_group_333333));
			viewholder.adapter_title_btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape));
		}
		viewholder.adapter_title_btn.setText(list.get(position).getTitle());

		return contertView;
	}

	static class ViewHolder {
		TextView adapter_title_btn;
	}
}
