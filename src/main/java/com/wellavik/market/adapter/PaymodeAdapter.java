/*
 * Supplies rows for a list of payment modes, one PaymodeBean per row, inflating a shared row
 * layout and reusing recycled rows through a ViewHolder kept in the view's tag. Each bind writes
 * the mode's name and selected state and resets the label visibilities. It then picks an icon,
 * plus the wallet-specific layout, from the pay type. The list is held by reference, so callers
 * that change selection or binding flags in the beans must refresh the adapter to see the change.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.PaymodeBean;

import java.util.List;

public class PaymodeAdapter extends BaseAdapter {

	private Context mContext;
	private List<PaymodeBean> list;
	/**
	 * 钱包
	 */
	public static final int PAYMODE_WALLET = 1;
	/**
	 * 支付宝客户端支付
	 */
	public static final int PAYMODE_ALIYPAY = 2;
	/**
	 * 微信支付
	 */
	public static final int PAYMODE_WEIXIN = 3;
	/**
	 * 银联支付
	 */
	public static final int PAYMODE_YINLIAN = 4;
	

	public PaymodeAdapter(Context context,List<PaymodeBean> list) {
		mContext = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return -1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		PaymodeBean payMode = list.get(position);
		// Holder lookups run once per inflated row; recycled rows reuse the views stored in the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_paymode_new, null);
			viewHolder.nameLbl = (TextView) convertView.findViewById(R.id.adapter_paymode_name);
			viewHolder.walletHintLbl = (TextView) convertView.findViewById(R.id.orderpay_wallet_hint);
			viewHolder.checkbox = (ImageView) convertView.findViewById(R.id.adapter_paymode_checkbox);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.adapter_paymode_icon);
			viewHolder.walletNobindLayout = (LinearLayout)convertView.findViewById(R.id.orderpay_wallet_nobind_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameLbl.setText(payMode.getPay_name());
		viewHolder.checkbox.setSelected(payMode.isSelected());
		// These resets run before the switch because a recycled row may last have been bound to
		// the wallet mode, which flips all three.
		viewHolder.nameLbl.setVisibility(View.VISIBLE);
		viewHolder.walletNobindLayout.setVisibility(View.GONE);
		viewHolder.walletHintLbl.setVisibility(View.GONE);
		// Types with no case below, including PAYMODE_YINLIAN, keep this cash icon.
		int itemImage = R.drawable.icon_orderpay_cash;
		switch (payMode.getPay_type()) {
		case PAYMODE_WALLET:  
			itemImage = R.drawable.icon_orderpay_wallet;
			viewHolder.walletNobindLayout.setVisibility(View.VISIBLE);
			viewHolder.nameLbl.setVisibility(View.GONE);
			// In the wallet row the name label is replaced by the nobind layout, and the hint
			// shows only while the wallet is not bound.
			viewHolder.walletHintLbl.setVisibility(payMode.isBind()?View.GONE:View.VISIBLE);
			break;
		case PAYMODE_ALIYPAY:
			itemImage = R.drawable.icon_orderpay_alipay;
			break;
		case PAYMODE_WEIXIN:
			itemImage = R.drawable.icon_orderpay_weixin;
			break;
		}
		viewHolder.icon.setImageResource(itemImage);
		return convertView;
	}

	private class ViewHolder {
		TextView nameLbl;
		ImageView checkbox;
		ImageView icon;
		TextView walletHintLbl;
		LinearLayout walletNobindLayout;
	}

}
