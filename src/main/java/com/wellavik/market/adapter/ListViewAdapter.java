/*
 * Category list in which the row at selectposition is highlighted with a white background and
 * main_pink text, while other rows use list_item_bg with black text. Neither setListData nor
 * setItemColor calls notifyDataSetChanged, so the caller must refresh the list after changing
 * either.
 */
package com.wellavik.market.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.model.ClassFicationBean;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {

	private List<ClassFicationBean> list;
	private BaseActivity baseactivity;
	private int selectposition = 0;

	public ListViewAdapter(BaseActivity baseactivity) {
		this.baseactivity = baseactivity;
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 rather than failing.
	 */
	public void setListData(List<ClassFicationBean> mlist) {
		list = mlist == null ? new ArrayList<ClassFicationBean>() : mlist;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (null != list && list.size() != 0) {
			count = list.size();
		}
		return count;
	}
	/**
	 * Only stores the index; rows change color the next time getView binds them.
	 */
	public void setItemColor(int seleposition){
		selectposition = seleposition;
	}

	@Override
	public ClassFicationBean getItem(int position) {
		ClassFicationBean classificationbean = null;
		if (null != list && list.size() != 0) {
			if (position < 0) {
				classificationbean = list.get(0);
			} else if(position >= list.size()) {
				classificationbean = list.get(list.size()-1);
			} else {
				classificationbean = list.get(position);
			}
		}
		return classificationbean;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewholer = null;
		if (convertView == null) {
			viewholer = new ViewHoler();
			convertView = View.inflate(baseactivity,
					R.layout.menu_search_item_listview, null);
			viewholer.layout_view = (LinearLayout) convertView
					.findViewById(R.id.layout_view);
			viewholer.textview_title = (TextView) convertView
					.findViewById(R.id.textview_title);
			convertView.setTag(viewholer);
		} else {
			viewholer = (ViewHoler) convertView.getTag();
		}
		// Both branches set the background and the text color, so a recycled row never keeps the
		// highlight of the position it last showed.
		if(selectposition == position){
			viewholer.layout_view.setBackgroundColor(0xFFFFFFFF);
			viewholer.textview_title.setTextColor(baseactivity.getResources().getColor(R.color.main_pink));
		}else {
			viewholer.textview_title.setTextColor(0xFF000000);
			viewholer.layout_view.setBackgroundColor(baseactivity.getResources().getColor(R.color.list_item_bg));
		}
		viewholer.textview_title.setText(list.get(position).getTitle());
		return convertView;
	}

	static class ViewHoler {
		LinearLayout layout_view;
		TextView textview_title;
	}
}
