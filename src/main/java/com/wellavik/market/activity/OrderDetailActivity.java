/*
 * Loads one order from the server and shows its status, prices, address and products, with a pay
 * button for unpaid orders. onCreate reads the order id, binds the views, then httpGetData posts
 * an OrderDetailRequest whose reply reaches handlerData. handlerData checks the result, stores it
 * in the data field and calls refreshData to fill the screen. The pay button opens
 * OrderPayModeActivity from that stored data, and an OK result from that screen reloads the order.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.OrderDetailProductAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.OrderDetailProductBean;
import com.wellavik.market.request.OrderDetailRequest;
import com.wellavik.market.response.OrderDetailResponse;
import com.wellavik.market.response.data.OrderDetailResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "OrderDetailActivity";
	
	/**
	 * Request code for the pay screen, matched in onActivityResult to decide whether to reload.
	 */
	private static final int REQUEST_PAY = 0x66;
	
	private NoScrollListView mProductListView;
	private OrderDetailProductAdapter mProductAdapter;
	/**
	 * Passed to the adapter in initViews; refreshData clears and refills this same instance
	 * instead of replacing it, then notifies the adapter.
	 */
	private List<OrderDetailProductBean> mProductList = new ArrayList<OrderDetailProductBean>();
	
	private TextView mTotalPriceBottomTextView;
	
	private LinearLayout ll_address_info;
	
	private TextView statusLbl;
	private TextView paymodeLbl;
	private TextView addressNameLbl;
	private TextView addressMobileLbl;
	private TextView addressDetailLbl;
	
	private TextView timeLbl;
	private TextView idLbl;
	private TextView mTotalPrice;
	private TextView allProductPrice;
	private TextView orderPostPriceLbl;
	
	private TextView ticketPriceLbl;
	
	private long orderId;
	
	private Button commitBtn;
	
	/**
	 * Null until the first successful response; refreshData and the pay button both read from it.
	 */
	private OrderDetailResponseData data;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Falls back to -1 when the extra is missing, and that -1 is still sent in the request.
		orderId = getIntent().getLongExtra("orderId", -1);
		// Views must be bound before the request goes out, because the response handler writes
		// into them through refreshData.
		initViews();
		httpGetData();
	}
	
	private void initViews(){
		findViewById(R.id.topbar_back).setOnClickListener(this);
		mProductListView = (NoScrollListView) findViewById(R.id.orderdetail_product_listview);
		mProductAdapter = new OrderDetailProductAdapter(mContext, mProductList);
		mProductListView.setAdapter(mProductAdapter);
		mTotalPriceBottomTextView = (TextView) findViewById(R.id.orderdetail_alltotal_price_bottom);
		allProductPrice = (TextView) findViewById(R.id.orderdetail_alltotal_price);
		mTotalPrice = (TextView) findViewById(R.id.orderdetail_total_price);
		
		statusLbl = (TextView) findViewById(R.id.orderdetail_status);
		paymodeLbl = (TextView) findViewById(R.id.orderdetail_paymode);
		
		timeLbl = (TextView) findViewById(R.id.orderdetail_time);
		idLbl = (TextView) findViewById(R.id.orderdetail_id);
		
		
		ll_address_info = (LinearLayout) findViewById(R.id.ll_address_info);
		addressNameLbl = (TextView) findViewById(R.id.orderdetail_address_name);
		addressMobileLbl = (TextView) findViewById(R.id.orderdetail_address_mobile);
		addressDetailLbl = (TextView) findViewById(R.id.orderdetail_address_detail);
		orderPostPriceLbl = (TextView) findViewById(R.id.orderdetail_postage_price);
		
		
		commitBtn = (Button) findViewById(R.id.orderdetail_commit_btn);
		commitBtn.setOnClickListener(this);
		
		ticketPriceLbl = (TextView) findViewById(R.id.orderdetail_ticket_price);
	}
	
	
	private void refreshData(){
		
		
		// Status 0 is the only value that labels and shows the pay button; for any other status
		// the button keeps whatever visibility it already has.
		switch (data.getOrder().getStatus()) {
		case 0:
			commitBtn.setText(R.string.orderdetail_btn_pay);
			commitBtn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		// Each price is formatted by getTwoFloatPrice, wrapped in colored HTML, inserted into a
		// label string and parsed back with Html.fromHtml.
		mTotalPrice.setText(Html.fromHtml(getString(R.string.orderinit_total_price_label,
				StringUtil.getPriceHtml(StringUtil.getTwoFloatPrice(data.getOrder().getPrice()), "#F64E68", false))));
		
		allProductPrice.setText(Html.fromHtml(getString(R.string.orderinit_total_price_label,
				StringUtil.getPriceHtml(StringUtil.getTwoFloatPrice(data.getOrder().getProduct_price()), "#F64E68", false))));
		
		statusLbl.setText(Html.fromHtml(mContext.getString(R.string.orderdetail_orderstatus_label, 
				StringUtil.getPriceHtml(data.getOrder().getStatus_title(), "#F64E68", false))));
		
		// Pay mode is hidden when status is 0 or below; for a positive status,
		// Util.getPayModeResId maps the pay type to a string resource.
		if(data.getOrder().getStatus() <= 0){
			paymodeLbl.setVisibility(View.GONE);
		}else{
			paymodeLbl.setVisibility(View.VISIBLE);
			paymodeLbl.setText(Html.fromHtml(mContext.getString(R.string.orderdetail_paymode_label, 
					StringUtil.getPriceHtml(mContext.getString(Util.getPayModeResId(data.getOrder().getPay_type())), "#999999", false))));
		}
		
		
		timeLbl.setText(Html.fromHtml(mContext.getString(R.string.orderdetail_ordertime_label, 
				StringUtil.getPriceHtml(StringUtil.getTimeString(data.getOrder().getCreate_time()), "#999999", false))));
		
		idLbl.setText(Html.fromHtml(mContext.getString(R.string.orderdetail_orderid_label, 
				StringUtil.getPriceHtml(String.valueOf(data.getOrder().getId()), "#999999", false))));
		
		// An empty recipient name counts as no address and hides the whole block; nothing here
		// makes it visible again on a later refresh.
		if(!TextUtils.isEmpty(data.getAddress().getName())){
			addressNameLbl.setText(data.getAddress().getName());
			addressMobileLbl.setText(Html.fromHtml(mContext.getString(R.string.orderdetail_address_mobile_label, 
					StringUtil.getPriceHtml(data.getAddress().getMobile(), "#999999", false))));
			// The four parts are joined with no separators between them.
			addressDetailLbl.setText(new StringBuilder().append(data.getAddress().getProvince()).append(data.getAddress().getCity())
					.append(data.getAddress().getRegion()).append(data.getAddress().getDetail()).toString());
		}else{
			ll_address_info.setVisibility(View.GONE);
		}
		
		// The bottom total uses the order price, which differs from allProductPrice, which uses
		// the product price.
		mTotalPriceBottomTextView.setText(new StringBuilder().append(getString(R.string.orderdetail_product_count_label))
				.append(StringUtil.getTwoFloatPrice(data.getOrder().getPrice())).toString());
		
		orderPostPriceLbl.setText(StringUtil.getTwoFloatPrice(data.getOrder().getFreight()));
		
		//商品列表
		if(data.getProduct_list() != null){
			mProductList.clear();
			mProductList.addAll(data.getProduct_list());
			// The adapter gets the id from the response, not the id from the intent.
			long orderId = data.getOrder().getId();
			mProductAdapter.setOrderId(orderId);
			mProductAdapter.notifyDataSetChanged();
		}
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			this.finish();
			break;
		case R.id.orderdetail_commit_btn:
			gotoOrderPayModeActivity(data);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Forwards the product price under "mTotalPrice" and the freight separately, and waits for a
	 * result under REQUEST_PAY.
	 */
	private void gotoOrderPayModeActivity(OrderDetailResponseData data){
		Intent intent = new Intent(mContext, OrderPayModeActivity.class);
		intent.putExtra("orderId", data.getOrder().getId());
		intent.putExtra("addressId", data.getAddress().getAddress_id());
		intent.putExtra("mTotalPrice", data.getOrder().getProduct_price());
		intent.putExtra("postPrice", data.getOrder().getFreight());
		startActivityForResult(intent, REQUEST_PAY);
	}
	

	private Handler handlerData = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message, including failures.
			if(dialog.isShowing()){
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				OrderDetailResponse response = (OrderDetailResponse) msg.obj;
				// A missing payload reports error 1 with the top-level message. A non-zero code
				// reports error 4 with the payload message. Code -102 also logs out and opens
				// login, whose result onActivityResult does not handle.
				if(response.getData() == null){
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
					return;
				}else if(response.getData().getCode() != 0){//逻辑错误
					HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
					}
					return;
				}
				
				// Stored before refreshData so the pay button sees the same data the screen shows.
				data = response.getData();
				Log.e(TAG, "data="+data);
				// Any exception while filling views is printed, leaving the screen partly filled.
				try {
					refreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		};
	};
	
	
	private void httpGetData(){
		// The dialog is skipped while the activity is finishing.
		if(!isFinishing()){
			dialog.show();
		}
		OrderDetailRequest request = new OrderDetailRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setOrder_id(orderId);
		
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerData, request));
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		
		// Only RESULT_OK from the pay screen triggers a reload; any other result leaves the shown
		// order unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_PAY:
				httpGetData();
				break;

			default:
				break;
			}
		}
		
	}
	
}
