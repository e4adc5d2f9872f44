/*
 * Runs the checkout screen: the user picks a delivery address, an optional coupon and a payment
 * method, then commits the order (if there is none yet) and hands it to a payment channel.
 * onCreate starts up to three server requests (coupons, payment modes, addresses), and their
 * answers arrive in the Handler fields, which fill the shared lists and price fields. Loading
 * addresses through refreshAddress can itself commit a new order, and the commit answer then
 * either fetches coupons or calls doPay. doPay sends wallet payments to a separate screen and all
 * other types through httpOrderPayPost, whose handler starts the Alipay or UnionPay SDK. Results
 * return through onActivityResult or through the Alipay worker thread.
 */
package com.wellavik.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.wellavik.market.R;
import com.wellavik.market.adapter.OrderInitAddressAdapter;
import com.wellavik.market.adapter.OrderPayCounponAdapter;
import com.wellavik.market.adapter.PaymodeAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.model.CouponBean;
import com.wellavik.market.model.PaymodeBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.request.AddressListRequest;
import com.wellavik.market.request.OrderCommitRequest;
import com.wellavik.market.request.PayCouponGetRequest;
import com.wellavik.market.request.PayRequest;
import com.wellavik.market.request.PaymodeRequest;
import com.wellavik.market.response.AddressListResponse;
import com.wellavik.market.response.OrderCommitResponse;
import com.wellavik.market.response.PayCouponGetResponse;
import com.wellavik.market.response.PayResponse;
import com.wellavik.market.response.PaymodeResponse;
import com.wellavik.market.response.data.AddressListResponseData;
import com.wellavik.market.sdktools.AlipayUtil;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:填写收货地址及选择支付方式
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener{


	private final String TAG = OrderPayActivity.class.getSimpleName();
	/**
	 * Request codes for startActivityForResult that onActivityResult switches on; the login screen
	 * is opened with the literal 10001, which that switch ignores.
	 */
	private static final int REQUEST_ADDRESS_ADD = 100;
	public static final int REQUEST_ADDRESS_EDIT = 101;
	public static final int REQUEST_PAY_WALLET = 102;

	public static final int MODE_FORM_NEW = 1;
	public static final int MODE_FORM_ORDERDETAIL = 2;

	private TextView productPriceLbl; //.商品总价
	private TextView postPriceLbl; //运费价格显示
	private TextView ticketPriceLbl; //优惠卷价格显示

	private ListView lv_coupon;
	private Dialog builder;

	public float productPrice; //商品总价
	/**
	 * Recomputed by refreshPrice as productPrice + postPrice - ticketPrice, e.g. 120.00 + 8.00 -
	 * 10.00 = 118.00. It is the price sent to the wallet screen and the result screen.
	 */
	public	   float mTotalPrice; //订单总价
	private float postPrice; //运费
	private float ticketPrice;
	private LinearLayout ticketLayout;
	private NoScrollListView addressListView;
	private NoScrollListView payModeListView;

	private ArrayList<ProductCartOrderBean> products;
	private TextView totalPriceLbl;
	private Button commitBtn;//提交按钮
	private ImageButton back_ib;
	private Button addAddressBtn;

	private int mode=0;
	private PaymodeAdapter payModeAdapter;

	private List<PaymodeBean> payModeList = new ArrayList<PaymodeBean>();
	/**
	 * Static, so it keeps its value across instances of this screen. It is set from the intent or
	 * from the commit response, and a positive id makes the commit button pay directly instead of
	 * committing first.
	 */
	public static long orderId; //订单号
	/**
	 * Set by doPay before the pay request; handlerOrderPay reads it to choose the payment channel.
	 */
	private int selectedPayMode; //选中支付方式
	/**
	 * -1 when the intent carries none; refreshAddress overwrites it when an address is matched or
	 * picked.
	 */
	private long addressId;
	private AddressListResponseData addressData;
	/**
	 * Stays null until the coupon response brings a non-empty list. The commit handler pays only
	 * when it is non-null, and refreshAddress auto-commits only while it is null.
	 */
	private ArrayList<CouponBean> coupon_list = null;

	private OrderInitAddressAdapter addressAdapter;

	/**
	 * Reset to -1 each time a coupon list arrives; user_coupon_id is passed to the wallet screen
	 * only when it is positive.
	 */
	public static int  coupon_id=-1;
	public int user_coupon_id=-1;
	private TextView tv_Coupon_static;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);

		Log.e(TAG, TAG + "------------>" + getClass().getSimpleName());

		// A positive id means an existing order is being paid; otherwise the cart products are
		// read from the "products" extra below.
		orderId = getIntent().getLongExtra("orderId", -1);


		productPrice = getIntent().getFloatExtra("productPrice", 0);
		/**购物车去结算 选择优惠卷**/
		Log.e(TAG, "productPrice=" + productPrice);
		// httpGetCouponByOrderId also requires orderId >= 0, so with the default -1 no coupon
		// request is sent here.
		if (productPrice > 0){
			httpGetCouponByOrderId();
		}

		addressId = getIntent().getLongExtra("addressId", -1);
		postPrice = getIntent().getFloatExtra("postPrice", 0);
		
		// Must run before refreshPrice and httpGetAddress, which use the labels and addressAdapter
		// created here.
		initViews();
		
		httpGetPayment();
		refreshPrice();

			httpGetAddress();
			// Preselects the order's address; the address handler later reads this selection
			// through refreshAddress.
			if (orderId > 0 && addressId > 0) {
				addressAdapter.setSelectedId(addressId);
			}

		
		// A new order needs the cart as JSON, parsed with a Gson TypeToken into the list that the
		// commit request and commit handler use. A missing or empty extra closes the screen.
		if (orderId <= 0) {
			String productsString = getIntent().getStringExtra("products");
			if (TextUtils.isEmpty(productsString)) {
				ToastUtil.shortToast(mContext, "数据错误，请稍后重试！");
				finish();
			} else {
				products = new Gson().fromJson(productsString, new TypeToken<List<ProductCartOrderBean>>(){}.getType());
			}
		}

	}

	/**
	 * Asks the server for coupons usable on the current orderId; handerCoupon receives the answer.
	 * An id of 0 still passes the check.
	 */
	private void httpGetCouponByOrderId() {
		if (orderId >= 0){
			PayCouponGetRequest request=new PayCouponGetRequest();
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			request.setOrder_id(String.valueOf(orderId));
			HttpUtil.doPost(OrderPayActivity.this, request.getTextParams(mContext), new HttpHandler(this, handerCoupon, request));
		}
	}

	private void initViews() {

		// The adapter is given the addressList instance itself, so refilling that list and calling
		// notifyDataSetChanged redraws the view.
		addressAdapter = new OrderInitAddressAdapter(mContext, addressList);
		payModeAdapter = new PaymodeAdapter(mContext, payModeList);

		tv_Coupon_static = (TextView) findViewById(R.id.tv_Coupon_static);


		back_ib = (ImageButton) findViewById(R.id.topbar_back);
		back_ib.setOnClickListener(this);

		commitBtn = (Button) findViewById(R.id.orderpay_commit);
		commitBtn.setOnClickListener(this);

		totalPriceLbl = (TextView) findViewById(R.id.orderpay_total_price);
		payModeListView = (NoScrollListView) findViewById(R.id.orderpay_paymode_listview);
		payModeListView.setAdapter(payModeAdapter);

		productPriceLbl = (TextView) findViewById(R.id.orderpay_product_price);
		postPriceLbl = (TextView) findViewById(R.id.orderpay_postage_price);
		
		// Keeps exactly one mode selected by clearing all flags before setting the tapped one. A
		// type-1 entry that is not bound only shows a toast and leaves the selection unchanged.
		payModeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (payModeList != null && payModeList.size() > position
						&& payModeList.get(position) != null) {
					if (payModeList.get(position).getPay_type() != 1 || payModeList.get(position).isBind()) {
						for (PaymodeBean paymode : payModeList) {
							paymode.setSelected(false);
						}
						payModeList.get(position).setSelected(true);
						payModeAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, R.string.orderpay_toast_need_wallet_bind, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		ticketPriceLbl = (TextView) findViewById(R.id.orderpay_ticket_price);
		ticketLayout = (LinearLayout) findViewById(R.id.orderpay_ticket_layout);
		
		addAddressBtn = (Button) findViewById(R.id.ordercommit_address_add_btn);
		addAddressBtn.setOnClickListener(this);
		addressListView = (NoScrollListView) findViewById(R.id.ordercommit_address_listview);
		addressListView.setAdapter(addressAdapter);
		// In choose mode (full list shown) a tap selects that address and collapses the list to
		// it; otherwise a tap expands the full list.
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (addressAdapter != null && addressAdapter.isChooseMode()) {
					addressAdapter.setSelectedId(addressList.get(position).getAddress_id());
					refreshAddress(false);
				} else {
					refreshAddress(true);
				}
			}
		});
	}

	/**
	 * The coupon row is hidden when ticketPrice is 0 or less. Every amount is formatted to two
	 * decimals, and the total is wrapped in coloured HTML inside a string resource.
	 */
	private void refreshPrice() {
		ticketLayout.setVisibility(ticketPrice > 0 ? View.VISIBLE : View.GONE);
		ticketPriceLbl.setText("-" + StringUtil.getTwoFloatPrice(ticketPrice));
		productPriceLbl.setText(StringUtil.getTwoFloatPrice(productPrice));
		postPriceLbl.setText(StringUtil.getTwoFloatPrice(postPrice));

		mTotalPrice = (productPrice + postPrice - ticketPrice);
		totalPriceLbl.setText(Html.fromHtml(getString(R.string.orderinit_total_price_label,
				StringUtil.getPriceHtml(StringUtil.getTwoFloatPrice(mTotalPrice),"#F64E68", false))));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topbar_back:

				gotoOrderListFragment();
				break;
			case R.id.tv_Coupon_static: //选择优惠卷;

				// The dialog and its list are built once and reused. The adapter gets the dialog,
				// the list and both labels so it can update them when a coupon is chosen.
				if (builder == null || lv_coupon == null){
					builder = new Dialog(this);
					lv_coupon = new ListView(this);
					lv_coupon.setCacheColorHint(0xA0181818);
					lv_coupon.setBackgroundColor(Color.TRANSPARENT);
					lv_coupon.setDivider(null);
					lv_coupon.setVerticalScrollBarEnabled(false);
					lv_coupon.setAdapter(new OrderPayCounponAdapter(this, builder, lv_coupon,
							coupon_list, tv_Coupon_static,totalPriceLbl));
					builder.setContentView(lv_coupon);
					Window window = builder.getWindow();
					window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					window.setContentView(lv_coupon);
				}
				builder.show();
				break;
			case R.id.ordercommit_address_add_btn:
				// Eight or more saved addresses block adding. Otherwise the editor opens with flag
				// 1, and its result comes back under REQUEST_ADDRESS_ADD.
				if (addressList != null && addressList.size() > 7) {
					ToastUtil.shortToast(mContext, R.string.address_is_enough);
				} else {
					Intent addAddressIntent = new Intent(mContext, AddressEditActivity.class);
					addAddressIntent.putExtra("flag", 1);
					startActivityForResult(addAddressIntent, REQUEST_ADDRESS_ADD);
				}
				break;
			case R.id.orderpay_commit:
				if (addressList == null || addressList.size() == 0) {
					ToastUtil.shortToast(mContext, "亲 请填写收货地址");
					return;
				}
				// An addressId of -1 skips the completeness check.
				if(addressId != -1 && addressAdapter.isDetailNull(addressId)){
					ToastUtil.shortToast(mContext, "亲 请完善您的收货地址信息");
					return;
				}
				// An existing order pays at once; a new order is committed first, and the commit
				// handler continues to payment.
				if (orderId > 0){
					doPay();
				} else {
					if (addressList == null || addressList.size() == 0) {
						Toast.makeText(mContext, R.string.orderinit_toast_choose_address, Toast.LENGTH_SHORT).show();
					} else {
						httpGetCommitOrder();
					}

				}
				break;

		}

	}



	@Override 
	public void onBackPressed() {
		// Runs the default back handling and then also opens the waiting-payment list, which
		// finishes this screen.
		super.onBackPressed();
		gotoOrderListFragment();
	}

	/**
	 * Opens BranchActivity with the waiting-payment title and branch type 103, then closes this
	 * screen.
	 */
	private void gotoOrderListFragment() {
		Intent intentWaitpay = new Intent(OrderPayActivity.this, BranchActivity.class);
		intentWaitpay.putExtra("branchTitle", getString(R.string.orderlist_indicate_waitpay));
		intentWaitpay.putExtra("branchType", 103);
		startActivity(intentWaitpay);
		finish();
	}

	/** 提交订单*/
	private Handler handlerCommitOrder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed first, whatever the outcome.
			if(dialog.isShowing()) dialog.cancel();
			switch (msg.what) {
				case 1:
					OrderCommitResponse response = (OrderCommitResponse) msg.obj;
					if(response != null && response.getData() != null){
						// A nonzero code shows the server message. Code -102 also logs the user
						// out and opens login with request code 10001.
						if(response.getData().getCode() != 0){
							HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
							if (response.getData().getCode() == -102) {
								mApplication.loginOut();
								startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
							}
						}else{
							orderId = response.getData().getOrder_id();
							if(orderId > 0){
								// When coupons are already known, the stored cart count drops by
								// the number of products, floored at 0 (5 - 3 = 2; 2 - 3 gives 0).
								// The waiting-pay count is then stored and payment starts.
								// Otherwise coupons are fetched for the new order id.
								if (coupon_list != null) {

									int saveCardCount = Util.getPreferenceInt (mContext, "save_key_card_count",  0);
									saveCardCount =  saveCardCount - products.size() >= 0? saveCardCount - products.size() : 0;
									Util.putPreferenceInt(mContext, "save_key_card_count", saveCardCount);
									Util.putPreferenceInt(mContext, "save_key_waitpay_count", response.getData().getOrder_wait_pay());
									doPay();
								} else {
									httpGetCouponByOrderId();
								}
							}else{
								Toast.makeText(mContext, R.string.orderinit_toast_toast_commit_faild, Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
					}
					break;
			}
		}
	};

	private void httpGetCommitOrder(){

		// Blocks committing while the chosen address is missing details.
		if(addressId != -1 && (addressAdapter == null || addressAdapter.isDetailNull(addressId))){
			ToastUtil.shortToast(mContext, "亲 请完善您的收货地址信息");
		}else{
			// The dialog is not shown on a screen that is already closing.
			if(!isFinishing()) dialog.show();
			OrderCommitRequest request = new OrderCommitRequest();
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			request.setProducts(products);
			if (addressAdapter != null) {
				// Sends the adapter's current selection, not the addressId field.
				request.setAddress_id(addressAdapter.getSelectedId());
				Log.e(TAG, "addressAdapter.getSelectedId()=" + addressAdapter.getSelectedId());
			}
			HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerCommitOrder, request), "https://api.shop.example/app/");
		}
	}

	private void doPay() {

		// -1 marks "none chosen". If several modes were marked, the last one wins. Type 1 goes to
		// the wallet screen with the order id and total; every other type goes through the server
		// pay request.
		selectedPayMode = -1;
		for (PaymodeBean paymode : payModeList) {
			if (paymode.isSelected()) {
				selectedPayMode = paymode.getPay_type();
			}
		}
		if (selectedPayMode == -1) {
			Toast.makeText(mContext, getString(R.string.orderpay_toast_choose_paymode), Toast.LENGTH_SHORT).show();
		} else {
			if (selectedPayMode == 1) {
				Intent payWalletIntent = new Intent(mContext, PayWalletActivity.class);
				payWalletIntent.putExtra("orderId", orderId);
				payWalletIntent.putExtra("price", mTotalPrice);
				startActivityForResult(payWalletIntent, REQUEST_PAY_WALLET);
			} else {
				httpOrderPayPost(selectedPayMode);
			}
		}
	}

	private Handler handlerPaymode = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog.isShowing()) dialog.cancel();
			switch (msg.what) {
			// A failed payment-mode request closes the screen, because payment cannot go on
			// without the list.
			case -1:
				finish();
				break;
			case 1:
				PaymodeResponse response = (PaymodeResponse) msg.obj;
				if(response != null && response.getData() != null){
					if(response.getData().getCode() == 0){
						if(response.getData().getPaymentlist() != null){
							// Replaces the list contents in place, since the adapter holds this
							// same list.
							payModeList.clear();
							payModeList.addAll(response.getData().getPaymentlist());
							boolean hasSelected = false;
							PaymodeBean defaultPayMode = null;
							// Picks a default when the server marked none. The loop stops at a
							// null entry or an already selected one. A type-1 entry whose money
							// covers mTotalPrice wins and stops the loop; otherwise the last
							// type-2 entry seen is used. Example: [type 2, type 1 with 50] and a
							// total of 80 gives type 2; with a total of 40 it gives type 1.
							// mTotalPrice here is the value refreshPrice set in onCreate.
							for (PaymodeBean payMode : payModeList) {
								if (payMode == null) {
									break;
								} else {
									if (payMode.isSelected()) {
										hasSelected = true;
										break;
									}
									if (payMode.getPay_type() == 1
											&& payMode.getMoney() >= mTotalPrice) {
										defaultPayMode = payMode;
										break;
									}
									if (payMode.getPay_type() == 2) {
										defaultPayMode = payMode;
									}
								}
							}
							if (!hasSelected && defaultPayMode != null) {
								defaultPayMode.setSelected(true);
							}
							payModeAdapter.notifyDataSetChanged();
						}
					}else{
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));

						finish();
					}
				}else{
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
					finish();
				}
				break;
			}
		}
	};
	
	/**
	 * Asks for the available payment modes; handlerPaymode fills payModeList with the answer.
	 */
	private void httpGetPayment(){
		PaymodeRequest request = new PaymodeRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this,handlerPaymode, request));
	}

	private Handler handlerOrderPay = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog.isShowing()) dialog.cancel();
			switch(msg.what){
			case 1:
				PayResponse response = (PayResponse) msg.obj;
				if(response != null && response.getData() != null){
					if(response.getData().getCode() == 0){
						String paymsg = response.getData().getPaymsg();

						// The server's paymsg string is handed to the SDK of the channel that
						// doPay chose.
						switch (selectedPayMode) {
						case 1:
							Intent payWalletIntent = new Intent(mContext, PayWalletActivity.class);
							payWalletIntent.putExtra("orderId", orderId);
							if (user_coupon_id > 0){
								payWalletIntent.putExtra("user_coupon_id",user_coupon_id);
							}
							payWalletIntent.putExtra("price", mTotalPrice);
							startActivityForResult(payWalletIntent, REQUEST_PAY_WALLET);
							break;
						case 2:
							// Any failure while starting the Alipay thread shows the generic
							// service-error toast.
							try {
								requestAlipay(paymsg);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, getString(R.string.httperror_service_error), Toast.LENGTH_SHORT).show();
							}
							break;
						case 4:
							try {
							    String mMode = "01";

							    // startPay returning -1 triggers a plugin install, and a
							    // successful install retries once. The UnionPay outcome comes back
							    // in onActivityResult's default branch as the "pay_result" extra.
							    if(UPPayAssistEx.startPay(OrderPayActivity.this, null, null, paymsg, mMode) == -1){
							    	boolean result = UPPayAssistEx.installUPPayPlugin(OrderPayActivity.this);
							    	if (result) {
								      UPPayAssistEx.startPay(OrderPayActivity.this, null, null, paymsg, mMode);
							    	}
							    	

							    }

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, getString(R.string.httperror_service_error), Toast.LENGTH_SHORT).show();
							}
							break;
						}
					}else{
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
					}
				}else{
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}
				break;
			}
		}
	};
	
	/**
	 * Sends the order, the selected address and the pay type; handlerOrderPay receives the channel
	 * data.
	 */
	private void httpOrderPayPost(int paymode){
		if(!isFinishing()) dialog.show();
		
		PayRequest request = new PayRequest();
		request.setOrder_id(orderId);
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		if (addressAdapter != null) {
			request.setAddress_id(addressAdapter.getSelectedId());
		}
		request.setPay_type(paymode);
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerOrderPay, request));
	}

	/**
	 * Message codes that the Alipay worker thread sends to handler for UI work.
	 */
	private final int HTTP_RUEST_ALIPAY_SUCCESS = 2;
	private final int HTTP_RUEST_ALIPAY_ERROR = -2;

	/**
	 * Created on the main thread, so messages sent from the pay thread are handled on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HTTP_RUEST_ALIPAY_SUCCESS:
				ToastUtil.shortToast(mContext, R.string.pay_success);
				setResult(RESULT_OK);
				finish();
				break;
			case HTTP_RUEST_ALIPAY_ERROR:
				ToastUtil.shortToast(mContext, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	private void requestAlipay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a worker thread.
        Thread payThread = new Thread() {
            @Override
			public void run() {
                final PayTask payTask = new PayTask(OrderPayActivity.this);
                String result;
                try {
                    result = payTask.pay(orderInfo);
                } catch (Exception e) {
                	e.printStackTrace();
                	Message msg = handler.obtainMessage();
        			msg.what = HTTP_RUEST_ALIPAY_ERROR;
        			msg.obj = getString(R.string.alipay_no_found);
        			handler.sendMessage(msg);
        			return;
                } catch (Error e) {
                	e.printStackTrace();
                	Message msg = handler.obtainMessage();
        			msg.what = HTTP_RUEST_ALIPAY_ERROR;
        			msg.obj = getString(R.string.alipay_no_found);
        			handler.sendMessage(msg);
        			return;
                }

                String status = AlipayUtil.getResultStatus(result);

                // "9000" takes the success path: a toast and RESULT_OK through handler, then the
                // result screen opens with no extras. "6001" or "8000" open the result screen with
                // the order data and show no toast. Any other status shows the SDK's result text
                // and then opens the result screen with the order data.
                if (status.equals("9000")) {
                    Message msg = handler.obtainMessage();
		 			msg.what = HTTP_RUEST_ALIPAY_SUCCESS;
		 			handler.sendMessage(msg);
		 			
		 			Intent mIntent = new Intent(mContext, OrderPayResultActivity.class);
		 			startActivity(mIntent);
        			finish();
                } else if(status.equals("6001") || status.equals("8000")) {
                	gotoOrderPayResultActivity();
                } else {
                	Message msg = handler.obtainMessage();
		 			msg.what = HTTP_RUEST_ALIPAY_ERROR;
		 			msg.obj = AlipayUtil.getResultString(result);
		 			handler.sendMessage(msg);
                	gotoOrderPayResultActivity();
                }
            }
        };

        payThread.start();
    }

	/**
	 * Passes the order id, the total (under "productPrice"), addressId and postPrice using the
	 * same extra keys that onCreate reads.
	 */
	private void gotoOrderPayResultActivity() {
		Intent mIntent = new Intent(mContext, OrderPayResultActivity.class);
		mIntent.putExtra("orderId", orderId);
		mIntent.putExtra("productPrice", mTotalPrice);
		mIntent.putExtra("addressId", addressId);
		mIntent.putExtra("postPrice", postPrice);
		startActivity(mIntent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//处理支付结果
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADDRESS_ADD:
				if (data != null) {
					// Selects the new address and reloads the list. If the coupon label text is
					// shorter than 3 characters, the order is committed right away.
					Long addressIdTemp = data.getLongExtra("addressId", -1);
					addressAdapter.setSelectedId(addressIdTemp);
					httpGetAddress();
					if(tv_Coupon_static.getText().toString().length() < 3)
						httpGetCommitOrder();

				}
				break;
			case REQUEST_ADDRESS_EDIT:
				httpGetAddress();
				break;
				
			// The wallet screen finished the payment, so success is passed on and this screen
			// closes.
			case REQUEST_PAY_WALLET:
				setResult(RESULT_OK);
				finish();
				break;

			case 10001:
				break;
			default:
				// The UnionPay result arrives as the "pay_result" extra and is compared ignoring
				// case; other values show nothing.
				if (data == null) {
					return;
				}
				String str = data.getExtras().getString("pay_result");
				if(str.equalsIgnoreCase("success")) {
					ToastUtil.shortToast(mContext,R.string.pay_success);
				} else if(str.equalsIgnoreCase("fail")) {
					ToastUtil.shortToast(mContext,R.string.pay_faild);
				} else if(str.equalsIgnoreCase("cancel"))  {
					ToastUtil.shortToast(mContext,R.string.pay_cancel);
				}
				break;
			}
		}
	}
	
	/**
	 * Backs addressAdapter. handlerAddress appends the server list, then refreshAddress clears it
	 * and refills it with either the full list or the single selected address.
	 */
	private List<AddressBean> addressList = new ArrayList<AddressBean>();
	private void httpGetAddress(){
		// Shown every time; handlerAddress closes it.
		dialog.show();
		AddressListRequest request = new AddressListRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerAddress, request));
	}
	private Handler handlerAddress = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog.isShowing()) dialog.cancel();
			switch (msg.what) {
			
			case 1:
				AddressListResponse response = (AddressListResponse) msg.obj;
				if(response != null && response.getData() != null){
					if(response.getData().getCode() == 0){
						if(response.getData().getAddress_list() != null){
							// addressData keeps the full server list, and refreshAddress(false)
							// then narrows the display to the selected address.
							addressData = response.getData();
							
							addressList.addAll(response.getData().getAddress_list());
							addressAdapter.notifyDataSetChanged();
							refreshAddress(false);
						}
					}else{
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
					}
				}else{
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}
				break;
			}
		}
	};


	/**
	 * @param refreshAddressList 是否刷新地址列表
	 */
	private void refreshAddress(boolean refreshAddressList) {
		// With no addresses only the add button is shown, and addressList is left as it is.
		if (addressData == null || addressData.getAddress_list() == null || addressData.getAddress_list().size() == 0) { //空
			addAddressBtn.setVisibility(View.VISIBLE);
		} else {
			addressList.clear();
			addressAdapter.setChooseMode(refreshAddressList);
			// Expanded mode shows every address with the selected one moved to the front, e.g. [A,
			// B, C] with C selected becomes [C, A, B]. This reorders addressData's list in place.
			if (refreshAddressList) {
				addAddressBtn.setVisibility(View.VISIBLE);
				//把选中的放到第一位
				int selectedIndex = -1;
				for (int i = 0; i < addressData.getAddress_list().size(); i++) {
					if (addressData.getAddress_list().get(i) != null
							&& addressData.getAddress_list().get(i).getAddress_id() == addressAdapter.getSelectedId()) {
						selectedIndex = i;
						break;
					}
				}
				if (selectedIndex != -1) {
					AddressBean selectedAddress = addressData.getAddress_list().get(selectedIndex);
					addressData.getAddress_list().remove(selectedIndex);
					addressData.getAddress_list().add(0, selectedAddress);
				}
				
				addressList.addAll(addressData.getAddress_list());
			} else {
				// Collapsed mode shows only one address and hides the add button.
				addAddressBtn.setVisibility(View.GONE);
				AddressBean selectedAddress = null;
				// A known selection is matched by id; addressId changes only when a match is
				// found.
				if (addressAdapter.getSelectedId() > 0) {
					for (AddressBean address : addressData.getAddress_list()) {
						Log.e(TAG, "address.getAddress_id="+address.getAddress_id());
						Log.e(TAG, "addressAdapter.getSelectedId()="+addressAdapter.getSelectedId());
						if (address.getAddress_id() == addressAdapter.getSelectedId()) {
							selectedAddress = address;
							addressId = address.getAddress_id();
							break;
						}
					}
				} else { //如若没有选中的地址，则选中列表中默认地址。没有默认地址，还没有就选中列表第一个
					// With no selection, the default address is used, or else the first one. It
					// becomes the adapter's selection, and a new cart with no coupon list is
					// committed at once.
					for (AddressBean address : addressData.getAddress_list()) {
						if (address.isIs_default()) {
							selectedAddress = address;
							addressId = address.getAddress_id();
							break;
						}
					}
					if (selectedAddress == null) {
						selectedAddress = addressData.getAddress_list().get(0);
						addressId = selectedAddress.getAddress_id();
					}

					addressAdapter.setSelectedId(selectedAddress.getAddress_id());
					if (coupon_list == null && orderId <= 0){
						httpGetCommitOrder();
					}
				}
				// When no id matches, nothing is added and the list shows empty.
				if (selectedAddress != null) {
					addressList.add(selectedAddress);
				}
			}
			addressAdapter.notifyDataSetChanged();
		}
		
	}
	/** 获取可用优惠劵 */
	private Handler handerCoupon = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Closes the progress dialog; a request failure (-1) shows the "no coupon" label.
			if (dialog.isShowing()) dialog.cancel(); 
			switch (msg.what) {
				case -1:
					tv_Coupon_static.setText("无可用优惠劵>");
					break;
				case 1:
					PayCouponGetResponse response = (PayCouponGetResponse) msg.obj;
					if(response != null && response.getData() != null){
						if(response.getData().getCode() == 0) {

							if(response.getData().getCoupon_list() != null
									&& response.getData().getCoupon_list().size() >0 ) {
								// Only a non-empty list is stored. It resets coupon_id and makes
								// the label clickable, so the coupon dialog can open only after
								// this.
								coupon_list = response.getData().getCoupon_list();
								coupon_id = -1;
								tv_Coupon_static.setText("不使用优惠劵>");
								tv_Coupon_static.setOnClickListener(OrderPayActivity.this);
							} else {
								tv_Coupon_static.setText("无可用优惠劵>");
							}
						}else{
							// A server error also shows the "no coupon" label; -102 logs the user
							// out as in the other handlers.
							tv_Coupon_static.setText("无可用优惠劵>");
							HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
							if (response.getData().getCode() == -102) {
								mApplication.loginOut();
								startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
							}
						}
					}else{
						tv_Coupon_static.setText("无可用优惠劵>");
						HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
					}
					break;
				default:
					break;
			}
		}
	};


}
