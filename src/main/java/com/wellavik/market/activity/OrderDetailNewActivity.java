/*
 * Shows one order's details and lets the user pay, cancel, confirm receipt or delete it. onCreate
 * reads order_id, partner_id and pay_order_state from the launching intent. onResume posts the
 * detail request each time the screen comes forward. handlerOrderGetInfo then fills the address,
 * express and order sections in turn. setOrderMain picks which bottom button group is visible from
 * pay_status. Cancel and delete both report to handlerDefault, which closes the screen on success,
 * while confirming receipt has its own handler. order_id starts as the intent value and is then
 * overwritten by the server's id, which the later delete, confirm and pay steps use.
 */
package com.wellavik.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.adapter.OrderCartListAdapter;
import com.wellavik.market.adapter.OrderListDetailNewAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.model.CouponBean;
import com.wellavik.market.model.CreditBean;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ExpressBean;
import com.wellavik.market.model.ExpressInfoBean;
import com.wellavik.market.model.OrderEventListBeanNew;
import com.wellavik.market.model.OrderInfoBean;
import com.wellavik.market.model.UserInfoBean;
import com.wellavik.market.request.ConfimGetGoodsRequest;
import com.wellavik.market.request.OrderCancelRequest;
import com.wellavik.market.request.OrderDeleteRequest;
import com.wellavik.market.request.OrderDetailNewRequest;
import com.wellavik.market.response.ConfimGetGoodsResponse;
import com.wellavik.market.response.NormalResultResponse;
import com.wellavik.market.response.OrderDetailNewResponse;
import com.wellavik.market.response.data.OrderDetailNewResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialog;
import com.wellavik.market.widget.AlertEditableDialog;
import com.wellavik.market.widget.NoScrollListView;
import com.wellavik.market.widget.SawtoothView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailNewActivity extends BaseActivity implements OnClickListener{
	/**
	 * Result codes that onActivityResult compares against the returned resultCode, not the request
	 * code.
	 */
	public static final int REQUEST_OK_1 = 1011;
	public static final int REQUEST_OK_2 = 1012;
	public static final int REQUEST_OK_3 = 1013;
	public static final int REQUEST_PAY_WALLET = 102;
	public static final int REQUEST_PAY_WEIXIN = 103;
	/**
	 * Static, so one value is shared by every instance of this screen and outlives any single
	 * activity.
	 */
	public static int coupon_id = -1;
	
	private final String TAG="OrderDetailNewActivity";
	private final String RMB_SIGN = "￥ :";

	private ListView lv_coupon;

	private LinearLayout ll_orderpay_event_msg;
	private NoScrollListView order_product_list;
	private OrderCartListAdapter orderCartListAdapter;
	private OrderListDetailNewAdapter adapter;
	private Intent mIntent;
	private float cartMoney;
	private String coupon_rule;
	private float postPrice;
	public float productPrice;
	private ArrayList<AddressBean> address_list;
	private CreditBean creditBean;
	private Float menjuCredit;
	private int crditNumFinal;
	private String eventMsg;
	private ArrayList<CouponBean> coupon_list;
	private ArrayList<EventBean> eventDataList;
	private OrderDetailNewResponseData responseData;
	private int goods_seckill_id;
	private int partner_id;
	private Dialog builder;
	private boolean isAddressDetailNull = false;
	private String etMsg = "0";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_new);
		// initView must run before setListener, because setListener attaches listeners to the view
		// fields that initView looks up.
		initView();
		setListener();
		// -1 is the fallback when the extra is absent, and setOrderMain later replaces it with the
		// id the server returns.
		order_id = getIntent().getLongExtra("order_id", -1);
		partner_id = getIntent().getIntExtra("partner_id", -1);
    	// A missing or empty extra becomes "0" so parseInt does not receive null; a non-numeric
    	// string would still throw NumberFormatException.
    	String extra1 = getIntent().getStringExtra("pay_order_state");
    	if(TextUtils.isEmpty(extra1)){
    		extra1 = "0";
    	}
    	pay_order_state = Integer.parseInt(extra1);
	}



	
	@Override
	protected void onResume() {
		super.onResume();
		// The request runs in onResume rather than onCreate, so the details reload after returning
		// from login, express info or any other screen.
		httpGetOrderInfo();
	}



	/**
	 * @param partOrderList  设置订单详情的信息
	 */
	private void fillAdapterData(
			List<OrderEventListBeanNew> partOrderList) {
		// A new adapter is built on every refresh, bound to the current order_id and the event
		// list of the latest response.
		adapter = new OrderListDetailNewAdapter(OrderDetailNewActivity.this,partOrderList,order_id);
		order_product_list.setAdapter(adapter);
	}



	/**
	 * 显示商品价格并刷新总价
	 */
	private void fillProductPriceAndPostPrice() {
		tv_orderpay_product_price.setText(StringUtil.getTwoFloatPrice2(productPrice));
		tv_order_product_price.setText(StringUtil.getTwoFloatPrice2(productPrice));
		// Goods plus postage minus the cart amount. For example 100 + 10 - 95 = 15 counts as an
		// event reduction, while zero or less means no event applied.
		float eventMoney = productPrice + postPrice - cartMoney;
		if(eventMoney > 0){
			// 存在活动
			String string = "减" + StringUtil.getTwoFloatPrice2(eventMoney);
		}
		// The total shown is cartMoney itself, not goods plus postage.
		refreshPrice(cartMoney);
	}
	public Float order_amount = 0.0f;
	public Float coupon_amount =0.0f;
	/**
	 * @param mPrice
	 * 刷新金额
	 */
	public void refreshPrice(float mPrice) {
		// Kept in a field as well as shown, formatted to two decimals through StringUtil.
		mTotalPrice = mPrice;
		Log.e(TAG, "-------------------->cartMoney-->" + cartMoney);
		tv_order_price_num.setText(StringUtil.getTwoFloatPrice2(mTotalPrice));
	}
	
	public float mTotalPrice = 0;


	private LinearLayout ll_address_info;
	private TextView tv_address_empty;
	private RelativeLayout rl_address_info;
	private TextView tv_address_name;
	private TextView tv_address_phone;
	private TextView tv_address_detail;

	private ImageButton topbar_back;
	private TextView tv_express_name;
	private TextView tv_express_context;
	private TextView tv_express_time;
	private LinearLayout ll_express;
	private Button bt_goto_pay;
	private TextView tv_order_product_price;
	private LinearLayout ll_no_pay;
	private LinearLayout ll_no_receiver;
	private Button tv_check_receive;
	private LinearLayout ll_delete;
	private TextView tv_delete_order;
	private TextView tv_order_status;
	private TextView tv_orderpay_product_price;
	private TextView tv_coupon_static;
	private AlertEditableDialog editableDialog;
	
	private TextView tv_top_freight;
	private TextView tv_buttom_freight;
	private TextView tv_credit;
	private TextView tv_create_at;
	private TextView tv_order_num;
	
	private TextView tv_order_price_num;
	private TextView tv_cancel_order;
	private int pay_order_state = -1;

	private void initView() {
		topbar_back = (ImageButton) findViewById(R.id.topbar_back);//返回按钮
		initAddressView();                                    //地址栏
		order_product_list = (NoScrollListView) findViewById(R.id.expandable_order_product_list);//订单所有商品清单
		initOrderMainView();
		initButtomView();
		initExpressView();


	}
	private void initOrderMainView() {
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_orderpay_product_price = (TextView) findViewById(R.id.tv_orderpay_product_price);
		tv_order_product_price = (TextView) findViewById(R.id.tv_order_product_price);
		ll_orderpay_event_msg = (LinearLayout) findViewById(R.id.ll_orderpay_event_msg);
		tv_coupon_static = (TextView) findViewById(R.id.tv_coupon_static);
		tv_top_freight = (TextView) findViewById(R.id.tv_top_freight);
		tv_buttom_freight = (TextView) findViewById(R.id.tv_buttom_freight);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		tv_create_at = (TextView) findViewById(R.id.tv_create_at);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
	}
	/**
	 * 初始化底部界面
	 */
	private void initButtomView() {
		tv_order_price_num = (TextView) findViewById(R.id.tv_order_price_num);
		tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
		bt_goto_pay = (Button) findViewById(R.id.bt_goto_pay);
		ll_no_pay = (LinearLayout) findViewById(R.id.ll_no_pay);
		ll_no_receiver = (LinearLayout) findViewById(R.id.ll_no_receiver);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		tv_check_receive = (Button) findViewById(R.id.tv_check_receive);
		tv_delete_order = (TextView) findViewById(R.id.tv_delete_order);
		
	}
	/**
	 * Reports to handlerDefault, the same handler as delete, so a successful cancel also closes
	 * the screen. The id comes from the bean's string and is parsed here; a non-numeric id throws.
	 */
	private void httpCancelOrder(final OrderInfoBean order_info) {
		OrderCancelRequest request = new OrderCancelRequest();
		// Credentials come from preferences, with 0 as the user id when none is stored, whereas
		// the detail request reads them from mApplication.
		request.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0));
		request.setUser_token(Util.getPreferenceString(mContext, "user_token"));
		request.setOrder_id(Long.parseLong(order_info.getOrder_id()));
		
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext,handlerDefault,request));
	}
	 protected void httpConfimGetGoods() {
      	ConfimGetGoodsRequest request = new ConfimGetGoodsRequest();
      	request.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0));
      	request.setUser_token(Util.getPreferenceString(mContext, "user_token"));
      	// Both ids are sent as strings, so a partner_id missing from the intent is sent as "-1".
      	request.setOrder_id(order_id+"");
      	request.setPartner_id(partner_id+"");
      	HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext,handlerConfimGetGoods,request));
	}
	 /**
	  * Acts only on what == 1 with a non-null response. A data value of 1 toasts the message and
	  * closes the screen, 0 toasts and stays, and any other value is ignored.
	  */
	 private Handler handlerConfimGetGoods = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
						ConfimGetGoodsResponse response = (ConfimGetGoodsResponse) msg.obj;
						if(response!=null){
							switch (response.getData()) {
							case 0:
									ToastUtil.shortToast(mContext, response.getMsg());
								break;
								
							case 1:
									ToastUtil.shortToast(mContext, response.getMsg());
									finish();
								break;
	
							default:
								break;
							}
						}
					
					break;
					
				default:
					break;
				}
			}
		
	};
	
	/**
	 * 初始化地址栏
	 */
	private void initAddressView() {
		ll_address_info = (LinearLayout) findViewById(R.id.ll_address_info);
		rl_address_info = (RelativeLayout) findViewById(R.id.rl_address_info);
		tv_address_empty = (TextView) findViewById(R.id.tv_address_empty);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		tv_address_phone = (TextView) findViewById(R.id.tv_address_phone);
		tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
		// The sawtooth edge under the address block is tinted to match the order detail
		// background.
		SawtoothView sawtooh = (SawtoothView) findViewById(R.id.sawtooh);
		sawtooh.setColor(getResources().getColor(R.color.order_detail_text_bg));
	}

	private void initExpressView() {
		ll_express = (LinearLayout) findViewById(R.id.ll_express);
		ll_express.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps that arrive before a successful detail response do nothing, since
				// responseData is only set when the server returns code 0.
				if (responseData == null) {
					return;
				}
				Intent intent = new Intent(mContext, ExpressInfoActivity.class);
				intent.putExtra("order_id", responseData.getOrder_info().getOrder_id());
				mContext.startActivity(intent);
			}
		});
		tv_express_name = (TextView) findViewById(R.id.tv_express_name);
		tv_express_context = (TextView) findViewById(R.id.tv_express_context);
		tv_express_time = (TextView) findViewById(R.id.tv_express_time);
		// The label texts from the layout are captured once, so setExpressInfo can prepend them to
		// fresh values on every refresh without the prefix piling up.
		expressContextPrefix = tv_express_context.getText();
		expressTimePrefix = tv_express_time.getText();
	}

	private CharSequence expressContextPrefix;
	private CharSequence expressTimePrefix;

	private void setListener() {
		topbar_back.setOnClickListener(this);
		bt_goto_pay.setOnClickListener(this);
		tv_check_receive.setOnClickListener(this);
		tv_delete_order.setOnClickListener(this);
	}

	private void httpGetOrderInfo() {
		// Showing a dialog while the activity is finishing can fail because its window is going
		// away, so the spinner is skipped in that case.
		if (!isFinishing()) {
			dialog.show();
		}
		OrderDetailNewRequest request = new OrderDetailNewRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setOrder_id(order_id);
		request.setPartner_id(partner_id);
		// Sent exactly as parsed from the intent, defaulting to 0 when the extra was missing.
		request.setPay_order_state(pay_order_state);
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerOrderGetInfo, request));
	}


	public int coupon_record_id = -1;
	private long order_id;
	
	/**
	 * The loading dialog is dismissed first, whatever the outcome. A non-zero code shows an error,
	 * and -102 also logs the user out and opens login for result 10001. Only code 0 fills the
	 * screen.
	 */
	private Handler handlerOrderGetInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
						OrderDetailNewResponse response = (OrderDetailNewResponse) msg.obj;
						if(response != null&&response.getData()!=null){
							if(response.getCode()!=0){
								 HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
								 if(response.getCode() == -102){
									 mApplication.loginOut();
									startActivityForResult(new Intent(mContext,LoginActivity.class), 10001);
								 }
							}else{
							// responseData is stored before the views are filled, so the express
							// click handler and gotoOrderPayModeActivity can read it afterwards.
							responseData = response.getData();
							// Order of filling: address, then express, then the main block, which
							// also sets the bottom buttons and the product list.
							setAddressDetail(responseData.getUser_info());
							setExpressInfo(responseData);
							setOrderMain(responseData.getOrder_info());
							}
						}else{
							 HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
						}
				break;
				
			default:
				break;
			}

		};
	};

	/**
	 * Fills the order block from one OrderInfoBean, then sets the bottom buttons, the cancel
	 * action and the product list.
	 */
	private void setOrderMain(final OrderInfoBean order_info) {
		tv_order_status.setText(order_info.getPay_status_name());
		tv_orderpay_product_price.setText(StringUtil.getTwoFloatPrice2(order_info.getTotal_money()));
		tv_order_product_price.setText(StringUtil.getTwoFloatPrice2(order_info.getTotal_money()));//原价
		// The freight is shown as the raw string the server sends, without price formatting.
		tv_top_freight.setText(order_info.getPay_freight());
		tv_buttom_freight.setText(order_info.getPay_freight());
		// An empty or null coupon title shows the "no coupon used" label instead.
		if(TextUtils.isEmpty(order_info.getCoupon_title())){
			tv_coupon_static.setText("未使用优惠券");
		}else{
			tv_coupon_static.setText(order_info.getCoupon_title());
		}
		// A credit of 0 shows the "no credit used" label; otherwise the number is shown followed
		// by the credit unit text.
		if(order_info.getPay_credit()==0){
			tv_credit.setText("未使用金豆");
		}else{			
			tv_credit.setText(order_info.getPay_credit()+"金豆");
		}
		// The server's id replaces the intent value. Delete and confirm-receipt then send this id,
		// and Long.valueOf throws if it is not numeric.
		order_id = Long.valueOf(order_info.getOrder_id());
		tv_order_num.setText(order_info.getOrder_id());
		// create_at is parsed as a long timestamp before StringUtil formats it.
		tv_create_at.setText(StringUtil.getTimeString(Long.parseLong(order_info.getCreate_at())));
		
		setOrderStatus(order_info);
		// The listener is reattached on each refresh and captures this response's order_info, so a
		// cancel always uses the most recently loaded order.
		tv_cancel_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog builder = new AlertDialog(mContext).builder();
				builder.setTitle("确定取消订单?");
				builder.setPositiveButton("确定", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						httpCancelOrder(order_info);
						
					}
				});
				builder.setNegativeButton("取消", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				builder.show();
			}
		});
		fillAdapterData(order_info.getEvent());
	}


	/**设置底部按钮状态
	 * @param order_info
	 */
	private void setOrderStatus(final OrderInfoBean order_info) {
		// The bottom total shows pay_amount. gotoOrderPayModeActivity later parses this text back,
		// so it must stay in StringUtil's price format.
		tv_order_price_num.setText(StringUtil.getTwoFloatPrice2(order_info.getPay_amount()));
		int pay_status=order_info.getPay_status();
		// Status 0 and 2 hide all three groups, 1 shows the pay group, 3 shows confirm-receipt and
		// 4 shows delete. Any other value leaves the groups as they were.
		switch (pay_status) {
		case 0:
		case 2:
			hideNoPayView();
			break;
		case 1:
			showNoPayView();
			break;
		case 3:
			showOrderReceipt();
			break;
		case 4:
			showOrderDelete();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each of the four helpers sets all three groups, so at most one group is visible after any
	 * call.
	 */
	private void showNoPayView() {
		ll_delete.setVisibility(View.GONE);
		ll_no_pay.setVisibility(View.VISIBLE);
		ll_no_receiver.setVisibility(View.GONE);
	}
	private void hideNoPayView() {
		ll_delete.setVisibility(View.GONE);
		ll_no_pay.setVisibility(View.GONE);
		ll_no_receiver.setVisibility(View.GONE);
	}
	private void showOrderReceipt() {
		ll_delete.setVisibility(View.GONE);
		ll_no_pay.setVisibility(View.GONE);
		ll_no_receiver.setVisibility(View.VISIBLE);
	}
	private void showOrderDelete() {
		ll_delete.setVisibility(View.VISIBLE);
		ll_no_pay.setVisibility(View.GONE);
		ll_no_receiver.setVisibility(View.GONE);
	}

	/**
	 * 设置快递信息
	 */
	private void setExpressInfo(OrderDetailNewResponseData responseData) {
		if(responseData!=null){
			ExpressInfoBean express_info = responseData.getExpress_info();
			// A null express list skips the whole block, so even the express name stays as the
			// layout had it.
			if(express_info!=null&&express_info.getExpress_detail()!=null){
				tv_express_name.setText("物流:"+express_info.getExpress_name());
				if(express_info.getExpress_detail().size()>0){
					// Only the first entry of the detail list is shown; it is appended to the
					// layout's label captured in initExpressView.
					tv_express_context.setText(TextUtils.concat(expressContextPrefix, ((ExpressBean) express_info.getExpress_detail().get(0)).getContext()));
				}
				if(express_info.getExpress_detail().size()>0){
					tv_express_time.setText(TextUtils.concat(expressTimePrefix, ((ExpressBean) express_info.getExpress_detail().get(0)).getFtime()));
				}
			}
		}
	}

	private void setAddressDetail(final UserInfoBean userInfoBean) {
		// With no user_info the address block keeps its layout visibility. The pay button checks
		// that visibility to decide whether an address exists.
		if (userInfoBean != null) {
				tv_address_empty.setVisibility(View.GONE);
				rl_address_info.setVisibility(View.VISIBLE);
				// Each field is written only when non-null, so a null name, phone or address keeps
				// whatever text the view already had.
				if (userInfoBean.getName() != null) {
					tv_address_name.setText("收货人 :" + userInfoBean.getName().toString().trim());
				}
				if (userInfoBean.getMobile() != null) {
					tv_address_phone.setText("电话 :" + userInfoBean.getMobile().toString().trim());
				}
				if (userInfoBean.getAddress() != null) {
					tv_address_detail.setText("地址 :" + userInfoBean.getAddress().toString().trim());
				}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "---------->requestCode=" + requestCode);
		Log.e(TAG, "---------->resultCode=" + resultCode);
		// Results that come back without an Intent are ignored entirely.
		if (data != null) {
			switch (resultCode) {//判断接收时的结果码
			
			case REQUEST_OK_1:
				String gsonData = data.getStringExtra("result");
				AddressBean bean_selected = new Gson().fromJson(gsonData, AddressBean.class);
				
				break;
				
			case REQUEST_OK_2:
				// 返回数据 OK 优惠券
				coupon_rule = data.getStringExtra("coupon_rule");
				// Absent extras fall back to 0, so an empty result sets the displayed total to
				// 0.00.
				coupon_sn = data.getStringExtra("coupon_sn");
				order_amount = data.getFloatExtra("order_amount", 0);
				coupon_amount = data.getFloatExtra("coupon_amount",0);
				coupon_record_id = data.getIntExtra("coupon_record_id", 0);
				
				//显示优惠券
				tv_coupon_static.setText(coupon_rule);
				//更新，显示的总价格
				tv_order_price_num.setText(StringUtil.getTwoFloatPrice2(order_amount));
				//计算该填写的金豆
				setCreditString((int)(order_amount*90));

				// Logs the coupon values that were just applied, for debugging.
				Log.e(TAG, "coupon_rule="+coupon_rule);
				Log.e(TAG, "order_amount="+order_amount);
				Log.e(TAG, "coupon_amount="+coupon_amount);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.tv_Coupon_static:
			//打开专门的优惠券界面
			if (coupon_list != null && coupon_list.size() > -1) {
				Intent intent = new Intent(this, CouponEnableDialogActivity.class);
				intent.putExtra("data", new Gson().toJson(coupon_list));
				intent.putExtra("mTotalPrice", cartMoney);
				startActivityForResult(intent, 10003);
				Log.e(TAG, "OrderDetailNewActivity--------------->开启CouponEnableDialogActivity");
			}
			break;
		case R.id.ll_address_info://切换地址信息
			// With saved addresses the picker opens, otherwise the edit screen; both use request
			// code 10002.
			if (address_list != null && address_list.size() > 0) {
				mIntent = new Intent(this, AddressActivity.class);
				mIntent.putExtra("FROM", "OrderPayNewActivity");
				startActivityForResult(mIntent, 10002);
			} else {
				mIntent = new Intent(this, AddressEditActivity.class);
				mIntent.putExtra(AddressEditActivity.FORM_EDIT,"OrderPayNewActivityEdit");
				startActivityForResult(mIntent, 10002);
			}
			break;
		case R.id.bt_goto_pay:// 去支付
				// Payment needs a visible address block, which setAddressDetail shows only when
				// the response carried user_info.
				if (rl_address_info == null || rl_address_info.getVisibility() == View.GONE) {
					ToastUtil.shortToast(mContext, "亲 请填写收货地址");
				} else {
					// order_id stays -1 until the intent or a response supplies a real id, so a
					// non-positive id blocks navigation.
					if (order_id > 0) {
						gotoOrderPayModeActivity();
					}
				}
			break;
			
		
		case R.id.tv_check_receive:
			// A confirmation dialog: only the positive button sends the request, and the negative
			// listener is empty.
			AlertDialog builder = new AlertDialog(mContext).builder();
			builder.setTitle("确定收货吗？");
			builder.setTitleFakeBold(false);
			builder.setPositiveButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					httpConfimGetGoods();
				}
			});
			builder.setNegativeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			builder.show();
			break;
		case R.id.tv_delete_order:
			deleteOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks first; the delete request is sent only from the positive button.
	 */
	private void deleteOrder() {
		AlertDialog builder = new AlertDialog(mContext).builder();
		builder.setTitle("确定删除订单？");
		builder.setTitleFakeBold(false);
		builder.setPositiveButton("确定", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteOrderHandler();
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		builder.show();
	}
	
	private void deleteOrderHandler(){
		OrderDeleteRequest request = new OrderDeleteRequest();
		request.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0));
		request.setUser_token(Util.getPreferenceString(mContext, "user_token"));
		// Uses the order_id field, which holds the server's id once a detail response has arrived.
		request.setOrder_id(order_id);
		HttpUtil.doPost(mContext, request.getTextParams(mContext),new HttpHandler(mContext,handlerDefault,request));
	}
	/**
	 * Shared by cancel and delete. Missing data shows an error. Code 0 with result true toasts and
	 * closes the screen, code 0 with result false only toasts, and any other code shows an error.
	 */
	private Handler handlerDefault = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				NormalResultResponse response = (NormalResultResponse) msg.obj;
							if(response.getData() == null){
								HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
								return;
							}
							if(response.getData().getCode() == 0){
								if(response.getData().isResult()){
									ToastUtil.shortToast(mContext, response.getMsg());
									finish();
								}else{
									ToastUtil.shortToast(mContext, response.getMsg());
								}
							}else{
								HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
							}
				
				break;
			
			default:
				break;
			}

		}
	};
	public String coupon_sn = "";
	/**
	 * Opens the payment-mode screen, then finishes so that going back from payment does not return
	 * here.
	 */
	protected void gotoOrderPayModeActivity() {
    	Intent intent = new Intent(this, OrderPayModeActivity.class);
    	// The amount is read back from the displayed text, so it is whatever was last written
    	// there: pay_amount from the response, or order_amount after a coupon result.
    	intent.putExtra("mTotalPrice", StringUtil.getFloatPriceNoYuan(tv_order_price_num.getText().toString()));
    	intent.putExtra("orderId", Long.parseLong(responseData.getOrder_info().getOrder_id()));
    	intent.putExtra("productPrice", productPrice);
    	intent.putExtra("postPrice", postPrice);
    	startActivity(intent);
    	finish();
	}

	/**
	 * @param creditNum
	 *            可使用的金豆数，不超过用户最大金豆数
	 */
	private void setCreditString(int creditNum) {
		// Caps the requested credit at the user's maximum. For example min(450, 300) gives 300.
		// creditBean must be set before this call.
		crditNumFinal = Math.min(creditNum, creditBean.getUser_max_credit());
		tv_credit.setText("可使用金豆"+crditNumFinal);
	}

	@Override
	protected void onDestroy() {
		// Both adapters may still be null, for example if no detail response has arrived yet, so
		// each is checked before its animation images are cleared ahead of super.onDestroy.
		if(orderCartListAdapter!=null){
			orderCartListAdapter.cleanAnimImageList();
		}
		if(adapter!=null){
		adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
