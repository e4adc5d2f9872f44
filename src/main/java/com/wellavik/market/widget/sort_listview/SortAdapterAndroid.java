/*
 * Backs a ListView with SortModel rows and puts a letter header above each row that starts a
 * group. getView asks getSectionForPosition for the row's first sort character and
 * getPositionForSection for where that character first appears; the two agree only on the first
 * row of each letter. Each row view is built new on every call.
 */
package com.wellavik.market.widget.sort_listview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * 按字母分组的列表（SortModel）：每组第一条上方显示该组的字母
 */
public class SortAdapterAndroid extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapterAndroid(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 数据变化时更新列表 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// 10dp in pixels for the current density: at density 2 this is 20px, so a header gets 20px
		// at the sides and 10px above and below.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				mContext.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		SortModel model = list.get(position);
		// With sort letters A, A, B the first occurrences are 0 and 2, so only rows 0 and 2 get a
		// header.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			TextView catalog = new TextView(mContext);
			catalog.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
			catalog.setPadding(pad, pad / 2, pad, pad / 2);
			catalog.setText(model.getSortLetters());
			layout.addView(catalog);
		}
		TextView title = new TextView(mContext);
		title.setPadding(pad, pad, pad, pad);
		title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		title.setText(model.getName());
		layout.addView(title);
		return layout;
	}

	/** 第 position 条所在分组的字母（字符编码） */
	@Override
	public int getSectionForPosition(int position) {
		// Needs non-empty sort letters; the char's code is the section number, so "#" gives 35.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 分组字母第一次出现的位置，没有时为 -1 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Upper-cases the stored letters but not the section, so a section matches only when
			// sort letters already start upper-case or with a character that toUpperCase leaves as
			// is, such as '#'.
			if (sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
