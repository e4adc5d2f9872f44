/*
 * Asks which of two options applies before a refund of one order item, then opens RefundActivity
 * with the refund data returned by the server. onCreate builds the start_refund intent once, with
 * the "data" bean and "order_id" extras. The layout comes from the ContentView annotation and the
 * two option views from LaMaObject, and both are used right after super.onCreate. Each option
 * click sets the refund express status on the shared request and the "orderState" extra, then
 * httpGetData posts the request. On success, handlerHttpGetData adds "lastData", starts
 * RefundActivity and closes this screen. getHttpOrderState runs a separate lookup whose reply,
 * through handler, either adds a "static" extra or shows a toast.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.viewpagerindicator.annotation_ioc.ContentView;
import com.viewpagerindicator.annotation_ioc.LaMaObject;
import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.model.OrderRefundBean;
import com.wellavik.market.request.OrderRefundRequest;
import com.wellavik.market.request.RefundOrderInfoRequest;
import com.wellavik.market.response.OrderRefundNewResponse;
import com.wellavik.market.response.RefundOrderInfoResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;

@ContentView(R.layout.activity_tuikuan_choose_mode)
public class TuikuanChooseMode extends BaseActivity implements View.OnClickListener {
	@LaMaObject(R.id.rl_shouhuo_true)
	private RelativeLayout rl_shouhuo_true;
	@LaMaObject(R.id.rl_shouhuo_false)
	private RelativeLayout rl_shouhuo_false;
	/**
	 * Overwritten by each refund response and forwarded as the "lastData" extra.
	 */
	private OrderRefundBean lastData;
	/**
	 * Put under the "static" extra when the order lookup answers 308.
	 */
	public static final int REFUND = 1;
	public static final int REFUND_ALREAD = 2;
	OrderGoodsBean nextBean;
	private OrderRefundRequest request;
	int statia;
	/**
	 * Built once in onCreate and reused, so extras build up across clicks; a second click replaces
	 * the earlier "orderState".
	 */
	private Intent start_refund;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		start_refund = new Intent(this, RefundActivity.class);
		// getExtras() must be non-null and must hold an OrderGoodsBean under "data".
		nextBean = (OrderGoodsBean) getIntent().getExtras()
				.getSerializable("data");
		start_refund.putExtra("data", nextBean);
		start_refund
				.putExtra("order_id", getIntent().getStringExtra("order_id"));
		rl_shouhuo_true.setOnClickListener(this);
		rl_shouhuo_false.setOnClickListener(this);
		request = new OrderRefundRequest();
		findViewById(R.id.topbar_back).setOnClickListener(this);
	}

	/**
	 * User credentials are added only when logged in, and the order part id only when nextBean
	 * exists; the reply goes to handler.
	 */
	public void getHttpOrderState() {
		RefundOrderInfoRequest part_Request = new RefundOrderInfoRequest();
		if (mApplication.isLogin()) {
			part_Request.setUser_id(mApplication.getUserId_2());
			part_Request.setUser_token(mApplication.getUserToken());
		}
		if (nextBean != null)
			part_Request.setOrder_part_id(nextBean.getOrder_part_id());
		HttpUtil.doPost(this, part_Request.getTextParams(mContext),
				new HttpHandler(this, handler, part_Request));
	}

	private Handler handlerHttpGetData = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			OrderRefundNewResponse response = (OrderRefundNewResponse) msg.obj;
			if (response != null) {

				lastData = response.getData();

				// Null data is reported as type 1 and a non-zero code as type 4; both use the
				// response-level message, not the one inside data.
				if (lastData == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(
							1, response.getMsg()));
				} else if(lastData.getCode() != 0) {// 请求码不为0
					HttpHandler.throwError(mContext, new CustomHttpException(
							4, response.getMsg()));
					// -102 logs out and opens LoginActivity with request code 10001.
					if (lastData.getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext,
								LoginActivity.class), 10001);
					}
				}else{
					// Finishing here means Back from RefundActivity does not return to this
					// choice.
					start_refund.putExtra("lastData", lastData);
					startActivity(start_refund);
					finish();
				}
			}
		};

	};

	private void httpGetData() {
		if (!isFinishing() && dialog != null) {
			dialog.show();
		}
		if (nextBean != null)
			request.setOrder_part_id(nextBean.getOrder_part_id());
		if (mApplication.isLogin()) {
			// The user id is turned into a String with + "" before it is set on this request.
			request.setUser_id(mApplication.getUserId_2() + "");
			request.setUser_token(mApplication.getUserToken());
		}
		if (!isFinishing() && dialog != null && !dialog.isShowing()) {
			dialog.isShowing();
		}
		// The reply is handled by handlerHttpGetData, not handler.
		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, handlerHttpGetData, request));
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			RefundOrderInfoResponse response = (RefundOrderInfoResponse) msg.obj;
			if (response != null)
				switch (response.getCode()) {
				case 308:
					start_refund.putExtra("static", REFUND);
					break;
				case 309:
					ToastUtil.shortToast(mContext, response.getMsg());
					break;
				default:
					break;
				}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.rl_shouhuo_true:
			// The status and the extra are set before httpGetData because the request is read when
			// it is sent and the intent when the reply arrives.
			request.setRefund_express_status(1);
			start_refund.putExtra("orderState", 1);
			httpGetData();
			break;
		case R.id.rl_shouhuo_false:
			start_refund.putExtra("orderState", 2);
			request.setRefund_express_status(2);
			httpGetData();
			break;

		}
	}
}
