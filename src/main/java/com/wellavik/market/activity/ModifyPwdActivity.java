/*
 * Lets the user set a new login password (type 1) or wallet/pay password (type 2) and posts it to
 * the server. The intent gives the type, an optional userName and an optional authCode; with an
 * authCode the old-password field is hidden and the code is sent in place of the old password.
 * onClick checks the input and calls httpCommit, whose reply is handled by handler; success
 * returns RESULT_OK and closes the screen.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.request.ModifyPwdRequest;
import com.wellavik.market.response.ModifyPwdResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.EditTextWithDel;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_WALLET = 2;
	private int type = 0;

	private EditTextWithDel pwdEt;
	private EditTextWithDel pwdConfirmEt;
	private Button commitBtn;

	private ImageButton backBtn;
	private TitleManager manager;// 标题工具类
	private String userName;
	private String authCode;

	private EditTextWithDel mOldEditText;// 旧密码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mofidy_pwd);
		manager = new TitleManager(this);
		manager.showBackAndSettingTitle();
		manager.hideRightButton();
		initViews();
		// 获取页面参数
		type = getIntent().getIntExtra("type", 0);
		userName = getIntent().getStringExtra("userName");
		authCode = getIntent().getStringExtra("authCode");
		// The old password is asked for only when no authCode was passed.
		mOldEditText.setVisibility(StringUtil.isStringEmpty(authCode) ? View.VISIBLE
				: View.GONE);
		// 判断类型，显示不同标题
		switch (type) {
		// 0 is the default when no "type" extra was passed, so the screen closes.
		case 0:
			finish();
			break;
		case TYPE_LOGIN:
			manager.setTitleName(getString(R.string.modifypwd_login_title));
			pwdEt.setHint(R.string.modifypwd_login_pwd);
			pwdConfirmEt.setHint(R.string.modifypwd_login_pwd_confirm);
			mOldEditText.setHint(R.string.modifypwd_login_pwd_old);
			break;
		case TYPE_WALLET:
			manager.setTitleName(getString(R.string.modifypwd_wallet_title));
			pwdEt.setHint(R.string.modifypwd_wallet_pwd);
			pwdConfirmEt.setHint(R.string.modifypwd_wallet_pwd_confirm);
			mOldEditText.setHint(R.string.modifypwd_wallet_pwd_old);
			break;
		default:
			break;
		}
	}

	private void initViews() {
		mOldEditText = (EditTextWithDel) findViewById(R.id.modifypwd_pwd_old);
		pwdEt = (EditTextWithDel) findViewById(R.id.modifypwd_pwd);
		pwdConfirmEt = (EditTextWithDel) findViewById(R.id.modifypwd_pwd_confirm);
		commitBtn = (Button) findViewById(R.id.modifypwd_commit);
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifypwd_commit:
			// Checks stop at the first failure and show one toast: old password (only without
			// authCode), both new fields filled, length, the two new entries matching, and new
			// differing from old.
			if (StringUtil.isStringEmpty(authCode)
					&& mOldEditText.getText().toString().trim().equals("")) {
				Toast.makeText(mContext, R.string.modifypwd_toast_pwd_null,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 新密码不能为空
			if (pwdEt.getText().toString().equals("")
					|| pwdConfirmEt.getText().toString().trim().equals("")) {
				Toast.makeText(mContext, R.string.modifypwd_toast_pwd_null,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 密码验证
			if (pwdEt.getText().toString().length() < 6
					|| pwdEt.getText().toString().trim().length() > 12) {
				// The new password needs at least 6 characters as typed and at most 12 after
				// trimming, so 5 characters fail and 6 to 12 pass.
				Toast.makeText(mContext, R.string.regist_toast_pwd_format_error,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 两次密码不对
			if (!pwdEt.getText().toString()
					.equals(pwdConfirmEt.getText().toString())) {
				Toast.makeText(mContext,
						R.string.modifypwd_toast_pwd_not_same,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (pwdEt.getText().toString()
					.equals(mOldEditText.getText().toString().trim())) {
				Toast.makeText(mContext,
						R.string.modifypwd_toast_pwd_Repeat,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 提交信息
			httpCommit();
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void httpCommit() {
		// The progress dialog is skipped if the activity is already finishing.
		if (!isFinishing())
			dialog.show();
		ModifyPwdRequest request = new ModifyPwdRequest();

		// A userName identifies the account directly; without one the logged-in user's id and
		// token from the application are sent.
		if (userName != null) {
			request.setUsername(userName);
		}
		else {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		}
				
		// An authCode replaces the old password; otherwise the old password goes into the login or
		// pay field according to type.
		if (!StringUtil.isStringEmpty(authCode)) {
			request.setCode(authCode);
		}else if (type == 1) {
			request.setOld_login_password(mOldEditText.getText().toString());
		} else {
			request.setOld_pay_password(mOldEditText.getText().toString());
		}

		// Type 1 fills the login field; any other type, in practice 2 since 0 closes the screen,
		// fills the pay field.
		if (type == 1) {
			request.setNew_login_password(pwdEt.getText().toString());
		} else {
			request.setNew_pay_password(pwdEt.getText().toString());
		}

		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, handler, request));
	}

	/**
	 * 提交
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply closes the progress dialog before it is handled.
			if(dialog.isShowing())
				dialog.cancel();
			switch (msg.what) {
			case 1:
				ModifyPwdResponse response = (ModifyPwdResponse) msg.obj;
				// A missing response or missing data goes to the final else, which reports error
				// type 1 with the response's message when the response exists, or null otherwise.
				if (response != null && response.getData() != null) {
					// 没有错误
					if (response.getData().getCode() == 0) {
						// Code 0 means no server error; isResult then tells whether the change
						// succeeded.
						if (response.getData().isResult()) {
							Toast.makeText(mContext,
									R.string.modifypwd_toast_success,
									Toast.LENGTH_SHORT).show();
							// RESULT_OK lets a caller that started this screen for a result know
							// the password changed.
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(mContext,
									R.string.modifypwd_toast_faild,
									Toast.LENGTH_SHORT).show();
						}
					}
					// 其他错误 拿错误信息 throwError
					else {
						// Any non-zero code shows the server's message; -102 also logs the user
						// out and opens LoginActivity with request code 10001.
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
						if(response.getData().getCode()==-102){
							mApplication.loginOut();
							Intent loginIntent =  new Intent(mContext,LoginActivity.class);
						    startActivityForResult(loginIntent, 10001);
						}
					}
				} else {
					// response响应为空 拿错误信息 throwError
					HttpHandler.throwError(mContext, new CustomHttpException(1, response != null ? response.getMsg() : null));
				}
				break;
			case -1:
				ToastUtil.shortToast(mContext,
						"修改密码失败！请检查密码输入是否正确!");
				break;
			default:
				break;
			}

		};
	};
}
