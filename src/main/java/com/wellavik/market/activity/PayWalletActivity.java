/*
 * Pays an order from the user's wallet with a pay password. onCreate reads the order id and price
 * from the intent and closes at once with a data-error toast when either is absent; otherwise it
 * shows the formatted price. The confirm button sends the user id, token, order id and password.
 * The handler closes the progress dialog, reports failures, sends the user to login on code -102,
 * and on success sets RESULT_OK and finishes.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.PayWalletRequest;
import com.wellavik.market.response.PayWalletResultResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;

/**
 * 钱包支付
 * 
 */
public class PayWalletActivity extends BaseActivity implements View.OnClickListener {
	
	private final String TAG = "AddressEditActivity";
	
	private TextView mPriceTextView;
	private EditText mPwdEditText;
	
	private long orderId;
	private float price;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wallet);
		orderId = getIntent().getLongExtra("orderId", -1);
		price = getIntent().getFloatExtra("price", 0);
		// -1 and 0 are the defaults for absent extras. For example, a price of 0 closes the screen
		// even when orderId is valid.
		if (orderId == -1 || price == 0) {
			Toast.makeText(mContext, getString(R.string.toast_data_error), 0).show();
			finish();
		} else {
			initViews();
			// The price is formatted to two decimals and highlighted in #F64E68 after the label.
			mPriceTextView.setText(Html.fromHtml(getString(R.string.paywallet_price_label)
					+StringUtil.getPriceHtml(StringUtil.getTwoFloatPrice(price, true), "#F64E68", false)));
		}
	}
	
	private void initViews() {
		findViewById(R.id.topbar_leftbtn).setOnClickListener(this);
		findViewById(R.id.topbar_rightbtn).setOnClickListener(this);
		mPwdEditText = (EditText) findViewById(R.id.paywallet_password);
		mPriceTextView = (TextView) findViewById(R.id.paywallet_price);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.topbar_rightbtn:
			// Only an exactly empty password is rejected; whitespace is sent to the server as
			// typed.
			if (mPwdEditText.getText().toString().equals("")) {
				Toast.makeText(mContext, getString(R.string.paywallet_toast_input_pwd), 0).show();
			} else {
				httpPayWallet();
			}
			break;
		}
	}
	
	private void httpPayWallet() {
		// The dialog is shown only while the activity is not finishing; the handler cancels it on
		// any reply.
		if (dialog != null && !PayWalletActivity.this.isFinishing()) {
			dialog.show();
		}
		
		PayWalletRequest mReq = new PayWalletRequest();
		mReq.setUser_id(mApplication.getUserId_2());
		mReq.setUser_token(mApplication.getUserToken());
		mReq.setOrder_id(orderId);
		mReq.setPay_pwd(mPwdEditText.getText().toString());
		HttpUtil.doPost(this, mReq.getTextParams(mContext), new HttpHandler(this, handler, mReq));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				PayWalletResultResponse res = (PayWalletResultResponse) msg.obj;
				// A missing response, missing data or a nonzero code all count as failure. The
				// message comes from the server when data exists, and otherwise is the generic
				// data-error string.
				if (res == null || res.getData() == null || res.getData().getCode() != 0) {
					boolean noData = res == null || res.getData() == null;
					HttpHandler.throwError(mContext, new CustomHttpException(4,
							noData ? getString(R.string.toast_data_error) : res.getData().getMsg()));
					// Code -102 also logs the user out and opens login with request code 10001.
					if (!noData && res.getData().getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
					}
				} else {
					Toast.makeText(mContext, getString(R.string.pay_success), 0).show();
					// RESULT_OK tells the calling screen that the wallet payment went through.
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
		}
	};
}
