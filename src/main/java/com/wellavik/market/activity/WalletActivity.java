/*
 * Shows the wallet screen. On creation it posts a wallet request for the current user. When the
 * reply reaches the main-thread handler, it writes the usable balance and hides the bind-phone row
 * if the account is already bound. Taps open the trade detail list or the bind-phone screen. A
 * RESULT_OK return from bind (request 101) or from login (request 10001) runs the request again,
 * so the balance and bind state are reloaded after either flow.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.WalletRequest;
import com.wellavik.market.response.WalletResponse;
import com.wellavik.market.response.data.WalletResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout detailLayout, bindLayout;
	private TextView mAliveTextView;
	private View bindSplitView;
 
	/**
	 * Last successful wallet payload. It stays null until a reply with code 0 arrives, and
	 * refreshData reads it, so refreshData may only run after that assignment.
	 */
	private WalletResponseData data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		initViews();
		httpGetData();
	}

	private void initViews() {
		findViewById(R.id.topbar_back).setOnClickListener(this);
		
		detailLayout = (LinearLayout) findViewById(R.id.wallet_detail_layout);
		detailLayout.setOnClickListener(this);
		bindLayout = (LinearLayout) findViewById(R.id.wallet_bind_layout);
		bindLayout.setOnClickListener(this);
		mAliveTextView=(TextView) findViewById(R.id.wallet_alive);
		bindSplitView = findViewById(R.id.wallet_bind_split);
		
	}

	private void refreshData() {
		mAliveTextView.setText(StringUtil.getOneFloatPrice(data.getUsable()));
		// The splitter and the row are hidden together when isBind() is true, so a bound account
		// shows no bind entry at all.
		bindSplitView.setVisibility(data.isBind()?View.GONE:View.VISIBLE);
		bindLayout.setVisibility(data.isBind()?View.GONE:View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.wallet_detail_layout:
			startActivity(new Intent(mContext,
					WalletDetailActivity.class));
			break;
		case R.id.wallet_bind_layout:
			// Request code 101 is matched in onActivityResult, which shows the success toast and
			// reloads the balance.
			startActivityForResult(new Intent(mContext,
					BindPhoneActivity.class),101);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the shared progress dialog unless the activity is closing, then posts the user id and
	 * token. The reply is routed through HttpHandler to handler below, which cancels the dialog
	 * before reading the result.
	 */
	private void httpGetData() {
		if (!isFinishing())
			dialog.show();

		WalletRequest request = new WalletRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());	
		HttpUtil.doPost(this,
				request.getTextParams(mContext),
				new HttpHandler(this, handler, request));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 取消dialog
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			// Only what == 1 carries a response; any other code just leaves the dialog closed.
			switch (msg.what) {
			case 1:
				WalletResponse response = (WalletResponse) msg.obj;
				if (response != null && response.getData() != null) {
					// Code 0 means success. Any other code is shown as an error, and -102 also
					// logs the user out and opens login with request 10001, whose RESULT_OK
					// reloads this screen.
					if (response.getData().getCode() == 0) {
						data = response.getData();
						refreshData();

					} else {
						HttpHandler.throwError(mContext,
								new CustomHttpException(
										4,
										response.getData().getMsg()));
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext,
									LoginActivity.class), 10001);
						}
					}
				} else {
					HttpHandler.throwError(mContext, new CustomHttpException(
							1,
							response.getMsg()));
				}
				break;
			default:
				break; 
			}
		}
	};
	
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
	  	super.onActivityResult(requestCode, resultCode, arg2);
	  	// A cancelled or failed bind or login leaves the current data as it is, without a new
	  	// request.
	  	if(resultCode==RESULT_OK)
	  	{
	  		switch(requestCode)
	  		{
	  		case 10001:
	  			httpGetData();
	  			break;
	  		case 101:
	  			Toast.makeText(mContext, R.string.wallet_toast_bind_success, Toast.LENGTH_SHORT).show(); 
	  			httpGetData();
	  			break;
	  		}
	  	}
	  }
	 
}
