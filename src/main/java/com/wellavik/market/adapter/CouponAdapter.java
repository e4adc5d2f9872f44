/*
 * Fills a coupon list from one response object with three kinds of rows: valid coupons, then one
 * divider row, then expired coupons. getCount adds the divider slot only when there are expired
 * coupons. getView picks the row kind by comparing the position with the valid count, and shifts
 * expired positions back by one to skip the divider. Every row comes from one layout that holds
 * all three sections, so hideView runs on each bind before one section is shown again.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.CouponBean;
import com.wellavik.market.response.data.CouponResponseData;
import com.wellavik.market.util.StringUtil;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter{  
    private Context context;
    /**
     * Supplies the valid and expired counts and one coupon list read as valid entries first, then
     * expired ones. getCount reads it with no null check, so it must be set before the list asks
     * for rows.
     */
    private CouponResponseData data;   

    public CouponAdapter(CouponResponseData data,Context context) {  
         this.context = context;  
         this.data=data;
    }

    @Override  
    public int getCount() {
    	// The extra slot is the divider row. For example, 2 valid and 3 expired give 2 + 3 + 1 = 6
    	// rows, while 2 valid and 0 expired give just 2.
    	int i = 0;
    	if(data.getInvalid() !=0){
    		i=1;
    	}
        return data.getValid() + data.getInvalid()+i;  
    }
  
    @Override
	public CouponBean getItem(int position) {
		CouponBean bean = null;
		if (data != null) {
			ArrayList<CouponBean> couponBeans = data.getCoupon_list();
			if (couponBeans != null && couponBeans.size() != 0) {
				// Out-of-range positions are clamped: a negative position returns the first coupon
				// and one at or past the end returns the last. A null response or an empty list
				// yields null.
				if (position <= 0) {
					bean = couponBeans.get(0);
				} else if (position >= couponBeans.size()) {
					bean = couponBeans.get(couponBeans.size() - 1);
				} else {
					bean = couponBeans.get(position);
				}
			}
		}
		return bean;
	}  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }
  
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View view = null;
    	ViewHolder holder = null;
        // Child views are found once per inflation and cached in a ViewHolder kept as the view's
        // tag, so recycled rows skip findViewById.
        if(convertView==null){  
            view = View.inflate(context, R.layout.coupon_use, null);
            if(holder==null){  
            	holder = new ViewHolder();
            } 
            
            holder.ll_coupon_expired = (LinearLayout)view.findViewById(R.id.ll_coupon_expired);
            holder.ll_coupon_item = (LinearLayout)view.findViewById(R.id.ll_coupon_item);
			holder.ll_coupon_use = (LinearLayout)view.findViewById(R.id.ll_coupon_use);
			
			holder.tv_use_coupon_title = (TextView)view.findViewById(R.id.tv_use_coupon_title);
			holder.tv_use_coupon_msg = (TextView)view.findViewById(R.id.usercenter_coupon);
			holder.tv_useless_coupon_msg = (TextView)view.findViewById(R.id.tv_useless_coupon_msg);
			
			holder.tv_coupon_use_time = (TextView)view.findViewById(R.id.tv_coupon_use_time);
			holder.tv_use_Coupons_price = (TextView)view.findViewById(R.id.tv_use_Coupons_price);
			holder.tv_use_select = (TextView)view.findViewById(R.id.tv_use_select);
			
			
			holder.tv_coupon_title = (TextView)view.findViewById(R.id.tv_coupon_title);
			holder.tv_coupon_expired_time = (TextView)view.findViewById(R.id.tv_coupon_expired_time);
			holder.tv_Coupons_price = (TextView)view.findViewById(R.id.tv_Coupons_price);
			
			holder.tv_expired_select = (TextView)view.findViewById(R.id.tv_expired_select);
			view.setTag(holder);
        }else{  
            view = convertView;  
            holder = (ViewHolder)view.getTag();  
        }
            // A recycled row may still show the section from its previous position, so all three
            // are hidden before the one for this position is made visible.
            hideView(holder);
        if(data!=null&&data.getCoupon_list()!=null){
        	if (position <data.getValid()) {
    			CouponBean couponBean = getItem(position);
    			if (couponBean != null) {
    				holder.ll_coupon_use.setVisibility(View.VISIBLE);
    				holder.tv_use_coupon_title.setText(couponBean.getTitle());
    				String time = "使用期限  " + StringUtil.getTimeStringWithDays(Long.valueOf(couponBean.getBegin_time()))+ " 至 "+StringUtil.getTimeStringWithDays(Long.valueOf(couponBean.getEnd_time()));
    				holder.tv_coupon_use_time.setText(time);
    				holder.tv_use_Coupons_price.setText(StringUtil.getTwoFloatPriceNoYuan(couponBean.getCoupon_amount()));
    				String seletcString = couponBean.getCoupon_rule()+"";
    				holder.tv_use_select.setText(seletcString.trim());
    				// The category note starts hidden and is shown only for a non-empty special
    				// condition, so a recycled row never keeps the previous coupon's note.
    				holder.tv_use_coupon_msg.setVisibility(View.GONE);
    				if(!TextUtils.isEmpty(couponBean.getSpecial_condition())){
    					holder.tv_use_coupon_msg.setText("适用类目:"+couponBean.getSpecial_condition());
    					holder.tv_use_coupon_msg.setVisibility(View.VISIBLE);
    				}else {
    					holder.tv_use_coupon_msg.setVisibility(View.GONE);
					}
    			}
    		} else if (position == data.getValid()) {
    			// A position equal to the valid count is the divider; it shows its section and
    			// binds no coupon.
    			holder.ll_coupon_item.setVisibility(View.VISIBLE);
    		}else {
    			CouponBean couponBean;
    			// Expired rows read entry position - 1 because the divider takes one slot. With 2
    			// valid and 3 expired, positions 0 and 1 read entries 0 and 1, and positions 3, 4
    			// and 5 read entries 2, 3 and 4. A shifted index past the list end falls back to
    			// the last entry.
    			if((position-1) >= data.getCoupon_list().size()){
    				couponBean = getItem(data.getCoupon_list().size()-1);
    			}else {
    				if(data.getCoupon_list().size()==0 || (position) == 0){
    					return view;
    				}
				
    				couponBean = getItem(position-1);
				}
				holder.tv_coupon_title.setText(couponBean.getTitle());
				String time = "使用期限  " + StringUtil.getTimeStringWithDays(Long.valueOf(couponBean.getBegin_time()))+ " 至 "+StringUtil.getTimeStringWithDays(Long.valueOf(couponBean.getEnd_time()));
				holder.tv_coupon_expired_time.setText(time);
				holder.tv_Coupons_price.setText(couponBean.getCoupon_amount()+"");
				String seletcString = couponBean.getCoupon_rule()+"";
				holder.tv_expired_select.setText(seletcString.trim());
				holder.ll_coupon_expired.setVisibility(View.VISIBLE);
    			holder.tv_useless_coupon_msg.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(couponBean.getSpecial_condition())){
					holder.tv_useless_coupon_msg.setText(couponBean.getSpecial_condition());
					holder.tv_useless_coupon_msg.setVisibility(View.VISIBLE);
				}else {
					holder.tv_useless_coupon_msg.setVisibility(View.GONE);
				}
			}
        }
        return view;  
    }


  /**
   * Hides the valid, divider and expired sections; getView calls it on every bind.
   */
  public void hideView(ViewHolder holder){
	  holder.ll_coupon_use.setVisibility(View.GONE);
	  holder.ll_coupon_item.setVisibility(View.GONE);
	  holder.ll_coupon_expired.setVisibility(View.GONE);
  }
  
    /**
     * Caches the views of all three sections of one row, so binding only sets text and toggles
     * visibility.
     */
    static class ViewHolder{
		LinearLayout ll_coupon_expired;
		LinearLayout ll_coupon_item;
		LinearLayout ll_coupon_use;
		TextView tv_use_coupon_title;
		TextView tv_coupon_use_time;
		TextView tv_use_Coupons_price;
		TextView tv_use_select;
		TextView tv_coupon_title;
		TextView tv_coupon_expired_time;
		TextView tv_Coupons_price;
		TextView tv_expired_select;
		TextView tv_use_coupon_msg;
		TextView tv_useless_coupon_msg;
    }
}
