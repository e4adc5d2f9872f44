/*
 * Binds the products of one order to detail rows showing title, colour and size text, status text,
 * price, item count and image. An express-info link is shown only for certain status codes.
 * Tapping it opens ExpressInfoActivity with the product id and the order id supplied through
 * setOrderId. Row views are recycled via a ViewHolder kept in the view tag.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.ExpressInfoActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.OrderDetailProductBean;
import com.wellavik.market.util.OrderStatus;
import com.wellavik.market.util.StringUtil;

import java.util.List;

public class OrderDetailProductAdapter extends BaseAdapter{

	private Context mContext;
	private List<OrderDetailProductBean> list;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	/**
	 * Set by setOrderId; it stays 0 until then and is sent as a string extra.
	 */
	private long orderId;
	
	public OrderDetailProductAdapter(Context context, List<OrderDetailProductBean> list) {
		mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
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
		ViewHolder viewHolder;
		final OrderDetailProductBean product = list.get(position);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_orderdetal_product, null);
			viewHolder.mPictureImageView = (ImageView) convertView.findViewById(R.id.orderdetail_product_image);
			viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.orderdetail_product_name);
			viewHolder.mColorTextView = (TextView) convertView.findViewById(R.id.orderdetail_product_color_size);
			viewHolder.mNumTextView = (TextView) convertView.findViewById(R.id.orderdetail_product_count);
			viewHolder.mStatusTextView = (TextView) convertView.findViewById(R.id.tv_orderdetail_product_status);
			viewHolder.tv_express = (TextView) convertView.findViewById(R.id.tv_express);
			viewHolder.mPriceTextView = (TextView) convertView.findViewById(R.id.orderdetail_product_price);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.mTitleTextView.setText(StringUtil.getStringIgnoreNull(product.getProduct_title()));
		// Each pair is added only when both name and value are non-empty, joined by a full-width
		// colon; when both pairs exist they are separated by four spaces, as in "Color：Red
		// Size：M".
		StringBuffer colorSizeInfo = new StringBuffer();
		if(!TextUtils.isEmpty(product.getColor_name()) && !TextUtils.isEmpty(product.getColor_value())){
			colorSizeInfo.append(product.getColor_name()).append("：").append(product.getColor_value());
		}
		if(!TextUtils.isEmpty(product.getSize_name()) && !TextUtils.isEmpty(product.getSize_value())){
			if(colorSizeInfo.length() > 0){
				colorSizeInfo.append("    ");
			}
			colorSizeInfo.append(product.getSize_name()).append("：").append(product.getSize_value());
		}			
		viewHolder.mColorTextView.setText(colorSizeInfo.toString());
		
		
		// The status code indexes OrderStatus.ORDER_STATUS directly, so it must lie within that
		// array's bounds.
		viewHolder.mStatusTextView.setText(OrderStatus.ORDER_STATUS[product.getStatus()]);
		// Express-link visibility is set from the same status code.
		juedeDetailExpressStatus(product,viewHolder);
		// The listener is set on every bind so the closure holds this position's product, not one
		// from a previous use of the recycled view.
		viewHolder.tv_express.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final Intent intent = new Intent(mContext, ExpressInfoActivity.class);
				
				intent.putExtra("product_id", product.getProduct_id());
				
				intent.putExtra("order_id", orderId+"");
				
				mContext.startActivity(intent);
				
			}
		});
		// The item price is formatted to two decimals and wrapped in price HTML with a fixed
		// colour before Html.fromHtml renders it.
		viewHolder.mPriceTextView.setText(Html.fromHtml(StringUtil.getPriceHtml(StringUtil.getTwoFloatPrice(product.getItem_price(), true), "#F64E68", false)));
		viewHolder.mNumTextView.setText(mContext.getString(R.string.orderdetail_product_item_count, String.valueOf(product.getItem_num())));
		ImageLoader.getInstance().displayImage(product.getPic_url(), viewHolder.mPictureImageView, displayListener);
		return convertView;
	}
	
	private class ViewHolder{
		ImageView mPictureImageView;
		TextView mTitleTextView;
		TextView tv_express;
		TextView mColorTextView;
		TextView mStatusTextView;
		TextView mPriceTextView;
		TextView mNumTextView;
	}
	
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}
	
	/**根据产物配送也来控制UI变化*/
	private void juedeDetailExpressStatus(OrderDetailProductBean product,ViewHolder viewHolder) {
		// Statuses 2, 3, 6 and 8 show the express link; 0, 1, 4, 5, 7, 9, 10 and 11 hide it. Any
		// other code leaves the visibility the recycled view already had.
		int status = product.getStatus();
		
		switch (status) {
		case 2:
		case 3:
		case 6:
		case 8:
			//显示按钮
			viewHolder.tv_express.setVisibility(View.VISIBLE);
			break;
		case 0:
		case 1:
		case 4:
		case 5:
		case 7:
		case 9:
		case 10:
		case 11:
			//隐藏按钮，不显示
			viewHolder.tv_express.setVisibility(View.GONE);
			break;
		}
	}

	
	/**
	 * Call this before the express link is tapped, or 0 is sent as the order id.
	 */
	public void setOrderId(long id){
		this.orderId = id;
	}
	
	
}
