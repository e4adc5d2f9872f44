/*
 * Shows every event of one order, with its goods and action buttons, inside a single list row, and
 * starts the screens or cancel-refund request those buttons trigger. getView reuses or inflates
 * the row and empties its container, then fillHttpData2 walks the events: addEventTitle appends a
 * title view and addOrderGoods appends one goods row per item, with setItemOrderButton adding that
 * row's buttons. The shared holder field and its view fields are repointed at each newly inflated
 * title or goods view, so these steps must run in this order. Button taps go through
 * TextOnclickListener, keyed by button type. A confirmed refund cancellation is posted over HTTP,
 * and its reply in cancelRefundOrderHandler finishes the host activity.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.ExpressInfoActivity;
import com.wellavik.market.activity.OrderDetailNewActivity;
import com.wellavik.market.activity.OrderEvaluationActivity;
import com.wellavik.market.activity.RefundOrderInfoActivity;
import com.wellavik.market.activity.TuikuanChooseMode;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.OrderEventListBeanNew;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.request.CancelRefundOrderRequest;
import com.wellavik.market.request.OrderCancelRequest;
import com.wellavik.market.response.CancelRefundOrderRequestResponse;
import com.wellavik.market.response.NormalResultResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialog;

import java.util.List;

public class OrderListDetailNewAdapter extends BaseAdapter {

	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Events of the displayed order; when non-empty, every event's goods list must be non-null
	 * because fillHttpData2 reads its size directly.
	 */
	private List<OrderEventListBeanNew> partOrderList;
	private ToastUtil toast;
	private ImageLoader imageLoader;
	/**
	 * Holder of the row last bound in getView; setItemOrderButton reads its rl_order_item_buttom
	 * instead of taking a holder argument, so it uses whichever goods row findChildViewById saw
	 * last.
	 */
	private ViewHolder holder;
	/**
	 * Captured at construction; setItemOrderButton compares its fontScale with 1.0 when sizing
	 * button text.
	 */
	private Configuration config;
	private YingmeiApplication mApplication;
	/**
	 * Order id sent by startRefundOrderInfo and httpCancelRefundOrder, whereas the other button
	 * actions send the goods bean's own order id.
	 */
	private long order_id;

	/**
	 * Button text sizes in sp, since the one-argument TextView.setTextSize uses sp units.
	 */
	private int defaultFontSize = 12;
	private int smallFontSize = 10;
	private int moresmallFontSize = 8;

	public OrderListDetailNewAdapter(Context mContext,
			List<OrderEventListBeanNew> partOrderList, long order_id) {
		this.mContext = mContext;
		this.partOrderList = partOrderList;
		this.order_id = order_id;

		// The cast requires mContext to be a BaseActivity; any other Context throws
		// ClassCastException here.
		mApplication = (YingmeiApplication) ((BaseActivity) mContext)
				.getApplication();
		toast = new ToastUtil(mContext);
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		config = mContext.getResources().getConfiguration();
	}

	@Override
	public int getCount() {
		// One row holds every event and its goods, built by fillHttpData2, so the count stays 1
		// whatever the size of partOrderList.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// With a single row only position 0 is asked for, which requires a non-empty list.
		return partOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_detail_list, null);
			holder = new ViewHolder();
			holder.ll_order_list_event = (LinearLayout) convertView
					.findViewById(R.id.ll_order_list_event);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//Remove all ViewGroup in the LinearLayout under
		holder.ll_order_list_event.removeAllViews();
		// The container was just emptied, so a recycled row does not keep the previous bind's
		// views; without that step each bind would append another full copy. The position is
		// passed on, but the fill walks all events anyway.
		fillHttpData2(holder, position);
		return convertView;
	}

	/**
	 * Appends views in list order: one title per event, then one goods row per item of that event.
	 * Example: two events with 2 and 1 goods give title, goods, goods, title, goods. A null or
	 * empty list adds nothing.
	 */
	private void fillHttpData2(ViewHolder viewHolder, int index) {
		if (partOrderList != null && partOrderList.size() > 0) {
			//Event traversal
			for (int i = 0; i < partOrderList.size(); i++) {
				OrderEventListBeanNew orderEventListBeanNew = partOrderList
						.get(i);
				//Top add an event title
				addEventTitle(viewHolder, orderEventListBeanNew);
				//Product traversal
				for (int j = 0; j < orderEventListBeanNew.getGoods()
						.size(); j++) {
					OrderGoodsBean orderGoodsBean = orderEventListBeanNew
							.getGoods().get(j);
					// Fill goods table
					addOrderGoods(viewHolder, orderGoodsBean);
				}
			}
		}
	}

	/**
	 * Each call inflates a new title view and points the holder's parent fields at it before
	 * filling them.
	 */
	private void addEventTitle(ViewHolder viewHolder,
			OrderEventListBeanNew orderEventListBeanNew) {
		View view = inflater.inflate(R.layout.adapter_order_list_new_child,
				null);
		viewHolder.findParentViewById(view);
		viewHolder.tv_group_event_name
				.setText(orderEventListBeanNew.getEvent_name());
		imageLoader.displayImage(orderEventListBeanNew.getEvent_logo(),
				viewHolder.img_product_special_logo, displayListener);
		viewHolder.ll_order_list_event.addView(view);
	}

	/**
	 * findChildViewById has to run before setItemOrderButton, because the buttons go into
	 * holder.rl_order_item_buttom. That call points the field at this new row; without it the
	 * buttons would land on the previous goods row.
	 */
	private void addOrderGoods(ViewHolder viewHolder,
			final OrderGoodsBean orderGoodsBean) {
		View view = inflater.inflate(R.layout.adapter_order_list_new_superchild,
				null);
		viewHolder.findChildViewById(view);
		// Button order loading 
		setItemOrderButton(orderGoodsBean);
		viewHolder.tv_group_order_status_name.setText(orderGoodsBean
				.getPay_orderstatus_name());
		viewHolder.tv_child_name.setText(orderGoodsBean.getGoods_title());
		// Quantity 2 shows as "x2件".
		viewHolder.tv_child_qty.setText("x" + orderGoodsBean.getQuantity() + "件");
		viewHolder.tv_child_sell_price.setText(StringUtil
				.getTwoFloatPrice2(orderGoodsBean.getSales_price()));
		// Spec line from two optional label/value pairs: Color:Red plus Size:M gives
		// "Color:Red\tSize:M". An empty label drops its whole pair, so only the second pair gives
		// "Size:M", and neither gives empty text.
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(orderGoodsBean.getGoods_iguige_label())) {
			sb.append(orderGoodsBean.getGoods_iguige_label())
					.append(":")
					.append(orderGoodsBean.getGoods_iguige_value())
					.append("\t");
		}
		if (!TextUtils.isEmpty(orderGoodsBean.getGoods_guige_label())) {
			sb.append(orderGoodsBean.getGoods_guige_label()).append(":")
					.append(orderGoodsBean.getGoods_guige_value());
		}

		viewHolder.tv_child_sku.setText(sb.toString());
		imageLoader.displayImage(orderGoodsBean.getImage(),
				viewHolder.iv_child_bg, displayListener);
		// Tapping anywhere on the goods row opens BranchActivity for this goods id; the action
		// buttons have their own listeners.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BranchActivity.class);
				intent.putExtra("productId", orderGoodsBean.getGoods_id());
				intent.putExtra("branchType", 101);
				intent.putExtra("brandName", orderGoodsBean.getGoods_title());
				mContext.startActivity(intent);
			}
		});
		viewHolder.ll_order_list_event.addView(view);
	}

	/**
	 * Handles a tapped action button according to the button type passed in by setItemOrderButton,
	 * reading the goods bean back from the view's tag. Types 6, 7 and 9 all open the refund detail
	 * screen. Type 8 asks for confirmation before cancelling the refund. Any unlisted value, such
	 * as 4, does nothing.
	 */
	public class TextOnclickListener implements OnClickListener {
		int position;

		public TextOnclickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			final OrderGoodsBean ordergoodsbean = (OrderGoodsBean) v.getTag();
			switch (position) {
			case 1:
				// The bean object itself goes in as the extra, while the evaluation and
				// refund-detail screens receive it as Gson JSON.
				Intent start_refund = new Intent(mContext,TuikuanChooseMode.class);
				start_refund.putExtra("data", ordergoodsbean);
				// Uses the goods item's order id, not the adapter's order_id.
				start_refund.putExtra("order_id", ordergoodsbean.getOrder_id());
				mContext.startActivity(start_refund);
				break;
			case 2:
				// 提醒发货
				ToastUtil.shortToast(mContext, "已提醒商家发货");
				break;
			case 3:
				// 查看物流
				if (partOrderList != null && partOrderList.size() > 0) {
					Intent intent = new Intent(mContext,
							ExpressInfoActivity.class);
					intent.putExtra("product_id", ordergoodsbean.getGoods_id());
					intent.putExtra("order_id", ordergoodsbean.getOrder_id());
					mContext.startActivity(intent);
				}
				break;
			case 5:
				// 评价
				Intent intent = new Intent(mContext,
						OrderEvaluationActivity.class);
				intent.putExtra("data", new Gson().toJson(ordergoodsbean));
				mContext.startActivity(intent);
				break;
			case 6:
				// 退款
				startRefundOrderInfo(ordergoodsbean);
				break;
			case 7:
				// 退款详情
				startRefundOrderInfo(ordergoodsbean);
				break;
			case 8:
				// 取消退款
				AlertDialog builder = new AlertDialog(mContext).builder();
				builder.setTitle("确认取消退款？");
				builder.setTitleFakeBold(false);
				// Only the positive button sends the cancel request; the negative listener does
				// nothing itself.
				builder.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						httpCancelRefundOrder(ordergoodsbean);
					}
				});
				builder.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				builder.show();
				break;
			case 9:
				// 退款详情
				startRefundOrderInfo(ordergoodsbean);
				break;
			}
		}
	}

	/**
	 * Adds one TextView per entry in the bean's button list to the current goods row. Each is
	 * tagged with the bean and listens by its button type. A null bean or null button list adds
	 * none.
	 */
	private void setItemOrderButton(final OrderGoodsBean ordergoodsbean) {
		if (ordergoodsbean != null && ordergoodsbean.getOrder_button() != null) {
			for (int k = 0; k < ordergoodsbean.getOrder_button().size(); k++) {
				TextView textview = new TextView(mContext);
				textview.setText(ordergoodsbean.getOrder_button().get(k)
						.getBtn_name());
				textview.setBackgroundResource(R.drawable.shape);
				textview.setGravity(Gravity.RIGHT);
				//Configure text size
				if (ordergoodsbean.getOrder_button().size() > 2) {
					if (config.fontScale == 1.0
							&& HttpUtil.getScreenWidth(mContext) == 720) {
						textview.setTextSize(defaultFontSize);
					} else {
						if (config.fontScale == 1.0
								&& HttpUtil.getScreenWidth(mContext) < 720) {
							textview.setTextSize(smallFontSize);
						} else if (config.fontScale > 1.0
								&& HttpUtil.getScreenWidth(mContext) < 720) {
							textview.setTextSize(moresmallFontSize);
						} else if (config.fontScale > 1.0)
							textview.setTextSize(smallFontSize);
						else if (config.fontScale < 1.0
								&& HttpUtil.getScreenWidth(mContext) < 720) {
							textview.setTextSize(defaultFontSize);
						}
					}
				} else {
					textview.setTextSize(defaultFontSize);
				}

				// The bean's color string must be in a form Color.parseColor accepts, such as
				// "#FF5000"; a value it cannot parse throws and stops the bind.
				textview.setTextColor(Color.parseColor(ordergoodsbean
						.getOrder_button().get(k).getAn_color()));
				textview.setOnClickListener(new TextOnclickListener(
						ordergoodsbean.getOrder_button().get(k).getBtn_type()));
				// Padding and margins are raw pixels, not dp.
				textview.setPadding(5, 0, 5, 0);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 5, 0);
				textview.setLayoutParams(params);
				// TextOnclickListener gets the bean back from this tag, so every button carries
				// the goods item it belongs to.
				textview.setTag(ordergoodsbean);
				holder.rl_order_item_buttom.addView(textview);
			}
		}
	}

	/**
	 * Sends the bean as Gson JSON under "data" and the adapter's order_id converted to a string.
	 */
	private void startRefundOrderInfo(OrderGoodsBean ordergoodsbean) {
		Intent intent = new Intent(mContext, RefundOrderInfoActivity.class);
		intent.putExtra("data", new Gson().toJson(ordergoodsbean));
		intent.putExtra("order_id", String.valueOf(order_id));
		mContext.startActivity(intent);
	}

	/**
	 * Builds the request from the saved user id (0 when none is stored) and token, the adapter's
	 * order_id and this item's order part id, then posts it. The reply arrives at
	 * cancelRefundOrderHandler.
	 */
	private void httpCancelRefundOrder(OrderGoodsBean ordergoodsbean) {
		CancelRefundOrderRequest cancelRefundOrderRequest = new CancelRefundOrderRequest();
		cancelRefundOrderRequest.setUser_id(String.valueOf(Util
				.getPreferenceLong(mContext, "user_id", 0l)));
		cancelRefundOrderRequest.setUser_token(Util.getPreferenceString(
				mContext, "user_token"));
		String order_idStr = "";
		try {
			order_idStr = String.valueOf(order_id);
		} catch (Exception e) {
			order_idStr = "";
		}
		cancelRefundOrderRequest.setOrder_id(order_idStr);
		cancelRefundOrderRequest.setOrder_part_id(ordergoodsbean
				.getOrder_part_id());
		HttpUtil.doPost(
				mContext,
				cancelRefundOrderRequest.getTextParams(mContext),
				new HttpHandler(mContext, cancelRefundOrderHandler,
						cancelRefundOrderRequest));
	}

	/**
	 * For message code 1, data 1 shows a success toast and finishes the host, so mContext must be
	 * an OrderDetailNewActivity. Data 0 shows a failure toast. Other data values and message codes
	 * are ignored.
	 */
	private Handler cancelRefundOrderHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CancelRefundOrderRequestResponse response = (CancelRefundOrderRequestResponse) msg.obj;
				switch (response.getData()) {
				case 0:
					ToastUtil.shortToast(mContext, "取消退款失败！");
					break;
				case 1:
					ToastUtil.shortToast(mContext, "取消退款成功！");
					((OrderDetailNewActivity) mContext).finish();
					break;
				}
				break;
			}
		};
	};



	/**
	 * Reply handler for httpCancelOrder. Missing data is reported as error 1 with the response
	 * message, and a non-zero data code as error 4 with the data message. Otherwise the result
	 * flag chooses between a success toast that also finishes the host and a failure toast.
	 */
	private Handler handlerDefault = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				NormalResultResponse response = (NormalResultResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler
							.throwError(mContext, new CustomHttpException(
									1, response
											.getMsg()));
					break;
				}
				if (response.getData().getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(
							4, response.getData().getMsg()));
					break;
				}
				if (response.getData().isResult()) {
					ToastUtil.shortToast(mContext,
							R.string.orderlist_cancel_success);
					((OrderDetailNewActivity) mContext).finish();
					notifyDataSetChanged();
				} else {
					ToastUtil.shortToast(mContext,
							R.string.orderlist_cancel_faild);
				}
				break;
			}
		}

	};

	/**
	 * Posts an order-cancel request using the user id and token held by the application and the
	 * given order id; the reply goes to handlerDefault.
	 */
	private void httpCancelOrder(long order_id) {
		OrderCancelRequest orderCancelRequest = new OrderCancelRequest();
		orderCancelRequest.setUser_id(mApplication.getUserId_2());
		orderCancelRequest.setUser_token(mApplication.getUserToken());
		orderCancelRequest.setOrder_id(order_id);
		HttpUtil.doPost(mContext, orderCancelRequest.getTextParams(mContext),
				new HttpHandler(mContext, handlerDefault, orderCancelRequest));

	}

	public void cleanAnimImageList() {
		displayListener.cleanAnimImageList();
	}

	/**
	 * Each findParentViewById or findChildViewById call overwrites the matching fields, so they
	 * only ever describe the latest title or goods view. ll_order_list_event is set once per
	 * inflated row in getView.
	 */
	static class ViewHolder {
		// 二级 title的内容
		private LinearLayout ll_order_list_event;
		// 父类控件
		private TextView tv_group_event_child_num, tv_group_event_name;
		private ImageView img_product_special_logo;
		// 子类控件
		private ImageView iv_child_bg;
		private TextView tv_child_qty, tv_child_name, tv_child_sku,
				tv_child_sell_price;
		private LinearLayout rl_order_item_buttom;
		private LinearLayout ll_no_send;
		private TextView tv_notice_send;
		private Button bt_goto_pay;
		private TextView tv_group_order_status_name;
		private TextView tv_check_express, tv_evaluate, tv_check_receive;

		public void findParentViewById(View view) {
			img_product_special_logo = (ImageView) view
					.findViewById(R.id.img_product_special_logo);
			tv_group_event_child_num = (TextView) view
					.findViewById(R.id.tv_group_event_child_num);
			tv_group_event_name = (TextView) view
					.findViewById(R.id.tv_group_event_name);
		}

		public void findChildViewById(View view) {
			iv_child_bg = (ImageView) view.findViewById(R.id.iv_child_bg);
			tv_child_qty = (TextView) view.findViewById(R.id.tv_child_qty);
			tv_child_name = (TextView) view.findViewById(R.id.tv_child_name);
			tv_child_sku = (TextView) view.findViewById(R.id.tv_child_sku);
			tv_child_sell_price = (TextView) view
					.findViewById(R.id.tv_child_sell_price);
			tv_group_order_status_name = (TextView) view
					.findViewById(R.id.tv_group_order_status_name);
			rl_order_item_buttom = (LinearLayout) view
					.findViewById(R.id.rl_order_item_buttom);
		}
	}

}
