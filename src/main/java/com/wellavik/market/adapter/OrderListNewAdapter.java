/*
 * Binds a list of orders to list view rows, one row per order, and handles the actions a user can
 * take on each order. getView reuses a row's ViewHolder and clears its event container. It then
 * adds a title view for each event and a goods view for each item in that event, and each goods
 * view gets buttons built from the server-supplied button list. The pay status decides which
 * bottom action block is shown. Actions either start other screens or post requests through
 * HttpUtil; the replies reach three Handlers, which toast the server message, remove a row
 * locally, or send message 1 to the owner's handler so it can reload.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.ExpressInfoActivity;
import com.wellavik.market.activity.OrderDetailNewActivity;
import com.wellavik.market.activity.OrderEvaluationActivity;
import com.wellavik.market.activity.OrderPayModeActivity;
import com.wellavik.market.activity.RefundOrderInfoActivity;
import com.wellavik.market.activity.TuikuanChooseMode;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.OrderEventListBeanNew;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.model.OrderListNewBean;
import com.wellavik.market.request.CancelRefundOrderRequest;
import com.wellavik.market.request.ConfimGetGoodsRequest;
import com.wellavik.market.request.OrderCancelRequest;
import com.wellavik.market.request.OrderDeleteRequest;
import com.wellavik.market.response.CancelRefundOrderRequestResponse;
import com.wellavik.market.response.ConfimGetGoodsResponse;
import com.wellavik.market.response.NormalResultResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialog;
import com.wellavik.market.widget.CustomExpandableListView;
import com.wellavik.market.widget.LaMaTimeTextView;

import java.util.List;

public class OrderListNewAdapter extends BaseAdapter {
	/**
	 * Sizes in sp for the per-goods action buttons; setItemOrderButton chooses among these three
	 * when a goods item has more than two buttons.
	 */
	private int defaultFontSize = 12;
	private int smallFontSize = 10; // 文字较小字号
	private int moresmallFontSize = 8; // 文字更小字号

	private static final String TAG = "OrderListNewAdapter";
	private List<OrderListNewBean> orderList;

	/**
	 * Row index of the order being deleted or cancelled. It is set just before the request is
	 * posted, and handlerDefault reads it to remove that row once the server reports success.
	 */
	private int deletePostion;

	/**
	 * Owner-supplied handler. This adapter only ever sends it an empty message with what 1, after
	 * a refund cancellation or a receipt confirmation succeeds.
	 */
	private Handler updatehandler;
	private Context mContext;
	private ToastUtil toast;
	private LayoutInflater inflater;
	/**
	 * Holder of the row currently being bound. Every private helper writes through this field
	 * instead of taking the holder as a parameter, so getView must assign it before calling any of
	 * them.
	 */
	private ViewHolder viewHolder;

	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

	public OrderListNewAdapter(Context context, List<OrderListNewBean> orderList, Handler handler) {
		super();
		this.mContext = context;
		// The list is kept by reference, so removals made here change the owner's list too.
		this.orderList = orderList;
		this.toast = new ToastUtil(mContext);
		this.updatehandler = handler;

		this.imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		config = mContext.getResources().getConfiguration();
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setOrderList(List<OrderListNewBean> orderList) {
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return (orderList != null && orderList.size() > 0) ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderListNewBean orderListNewBean = orderList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_order_list_new_group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.findGroupViewById(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds the event and goods views of the order it showed before, so
		// those views are removed before new ones are added.
		viewHolder.ll_order_list_event.removeAllViews();

		// Listeners are reset on every bind so they capture this position rather than the one the
		// recycled row had.
		setButtonOnclick(position);
		viewHolder.tv_goods_total.setText("共" + orderList.get(position).getGoods_total() + "件商品");
		viewHolder.tv_pay_freight.setText("运费 : " + orderList.get(position).getPay_freight());
		setOrderItemButtomPrice(orderListNewBean);
		// Must run after the clear above. It also repoints the holder's event and goods fields at
		// the views it inflates.
		fillHttpData2(viewHolder, position);

		setOrderStatus(orderListNewBean);
		// Both the event container and the outer row open the detail screen for the same position.
		viewHolder.ll_order_list_event.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoOrderDetailActivity(position);
			}
		});
		viewHolder.ll_order_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoOrderDetailActivity(position);
			}
		});
		return convertView;
	}

	/**
	 * 为单个商品添加订单操作按钮
	 */
	private void setItemOrderButton(OrderGoodsBean ordergoodsbean) {
		// Buttons are added to rl_order_item_buttom, which points at the goods view most recently
		// passed to findChildViewById, so addOrderGoods has to bind that view first. A null goods
		// item or a null button list adds nothing.
		if (ordergoodsbean == null || ordergoodsbean.getOrder_button() == null) {
			return;
		}
		for (int k = 0; k < ordergoodsbean.getOrder_button().size(); k++) {
			TextView textview = new TextView(mContext);
			textview.setText(ordergoodsbean.getOrder_button().get(k).getBtn_name());
			textview.setBackgroundResource(R.drawable.shape);
			textview.setGravity(Gravity.RIGHT);
			textview.setSingleLine(true);
			// With three or more buttons, the text size depends on font scale and screen width.
			// Scale 1 at width 720 gives 12sp; scale 1 at 480 gives 10sp; scale 1.15 at 480 gives
			// 8sp; scale 1.15 at 1080 gives 10sp; scale 0.85 at 480 gives 12sp. Scale 1 at 1080,
			// or any scale below 1 at width 720 or more, matches no branch, so the TextView keeps
			// its default size.
			if (ordergoodsbean.getOrder_button().size() > 2) {
				if (config.fontScale == 1 && HttpUtil.getScreenWidth(mContext) == 720 * 1) {
					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
				} else if (config.fontScale == 1 && HttpUtil.getScreenWidth(mContext) < 720 * 1) {
					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallFontSize);
				} else if (config.fontScale > 1 && HttpUtil.getScreenWidth(mContext) < 720 * 1) {
					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, moresmallFontSize);
				} else if (config.fontScale > 1) {
					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallFontSize);
				} else if (config.fontScale < 1 && HttpUtil.getScreenWidth(mContext) < 720 * 1) {
					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
				}
			} else {
				textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
			}
			// The color string comes from the server, and Color.parseColor throws
			// IllegalArgumentException if it cannot parse it.
			textview.setTextColor(Color.parseColor(ordergoodsbean.getOrder_button().get(k).getAn_color()));

			// The listener is keyed by button type, not by position; it reads the goods item it
			// acts on back from the view tag set below.
			textview.setOnClickListener(new TextOnclickListener(ordergoodsbean.getOrder_button().get(k).getBtn_type()));
			textview.setPadding(5, 0, 5, 0);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			textview.setLayoutParams(params);
			textview.setTag(ordergoodsbean);
			viewHolder.rl_order_item_buttom.addView(textview);
		}
	}

	// 退款
	/** 去退款界面 **/
	private void startRefundOrderInfo(OrderGoodsBean ordergoodsbean) {
		// The goods item is sent as JSON in the extra named data, and its order id is sent as a
		// string.
		Intent intent = new Intent(mContext, RefundOrderInfoActivity.class);
		intent.putExtra("data", new Gson().toJson(ordergoodsbean));
		intent.putExtra("order_id", ordergoodsbean.getOrder_id() + "");
		mContext.startActivity(intent);
	}

	/** 取消退款单 **/
	private void httpCancelRefundOrder(OrderGoodsBean ordergoodsbean) {
		CancelRefundOrderRequest request = new CancelRefundOrderRequest();
		// This request takes the user id as a string, while the delete, cancel and confirm
		// requests take a long. A missing stored id becomes 0.
		request.setUser_id(String.valueOf(Util.getPreferenceLong(mContext, "user_id", 0L)));
		request.setUser_token(Util.getPreferenceString(mContext, "user_token"));
		request.setOrder_id(ordergoodsbean.getOrder_id());
		request.setOrder_part_id(ordergoodsbean.getOrder_part_id());
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, cancelRefundOrderHandler, request));
	}

	private void gotoOrderDetailActivity(final int position) {
		Intent intent = new Intent(mContext, OrderDetailNewActivity.class);
		// Starts nothing when the list is empty or the order has no event list. Otherwise the code
		// below reads the first goods item of the first event, so that event and its goods list
		// must both be non-empty.
		if (orderList == null || orderList.size() <= 0 || orderList.get(position).getEvent() == null) {
			return;
		}
		orderList.get(position).getEvent().get(0).getPartner_id();
		if (!"2".equals(orderList.get(position).getPay_status())) {

		}
		// partner_id is always sent as 0. pay_order_state is the part status of the first goods
		// item, and order_id is parsed to a long, which throws NumberFormatException for a
		// non-numeric id.
		intent.putExtra("partner_id", 0);
		intent.putExtra("pay_order_state", orderList.get(position).getEvent().get(0).getGoods().get(0).getPart_order_status());
		intent.putExtra("order_id", Long.parseLong(orderList.get(position).getOrder_id()));
		mContext.startActivity(intent);
	}

	private void setOrderStatus(OrderListNewBean orderListNewBean) {
		// Pay status arrives as a string, so a non-numeric value throws NumberFormatException.
		// Statuses 0 and 2 hide the countdown and the whole bottom bar; 1 shows the countdown and
		// the unpaid block; 3 shows the confirm-receipt block; 4 shows the delete block. Any other
		// value changes no visibility, so the row keeps whatever state the recycled view had.
		int payStatus = Integer.parseInt(orderListNewBean.getPay_status());
		switch (payStatus) {
		case 0:
		case 2:
			viewHolder.tv_group_remain_time.setVisibility(View.GONE);
			hideNoPayView();
			viewHolder.ll_order_buttom.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.tv_group_remain_time.setVisibility(View.VISIBLE);
			viewHolder.ll_order_buttom.setVisibility(View.VISIBLE);
			setOrderItemRemainTime(orderListNewBean);
			showNoPayView();
			break;
		case 3:
			viewHolder.tv_group_remain_time.setVisibility(View.GONE);
			showOrderReceipt();
			viewHolder.ll_order_buttom.setVisibility(View.VISIBLE);
			break;
		case 4:
			viewHolder.tv_group_remain_time.setVisibility(View.GONE);
			viewHolder.ll_order_buttom.setVisibility(View.VISIBLE);
			showOrderDelete();
			break;
		default:
			break;
		}
	}

	/**
	 * Each of the four helpers below shows at most one of the delete, unpaid and confirm-receipt
	 * blocks and hides the rest, so no two of them appear together.
	 */
	private void showNoPayView() {
		viewHolder.ll_delete.setVisibility(View.GONE);
		viewHolder.ll_no_pay.setVisibility(View.VISIBLE);
		viewHolder.ll_check_receive.setVisibility(View.GONE);
	}

	private void hideNoPayView() {
		viewHolder.ll_delete.setVisibility(View.GONE);
		viewHolder.ll_no_pay.setVisibility(View.GONE);
		viewHolder.ll_check_receive.setVisibility(View.GONE);
	}

	private void showOrderReceipt() {
		viewHolder.ll_delete.setVisibility(View.GONE);
		viewHolder.ll_no_pay.setVisibility(View.GONE);
		viewHolder.ll_check_receive.setVisibility(View.VISIBLE);
	}

	private void showOrderDelete() {
		viewHolder.ll_delete.setVisibility(View.VISIBLE);
		viewHolder.ll_no_pay.setVisibility(View.GONE);
		viewHolder.ll_check_receive.setVisibility(View.GONE);
	}

	private void setOrderItemButtomPrice(OrderListNewBean orderListNewBean) {
		viewHolder.tv_order_price_num.setText(StringUtil.getTwoFloatPrice2(orderListNewBean.getPay_amount()));
	}

	private void setButtonOnclick(final int position) {
		// The pay screen receives the order id as a long, the total as received, the freight
		// parsed to a float, and the goods id of the first goods item of the first event.
		viewHolder.bt_goto_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderPayModeActivity.class);
				intent.putExtra("orderId", Long.parseLong(orderList.get(position).getOrder_id()));
				intent.putExtra("mTotalPrice", orderList.get(position).getPay_amount());
				intent.putExtra("postPrice", Float.parseFloat(orderList.get(position).getPay_freight()));
				intent.putExtra("product_id", orderList.get(position).getEvent().get(0).getGoods().get(0).getGoods_id());
				mContext.startActivity(intent);
			}
		});
		// Receipt, cancel and delete each ask for confirmation first. Only the positive button
		// sends a request; the negative button's listener does nothing here.
		viewHolder.tv_check_receive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog builder = new AlertDialog(mContext).builder();
				builder.setTitle("确定收货吗？");
				builder.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						httpConfimGetGoods(position);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				builder.show();

			}
		});
		viewHolder.tv_cancel_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog builder = new AlertDialog(mContext).builder();
				builder.setTitle("确定取消订单?");
				builder.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						httpCancelOrder(position);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				builder.show();
			}
		});
		viewHolder.tv_delete_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog builder = new AlertDialog(mContext).builder();
				builder.setTitle("确定删除订单？");
				builder.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteOrderHandler(position);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				builder.show();
			}
		});
	}

	/**
	 * 删除订单
	 */
	private void deleteOrderHandler(int position) {
		// Stores the position for handlerDefault, which removes that row when the server confirms.
		// httpCancelOrder uses the same field and handler, so whichever of the two ran last
		// decides which row is removed.
		deletePostion = position;
		OrderDeleteRequest request = new OrderDeleteRequest();
		request.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0L));
		request.setUser_token(Util.getPreferenceString(mContext, "user_token"));
		request.setOrder_id(Long.parseLong(orderList.get(position).getOrder_id()));
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handlerDefault, request));
	}

	/**
	 * 确认收货
	 */
	protected void httpConfimGetGoods(int position) {
		ConfimGetGoodsRequest request = new ConfimGetGoodsRequest();
		positionConfim = position;
		request.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0L));
		request.setUser_token(Util.getPreferenceString(mContext, "user_token"));
		request.setOrder_id(orderList.get(position).getOrder_id());
		// The partner id comes from the first event and is converted to a string. The reply goes
		// to handlerConfimGetGoods, which asks the owner to reload instead of removing a row.
		request.setPartner_id(orderList.get(position).getEvent().get(0).getPartner_id() + "");
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handlerConfimGetGoods, request));
	}

	/**
	 * 设置订单剩余支付时间
	 */
	private void setOrderItemRemainTime(OrderListNewBean orderListNewBean) {
		// A time_diff of 0 shows the closing message at once. Any other value is passed to
		// setSecondEndTime, and the countdown's timeout listener shows the same message when it
		// ends.
		if (orderListNewBean.getTime_diff() == 0) {
			viewHolder.tv_group_remain_time.setText("订单即将关闭");
		} else {
			viewHolder.tv_group_remain_time.setSecondEndTime(Long.parseLong(orderListNewBean.getTime_diff() + ""));
		}
	}

	/**
	 * 添加活动标题及其中的商品
	 */
	private void fillHttpData2(ViewHolder viewHolder, int position) {
		// Expects non-null event and goods lists. Each event gets a title view followed by its
		// goods views, all appended in order to one container, so two events with two goods each
		// give six child views.
		List<OrderEventListBeanNew> eventList = orderList.get(position).getEvent();
		for (int i = 0; i < eventList.size(); i++) {
			OrderEventListBeanNew orderEventListBeanNew = eventList.get(i);

			addEventTitle(viewHolder, orderEventListBeanNew);

			for (int j = 0; j < orderEventListBeanNew.getGoods().size(); j++) {
				OrderGoodsBean orderGoodsBean = orderEventListBeanNew.getGoods().get(j);
				addOrderGoods(viewHolder, orderGoodsBean);
			}
		}
	}

	/**
	 * 设置商品
	 */
	private void addOrderGoods(ViewHolder viewHolder, OrderGoodsBean orderGoodsBean) {
		// Each goods item gets a freshly inflated view that is never recycled. findChildViewById
		// repoints the holder's child fields at it, so the lines below fill this view and no
		// earlier one.
		View goodsView = inflater.inflate(R.layout.adapter_order_list_new_superchild, null);
		viewHolder.findChildViewById(goodsView);

		setItemOrderButton(orderGoodsBean);
		// The status name view is part of the goods layout, so each goods item shows its own
		// status.
		viewHolder.tv_group_order_status_name.setText(orderGoodsBean.getPay_orderstatus_name());

		viewHolder.tv_child_name.setText(orderGoodsBean.getGoods_title());
		viewHolder.tv_child_qty.setText("x" + orderGoodsBean.getQuantity());
		viewHolder.tv_child_sell_price.setText(StringUtil.getTwoFloatPrice2(orderGoodsBean.getSales_price()));
		// Builds the spec line from up to two label-and-value pairs and skips any pair whose label
		// is empty. For labels A and B with values 1 and 2, the text is A:1, then a tab, then B:2.
		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(orderGoodsBean.getGoods_iguige_label())) {
			buffer.append(orderGoodsBean.getGoods_iguige_label() + ":" + orderGoodsBean.getGoods_iguige_value() + "\t");
		}
		if (!TextUtils.isEmpty(orderGoodsBean.getGoods_guige_label())) {
			buffer.append(orderGoodsBean.getGoods_guige_label() + ":" + orderGoodsBean.getGoods_guige_value());
		}
		viewHolder.tv_child_sku.setText(buffer.toString());
		imageLoader.displayImage(orderGoodsBean.getImage(), viewHolder.iv_child_bg, displayListener);
		viewHolder.ll_order_list_event.addView(goodsView);
	}

	public void cleanAnimImageList() {
		// Lets the owner clear the image list kept by the first-display listener that every row's
		// image loads share.
		displayListener.cleanAnimImageList();
	}

	private void addEventTitle(ViewHolder viewHolder, OrderEventListBeanNew orderEventListBeanNew) {
		// Like addOrderGoods, this inflates a new view for each event and repoints the holder's
		// event fields to it before filling it.
		View eventView = inflater.inflate(R.layout.adapter_order_list_new_child, null);
		viewHolder.findParentViewById(eventView);
		viewHolder.tv_group_event_name.setText(orderEventListBeanNew.getEvent_name());
		imageLoader.displayImage(orderEventListBeanNew.getEvent_logo(), viewHolder.img_product_special_logo, displayListener);
		viewHolder.ll_order_list_event.addView(eventView);
	}

	private void httpCancelOrder(int position) {
		// Shares deletePostion and handlerDefault with deleteOrderHandler, so a cancelled order is
		// removed from the list the same way as a deleted one.
		deletePostion = position;
		OrderCancelRequest request = new OrderCancelRequest();
		request.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0L));
		request.setUser_token(Util.getPreferenceString(mContext, "user_token"));
		request.setOrder_id(Long.parseLong(orderList.get(position).getOrder_id()));
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handlerDefault, request));
	}

	/**
	 * Holds three groups of view references. The row's own views are bound once, when the row is
	 * inflated; the event and goods fields are rebound each time one of those views is inflated,
	 * so they point at the latest one.
	 */
	static class ViewHolder {
		private TextView tv_goods_total;
		private TextView tv_pay_freight;
		private TextView tv_cancel_order;
		private TextView tv_delete_order;

		private LinearLayout ll_order_list;
		private Button bt_goto_pay;
		private LinearLayout ll_no_pay;
		private LinearLayout ll_evaluate;
		private LinearLayout ll_no_send;
		private LinearLayout ll_no_receiver;
		private LinearLayout ll_no_refund;
		private LinearLayout ll_huitemai_cart;
		private LinearLayout ll_delete;
		private LinearLayout rl_order_item_buttom;
		private LinearLayout ll_order_buttom;
		private LinearLayout ll_order_list_event;

		private CustomExpandableListView order_expandable_list_view;
		private TextView tv_order_price_num;
		LaMaTimeTextView tv_group_remain_time;
		private TextView tv_group_order_status_name;

		private LinearLayout ll_check_receive;
		private Button tv_check_receive;

		private TextView tv_group_event_child_num;
		private TextView tv_group_event_name;
		private ImageView img_product_special_logo;

		private ImageView iv_child_bg;
		private TextView tv_child_qty;
		private TextView tv_child_name;
		private TextView tv_child_sku;
		private TextView tv_child_sell_price;

		/**
		 * 加载订单item
		 */
		public void findGroupViewById(View convertView) {
			ll_order_buttom = (LinearLayout) convertView.findViewById(R.id.ll_order_buttom);
			ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			tv_order_price_num = (TextView) convertView.findViewById(R.id.tv_order_price_num);
			tv_delete_order = (TextView) convertView.findViewById(R.id.tv_delete_order);
			tv_cancel_order = (TextView) convertView.findViewById(R.id.tv_cancel_order);
			bt_goto_pay = (Button) convertView.findViewById(R.id.bt_goto_pay);

			ll_order_list_event = (LinearLayout) convertView.findViewById(R.id.ll_order_list_event);
			ll_order_list = (LinearLayout) convertView.findViewById(R.id.ll_order_list);
			ll_no_pay = (LinearLayout) convertView.findViewById(R.id.ll_no_pay);
			ll_huitemai_cart = (LinearLayout) convertView.findViewById(R.id.ll_huitemai_cart);
			tv_goods_total = (TextView) convertView.findViewById(R.id.tv_goods_total);
			tv_pay_freight = (TextView) convertView.findViewById(R.id.tv_pay_freight);

			ll_check_receive = (LinearLayout) convertView.findViewById(R.id.ll_check_receive);
			tv_check_receive = (Button) convertView.findViewById(R.id.tv_check_receive);

			// The countdown view belongs to the row layout, so its listener is set once per
			// inflated row rather than on every bind.
			initCustomClock(convertView);
		}

		public void findParentViewById(View convertView) {
			tv_group_event_child_num = (TextView) convertView.findViewById(R.id.tv_group_event_child_num);
			img_product_special_logo = (ImageView) convertView.findViewById(R.id.img_product_special_logo);
			tv_group_event_name = (TextView) convertView.findViewById(R.id.tv_group_event_name);
		}

		public void findChildViewById(View convertView) {
			iv_child_bg = (ImageView) convertView.findViewById(R.id.iv_child_bg);
			tv_child_qty = (TextView) convertView.findViewById(R.id.tv_child_qty);
			tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			tv_child_sku = (TextView) convertView.findViewById(R.id.tv_child_sku);
			tv_child_sell_price = (TextView) convertView.findViewById(R.id.tv_child_sell_price);
			tv_group_order_status_name = (TextView) convertView.findViewById(R.id.tv_group_order_status_name);
			rl_order_item_buttom = (LinearLayout) convertView.findViewById(R.id.rl_order_item_buttom);
		}

		/**
		 * 初始化倒计时控件
		 */
		private void initCustomClock(View convertView) {
			tv_group_remain_time = (LaMaTimeTextView) convertView.findViewById(R.id.tv_group_remain_time);
			tv_group_remain_time.setTextSize(12.0f);
			// Only the timeout callback acts, replacing the countdown text with the closing
			// message; per-tick changes are ignored.
			tv_group_remain_time.setOnCountDownListener(new LaMaTimeTextView.OnTimeOverListener() {
				@Override
				public void OnCountDownTimeChange(long distanceTime, LaMaTimeTextView timeTextView) {
				}

				@Override
				public void OnCountDownTimeout() {
					tv_group_remain_time.setText("订单即将关闭");
				}
			});
		}
	}

	/**
	 * The constructor argument is the server's button type, stored in the field named position;
	 * the goods item comes from the clicked view's tag.
	 */
	public class TextOnclickListener implements View.OnClickListener {
		public TextOnclickListener(int index) {
			position = index;
		}

		// 按钮类型
		int position;

		@Override
		public void onClick(View arg0) {
			Intent intent = null;
			final OrderGoodsBean ordergoodsbean = (OrderGoodsBean) arg0.getTag();
			// Type 1 opens the refund mode screen with the goods item passed as an object extra.
			// Type 2 only shows a toast; 3 opens express tracking; 5 opens evaluation with JSON;
			// 6, 7 and 9 open the refund info screen; 8 asks before cancelling the refund. Type 4
			// and unknown types do nothing.
			switch (position) {
			case 1:// 申请退款
				Intent start_refund = new Intent(mContext, TuikuanChooseMode.class);
				start_refund.putExtra("data", ordergoodsbean);
				start_refund.putExtra("order_id", ordergoodsbean.getOrder_id());
				mContext.startActivity(start_refund);
				break;
			case 2:// 提醒发货
				ToastUtil.shortToast(mContext, "已提醒商家发货");
				break;
			case 3:
				// Returns early on an empty order list, even though the goods item itself comes
				// from the tag.
				if (orderList == null || orderList.size() <= 0) {
					return;
				}
				intent = new Intent(mContext, ExpressInfoActivity.class);
				intent.putExtra("product_id", ordergoodsbean.getGoods_id());
				intent.putExtra("order_id", ordergoodsbean.getOrder_id());
				mContext.startActivity(intent);
				break;
			case 5:
				intent = new Intent(mContext, OrderEvaluationActivity.class);
				intent.putExtra("data", new Gson().toJson(ordergoodsbean));
				mContext.startActivity(intent);
				break;
			case 6:
				startRefundOrderInfo(ordergoodsbean);
				break;
			case 7:
				startRefundOrderInfo(ordergoodsbean);
				break;
			case 8:
				AlertDialog builder = new AlertDialog(mContext).builder();
				builder.setTitle("确认取消退款？");
				builder.setTitleFakeBold(false);
				builder.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						httpCancelRefundOrder(ordergoodsbean);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				builder.show();
				break;
			case 9:
				startRefundOrderInfo(ordergoodsbean);
				break;
			default:
				break;
			}
		}
	}

	// 取消退款结果
	private Handler cancelRefundOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1 is handled, with msg.obj cast to the response type. Data 1 reports
			// success and asks the owner to reload through updatehandler, data 0 reports failure,
			// and any other value shows nothing.
			switch (msg.what) {
			case 1: {
				CancelRefundOrderRequestResponse response = (CancelRefundOrderRequestResponse) msg.obj;
				switch (response.getData()) {
				case 0:
					ToastUtil.shortToast(mContext, "取消退款失败！");
					break;
				case 1:
					ToastUtil.shortToast(mContext, "取消退款成功！");
					updatehandler.sendEmptyMessage(1);
					break;
				}
			}
				break;
			}
		};
	};

	/**
	 * Position of the order most recently sent for receipt confirmation.
	 */
	int positionConfim = 0;
	private Handler handlerConfimGetGoods = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ConfimGetGoodsResponse response = (ConfimGetGoodsResponse) msg.obj;
				// Data 1 asks the owner to reload and redraws this list. The server message is
				// toasted for every what 1 reply, whether it succeeded or not.
				switch (response.getData()) {
				case 1:
					updatehandler.sendEmptyMessage(1);
					notifyDataSetChanged();
					break;
				}
				Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	private Handler handlerDefault = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				NormalResultResponse response = (NormalResultResponse) msg.obj;
				// A missing data object is raised as error code 1, and a non-zero data code as
				// error code 4, both through HttpHandler.throwError. Only a zero code with a true
				// result removes the row.
				if (response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				} else if (response.getData().getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
				} else {
					if (response.getData().isResult()) {
						ToastUtil.shortToast(mContext, response.getMsg());
						// The bounds check means a stale position removes nothing: with three
						// orders and deletePostion 3, no row is removed, but the list is still
						// redrawn.
						if (orderList != null && orderList.size() > 0 && orderList.size() > deletePostion) {
							orderList.remove(deletePostion);
						}
						notifyDataSetChanged();
					} else {
						ToastUtil.shortToast(mContext, response.getMsg());
					}
				}
				break;
			}
		};
	};
	/**
	 * Set in the constructor; only fontScale is read, when sizing goods buttons.
	 */
	private Configuration config;
}
