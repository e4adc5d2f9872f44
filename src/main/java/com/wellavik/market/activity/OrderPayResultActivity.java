/*
 * Lets the user pay again for an existing order. It reads the order id, prices, address and credit
 * from the launching intent, loads the user's payment modes from the server and preselects one,
 * then on the retry button routes to wallet, Alipay, WeChat or UnionPay. Server replies arrive on
 * main-thread Handlers, and handlerOrderPay branches on the selectedPayMode field that doPay sets
 * before posting. Alipay runs on a worker thread and reports back through handler. Back and
 * top-bar back both open the wait-pay order list and finish.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.wellavik.market.R;
import com.wellavik.market.adapter.PaymodeAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.PaymodeBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.request.PayRequest;
import com.wellavik.market.request.PaymodeRequest;
import com.wellavik.market.request.WXEntryRequest;
import com.wellavik.market.response.PayResponse;
import com.wellavik.market.response.PaymodeResponse;
import com.wellavik.market.response.WXEntryRespone;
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
 * 支付失败主界面
 */
public class OrderPayResultActivity extends BaseActivity implements
		View.OnClickListener {

	private NoScrollListView payModeListView;
	private ImageButton topbar_back;
	private Button bt_orderpay_again;
	/**
	 * Request code used when PayWalletActivity is started, both from doPay and from a successful
	 * pay-order reply.
	 */
	public static final int REQUEST_PAY_WALLET = 102;
	private IWXAPI api;
	/**
	 * Holds -1 when the intent has no order id, and onClick then refuses to retry because it
	 * requires a positive id.
	 */
	private Long orderId;
	/**
	 * A boxed Float that defaults to 0 when the intent lacks it; the mode-list handler compares it
	 * with the wallet balance to pick a default.
	 */
	private Float mTotalPrice;
	private Long addressId;
	private Float postPrice;

	/**
	 * Forwarded untouched to the success screen as the "order_credit" extra.
	 */
	private int order_credit;

	/**
	 * The adapter built in initView receives this list, so the mode handler clears and refills it
	 * in place rather than assigning a new list.
	 */
	private List<PaymodeBean> payModeList = new ArrayList<PaymodeBean>();
	private PaymodeAdapter payModeAdapter;
	private TextView tv_orderpay_post_price, tv_orderpay_total_price;
	private TextView tv_orderpay_total_price_msg;
	private TextView tv_order_pay_result;
	/**
	 * 0 后台选择 1 余额支付 2 支付宝 3 微信支付 4 银联支付
	 */
	private int selectedPayMode;
	private ArrayList<ProductCartOrderBean> products;

	/**
	 * Handles the payment-mode list reply. A non-zero code or missing data shows the error and
	 * closes the screen, since no retry is possible without modes; what -1 closes it as well.
	 */
	private Handler handlerPaymode = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing()) {
				dialog.cancel();
			}

			switch (msg.what) {
			case 1:
				PaymodeResponse response = (PaymodeResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {
						if (response.getData().getPaymentlist() != null) {
							if (payModeList == null)
								payModeList = new ArrayList<PaymodeBean>();
							payModeList.clear();
							payModeList.addAll(response.getData()
									.getPaymentlist());
							boolean isSelected = false;

							PaymodeBean defaultPayMode = null;
							// Scan example with total 30: [Alipay type 2, wallet type 1 with money
							// 50] picks the wallet; [wallet with money 10, Alipay] picks Alipay.
							// An item already marked selected that is met first stops the scan and
							// keeps the server's choice.
							for (PaymodeBean payMode : payModeList) {
								if (payMode == null)
									continue;
								if (payMode.isSelected()) {
									isSelected = true;
									break;
								}
								
								//余额足够时默认选择钱包支付,否则选择支付宝
								if(payMode.getPay_type()==1 && payMode.getMoney()>= mTotalPrice){
									defaultPayMode = payMode;
									break;
								}
								if (payMode.getPay_type()== 2){
									defaultPayMode = payMode;
								}
								
							}
							// If no item was preselected, no wallet covers the total and no type 2
							// exists, nothing is selected, and doPay will ask the user to choose.
							if (!isSelected && defaultPayMode != null) {
								 defaultPayMode.setSelected(true);
							}
							payModeAdapter.notifyDataSetChanged();

						}
					} else {
						// Error code 4 carries the server's own message, while code 1 below covers
						// a reply that is missing or has no data.
						HttpHandler.throwError(mContext, new CustomHttpException(
								4, response
										.getData().getMsg()));
						finishActivity();
					}
				} else {
					HttpHandler.throwError(mContext, new CustomHttpException(
							1, response == null ? "" : response.getMsg()));
					finishActivity();
				}
				break;
			case -1:
				finishActivity();
			default:
				break;
			}
		}
	};

	/* 微信支付 */
	private Handler WXhandlerPay = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Reply to the prepay request from orderPostToServer; msg.what is not checked, so
			// every message is treated as a WXEntryRespone.
			WXEntryRespone response = (WXEntryRespone) msg.obj;

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// The dialog is already dismissed here, so a null reply only shows a generic error
			// with an empty message.
			if (response == null) {
				HttpHandler.throwError(mContext, new CustomHttpException(
						1, ""));
			} else {
				// 0 成功
				if (response.getCode() == 0) {
					if (response.getData() != null) {
						// The PayReq is filled from the server's signed fields, and packageValue
						// is the fixed string the request carries.
						PayReq req = new PayReq();
						// 费用缓存
						Util.putPreferenceFloat(OrderPayResultActivity.this,
								"WX_POSTPRICE",
								OrderPayResultActivity.this.postPrice);
						Util.putPreferenceFloat(OrderPayResultActivity.this,
								"WX_MTOTALPRICE",
								OrderPayResultActivity.this.mTotalPrice);
						Util.putPreferenceLong(OrderPayResultActivity.this,
								"WX_ADDRESSID",
								addressId);
						Util.putPreferenceLong(OrderPayResultActivity.this,
								"WX_ORDERID", orderId);
						req.appId = "YOUR_WX_APP_ID";
						req.partnerId = response.getData().getPartnerid();// 商户号
						req.prepayId = response.getData().getPrepayid(); // 预支付交易会话ID
						req.nonceStr = response.getData().getNoncestr();// 随机数
						req.timeStamp = response.getData().getTimestamp();// 时间戳
						req.packageValue = "Sign=WXPay";
						req.sign = response.getData().getSign();// 签名
						// The screen finishes once the request is handed to WeChat, so the
						// amounts, address and order id written to preferences above are the only
						// copies left after this activity is gone.
						api.sendReq(req);
						OrderPayResultActivity.this.finish();
					}
				} else {
					HttpHandler.throwError(mContext, new CustomHttpException(
							4, response.getMsg()));
					// Besides showing the error, this code clears the session through loginOut and
					// opens LoginActivity with request code 10001.
					if(response.getCode()==-102){//need login
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext,LoginActivity.class), 10001);
					}
				}
			}
		}

	};
	/* 支付下单 */
	private Handler handlerOrderPay = new Handler() {

		// Reply to the PayRequest from httpOrderPayPost; on success, paymsg is the payload passed
		// to Alipay or UnionPay.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (dialog.isShowing()) {
				dialog.cancel();
			}

			switch (msg.what) {
			case 1:
				PayResponse response = (PayResponse) msg.obj;
				if (response != null && response.getData() != null) {
					// 0 成功
					if (response.getData().getCode() == 0) {

						String payMsg = response.getData().getPaymsg();
						// Routing uses the field set by doPay, not the list's current selection,
						// so taps made after posting do not change the route.
						switch (selectedPayMode) {
						case 1:
							Intent payWalletIntent = new Intent(mContext,
									PayWalletActivity.class);
							payWalletIntent.putExtra("orderId", orderId);
							payWalletIntent.putExtra("price", mTotalPrice);
							startActivityForResult(payWalletIntent,
									REQUEST_PAY_WALLET);
							break;
						case 2:
							// Only failures in starting the worker thread land here; failures
							// inside the Alipay call come back through handler.
							try {
								requestAlipay(payMsg);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(
										mContext,
										getString(R.string.httperror_service_error),
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 3:
							Intent payWeiXinIntent = new Intent(mContext,
									com.wellavik.market.activity.WXEntryActivity.class);
							payWeiXinIntent.putExtra("orderId", orderId);
							startActivity(payWeiXinIntent);
							break;
						case 4:
							try {
								String mode = "01";
								// startPay 返回 -1 表示未安装支付插件,尝试安装后再次支付
								if (UPPayAssistEx.startPay(
										OrderPayResultActivity.this, null,
										null, payMsg, mode) == -1) {
									// If installUPPayPlugin returns false, no message is shown,
									// and the user can press retry again.
									boolean flag = UPPayAssistEx
											.installUPPayPlugin(OrderPayResultActivity.this);
									if (flag) {
										UPPayAssistEx.startPay(
												OrderPayResultActivity.this,
												null, null, payMsg, mode);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(
										mContext,
										getString(R.string.httperror_service_error),
										Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}

					} else {
						// Same error and login handling as the WeChat reply, read from the nested
						// data object.
						HttpHandler.throwError(mContext, new CustomHttpException(
								4, response
										.getData().getMsg()));
						if(response.getData().getCode()==-102){//need login
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext,LoginActivity.class), 10001);
						}
					}
				} else {
					HttpHandler.throwError(mContext, new CustomHttpException(
							1, response == null ? "" : response.getMsg()));
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * <p>
	 * 功能--> 调用支付宝支付成功
	 * </p>
	 */
	private static final int HTTP_RUEST_ALIPAY_SUCCESS = 2;

	/**
	 * Messages with this code carry their toast text as a String in msg.obj.
	 */
	private static final int HTTP_RUEST_ALIPAY_ERROR = -2;

	/*
	 * 支付宝控件处理事件
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread. Success sets RESULT_OK before finishing, so a caller that
		// started this screen for a result sees it as paid.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HTTP_RUEST_ALIPAY_SUCCESS:
				ToastUtil.shortToast(mContext, R.string.pay_success);
				setResult(RESULT_OK);
				finishActivity();
				break;

			case HTTP_RUEST_ALIPAY_ERROR:
				ToastUtil.shortToast(mContext, (String) msg.obj);
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay_result);
		// The intent extras are read before initView, because initView formats mTotalPrice and
		// postPrice into the labels.
		orderId = getIntent().getLongExtra("orderId", -1);
		/* ------微信支付----- */
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		/* ----------------- */
		mTotalPrice = getIntent().getFloatExtra("mTotalPrice", 0);
		addressId = getIntent().getLongExtra("addressId", -1);
		postPrice = getIntent().getFloatExtra("postPrice", 0);
		order_credit = getIntent().getIntExtra("order_credit", 0);
		// httpGetPayment comes last so the adapter exists before the reply refills payModeList.
		initView();
		setListener();
		httpGetPayment();
	}

	private void initView() {
		payModeAdapter = new PaymodeAdapter(mContext, payModeList);
		tv_orderpay_post_price = (TextView) findViewById(R.id.tv_orderpay_post_price);
		tv_orderpay_total_price = (TextView) findViewById(R.id.tv_orderpay_total_price);
		tv_orderpay_total_price_msg = (TextView) findViewById(R.id.tv_orderpay_total_price_msg);
		tv_order_pay_result = (TextView) findViewById(R.id.tv_order_pay_result);

		topbar_back = (ImageButton) findViewById(R.id.topbar_back);
		bt_orderpay_again = (Button) findViewById(R.id.bt_orderpay_again);
		// 支付方式
		payModeListView = (NoScrollListView) findViewById(R.id.orderpay_paymode_listview);
		payModeListView.setAdapter(payModeAdapter);
		payModeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping an unbound wallet entry only shows a toast and keeps the current
				// selection.
				if (payModeList.get(position).getPay_type() == 1) {
					if (!payModeList.get(position).isBind()) {
						Toast.makeText(mContext,
								R.string.orderpay_toast_need_wallet_bind,
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// Selection is kept single: every entry is cleared, then only the tapped one is
				// set.
				for (PaymodeBean paymode : payModeList) {
					paymode.setSelected(false);
				}
				payModeList.get(position).setSelected(true);
				payModeAdapter.notifyDataSetChanged();
			}
		});

		tv_orderpay_total_price.setText(StringUtil
				.getTwoFloatPrice2(mTotalPrice));
		String postPriceStr = postPrice + "";
		// A postage of 0 shows the free-shipping text; any other value shows the postage label
		// followed by the two-decimal price.
		if (postPrice == 0) {
			postPriceStr = "免运费";
		} else {
			postPriceStr = "运费" + ":"
					+ StringUtil.getTwoFloatPrice2(postPrice);
		}
		tv_orderpay_post_price.setText(postPriceStr);
	}

	private void setListener() {
		topbar_back.setOnClickListener(this);
		bt_orderpay_again.setOnClickListener(this);
	}

	/**
	 * 获取支付方式
	 */
	private void httpGetPayment() {
		PaymodeRequest request = new PaymodeRequest();
		// The request carries the user id and token from the application; its reply is handled by
		// handlerPaymode.
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, handlerPaymode, request));

	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes this screen, and the wait-pay order list is then
		// opened on top of it.
		super.onBackPressed();
		gotoOrderListFragment();
	}

	private void gotoMainActivity() {
		Intent mIntent = new Intent(this, NewMainActivity.class);
		startActivity(mIntent);
		finishActivity();
	}

	private void gotoOrderListFragment() {
		Intent intentWaitpay = new Intent(this, BranchActivity.class);
		intentWaitpay.putExtra("branchTitle",
				getString(R.string.orderlist_indicate_waitpay));
		intentWaitpay.putExtra("branchType", 103);
		startActivity(intentWaitpay);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			/* 先跳回到OrderList,再finish这个Activity */
			gotoOrderListFragment();
			break;
		case R.id.bt_orderpay_again:
			// Blocks the retry when the intent supplied no order id, since the default is -1.
			if (orderId > 0) {
				doPay();
			}
			break;
		default:
			break;
		}
	}

	private void doPay() {
		// Reset on every press; if several entries are selected, the loop keeps the type of the
		// last one, and with a null list nothing happens.
		selectedPayMode = -1;

		if (payModeList != null) {

			for (PaymodeBean paymode : payModeList) {
				if (paymode != null) {
					if (paymode.isSelected()) {
						selectedPayMode = paymode.getPay_type();
					}
				}
			}
			if (selectedPayMode == -1) {
				Toast.makeText(mContext,
						getString(R.string.orderpay_toast_choose_paymode),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The wallet skips the server pay call and goes straight to PayWalletActivity with the
			// order id and price.
			if (selectedPayMode == 1) { // 钱包支付
				Intent payWalletIntent = new Intent(mContext,
						PayWalletActivity.class);
				payWalletIntent.putExtra("orderId", orderId);
				payWalletIntent.putExtra("price", mTotalPrice);
				startActivityForResult(payWalletIntent, REQUEST_PAY_WALLET);
				return;
			}

			// WeChat uses its own prepay endpoint instead of PayRequest.
			if (selectedPayMode == 3) {
				orderPostToServer(orderId);
				return;
			}
			// Type 2, type 4 and any other selected type go through PayRequest, and
			// handlerOrderPay then dispatches on selectedPayMode.
			httpOrderPayPost(selectedPayMode);

		}
	}

	/**
	 * 微信支付
	 * 
	 * @param orderId
	 */
	private void orderPostToServer(long orderId) {

		// The dialog is shown only while the activity is alive, and WXhandlerPay dismisses it.
		if (!isFinishing() && dialog != null) {
			dialog.show();
		}
		WXEntryRequest request = new WXEntryRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		// The numeric order id is sent as its decimal string in the order_no field.
		request.setOrder_no(orderId + "");
		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, WXhandlerPay, request),
				"https://pay.example/app?method=weixinpay_prepay");// 获取微信prepay_id
	}

	/**
	 * <p>
	 * 功能--> 支付下单post
	 * </p>
	 */
	private void httpOrderPayPost(int payMode) {
		if (dialog != null && !isFinishing()) {
			dialog.show();
		}
		PayRequest request = new PayRequest();
		request.setOrder_id(orderId);
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setPay_type(payMode);
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(
				this, handlerOrderPay, request));

	}

	/**
	 * 支付宝
	 * 
	 * @param payMsg
	 */
	private void requestAlipay(final String payMsg) {
		// Results are posted back through handler so that toasts and finishing happen on the main
		// thread.
		new Thread() {
			public void run() {
				PayTask payTask = new PayTask(OrderPayResultActivity.this);
				/**
				 * 这里的payTask方法,是alipaySDK库的方法,有网络请求,必须在子线程中调用.
				 */
				final String productInfo = payMsg;

				// 调用alipaySDK库里面的PayTask类的pay方法.打开支付宝application
				String result = null;
				try {
					// Both Exception and Error are caught, so any failure of the SDK call shows
					// the alipay_no_found text instead of ending the thread uncaught.
					result = payTask.pay(productInfo);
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
				// Status "9000" posts success and opens the success screen from this worker
				// thread; "6001" or "8000" posts nothing; any other status posts the SDK's result
				// string as an error toast.
				if (status.equals("9000")) {
					Message msg = handler.obtainMessage();
					msg.what = HTTP_RUEST_ALIPAY_SUCCESS;
					handler.sendMessage(msg);

					gotoOrderPaySuccessActivity();
				} else if (status.equals("6001")
						|| status.equals("8000")) {
				} else {
					Message msg = handler.obtainMessage();
					msg.what = HTTP_RUEST_ALIPAY_ERROR;
					msg.obj = AlipayUtil.getResultString(result);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 跳转到支付成功界面
	 */
	private void gotoOrderPaySuccessActivity() {
		Intent startSuccess = new Intent(mContext,
				OrderPayResultSuccessActivity.class);
		// The credit read in onCreate is passed on so the success screen can display it.
		startSuccess.putExtra("order_credit", order_credit);

		startActivity(startSuccess);
		finish();
	}

	/**
	 * Only wraps finish(), and the handlers call it to close this screen.
	 */
	private void finishActivity() {

		finish();
	}
}
