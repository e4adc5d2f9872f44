/*
 * Binds a list of OrderBean records to order-list rows, one per order, showing id, product count,
 * price, creation time and status title. The order's status drives two controls: Util.canCancel
 * decides whether the cancel label shows, and Util.getOrderOperateType decides whether the action
 * button shows and what it does. The action button either opens the pay-mode screen or shows a
 * contact-service dialog. The cancel label passes the order id to the CancelListener given at
 * construction. Row views are recycled through a ViewHolder kept in each view's tag, and the first
 * row gets an extra top margin.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.OrderPayActivity;
import com.wellavik.market.activity.OrderPayModeActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.OrderBean;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialog;

import java.util.List;

public class OrderAdapter extends BaseAdapter{
	private Context mContext;
	private List<OrderBean> list;
	/**
	 * One listener is shared by every row's image load; cleanAnimImageList forwards to it.
	 */
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	/**
	 * May be null; the cancel label's click handler checks it before calling.
	 */
	private CancelListener mCancelListener ;
	private ToastUtil toastUtil;
	/**
	 * Operation codes returned by Util.getOrderOperateType; they choose the action button's label
	 * and click behaviour, while a code of -1 hides the button.
	 */
	public static final int OPERATE_PAY = 1;
	public static final int OPERATE_TUIKUAN = 2;
	
	
	public OrderAdapter(Context context, List<OrderBean> list,CancelListener cancelListener){
		this.mContext = context;
		this.list = list;
		this.mCancelListener = cancelListener;
		toastUtil = new ToastUtil(mContext);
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
		// Every row reports the same id, -1, so ids cannot tell rows apart.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final OrderBean order = list.get(position);

		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and cached in a ViewHolder stored as the view's tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_order, null);
			viewHolder.orderIdLbl = (TextView) convertView.findViewById(R.id.adapter_order_id);
			viewHolder.orderPriceLbl = (TextView) convertView.findViewById(R.id.adapter_order_total_price);
			viewHolder.timeLbl = (TextView)convertView.findViewById(R.id.adapter_order_create_time);
			viewHolder.mStatusTitleLbl = (TextView)convertView.findViewById(R.id.adapter_order_status_title);
			viewHolder.statusLbl = (TextView)convertView.findViewById(R.id.adapter_order_status);
			viewHolder.mOperateBtn = (Button)convertView.findViewById(R.id.adapter_order_pay);
			viewHolder.mCancelLbl = (TextView) convertView.findViewById(R.id.adapter_order_cancel);
			viewHolder.mCountLbl = (TextView)convertView.findViewById(R.id.adapter_order_product_count);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.adapter_order_product_image);
			viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.adapterorder_layout);
			// The layout's own top margin is captured at inflation so later binds can restore it
			// after this view has served as the first row.
			viewHolder.defaultTopMargin = ((LinearLayout.LayoutParams) viewHolder.mLayout.getLayoutParams()).topMargin;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position 0 gets a top margin of three times the refer_dp_cell dimension; every other
		// position restores the captured default, which is needed because a recycled view may last
		// have shown position 0.
		if(position == 0){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mLayout.getLayoutParams();
			params.topMargin = (int) (mContext.getResources().getDimension(R.dimen.refer_dp_cell) * 3);
		}else{
			((LinearLayout.LayoutParams) viewHolder.mLayout.getLayoutParams()).topMargin = viewHolder.defaultTopMargin;
		}

		viewHolder.orderIdLbl.setText(mContext.getString(R.string.orderlist_orderid_label,order.getId()));
		viewHolder.mCountLbl.setText(mContext.getString(R.string.orderlist_ordercount_label,order.getProduct_num()));
		viewHolder.orderPriceLbl.setText(Html.fromHtml(mContext.getString(R.string.orderlist_orderprice_label, 
				StringUtil.getPriceHtml(StringUtil.getTwoFloatPrice(order.getOrder_price()), "#F64C66", false))));
		viewHolder.timeLbl.setText(mContext.getString(R.string.orderlist_ordertime_label, 
				StringUtil.getTimeStringWithMin(order.getCreate_time())));
		viewHolder.mStatusTitleLbl.setText(mContext.getString(R.string.orderlist_orderstatus_label, 
				order.getStatus_title()));
		// The cancel label is shown only for statuses Util.canCancel accepts.
		viewHolder.mCancelLbl.setVisibility(Util.canCancel(order.getStatus())?View.VISIBLE : View.GONE);
		
		int opType = Util.getOrderOperateType(order.getStatus());
		viewHolder.mOperateBtn.setVisibility(opType == -1? View.GONE : View.VISIBLE);
		switch (opType) {
		case OrderAdapter.OPERATE_PAY:
			viewHolder.mOperateBtn.setText(R.string.orderlist_orderpay_btn);
			break;
		case OrderAdapter.OPERATE_TUIKUAN:
			viewHolder.mOperateBtn.setText(R.string.orderlist_ordertuikuan_btn);
			break;
		}
		
		
		ImageLoader.getInstance().displayImage(order.getImage(), viewHolder.imageView, displayListener);
		// Listeners are set on every bind because the view is reused for other orders; each
		// closure captures this position's order, and the operation type is computed again from
		// its status at click time.
		viewHolder.mOperateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int myOrderType = Util.getOrderOperateType(order.getStatus());
				switch (myOrderType) {
				case OrderAdapter.OPERATE_PAY:
					gotoOrderPayModeActivity(order);
					break;
				case OrderAdapter.OPERATE_TUIKUAN:
					// Refund-type orders only show a warning dialog with the contact-service
					// message.
					new AlertDialog(mContext).builder().setTitle(R.string.warn_str)
					.setMsg(R.string.orderdetail_contact_service)
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.show();
					break;
				}
			}
		});
		viewHolder.mCancelLbl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCancelListener != null){
					mCancelListener.onClick(order.getId());
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Cached child views of one row, plus the top margin read from the layout when the row was
	 * inflated.
	 */
	private class ViewHolder{
		TextView orderIdLbl;
		TextView productNameLbl;
		TextView orderPriceLbl;
		TextView timeLbl;
		TextView mStatusTitleLbl;
		TextView statusLbl;
		Button mOperateBtn;
		TextView mCancelLbl;
		TextView mCountLbl;
		LinearLayout mLayout;
		int defaultTopMargin;
		ImageView imageView;
	}
	
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}
	
	
	/**
	 * Opens OrderPayModeActivity with the order id, address id and order price as extras, passing
	 * postage as 0f.
	 */
	private void gotoOrderPayModeActivity(OrderBean order) {
		Intent intent = new Intent(mContext, OrderPayModeActivity.class);
		intent.putExtra("orderId", order.getId());
		intent.putExtra("addressId", order.getAddress_id());
		intent.putExtra("mTotalPrice", order.getOrder_price());
		intent.putExtra("postPrice", 0f);
		mContext.startActivity(intent);
	}
	
	
	/**
	 * Opens OrderPayActivity with the order id, the order price as productPrice, the address id,
	 * and zero postage and ticket prices.
	 */
	private void gotoOrderPayActivity(OrderBean order) {
		Intent intentOrder = new Intent(mContext, OrderPayActivity.class);
		intentOrder.putExtra("orderId", order.getId());
		intentOrder.putExtra("productPrice", order.getOrder_price());
		intentOrder.putExtra("addressId", order.getAddress_id());
		intentOrder.putExtra("postPrice", 0f);
		intentOrder.putExtra("ticketPrice", 0);
		mContext.startActivity(intentOrder);
	}
	
	/**
	 * Receives the id of the order whose cancel label was tapped.
	 */
	public interface CancelListener{
		void onClick(long id);
	}
}
