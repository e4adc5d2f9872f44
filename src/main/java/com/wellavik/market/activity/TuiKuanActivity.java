/*
 * Collects the return details for one order (courier name, tracking number, contact and reason)
 * and posts them to the server. The order id must arrive as the "orderId" extra; without it the
 * screen shows an error toast and closes. The right top-bar button checks the four fields in
 * order, then httpAddAddress shows the progress dialog and sends the request through HttpUtil,
 * with an HttpHandler bound to handlerAdd. handlerAdd closes the dialog and ends the screen on
 * code 0. Otherwise it reports the server message and sends the user to login on -102.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.TuikuanRequest;
import com.wellavik.market.response.NormalResultResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;

public class TuiKuanActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "AddressEditActivity";
	private long orderId;
	private EditText mKuidiNameEditText;
	private EditText mKuaidiNumEditText;
	private EditText mContactEditText;
	private EditText mReasonEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuikuan);
		// -1 is the default that marks a missing extra; any other value, including 0, is accepted.
		orderId = getIntent().getLongExtra("orderId", -1);
		if (orderId != -1) {
			initViews();
		} else {
			Toast.makeText(mContext, getString(R.string.toast_data_error),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initViews() {
		findViewById(R.id.topbar_leftbtn).setOnClickListener(this);
		findViewById(R.id.topbar_rightbtn).setOnClickListener(this);
		mKuidiNameEditText = (EditText) findViewById(R.id.tuikuan_kuaidi_name);
		mKuaidiNumEditText = (EditText) findViewById(R.id.tuikuan_kuaidi_number);
		mContactEditText = (EditText) findViewById(R.id.tuikuan_contact);
		mReasonEditText = (EditText) findViewById(R.id.tuikuan_reason);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.topbar_rightbtn:
			// Only the first empty field is reported and no request is sent. A field holding only
			// spaces is not equal to "" and passes. Example: three fields filled and the reason
			// empty gives only the reason toast.
			if (mKuidiNameEditText.getText().toString().equals("")) {
				Toast.makeText(mContext,
						getString(R.string.tuikuan_toast_input_name),
						Toast.LENGTH_SHORT).show();
			} else if (mKuaidiNumEditText.getText().toString().equals("")) {
				Toast.makeText(mContext,
						getString(R.string.tuikuan_toast_input_number),
						Toast.LENGTH_SHORT).show();
			} else if (mContactEditText.getText().toString().equals("")) {
				Toast.makeText(mContext,
						getString(R.string.tuikuan_toast_input_contact),
						Toast.LENGTH_SHORT).show();
			} else if (mReasonEditText.getText().toString().equals("")) {
				Toast.makeText(mContext,
						getString(R.string.tuikuan_toast_input_reason),
						Toast.LENGTH_SHORT).show();
			} else {
				httpAddAddress();
			}
			break;
		}
	}

	private Handler handlerAdd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before looking at msg.what, so it closes for every message.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			// Only what == 1 is handled. A null response or null data closes the dialog with no
			// further feedback.
			case 1:
				NormalResultResponse response = (NormalResultResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {
						Toast.makeText(mContext,
								getString(R.string.tuikuan_toast_success),
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// Any non-zero code shows the server's message wrapped in exception type
						// 4.
						HttpHandler.throwError(mContext,
								new CustomHttpException(
										4, response
												.getData().getMsg()));

						// -102 logs the user out and opens LoginActivity with request code 10001;
						// this screen stays open underneath.
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext,
									LoginActivity.class), 10001);
						}
					}

				}
				break;

			}
		}
	};

	private void httpAddAddress() {
		// Skips showing a window for an activity that is already closing.
		if (!isFinishing()) {
			dialog.show();
		}
		TuikuanRequest request = new TuikuanRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setOrder_id(orderId);
		// The tracking number goes into logistics and the courier name into out_express_name.
		request.setLogistics(mKuaidiNumEditText.getText().toString());
		request.setContact(mContactEditText.getText().toString());
		request.setReason(mReasonEditText.getText().toString());
		request.setOut_express_name(mKuidiNameEditText.getText().toString());
		// The call is asynchronous; the result arrives later through handlerAdd.
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(
				this, handlerAdd, request));
	}
}
