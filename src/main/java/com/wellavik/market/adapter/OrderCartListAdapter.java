/*
 * Feeds an expandable shopping-cart list: each EventBean is a group headed by its event title, and
 * each ProductCarBean in its product_arr is a child row. A child row shows the product's image,
 * name, option text, prices and a stock-capped quantity. httpDeleteProduct posts a delete request
 * for one child, then removes it from the shared list at once and asks the CartListCallBack to
 * refresh. The server reply arrives later on handlerCarDelete, which reports errors. When the
 * reply returns a cart id, the handler stores it and the recalculated item total in preferences.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.common.Log;
import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CarExtraKeyValueBean;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.request.CarDeleteRequest;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.CharCustomDigitalClock;

import java.util.List;

public class OrderCartListAdapter extends BaseExpandableListAdapter{
	private static final String TAG = "OrderCartListAdapter";
	private Context mContext;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the adapter; only what == 1, carrying a CarOperateResponse in obj, is handled.
	 */
	private Handler handlerCarDelete = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CarOperateResponse response = (CarOperateResponse)msg.obj;
				// Missing data is reported as error code 1 with the top-level message; a non-zero
				// data code is reported as error code 4 with the data message.
				if(response.getData() == null){
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}else{
					if(response.getData().getCode() != 0){
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
					}else{
						// A returned cart id is saved under "card_id" together with the total
						// quantity of eventDataList, which already excludes the deleted line
						// because httpDeleteProduct removes it before the reply arrives; without a
						// cart id a failure toast is shown.
						if(!TextUtils.isEmpty(response.getData().getCart_id())){
							//匿名，保存cart_id
							Util.putPreferenceString(mContext, "card_id", response.getData().getCart_id());
							Util.putPreferenceInt(mContext, "save_key_card_count", getListCount(eventDataList));
						}else{
							ToastUtil.shortToast(mContext, R.string.productdetail_toast_addcar_faild);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The caller's list itself; httpDeleteProduct removes lines and groups from it in place.
	 */
	private List<EventBean> eventDataList;
	public static interface CartListCallBack{
		public void onRefresh();
		public void onCheckedInfoChanged();
	}
	/**
	 * Set only by the three-argument constructor; httpDeleteProduct calls onRefresh on it.
	 */
	private CartListCallBack callBack;
	private LayoutInflater inflater;
	private ToastUtil toast ;
	private ImageLoader imageLoader;
	/**
	 * One holder field shared by group and child binding; it refers only to the views of the row
	 * bound most recently.
	 */
	private ViewHolder holder;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	
	public OrderCartListAdapter(Context mContext,List<EventBean> eventDataList){
		this.mContext = mContext;
		this.eventDataList = eventDataList;
		this.toast = new ToastUtil(mContext);
		this.imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	public OrderCartListAdapter(Context mContext,List<EventBean> eventDataList,CartListCallBack callBack){
		this.mContext = mContext;
		this.eventDataList = eventDataList;
		this.callBack = callBack;
		this.toast = new ToastUtil(mContext);
		this.imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return eventDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires every group's product_arr to be non-null.
		return eventDataList.get(groupPosition).getProduct_arr().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return eventDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return eventDataList.get(groupPosition).getProduct_arr().get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so ids follow positions as rows are
	 * removed.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final EventBean eventBean = (EventBean) getGroup(groupPosition);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_order_cartlist_group, null);
			holder = new ViewHolder();
			holder.findGroupViewById(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_group_name.setText(eventBean.getEvent_title());
		// The timer clock is cleared and hidden on every group bind.
		holder.tv_group_timer_clock.setText("");
		holder.tv_group_timer_clock.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ProductCarBean productCarBean = (ProductCarBean) getChild(groupPosition, childPosition);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_order_cartlist_child, null);
			holder = new ViewHolder();
			holder.findChildViewById(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(productCarBean.getProduct_image(), holder.iv_child_bg, displayListener);
		holder.tv_child_name.setText(productCarBean.getProduct_name());
		// Options are joined as label:value plus a space, so two options give "Color:Red Size:M ";
		// a null or empty option list trims to empty text and hides the SKU line.
		StringBuffer buffer = new StringBuffer();
		List<CarExtraKeyValueBean> options = productCarBean.getOptions();
		if(options != null){
			for(CarExtraKeyValueBean bean : options){
				buffer.append(bean.getLabel()).append(":").append(bean.getValue()).append(" ");
			}
		}
		if(!TextUtils.isEmpty(buffer.toString().trim())){
			holder.tv_child_sku.setText(buffer.toString());
			holder.tv_child_sku.setVisibility(View.VISIBLE);
		}else{
			holder.tv_child_sku.setVisibility(View.GONE);
		}
		// The shown quantity is 1 when stock is 0, the stock when it is below qty (stock 3 and qty
		// 5 give "x 3"), and qty otherwise.
		int productCount = 0;
		String countStr ="";
		if(productCarBean.getStock() == 0){
			productCount = 1;
		}else if(productCarBean.getStock() < productCarBean.getQty()){
			countStr = "最多可购买"+productCarBean.getStock()+"件";
			productCount = productCarBean.getStock();
		}else{
			countStr = "最多可购买"+productCarBean.getStock()+"件";
			productCount = productCarBean.getQty();
		}
		holder.tv_child_count_label.setText("x " + productCount);
		holder.tv_child_sell_price.setText(StringUtil.getTwoFloatPrice2(productCarBean.getSell_price()));
		holder.tv_child_original_price.setText(StringUtil.getTwoFloatPrice2(productCarBean.getOriginal_price()));
		// setFlags replaces all paint flags, leaving only anti-aliasing and strike-through.
		holder.tv_child_original_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);	//删除线
		
		return convertView;
	}
	
	static class ViewHolder {
		//GroupView
		TextView tv_group_name;
		CharCustomDigitalClock tv_group_timer_clock;
		
		//ChildView
		ImageView iv_child_bg;
		TextView tv_child_name, tv_child_sell_price, tv_child_sku, tv_child_original_price;
		TextView tv_child_count_label;
		
		/**
		 * Group and child rows use different layouts, so each inflated view fills only its own
		 * half of the holder.
		 */
		public void findGroupViewById(View convertView) {
			tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			tv_group_timer_clock = (CharCustomDigitalClock) convertView.findViewById(R.id.tv_group_timer_clock);
			
		}
		public void findChildViewById(View convertView) {
			iv_child_bg = (ImageView) convertView.findViewById(R.id.iv_child_bg);
			tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			tv_child_sell_price = (TextView) convertView.findViewById(R.id.tv_child_sell_price);
			tv_child_sku = (TextView) convertView.findViewById(R.id.tv_child_sku);
			tv_child_original_price = (TextView) convertView.findViewById(R.id.tv_child_original_price);
			tv_child_count_label = (TextView) convertView.findViewById(R.id.tv_product_count_label);
		}
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
    
    
	/**
	 * Logged-in users are identified by user id and token; anonymous users send the saved
	 * "card_id" preference as the cart id when it is non-empty.
	 */
	protected void httpDeleteProduct(int groupPosition, int childPosition) {
		CarDeleteRequest request = new CarDeleteRequest();
		if(YingmeiApplication.getInstance().isLogin()){
			request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
			request.setUser_token(YingmeiApplication.getInstance().getUserToken());
		}else{
			String cart_id =  Util.getPreferenceString(mContext, "card_id");
			if(!TextUtils.isEmpty(cart_id)){
				request.setCart_id(cart_id);
			}
		}
		// The cart goods id must be read before the local removal below, which drops this child
		// and shifts later ones.
		request.setCart_goods_id(eventDataList.get(groupPosition).getProduct_arr().get(childPosition).getItem_id());
        
		// The reply is delivered to handlerCarDelete through HttpHandler.
		HttpUtil.doPost(mContext, request.getTextParams(mContext), 
				new HttpHandler(mContext, handlerCarDelete, request), "https://api.shop.example/app/");
		
		
		// The line is removed locally without waiting for the reply; an emptied group is removed
		// as well, shifting later group positions down by one.
		eventDataList.get(groupPosition).getProduct_arr().remove(childPosition);
		if(eventDataList.get(groupPosition).getProduct_arr().size() == 0){
			eventDataList.remove(groupPosition);
		}
		callBack.onRefresh();
	}
	
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}
	
	/**获取购物车里面商品数量*/
	public int getListCount(List<EventBean> list){
		// Sums qty over every product of every group, so groups with quantities {2, 1} and {3}
		// give 6; an empty list gives 0.
		int count = 0;
		for(EventBean event : list){
			for(ProductCarBean product : event.getProduct_arr()){
				count+=product.getQty();
			}
		}
		Log.e(TAG, "getListCount="+count);
		return count;
	}
	
	/**
	 * Same quantity sum, limited to one group's product_arr.
	 */
	public int getGroupCount(EventBean list){
		int count = 0;
		for(ProductCarBean product : list.getProduct_arr()){
			count+=product.getQty();
		}
		Log.e(TAG, "getGroupCount="+count);
		return count;
	}
}
