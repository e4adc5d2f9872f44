/*
 * Lists trade records one per row, showing each record's type name, signed amount and time.
 * getView reuses rows through a ViewHolder stored in the view's tag and colours the amount
 * according to its sign.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.TradeBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

public class TradeAdapter extends BaseAdapter {
	private List<TradeBean> list;
	private Context mContext;

	public TradeAdapter(Context context, List<TradeBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is read directly, so it must be non-null from construction on.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, -1.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeBean trade = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated only when no recycled row is passed in; reused rows take their views from
			// the tag instead.
			convertView = View.inflate(mContext, R.layout.adapter_trade, null);
			viewHolder.nameLbl = (TextView) convertView
					.findViewById(R.id.adapter_trade_name);
			viewHolder.timeLbl = (TextView) convertView
					.findViewById(R.id.adapter_trade_time);
			viewHolder.valuesLbl = (TextView) convertView
					.findViewById(R.id.adapter_trade_values);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameLbl.setText(trade.getType_name());
		// Amounts above zero get the red shade rgb(246, 77, 103); zero and negative amounts get
		// the green shade rgb(131, 177, 107).
		viewHolder.valuesLbl
				.setTextColor(trade.getValues() > 0 ? Color.rgb(246, 77, 103)
						: Color.rgb(131, 177, 107));
		// The amount and the time are both formatted through StringUtil before they are shown.
		viewHolder.valuesLbl.setText(StringUtil.getTwoFloatPrice(
				trade.getValues(), false));
		viewHolder.timeLbl.setText(StringUtil.getTimeStringWithDay(trade
				.getTime()));
		return convertView;
	}

	private class ViewHolder {
		TextView nameLbl;
		TextView valuesLbl;
		TextView timeLbl;
	}

}
