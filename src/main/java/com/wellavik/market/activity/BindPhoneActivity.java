/*
 * Screen that sends a verification code to a mobile number and then checks the code the user
 * types. The code button checks the number with Util.isMobileNum, posts an AuthCodeRequest and
 * starts a 60-second countdown that disables the button. The next button posts an AuthCheckRequest
 * with the typed code. Each request goes through HttpUtil.doPost with an HttpHandler bound to its
 * own Handler, which reads a response only for message what 1. A successful check opens
 * ModifyPwdActivity for request 100, and a RESULT_OK from it is passed back before this screen
 * closes.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.AuthCheckRequest;
import com.wellavik.market.request.AuthCodeRequest;
import com.wellavik.market.response.AuthCheckResponse;
import com.wellavik.market.response.AuthCodeResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private EditText mobileEt;
	private EditText authEt;
	private Button authBtn;
	private Button nextBtn;

	/**
	 * Running countdown timer, or null when none runs; set by startTimer and cleared when the
	 * count reaches zero or in onDestroy.
	 */
	private Timer timer;

	/**
	 * Seconds left on the countdown; reset to 60 by startTimer and lowered by one per tick in
	 * handlerTimer.
	 */
	private int time = 60;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		initViews();
	}

	/**
	 * 初始化界面内容
	 */
	private void initViews() {
		backBtn = (ImageButton) findViewById(R.id.topbar_leftbtn);
		backBtn.setOnClickListener(this);
		mobileEt = (EditText) findViewById(R.id.bindphone_mobile);
		authEt = (EditText) findViewById(R.id.bindphone_auth);
		authBtn = (Button) findViewById(R.id.bindphone_auth_btn);
		authBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.bindphone_next_btn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.bindphone_auth_btn:
			// An invalid number only shows a toast, so no request is sent and no countdown starts.
			if (!Util.isMobileNum(mobileEt.getText().toString())) {
				Toast.makeText(mContext, getString(R.string.addressedit_toast_phone_invalid), Toast.LENGTH_SHORT).show();
			} else {
				httpGetAuth();
				// The countdown starts as soon as the request is posted, not when the reply
				// arrives, so the button stays locked for the full minute even if the request
				// fails.
				startTimer();
			}
			break;
		case R.id.bindphone_next_btn:
			// Only an empty field is stopped here; any other text is sent to the server to be
			// checked.
			if (authEt.getText().toString().equals("")) {
				Toast.makeText(mContext, getString(R.string.bindphone_toast_input_authcode), Toast.LENGTH_SHORT).show();
			} else {
				httpCheckAuth();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 启动计时器
	 */
	private void startTimer() {
		// Disabling the button stops a second click from starting another Timer while one is still
		// counting.
		authBtn.setEnabled(false);
		time = 60;
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// The Timer runs on its own thread and touches no view; it only posts message
				// 1000, so time and authBtn change on the handler's thread.
				if (handlerTimer != null)
					handlerTimer.sendEmptyMessage(1000);
			}
		};
		// With a delay of 0 the first tick comes at once, so the label shows 59 straight away; the
		// 60th tick brings time from 1 to 0 and restores the button.
		timer.scheduleAtFixedRate(task, 0, 1 * 1000);
	}

	/**
	 * 计时器handler
	 */
	private Handler handlerTimer = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1000) {
				time--;
				if (authBtn != null) {
					// At zero the label is reset, the button is re-enabled and the Timer is
					// cancelled. A tick already queued would push time below zero, which this
					// check still treats as done.
					if (time <= 0) {
						authBtn.setText(R.string.bindphone_auth_btn);
						authBtn.setEnabled(true);
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					} else {
						authBtn.setText(getString(R.string.auth_btn_time, time));
					}
				}
			}
		}
	};

	/**
	 * 发送网络请求，获取验证码
	 */
	private void httpGetAuth() {
		// The progress dialog is shown only while the activity is not finishing; the response
		// handler dismisses it.
		if (!BindPhoneActivity.this.isFinishing()) {
			if (dialog != null)
				dialog.show();
		}
		AuthCodeRequest rr = new AuthCodeRequest();
		rr.setUser_id(mApplication.getUserId_2());
		rr.setUser_token(mApplication.getUserToken());
		rr.setMobile(mobileEt.getText().toString());
		// The same type value 2 is sent by httpCheckAuth and passed on to ModifyPwdActivity.
		rr.setType(2);

		HttpUtil.doPost(this, rr.getTextParams(mContext), new HttpHandler(this, handler, rr));
	}

	/**
	 * The dialog is dismissed for every message. A missing response or data raises error 1, server
	 * code 0 toasts by the result flag, and any other code raises error 4 with the server message.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			switch (msg.what) {
			case 1:
				AuthCodeResponse response = (AuthCodeResponse) msg.obj;
				if (response == null || response.getData() == null) {
					// 获取验证码失败
					HttpHandler.throwError(mContext, new CustomHttpException(1,
							response == null ? null : response.getMsg()));
				} else if (response.getData().getCode() == 0) {
					if (response.getData().isResult()) {
						Toast.makeText(mContext, R.string.bindphone_toast_authcode_request_success, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext, R.string.bindphone_toast_authcode_request_faild, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// 服务器站报错
					HttpHandler.throwError(mContext, new CustomHttpException(4,
							response.getData().getMsg()));
					if (response.getData().getCode() == -102) {
						// 需要重新登录
						mApplication.loginOut();
						// Request 10001 is ignored by onActivityResult, so returning from login
						// leaves this screen as it was.
						startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Works like httpGetAuth, but sends the typed code instead of the mobile number and reports to
	 * handlerCheck.
	 */
	private void httpCheckAuth() {
		if (!BindPhoneActivity.this.isFinishing()) {
			if (dialog != null)
				dialog.show();
		}
		AuthCheckRequest rr = new AuthCheckRequest();
		rr.setUser_id(mApplication.getUserId_2());
		rr.setUser_token(mApplication.getUserToken());
		rr.setCode(authEt.getText().toString());
		rr.setType(2);

		HttpUtil.doPost(this, rr.getTextParams(mContext), new HttpHandler(this, handlerCheck, rr));
	}

	/**
	 * Mirrors handler, but a code accepted by the server leads on to ModifyPwdActivity instead of
	 * a toast.
	 */
	private Handler handlerCheck = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			switch (msg.what) {
			case 1:
				AuthCheckResponse response = (AuthCheckResponse) msg.obj;
				if (response == null || response.getData() == null) {
					// 校验验证码失败
					HttpHandler.throwError(mContext, new CustomHttpException(1,
							response == null ? null : response.getMsg()));
				} else if (response.getData().getCode() == 0) {
					if (response.getData().isResult()) {
						Intent intent = new Intent(mContext, ModifyPwdActivity.class);
						// The verified code and type go to ModifyPwdActivity; request code 100 is
						// what onActivityResult waits for.
						intent.putExtra("authCode", authEt.getText().toString());
						intent.putExtra("type", 2);
						startActivityForResult(intent, 100);
					} else {
						Toast.makeText(mContext, R.string.bindphone_toast_authcode_check_faild, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// 服务器站报错
					HttpHandler.throwError(mContext, new CustomHttpException(4,
							response.getData().getMsg()));
					if (response.getData().getCode() == -102) {
						// 需要重新登录
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Removing queued tick messages stops handlerTimer from updating the button after the
		// activity is destroyed.
		handlerTimer.removeMessages(1000);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 100 closes this screen and reports RESULT_OK to its
		// caller.
		if (resultCode == RESULT_OK && requestCode == 100) {
			setResult(RESULT_OK);
			this.finish();
		}
	}
}
