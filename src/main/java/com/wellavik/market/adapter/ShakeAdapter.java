/*
 * Shows a list of PrizeRecordModel entries as an endless loop: while the list holds anything,
 * getCount reports Integer.MAX_VALUE and getItem and getView both wrap the position modulo the
 * list size. Each row shows one record's user name and prize as HTML text in two colours. The add
 * methods change the backing list without notifying the view, while clear empties it and then
 * notifies.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.PrizeRecordModel;

import java.util.ArrayList;
import java.util.List;

public class ShakeAdapter extends BaseAdapter {
	/**
	 * 预先加载数据，无限循显示数据信息
	 */
	private List<PrizeRecordModel> list;
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, so the add and remove methods also change the caller's list.
	 */
	public ShakeAdapter(Context context, List<PrizeRecordModel> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public ShakeAdapter(Context context) {
		this.list = new ArrayList<PrizeRecordModel>();
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// 设置数量 最大长度
		return (list == null || list.isEmpty()) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// 设置无限循环显示
		if (list == null || list.isEmpty()) {
			return null;
		}
		// Wraps the position onto the records: with 3 records, position 7 gives 7 % 3 = 1, the
		// second record.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = mInflater.inflate(R.layout.adapter_list_layout, null);
			viewHoler.tvText = (TextView) convertView.findViewById(R.id.adapter_list_layout_tv);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		// 设置循环用户名
		if (list != null && list.size() > 0) {
			PrizeRecordModel p = list.get(position % list.size());
			// Html.fromHtml turns the font tags into coloured spans, and the user name and prize
			// go into the markup exactly as they are.
			viewHoler.tvText.setText(Html.fromHtml(
					"<html><font color='#666666'>恭喜</font>" +
					"  <font color='#ff499c'>"
					+ p.getUser_name() + "</font>  <font color='#666666'>"
					+ p.getUser_prize() +"</font></html>"
			));
		}
		return convertView;
	}

	static class ViewHoler {
		TextView tvText;
	}

	/**
	 * 添加数据到适配器集合尾部 list
	 */
	public void addItemLast(List<PrizeRecordModel> datas) {
		// A null batch is ignored; none of the add methods call notifyDataSetChanged, so the
		// caller must do that after adding.
		if (datas != null) {
			list.addAll(datas);
		}
	}

	/**
	 * 添加数据到适配器集合 list
	 */
	public void addItem(PrizeRecordModel item) {
		list.add(item);
	}
	/**
	 * @param index 插入位置
	 */
	public void addItemNew(PrizeRecordModel item,int index) {
		list.add(index,item);
	}
	/**
	 * 获取适配器内数据
	 */
	public List<PrizeRecordModel> getList() {
		return list;
	}
	/**
	 * 删除集合数据
	 */
	public void removeLists() {
		list.removeAll(list);
	}
	/**
	 * 刷新更新
	 */
	public void clear() {
		list.clear();
		// The only method here that notifies, so a list showing rows is refreshed once the records
		// are gone.
		notifyDataSetChanged();
	}
}
