/*
 * Registration screen that checks the phone number, SMS code and password, requests a verification
 * code while counting the button down for 60 seconds, and posts a registration request. It also
 * offers QQ, WeChat and Weibo sign-in. Server replies arrive on Handlers, and the static
 * login_type decides whether `handler` treats a reply as a registration or as a third-party login.
 * On success the user id, token and name go into preferences and the application object.
 * Registration may first show an image dialog, whose result code 300 completes it. initObject must
 * run before initViews, because the Weibo button needs authInfo and mLoginListener.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.wellavik.market.R;
import com.wellavik.market.adapter.AutoTextViewAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.listener.QQAuthListener;
import com.wellavik.market.listener.SinaIUserInfoListener;
import com.wellavik.market.listener.WeiXinAuthListener;
import com.wellavik.market.loginfactory.AbstractLoginFactory;
import com.wellavik.market.loginfactory.DefaultLoginFactory;
import com.wellavik.market.loginfactory.QqLoginRunImpl;
import com.wellavik.market.loginfactory.WXLoginRunImpl;
import com.wellavik.market.request.QqLoginRequest;
import com.wellavik.market.request.RegistGetIdentifyRequest;
import com.wellavik.market.request.RegistRequest;
import com.wellavik.market.response.RegistGetIdentifyResponse;
import com.wellavik.market.response.RegistResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.UsersAPI;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialogActivity;
import com.wellavik.market.widget.EditTextWithDel;
import com.wellavik.market.widget.LoginButton;
import com.wellavik.market.widget.QLoginButton;

/**
 * 注册Activity
 */
