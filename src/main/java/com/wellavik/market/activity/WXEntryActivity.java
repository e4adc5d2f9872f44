/*
 * Asks the server to prepare a WeChat payment for the order number passed as the orderId extra,
 * then hands the returned parameters to the WeChat SDK to open payment. onCreate registers the app
 * id with the SDK before posting the request. The reply arrives on handlerPaymode, which either
 * builds a PayReq and calls sendReq or reports the error.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.WXEntryRequest;
import com.wellavik.market.response.WXEntryRespone;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;

/**
 * 微信支付
 * 
 */
public class WXEntryActivity extends BaseActivity {

	private static final String TAG = "WXEntryActivity";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tv = new TextView(this);
		tv.setText("测试微信支付");
		setContentView(tv);

		api = WXAPIFactory.createWXAPI(this, APP_ID);

		// Defaults to 0 when the extra is absent, and 0 is still sent as the order number.
		long orderId = getIntent().getLongExtra("orderId", 0);

		api.registerApp(APP_ID);

		// 访问服务器返回的结果
		orderPostToServer(orderId);
	}

	/**
	 * 访问服务器返回的结果
	 * 
	 * @param orderId
	 *            (订单号)
	 */
	private void orderPostToServer(long orderId) {

		WXEntryRequest request = new WXEntryRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setOrder_no(orderId + "");
		HttpUtil.doPost(WXEntryActivity.this, request.getTextParams(mContext),
				new HttpHandler(WXEntryActivity.this, handlerPaymode, request),
				"https://api.example/app?method=weixinpay_prepay");
	}

	/**
	 * A null reply is reported as error type 1, and a non-zero code as type 4 with the server
	 * message. Code -102 also logs the user out and opens the login screen for a result. A zero
	 * code without data does nothing.
	 */
	private Handler handlerPaymode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WXEntryRespone response = (WXEntryRespone) msg.obj;
			if (response == null) {
				HttpHandler.throwError(mContext, new CustomHttpException(
						1, ""));
			} else {
				if (response.getCode() != 0) {

					HttpHandler.throwError(mContext, new CustomHttpException(
							4, response.getMsg()));

					if (response.getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
					}
				} else if (response.getData() != null) {

					PayReq req = new PayReq();
					req.appId = APP_ID;
					req.partnerId = response.getData().getPartnerid();
					req.prepayId = response.getData().getPrepayid();
					req.nonceStr = response.getData().getNoncestr();
					req.timeStamp = response.getData().getTimestamp();
					// Fixed package value of the WeChat app-pay request; the sign comes from the
					// server and must match the other fields.
					req.packageValue = "Sign=WXPay";
					req.sign = response.getData().getSign();
					// 响应数据
					ToastUtil.shortToast(mContext, "正常调起支付");
					api.sendReq(req);
				}
			}
		}
	};
}
