/*
 * Lists past coupons using the usable-coupon row layout with all four text fields greyed. Each row
 * shows the coupon id through a formatted string resource, the amount as returned by
 * StringUtil.getTwoFloatPrice, the usage condition and the begin time. Holders live in row tags,
 * and the grey colour is applied only when a row is first created.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.TicketBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

/**
 * 历史卡券（已使用或已过期），与可使用卡券同一行布局，文字置灰
 */
public class TicketHistroyAdapter extends BaseAdapter {

	private Context mContext;
	private List<TicketBean> list;

	public TicketHistroyAdapter(Context mContext, List<TicketBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Precondition: the list passed to the constructor must be non-null, because its size is
		// read directly with no null check.
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		TicketBean ticket = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_ticket_useable, null);
			viewHolder.idLbl = (TextView) convertView.findViewById(R.id.adapter_ticket_id);
			viewHolder.valuesLbl = (TextView) convertView.findViewById(R.id.adapter_ticket_values);
			viewHolder.conditionLbl = (TextView) convertView.findViewById(R.id.adapter_ticket_condition);
			viewHolder.timeLbl = (TextView) convertView.findViewById(R.id.adapter_ticket_time);
			// 历史卡券不可用，文字置灰
			viewHolder.idLbl.setTextColor(Color.GRAY);
			viewHolder.valuesLbl.setTextColor(Color.GRAY);
			viewHolder.conditionLbl.setTextColor(Color.GRAY);
			viewHolder.timeLbl.setTextColor(Color.GRAY);
			// The colours are set only in this creation branch; a recycled row was built here
			// earlier, so it is already grey and only its text needs resetting.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// ticket_id_label is a format string, and getString substitutes the coupon id into its
		// placeholder.
		viewHolder.idLbl.setText(mContext.getResources().getString(
				R.string.ticket_id_label, ticket.getId()));
		viewHolder.valuesLbl.setText(StringUtil.getTwoFloatPrice(ticket.getMoney()));
		viewHolder.conditionLbl.setText(ticket.getCondition());
		// Only the begin time is shown in the time field; no end time is read here.
		viewHolder.timeLbl.setText(ticket.getBegin_time());
		return convertView;
	}

	private class ViewHolder {
		TextView idLbl;
		TextView valuesLbl;
		TextView conditionLbl;
		TextView timeLbl;
	}
}
