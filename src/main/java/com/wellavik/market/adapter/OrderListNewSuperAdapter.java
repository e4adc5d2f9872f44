/*
 * Backs an expandable list in which each group is an order event and its children are that event's
 * goods. A group row shows the event name and a status text picked from the event's pay status. A
 * child row shows the goods title, quantity, sale price, a struck-through market price, a spec
 * line and an image loaded through ImageLoader. Group and child rows use separate layouts and
 * ViewHolder lookups, and the single viewHolder field is reassigned on every view call.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.common.Log;
import com.wellavik.market.R;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.OrderEventListBeanNew;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.util.OrderStatus;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;

import java.util.List;

public class OrderListNewSuperAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "OrderListNewSuperAdapter";
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference and returned by getOrderEventList; counts and rows are read from it on
	 * each call, so changes reach the list only after notifyDataSetChanged.
	 */
	private List<OrderEventListBeanNew> orderEventList;
	private ViewHolder viewHolder;
	private ToastUtil toast;
	private ImageLoader imageLoader;

	public OrderListNewSuperAdapter(Context context,
			List<OrderEventListBeanNew> orderEventList) {
		this.context = context;
		this.orderEventList = orderEventList;
		toast = new ToastUtil(context);
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<OrderEventListBeanNew> getOrderEventList() {
		return orderEventList;
	}


	/** 父类的高度 */
	public static final int GROUP_HEIGHT = 50;
	/** 子类的高度 */
	public static final int CHILD_HEIGHT = 110;

	@Override
	public int getGroupCount() {
		return orderEventList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every event's goods list must be non-null; its size is the child count.
		return orderEventList.get(groupPosition).getGoods().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return orderEventList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return orderEventList.get(groupPosition).getGoods()
				.get(childPosition);

	}

	/**
	 * Ids are plain positions, consistent with hasStableIds returning false; a child id is unique
	 * only within its own group.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Log.e(TAG, "OrderListNewSuperAdapter------------------>22222222222222222222getGroupView");
		OrderEventListBeanNew orderEventListBeanNew = orderEventList
				.get(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_order_list_new_child,
					null);
			viewHolder = new ViewHolder();
			viewHolder.findGroupViewById(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_group_event_child_num.setText(orderEventListBeanNew.getEvent_name());
		// The event name goes into tv_group_event_child_num and the status text into
		// tv_group_event_name. pay_status indexes ORDER_EVENT_STATUS directly, so it must lie
		// between 0 and the array length minus one.
		viewHolder.tv_group_event_name.setText(OrderStatus.ORDER_EVENT_STATUS[orderEventListBeanNew.getPay_status()]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Log.e(TAG, "OrderListNewSuperAdapter------------------>22222222222222222222getChildView");
		OrderGoodsBean orderGoodsBean = orderEventList
				.get(groupPosition).getGoods().get(
						childPosition);
		// A recycled child view was returned earlier from this method, so its tag is a holder
		// already filled by findChildViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_order_list_new_superchild,
					null);
			viewHolder = new ViewHolder();
			viewHolder.findChildViewById(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_child_name.setText(orderGoodsBean.getGoods_title());
		// Quantity 3 reads "共3件".
		viewHolder.tv_child_qty.setText("共" + orderGoodsBean.getQuantity() + "件");
		viewHolder.tv_child_sell_price.setText(StringUtil.getTwoFloatPrice(orderGoodsBean.getSales_price()));
		viewHolder.tv_child_original_price.setText(StringUtil.getTwoFloatPrice(orderGoodsBean.getMarket_price()));
		// Both pairs are always joined, in the reverse order of the detail adapter's spec line:
		// Size:M and Color:Red give "Size:M\tColor:Red". A null part prints as "null".
		String orderSku = orderGoodsBean.getGoods_guige_label() + ":"
				+ orderGoodsBean.getGoods_guige_value() + "\t"
				+ orderGoodsBean.getGoods_iguige_label() + ":"
				+ orderGoodsBean.getGoods_iguige_value();
		viewHolder.tv_child_sku.setText(orderSku);
		imageLoader.displayImage(orderGoodsBean.getImage(),
				viewHolder.iv_child_bg, displayListener);
		return convertView;
	}

	public void cleanAnimImageList() {
		displayListener.cleanAnimImageList();
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are reported as not selectable.
		return false;
	}

	/**
	 * A single class serves both row types. A group holder fills only the group fields and a child
	 * holder only the child fields, and the other fields stay null.
	 */
	static class ViewHolder {
		// 父类控件
		private TextView tv_group_event_child_num, tv_group_event_name;
		// 子类控件
		private ImageView iv_child_bg;
		private TextView tv_child_qty, tv_child_name,
				tv_child_sku, tv_child_sell_price, tv_child_original_price;

		public void findGroupViewById(View view) {
			tv_group_event_child_num = (TextView) view
					.findViewById(R.id.tv_group_event_child_num);
			tv_group_event_name = (TextView) view
					.findViewById(R.id.tv_group_event_name);
		}

		public void findChildViewById(View view) {
			iv_child_bg = (ImageView) view
					.findViewById(R.id.iv_child_bg);
			tv_child_qty = (TextView) view
					.findViewById(R.id.tv_child_qty);
			tv_child_name = (TextView) view
					.findViewById(R.id.tv_child_name);
			tv_child_sku = (TextView) view
					.findViewById(R.id.tv_child_sku);
			tv_child_sell_price = (TextView) view
					.findViewById(R.id.tv_child_sell_price);
			tv_child_original_price = (TextView) view
					.findViewById(R.id.tv_child_original_price);
			// setFlags keeps the existing paint flags and adds strike-through and LINEAR_TEXT_FLAG.
			tv_child_original_price.getPaint().setFlags(
					tv_child_original_price.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
		}
	}

}
