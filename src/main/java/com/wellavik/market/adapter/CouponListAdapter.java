/*
 * Shows one row per coupon with its rule text and a selection image whose drawable follows the
 * coupon's select flag. Rows are inflated once and their two views cached in a holder tag. Each
 * call rebinds both views, so a later bind of the same position reflects a changed flag.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.CouponBean;

import java.util.List;

public class CouponListAdapter extends BaseAdapter{

	private Context mContext;
	private List<CouponBean> coupon_list;
	public CouponListAdapter(Context context,List<CouponBean> coupon_list){
		this.mContext = context;
		this.coupon_list = coupon_list;
	}
	
	@Override
	public int getCount() {
		return coupon_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the coupon, so callers that need the coupon must
		// read their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CouponBean bean = coupon_list.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_coupon_list_item, null);
			holder = new ViewHolder();
			holder.tv_coupon_rule=(TextView) convertView.findViewById(R.id.tv_coupon_rule);
			holder.iv_selecter=(ImageView) convertView.findViewById(R.id.iv_selecter);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		if(bean!=null){
			holder.tv_coupon_rule.setText(bean.getCoupon_rule());
			holder.iv_selecter.setBackgroundResource(bean.isSelect()?R.drawable.checkbox_paymode_on:R.drawable.checkbox_paymode_off);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_coupon_rule;
		ImageView iv_selecter;
    }
	
	
	
}
