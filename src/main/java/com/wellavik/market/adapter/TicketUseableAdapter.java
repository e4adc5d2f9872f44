/*
 * Binds a list of TicketBean entries to rows that show the ticket id through a formatted string
 * resource, the money value formatted by StringUtil.getTwoFloatPrice, the condition and the begin
 * time. Views are recycled through a ViewHolder kept in each row's tag, so the lookups run only
 * when a row is inflated.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.TicketBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

public class TicketUseableAdapter extends BaseAdapter {
	private Context mContext;
	private List<TicketBean> list;
	
	public TicketUseableAdapter(Context mContext, List<TicketBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is read on each call, so changes show after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id of -1.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		TicketBean ticket = list.get(position);
		
		// A new row is inflated only when none is being recycled; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_ticket_useable, null);
			
			viewHolder.idLbl = (TextView) convertView.findViewById(
					R.id.adapter_ticket_id);
			viewHolder.valuesLbl = (TextView) convertView.findViewById(
					R.id.adapter_ticket_values);
			viewHolder.conditionLbl = (TextView) convertView.findViewById(
					R.id.adapter_ticket_condition);
			viewHolder.timeLbl = (TextView) convertView.findViewById(
					R.id.adapter_ticket_time);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The ticket id is passed as the format argument of R.string.ticket_id_label.
		viewHolder.idLbl.setText(mContext.getResources().getString(
				R.string.ticket_id_label,ticket.getId()));
		viewHolder.valuesLbl.setText(StringUtil.getTwoFloatPrice(
				ticket.getMoney()));
		viewHolder.conditionLbl.setText(ticket.getCondition());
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