public class RegistActivity extends BaseActivity implements
		View.OnClickListener, SinaIUserInfoListener.SinRequestListener, TextWatcher {
	
	private ImageButton back_ib;
	private Button commitBtn;
	private EditTextWithDel passwordET;
	/** 邀请码 **/
	private EditTextWithDel regist_inviteET;
	/** 支付宝账号 **/
	private EditTextWithDel regist_jifenbao;
	private EditTextWithDel regist_user_phoneET;
	private EditTextWithDel regist_auth_codeET;
	private QLoginButton QQ_login_button_default;
	private QLoginButton WX_login_button_default;
	private LoginButton sina_login_button_default;

	/**
	 * Set by `handler` on a registration reply and read later by returnLastActivity, which can run
	 * from onActivityResult after the image dialog closes.
	 */
	private RegistResponse response;

	/** 登录类型 1 为默认登录  2为其他登录 **/
	public static final int DEFULT_LOGIN_TYPE     = 1;
	public static final int OTHER_LOGIN_TYPE      = 2;
	
	/**
	 * Static, so it is shared by every instance of this activity; `handler` reads it to pick the
	 * registration path or otherLogin.
	 */
	public static int login_type     = DEFULT_LOGIN_TYPE;
	private Button bt_get_auth_code;
	private WeiboAuth.AuthInfo authInfo;
	private AuthListener mLoginListener = new AuthListener();
	/**
	 * Weibo user id parsed in AuthListener.onComplete and sent as the openid in sinOnComplete.
	 */
	private long uid;
	private SinaIUserInfoListener userListener;
	/**
	 * Weibo nickname; while it is empty, the stored user name falls back to the phone field text.
	 */
	public String screenName = "";
	private QqLoginRunImpl qqloginRun;
	private QQAuthListener qqDataListener;
	private WXLoginRunImpl wxLoginRun;
	private AbstractLoginFactory moreLogin;
	
	/**
	 * Handles the verification-code reply, where what 1 carries the parsed response. A null
	 * response or null data raises error 1, and a nonzero code raises error 4. Otherwise
	 * data.error_code picks the toast: 0 sent, 1 failed, 2 phone already registered, and any other
	 * value shows nothing.
	 */
	private Handler handlerGetIdentify = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				RegistGetIdentifyResponse response = (RegistGetIdentifyResponse) msg.obj;
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1,
							response == null ? null : response.getMsg()));
					return;
				}
				if (response.getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
				} else {
					int error_code = response.getData().getError_code();
					switch (error_code) {
					case 0:// 成功
						ToastUtil.shortToast(mContext, R.string.regist_send_msg_success);
						break;
					case 1:// 失败
						ToastUtil.shortToast(mContext, R.string.regist_send_msg_faile);
						break;
					case 2:// 已注册
						ToastUtil.shortToast(mContext, R.string.regist_send_msg_faile_phone_is_exist);
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private AutoTextViewAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// Order matters: initViews hands authInfo and mLoginListener to the Weibo button, so they
		// must exist first.
		initObject();
		initViews();
	}

	private void initObject() {
		adapter = new AutoTextViewAdapter(this);
		userListener = new SinaIUserInfoListener(this);
		// Weibo SDK auth info: app key, redirect URL and a comma-joined list of requested
		// permission scopes.
		authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.shop.example",
				"email,direct_messages_read," + "direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,"
						+ "statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write");
		// The factory builds the QQ and WeChat login runners, each bound to this activity and its
		// own auth listener; onDestroy calls unLogin on both.
		moreLogin = new DefaultLoginFactory();
		qqDataListener = new QQAuthListener(this);
		qqloginRun = moreLogin.createQLogin(this, qqDataListener);
		WeiXinAuthListener wXDataListener = new WeiXinAuthListener(this);
		wxLoginRun = moreLogin.createWXLogin(this, wXDataListener);
	}

	private void initViews() {
		login_txt = (TextView) findViewById(R.id.Login_txt);
		login_txt.setOnClickListener(this);
		back_ib = (ImageButton) findViewById(R.id.topbar_back);
		back_ib.setOnClickListener(this);

		commitBtn = (Button) findViewById(R.id.regist_commit);
		commitBtn.setOnClickListener(this);
		passwordET = (EditTextWithDel) findViewById(R.id.regist_password);
		regist_user_phoneET = (EditTextWithDel) findViewById(R.id.regist_user_phone);
		regist_auth_codeET = (EditTextWithDel) findViewById(R.id.regist_auth_code);
		regist_inviteET = (EditTextWithDel) findViewById(R.id.regist_invite);
		regist_jifenbao = (EditTextWithDel) findViewById(R.id.regist_jifenbao);
		
		bt_get_auth_code = (Button) findViewById(R.id.bt_get_auth_code);
		bt_get_auth_code.setOnClickListener(this);
		
		QQ_login_button_default = (QLoginButton) findViewById(R.id.QQ_login_button_default);
		QQ_login_button_default.setOnClickListener(this);
		
		WX_login_button_default = (QLoginButton) findViewById(R.id.WX_login_button_default);
		WX_login_button_default.setOnClickListener(this);
		
		sina_login_button_default = (LoginButton) findViewById(R.id.sina_login_button_default);
		// The Weibo button runs its own auth flow; it completes through onActivityResult
		// forwarding and then mLoginListener.
		sina_login_button_default.setWeiboAuthInfo(authInfo, mLoginListener);
		
		// Stored in LoginActivity's static field, -1 when the intent has no extra; otherLogin
		// reads it to choose the next screen.
		LoginActivity.requestType = getIntent().getIntExtra("requestType", -1);

	}

	/** 点击事件 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.bt_get_auth_code:
			// The empty check and the format check are separate so each shows its own toast; the
			// number is trimmed only when sent.
			if(regist_user_phoneET.getText().toString().length() == 0){
				ToastUtil.shortToast(mContext, R.string.regist_toast_input_phone);
				break;				
			}
			if (!StringUtil.isMobileNum(regist_user_phoneET.getText().toString())) {
				ToastUtil.shortToast(mContext, R.string.regist_toast_phone_format_error);
				break;
			}
			httpGetAuthCodeByPhone(regist_user_phoneET.getText().toString().trim());
			break;
		case R.id.regist_commit:
			// Marks replies on `handler` as registration replies before the request is posted.
			login_type = DEFULT_LOGIN_TYPE;
			if (!judgeEmptyAndFormat()) {
				httpRegist();
			}
			break;
		case R.id.QQ_login_button_default:
			// login_type holds OTHER only while login() runs and is DEFULT again once it returns.
			login_type = OTHER_LOGIN_TYPE;
			qqloginRun.login();
			login_type = DEFULT_LOGIN_TYPE;
			break;
		case R.id.WX_login_button_default:
			login_type = OTHER_LOGIN_TYPE;
			wxLoginRun.login();
			login_type = DEFULT_LOGIN_TYPE;
			break;
		
		case R.id.Login_txt:
			// Finishing here keeps Back from returning to the registration screen after moving to
			// login.
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 判断是否为空 以及格式是否正确
	 * 
	 * @return
	 */
	private boolean judgeEmptyAndFormat() {
		// Returns true when input is INVALID, so callers proceed on false. The checks stop at the
		// first failure, so only one toast shows: emptiness of phone, code and password first,
		// then their formats.
		boolean flag = false;
		if (TextUtils.isEmpty(regist_user_phoneET.getText().toString().trim())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_phone);
			flag = true;
		} else if (TextUtils.isEmpty(regist_auth_codeET.getText().toString().trim())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_auth_code);
			flag = true;
		} else if (TextUtils.isEmpty(passwordET.getText().toString().trim())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_pwd);
			flag = true;
		} else if (!StringUtil.isMobileNum(regist_user_phoneET.getText().toString())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_phone_format_error);
			flag = true;
		} else if (!StringUtil.isAuthCode(regist_auth_codeET.getText().toString())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_auth_code_error);
			flag = true;
		} else if (passwordET.getText().toString().length() < 6 || passwordET.getText().toString().length() > 20) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_pwd_format_error);
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取验证码
	 * @param phoneNum
	 */
	private void httpGetAuthCodeByPhone(String phoneNum) {
		// Disabled before the request; only the countdown runnable re-enables it, when recLen
		// reaches 0.
		bt_get_auth_code.setClickable(false);
		RegistGetIdentifyRequest identifyRequest = new RegistGetIdentifyRequest();
		identifyRequest.setMobile(phoneNum);
		HttpUtil.doPost(mContext,identifyRequest.getTextParams(mContext), new HttpHandler(mContext, handlerGetIdentify, identifyRequest));
		// The countdown starts one second later and runs whatever the request outcome is.
		handlerAuthCode.postDelayed(runnable, 1000);
	}
	
	
	/**
	 * 注册
	 */
	private void httpRegist() {
		// Skipped while finishing to avoid showing a window on a closing activity; `handler`
		// cancels the dialog on reply.
		if (!isFinishing()) {
			dialog.show();
		}
		RegistRequest request = new RegistRequest();
		// Username and password are sent untrimmed; the invite code, account and SMS code are
		// trimmed.
		request.setUsername(regist_user_phoneET.getText().toString());
		request.setPassword(passwordET.getText().toString());
		// Optional fields are added only when non-blank.
		if(!TextUtils.isEmpty(regist_inviteET.getText().toString().trim())){
		request.setInvitation_code(regist_inviteET.getText().toString().trim());
		}
		if(!TextUtils.isEmpty(regist_jifenbao.getText().toString().trim())){
		request.setAlipay_user(regist_jifenbao.getText().toString().trim());
		}
		request.setSend_code(regist_auth_codeET.getText().toString().trim());
		request.setGet_credit(0);
		// Reads the UMENG_CHANNEL meta-data through Util, passing "1000" as the third argument.
		String metaDataValue = Util.getMetaDataValue(mContext, "UMENG_CHANNEL", "1000");
		request.setUmeng_channel(metaDataValue);
		// Read from the "card_id" preference and attached only when non-empty.
		String cartId=Util.getPreferenceString(mContext, "card_id");
		if(!TextUtils.isEmpty(cartId)){
			request.setCookie_cart_id(cartId);
		}	
		
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(
				mContext, handler, request));
	}

	/**
	 * Finishes registration. userId and the token default to -1 and "" when response has no data;
	 * preferences are written straight from response, while the application object gets these
	 * local values. The application user name is always the phone text, but the preference prefers
	 * screenName. It ends with RESULT_OK and finish.
	 */
	private void returnLastActivity() {
		YingmeiApplication mApplication = ((YingmeiApplication) this.getApplication());
		long userId = -1;
		String userToken = "";
		if (response != null && response.getData() != null) {
			userId = response.getData().getUser_id();
			userToken = response.getData().getUser_token();
			if (userToken == null)
				userToken = "";
		}
		Util.putPreferenceLong(mContext, "user_id", response.getData()
				.getUser_id());
		Util.putPreferenceString(mContext, "user_token", response.getData()
				.getUser_token());
		Util.putPreferenceString(
				mContext,
				"user_name",
				screenName == "" ? regist_user_phoneET.getText()
						.toString() : screenName);

		mApplication.setUserId(userId);
		mApplication.setUserName(regist_user_phoneET.getText().toString());
		mApplication.setUserToken(userToken);
		mApplication.setLogin(true);
		setResult(RESULT_OK);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 300: 提示框已确认
		if(resultCode == 300){
			returnLastActivity();
		}else{
			if (sina_login_button_default != null
					&& sina_login_button_default instanceof LoginButton) {
				sina_login_button_default.onActivityResult(requestCode,
						resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the QQ and WeChat login runners and stops the countdown so the runnable no
		// longer touches views after destroy. It also dismisses the dialog so its window does not
		// outlive the activity.
		qqloginRun.unLogin();
		wxLoginRun.unLogin();
		handlerAuthCode.removeCallbacks(runnable);
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * On success it parses the token from the bundle, keeps its uid, and fetches the user profile;
	 * the nickname returns through userListener to sinOnComplete. Errors and cancel are ignored.
	 */
	private class AuthListener implements WeiboAuthListener {

		private UsersAPI mUsersAPI;

		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (accessToken != null && accessToken.isSessionValid()) {
				// Long.parseLong throws NumberFormatException if the uid is not numeric.
				uid = Long.parseLong(accessToken.getUid());
				// The profile is fetched only for a positive uid.
				if (uid > 0l) {
					mUsersAPI = new UsersAPI(accessToken);
					mUsersAPI.show(uid, userListener);
				}

			}
		}

		@Override
		public void onWeiboException(WeiboException e) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * Turns the Weibo nickname into a login request of type "sina", with uid as the openid, and
	 * posts it with handlerAuthCode as the reply handler.
	 */
	@Override
	public void sinOnComplete(String nickname) {
		this.screenName = nickname;
		QqLoginRequest request = new QqLoginRequest();
		request.setNickname(nickname);
		request.setOpenid(String.valueOf(uid));
		request.setType("sina");
		HttpUtil.doPost(this, request.getTextParams(this), new HttpHandler(
				this, handlerAuthCode, request));
	}


	/**
	 * Also drives the verification-code countdown through runnable.
	 */
	Handler handlerAuthCode = new Handler();
	/**
	 * Seconds left on the countdown; it starts at 60, the same as SEND_MSG_TIME.
	 */
	int recLen = 60;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Trace: the first tick, one second after the request, takes 60 to 59 and shows 59.
			// Each later tick reposts itself until the value hits 0. It then resets to 60,
			// re-enables the button, restores its label and stops reposting.
			recLen--;
			
			if (recLen == 0) {
				recLen = 60;
				bt_get_auth_code.setClickable(true);
				bt_get_auth_code.setText(R.string.regist_get_auth_code);
			}else {
				bt_get_auth_code.setText(recLen+"秒后重新获取");
				handlerAuthCode.postDelayed(this, 1000);
			}
		}
	};
	/** 登录Activity文字 **/
	private TextView login_txt;
	/**
	 * Handles the registration or third-party login reply; only what 1 is acted on. With
	 * login_type DEFULT the reply is a registration, and otherwise it goes to otherLogin.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				if(RegistActivity.login_type == DEFULT_LOGIN_TYPE){
					response = (RegistResponse) msg.obj;
					if (response == null || response.getData() == null) {
						HttpHandler.throwError(mContext, new CustomHttpException(
								1,
								response == null ? null : response.getMsg()));
						return;
					}
					if (response.getCode() != 0) {
						HttpHandler
								.throwError(
										mContext,
										new CustomHttpException(
												4,
												response.getMsg()));
					} else {
						// An empty or null image_url finishes at once. Otherwise the image dialog
						// opens, and a result of 300 from it leads to returnLastActivity.
						String image_url = response.getData().getImage_url();
						if(image_url == null || image_url.equals("")){
							returnLastActivity();
						}else{
							Intent intent = new Intent(RegistActivity.this, AlertDialogActivity.class);
							intent.putExtra("imageurl",image_url);
							startActivityForResult(intent,1000);
						}
					
					
					}
				} else {
					otherLogin(msg);
				}

				break;
			}
		}

		// Applies the same error mapping as registration (null gives 1, a nonzero code gives 4),
		// then stores the id, token and name and marks the application logged in. requestType -1
		// only sets RESULT_OK. Values 1 to 5, 7 and 8 open a matching screen, and 6 or any other
		// value opens nothing. This method does not finish the activity.
		private void otherLogin(Message msg) {
			RegistResponse response = (RegistResponse) msg.obj;
			if (response == null || response.getData() == null) {
				HttpHandler
						.throwError(mContext, new CustomHttpException(
								1,
								response == null ? null : response.getMsg()));
				return;
			}
			if (response.getCode() != 0) {
				HttpHandler.throwError(mContext, new CustomHttpException(
						4, response
								.getMsg()));
			} else {
				Util.putPreferenceLong(mContext, "user_id", response.getData()
						.getUser_id());
				Util.putPreferenceString(mContext, "user_token", response
						.getData().getUser_token());
				Util.putPreferenceString(mContext, "user_name",
						screenName == "" ? regist_user_phoneET.getText()
								.toString() : screenName);
				ToastUtil.shortToast(mContext, R.string.login_success);
				YingmeiApplication mApplication = ((YingmeiApplication) getApplication());
				mApplication.setUserId(response.getData().getUser_id());
				mApplication.setUserName(screenName==""? regist_user_phoneET.getText().toString(): screenName);
				mApplication.setUserToken(response.getData().getUser_token());
				mApplication.setLogin(true);
				if (LoginActivity.requestType == -1) {
					setResult(RESULT_OK);
				} else {
					switch (LoginActivity.requestType) {
					case 1:
						startActivity(new Intent(mContext, AddressActivity.class));
						break;
					case 2:
						startActivity(new Intent(mContext, WalletActivity.class));
						break;
					case 3:
						startActivity(new Intent(mContext, TicketActivity.class));
						break;
					case 4:
						startActivity(new Intent(mContext, MessageActivity.class));
						break;
					case 5:
						Intent intentWaitpay = new Intent(mContext,
								BranchActivity.class);
						intentWaitpay
								.putExtra(
										"branchTitle",
										mContext.getString(R.string.orderlist_indicate_waitpay));
						// The wait-pay tab is opened with branch type 103 and its title string.
						intentWaitpay
								.putExtra("branchType", 103);
						startActivity(intentWaitpay);
						break;
					case 7:
						Intent intentOrderList = new Intent(mContext,
								OrderListTabActivity.class);
						startActivity(intentOrderList);
						break;
					case 8:
						Intent intentCollect = new Intent(mContext, BranchOldFragmentActivity.class);
						// The collection list is opened with branch type 1003.
						intentCollect.putExtra("branchType",
								1003);
						mContext.startActivity(intentCollect);
						break;
					
					default:
						break;
					}
					
				}

			}
		}
	};
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * For each suffix in Util.AUTO_EMAILS, input without "@" gets the suffix appended. With "@",
	 * the text after the first "@" is the filter, and each suffix containing it is appended to the
	 * part before "@". Empty input adds nothing. Entries are appended to adapter.mList without
	 * clearing it first.
	 */
	private void autoAddEmails(String input) {
		if (input.length() > 0) {
			for (int i = 0; i < Util.AUTO_EMAILS.length; i++) {
				String autoEmail = "";
				if (input.contains("@")) {
					String filter = input.substring(input.indexOf("@") + 1,
							input.length());
					if (Util.AUTO_EMAILS[i].contains(filter)) {
						// 找到了
						autoEmail = input.substring(0, input.indexOf("@"))
								+ Util.AUTO_EMAILS[i];
						adapter.mList.add(autoEmail);
					}
				} else {
					autoEmail = input + Util.AUTO_EMAILS[i];
					adapter.mList.add(autoEmail);
				}
			}
		} else {
			return;
		}
	}

	@Override
	public void onBackPressed() {
		// When the getui_back preference is true, it opens NewMainActivity with the stored
		// newMain_json, then clears the flag so later Back presses just finish.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		if (flag) {
			Intent intent = new Intent(mContext, NewMainActivity.class);
			intent.putExtra("data",
					Util.getPreferenceString(this, "newMain_json"));
			startActivity(intent);
			this.finish();
			Util.putPreferenceBoolean(this, "getui_back", false);
		} else {
			this.finish();
		}
	}
	
	/**
	 * Countdown length in seconds, equal to recLen's starting value.
	 */
	public static final int SEND_MSG_TIME = 60;
	public static final String TEST_PHONE = "13800000000";

	
}
