/*
 * Resets a password using a phone number and an SMS code. Clicking the code button checks the
 * phone number, posts a FindPwdGetIdentifyRequest whose reply reaches handlerGetIdentify, and
 * starts a 60-second countdown on handlerAuthCode that keeps the button unclickable. Clicking
 * commit runs judgeEmptyAndFormat; if no error is found, it posts a FindPwdRequest whose reply
 * reaches handler. A zero code stores the phone as the user name, marks the app logged in and
 * finishes with result 111. onDestroy removes any pending countdown tick.
 */
package com.wellavik.market.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.FindPwdGetIdentifyRequest;
import com.wellavik.market.request.FindPwdRequest;
import com.wellavik.market.response.FindPwdGetIdentifyResponse;
import com.wellavik.market.response.FindPwdResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.EditTextWithDel;

/**
  * 找回密码
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
	private Button commitBtn;
	private EditTextWithDel passwordET;
	private EditTextWithDel regist_user_phoneET;
	private EditTextWithDel regist_auth_codeET;
	private EditText regist_inviteET;
	private Button bt_get_auth_code;
	/**
	 * Countdown length in seconds; runnable ticks once per second.
	 */
	public static final int SEND_MSG_TIME = 60;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);

		initViews();
	}


	private void initViews() {
		findViewById(R.id.topbar_leftbtn).setOnClickListener(this);
		commitBtn = (Button) findViewById(R.id.regist_commit);
		commitBtn.setOnClickListener(this);

		passwordET = (EditTextWithDel) findViewById(R.id.regist_password);
		regist_user_phoneET = (EditTextWithDel) findViewById(R.id.regist_user_phone);//手机号
		regist_auth_codeET = (EditTextWithDel) findViewById(R.id.regist_auth_code);//获取验证码信息
		regist_inviteET = (EditText) findViewById(R.id.regist_invite);
		
		bt_get_auth_code = (Button) findViewById(R.id.bt_get_auth_code);
		bt_get_auth_code.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.bt_get_auth_code:
			// An empty number and a badly formatted number get separate toasts, and the number
			// that is sent is trimmed.
			if (regist_user_phoneET.getText().toString().length() == 0) {
				ToastUtil.shortToast(mContext, R.string.regist_toast_input_phone);
				return;
			}

			if (!StringUtil.isMobileNum(regist_user_phoneET.getText()
					.toString())) {
				ToastUtil.shortToast(mContext, R.string.regist_toast_phone_format_error);
				return;
			}
			//开始短信验证码获取
			httpGetAuthCodeByPhone(regist_user_phoneET.getText().toString().trim());
			break;
		case R.id.regist_commit:
			// judgeEmptyAndFormat returns true when it finds an error, so the request is sent only
			// when it returns false.
			if (!judgeEmptyAndFormat()) {
				httpRegist();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 找回密码，密码提交，修改密码
	 */
	private void httpRegist() {
		// The dialog is shown only while the activity is not finishing; handler closes it when the
		// reply arrives.
		if (!isFinishing()) {
			dialog.show();
		}
		FindPwdRequest request = new FindPwdRequest();
		// Sends the current user id and token along with the trimmed code, mobile number and new
		// password.
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setCode(regist_auth_codeET.getText().toString().trim());
		request.setMobile(regist_user_phoneET.getText().toString().trim());
		request.setNew_pwd(passwordET.getText().toString().trim());
		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(mContext, handler, request));
	}

	private void returnLastActivity(FindPwdResponse response) {
		// This local variable shadows the inherited mApplication field and is cast to
		// YingmeiApplication.
		YingmeiApplication mApplication = (YingmeiApplication) getApplication();
		// The application gets the raw phone text, while preferences get the trimmed text under
		// "user_name".
		mApplication.setUserName(regist_user_phoneET.getText().toString());

		Util.putPreferenceString(mContext, "user_name",
				regist_user_phoneET.getText().toString().trim());
		mApplication.setLogin(true);
		// Result 111 tells this exit apart from a plain finish, which yields RESULT_CANCELED (0).
		setResult(111);
		finish();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog != null){
				if(dialog.isShowing()){
					dialog.cancel();
				}
			}
			switch (msg.what) {
			case 1:
				FindPwdResponse response = (FindPwdResponse) msg.obj;

				// A null reply and a non-zero code are both reported as error type 4; otherwise
				// the server message is toasted.
				if (response == null
						|| response.getCode() != 0) {
					HttpHandler.throwError(mContext,
							new CustomHttpException(4,
									response != null ? response.getMsg() : null));
					return;
				}

				ToastUtil.shortToast(mContext, response.getMsg());
				// The code is already known to be 0 at this point.
				if (response.getCode() == 0) {
					returnLastActivity(response);
				}
				break;
			default:
				break;
			}
		}
	};




	/**
	 * Runs the checks in order, and only the first failing one shows a toast. For example, a
	 * filled phone with an empty code shows only the auth-code prompt. Password length uses the
	 * untrimmed text and must be 6 to 20: 5 characters are rejected and 20 are accepted. Returns
	 * true when an error was found.
	 */
	private boolean judgeEmptyAndFormat() {
		boolean isError = false;

		if (TextUtils.isEmpty(regist_user_phoneET.getText().toString().trim())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_phone);
			isError = true;
		} else if (TextUtils.isEmpty(regist_auth_codeET.getText().toString()
				.trim())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_auth_code);
			isError = true;
		} else if (TextUtils.isEmpty(passwordET.getText().toString().trim())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_pwd);
			isError = true;
		} else if (!StringUtil.isMobileNum(regist_user_phoneET.getText()
				.toString())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_phone_format_error);
			isError = true;
		} else if (!StringUtil.isAuthCode(regist_auth_codeET.getText()
				.toString())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_auth_code_error);
			isError = true;
		} else if (passwordET.getText().toString().length() < 6 || passwordET.getText().toString().length() > 20) { // 密码长度需要在6~20位之间
			ToastUtil.shortToast(mContext, R.string.regist_toast_pwd_format_error);
			isError = true;
		}

		return isError;
	}

	private void httpGetAuthCodeByPhone(String phoneNum) {
		// The button is disabled before the request, and only runnable reaching zero enables it
		// again.
		bt_get_auth_code.setClickable(false);
		FindPwdGetIdentifyRequest identifyRequest = new FindPwdGetIdentifyRequest();
		identifyRequest.setMobile(phoneNum);
		identifyRequest.setUser_id(mApplication.getUserId_2());
		identifyRequest.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(mContext,
				identifyRequest.getTextParams(mContext),
				new HttpHandler(mContext, handlerGetIdentify, identifyRequest));
		// The countdown starts right away and does not wait for the reply.
		handlerAuthCode.postDelayed(runnable, 1000);
	}

	private Handler handlerGetIdentify = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog != null){
				if(dialog.isShowing()){
					dialog.cancel();
				}
			}
			switch (msg.what) {
				case 1:
					FindPwdGetIdentifyResponse getIdentifyResponse = (FindPwdGetIdentifyResponse) msg.obj;

					// As on other screens, missing data is error type 1 and a non-zero code is
					// error type 4.
					if (getIdentifyResponse == null || getIdentifyResponse.getData() == null) {
						HttpHandler.throwError(mContext,
								new CustomHttpException(1,
										getIdentifyResponse != null ? getIdentifyResponse.getMsg() : null));
						return;
					}

					if (getIdentifyResponse.getCode() != 0) {
						HttpHandler.throwError(mContext,
								new CustomHttpException(4,
										getIdentifyResponse.getMsg()));
						return;
					}
					int error_code = getIdentifyResponse.getData().getError_code();
					ToastUtil.shortToast(mContext, getIdentifyResponse.getMsg());
					// An error_code of 1 removes the pending tick and posts a new one a second
					// later. recLen is not reset, so the countdown continues from its current
					// value.
					if (1 == error_code) {
						handlerAuthCode.removeCallbacks(runnable);
						handlerAuthCode.postDelayed(runnable, 1000);
					}

					break;
				default:
					break;
			}
		}
	};
	/**
	 * Shared across runs and reset to SEND_MSG_TIME only when it reaches zero.
	 */
	int recLen = SEND_MSG_TIME;
	/**
	 * Created during construction on the main thread, so runnable updates the button on the UI
	 * thread.
	 */
	Handler handlerAuthCode = new Handler();

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			recLen--;
			if (recLen == 0) {
				recLen = SEND_MSG_TIME;
				bt_get_auth_code.setClickable(true);
				bt_get_auth_code.setText(R.string.regist_get_auth_code);
			} else {
				bt_get_auth_code.setText(recLen + "秒后重新获取");
				handlerAuthCode.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the callback stops pending ticks from touching the button after the activity is
		// destroyed.
		handlerAuthCode.removeCallbacks(runnable);
		super.onDestroy();
	}

}
