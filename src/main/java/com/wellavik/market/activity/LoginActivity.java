/*
 * Signs a user in with a password or a third-party account. The password path checks an email or
 * mobile username and a password on the device, then posts them to the server. On the Weibo path,
 * the SDK token's uid and the fetched nickname are posted as a "sina" login. The QQ and WX buttons
 * call runners built by DefaultLoginFactory. Both server posts go through HttpHandler into
 * mHandler, which saves the user on code 0. The static requestType, read from the launching
 * intent, then picks the screen to open before this activity finishes.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.graphics.Paint;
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
import com.wellavik.market.request.LoginRequest;
import com.wellavik.market.request.QqLoginRequest;
import com.wellavik.market.response.LoginResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.UsersAPI;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.EditTextWithDel;
import com.wellavik.market.widget.LoginButton;
import com.wellavik.market.widget.QLoginButton;

/**
 * The activity is the click listener for every button except the Weibo one, which gets authInfo
 * and mLoginListener directly; it is also the nickname callback for SinaIUserInfoListener and a
 * TextWatcher that refills the suggestion adapter.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		SinaIUserInfoListener.SinRequestListener, TextWatcher {
	protected static final String TAG = "LoginActivity";

	/**
	 * 邮箱和手机号自动匹配
	 */
	private AutoTextViewAdapter adapter;

	public static final int TYPE_REQUEST_ADDRESS = 1;

	public static final int TYPE_REQUEST_WALLET = 2;

	public static final int TYPE_REQUEST_TICKET = 3;

	public static final int TYPE_REQUEST_MSG = 4;

	// 待付款————订单列表
	public static final int TYPE_REQUEST_ORDER_WAITPAY = 5;

	// 已付款——————订单列表
	public static final int TYPE_REQUEST_ORDER_ALREADYPAY = 6;

	// 全部订单————订单列表
	public static final int TYPE_REQUEST_ORDER_ALL = 7;

	// 我的收藏
	public static final int TYPE_REQUEST_COLLECT = 8;
	// 优惠券
	public static final int TYPE_REQUEST_COUPON = 9;
	// 文字聊天
	public static final int TYPE_REQUEST_CHAR = 10;

	// 限时购
	public static final int TYPE_REQUEST_LIMITTIME = 11;

	// 注册 需要跳转到注册界面
	public static final int TYPE_REQUEST_REGISTRATION = 12;

	// 我的评论列表----我的评论
	public static final int TYPE_REQUEST_MYCOMMENT = 13;

	// 信息中心
	public static final int TYPE_REQUEST_MES = 14;

	// 摇一摇
	public static final int TYPE_REQUEST_SHNACKE = 15;

	/**
	 * Static, so it is shared by every instance; initObject overwrites it from the "requestType"
	 * extra, defaulting to -1. TYPE constants with no case in mHandler, such as
	 * TYPE_REQUEST_ORDER_ALREADYPAY or TYPE_REQUEST_MYCOMMENT, fall to default and only finish the
	 * screen.
	 */
	public static int requestType = -1;

	private EditTextWithDel userNameET;

	private EditTextWithDel passwordET;

	private Button loginBtn;

	private Button registBtn;

	private ImageButton backBtn;

	private TextView findPwdLbl;

	// 新浪登陆按钮
	private LoginButton sina_login_button_default;
	private QLoginButton QQ_login_button_default;
	private QLoginButton WX_login_button_default;

	// 创建微博认证对象
	private WeiboAuth.AuthInfo authInfo;

	// 新浪登陆的认证
	private AuthListener mLoginListener = new AuthListener();

	// 获取新浪微博用户的唯一id
	private long uid;

	/**
	 * Built in initObject with this activity as callback and passed to UsersAPI.show, so the
	 * nickname arrives in sinOnComplete.
	 */
	private SinaIUserInfoListener userListener;

	private QQAuthListener qqDataListener;
	private QqLoginRunImpl qqloginRun;

	private WeiXinAuthListener wXDataListener;
	private WXLoginRunImpl wxLoginRun;

	private AbstractLoginFactory moreLogin;

	// 默认为无名氏
	public String screenName = "";

	/**
	 * 新浪认证监听类
	 * 
	 */
	private class AuthListener implements WeiboAuthListener {

		private UsersAPI mUsersAPI;

		/**
		 * Only a non-null, session-valid token whose uid is above zero leads to a user-info
		 * request; the uid is kept in the activity field so sinOnComplete can send it as the
		 * openid. Long.parseLong throws NumberFormatException if the uid string is not numeric.
		 */
		@Override
		public void onComplete(Bundle values) {

			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			// 判断 Token 是否有效
			if (accessToken != null && accessToken.isSessionValid()) {
				// Token有效

				// 获取用户的唯一id
				uid = Long.parseLong(accessToken.getUid());

				if (uid > 0) {

					mUsersAPI = new UsersAPI(accessToken);
					// 获取用户名
					mUsersAPI.show(uid, userListener);
				}
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initObject must run first: initViews hands authInfo to the Weibo button, and authInfo
		// would otherwise still be null.
		initObject();
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initObject() {
		userListener = new SinaIUserInfoListener(this);

		authInfo = new WeiboAuth.AuthInfo(
				LoginActivity.this,
				"YOUR_WEIBO_APP_KEY",
				"http://www.shop.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,"
						+ "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
						+ "invitation_write");

		moreLogin = new DefaultLoginFactory();
		qqDataListener = new QQAuthListener(this);
		// The runners are bound to this activity and its listener; login() is called from onClick
		// and unLogin() from onDestroy.
		qqloginRun = moreLogin.createQLogin(this, qqDataListener);

		wXDataListener = new WeiXinAuthListener(this);
		wxLoginRun = moreLogin.createWXLogin(this, wXDataListener);

		requestType = getIntent().getIntExtra("requestType", -1);

	}

	private void initViews() {
		backBtn = (ImageButton) findViewById(R.id.topbar_back);
		backBtn.setOnClickListener(this);

		loginBtn = (Button) findViewById(R.id.login_commit);
		loginBtn.setOnClickListener(this);

		registBtn = (Button) findViewById(R.id.login_regist);
		registBtn.setOnClickListener(this);

		userNameET = (EditTextWithDel) findViewById(R.id.login_username);
		adapter = new AutoTextViewAdapter(LoginActivity.this);

		passwordET = (EditTextWithDel) findViewById(R.id.login_password);
		findPwdLbl = (TextView) findViewById(R.id.login_find_pwd);
		findPwdLbl.setOnClickListener(this);
		findPwdLbl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);

		sina_login_button_default = (LoginButton) findViewById(R.id.sina_login_button_default);
		sina_login_button_default.setWeiboAuthInfo(authInfo, mLoginListener);

		QQ_login_button_default = (QLoginButton) findViewById(R.id.QQ_login_button_default);
		QQ_login_button_default.setOnClickListener(this);
		WX_login_button_default = (QLoginButton) findViewById(R.id.WX_login_button_default);
		WX_login_button_default.setOnClickListener(this);

		// Prefills the name saved by the last successful login only if it passes the email or
		// mobile check, so a nickname saved by the Weibo path shows only if it happens to pass one
		// of them.
		String username = Util.getPreferenceString(mContext,
				"user_name");
		String password = Util.getPreferenceString(mContext,
				"password");
		if (!username.equals("")
				&& (StringUtil.isEmail(username) || StringUtil
						.isMobileNum(username))) {
			userNameET.setText(username);
		}
		if (!password.equals("")) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:// 标题栏后退按钮
			LoginActivity.this.finish();
			break;
		case R.id.login_regist:// 跳转到注册页面
			Intent intentRegist = new Intent(LoginActivity.this,
					RegistActivity.class);
			// finish() follows right away, so this screen is not left beneath the registration
			// screen.
			LoginActivity.this.startActivityForResult(intentRegist,
					100);
			finish();
			break;
		case R.id.login_find_pwd:// 跳转到找回密码页面
			Intent findPwdActivityIntent = new Intent(mContext,
					FindPwdActivity.class);
			this.startActivityForResult(findPwdActivityIntent,
					300);
			break;
		case R.id.login_commit:// 登陆
			// 判断输入框是否为空或者手机或邮箱格式不对
			boolean result = judgeEmptyAndFormatError();
			if (!result) {
				httpLogin();
			}

			break;
		case R.id.QQ_login_button_default:// QQ登陆
			qqloginRun.login();
			break;
		case R.id.WX_login_button_default:// 微信登陆

			wxLoginRun.login();
			break;
		}
	}

	/**
	 * 判断输入框是否为空或手机或邮箱格式不对
	 */
	private boolean judgeEmptyAndFormatError() {
		// Checks stop at the first failure, in this order: empty username, empty password, then
		// email or mobile format, then password length 6 to 20 inclusive. The format check is
		// chosen by whether the trimmed text contains '@'. Emptiness uses untrimmed text, so "   "
		// passes it and then fails the mobile check. A password of "12345" fails on length 5.
		String inputStr = userNameET.getText().toString().trim();
		boolean isEmail = false;
		if (inputStr.contains("@")) {
			isEmail = true;
		}
		boolean isError = false;
		if (TextUtils.isEmpty(userNameET.getText().toString())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_email);
			isError = true;
			return isError;
		}
		if (TextUtils.isEmpty(passwordET.getText().toString())) {
			ToastUtil.shortToast(mContext, R.string.regist_toast_input_pwd);
			isError = true;
			return isError;
		}

		if (isEmail) {// 邮箱格式不对
			if (!StringUtil.isEmail(userNameET.getText().toString().trim())) {
				ToastUtil.shortToast(mContext,
						R.string.regist_toast_email_format_error);
				isError = true;
				return isError;
			}
		} else {// 手机格式不对
			if (!StringUtil
					.isMobileNum(userNameET.getText().toString().trim())) {
				ToastUtil.shortToast(mContext,
						R.string.regist_toast_phone_format_error);
				isError = true;
				return isError;
			}
		}
		if (passwordET.getText().toString().length() < 6
				|| passwordET.getText().toString().length() > 20) {
			ToastUtil.shortToast(mContext,
					R.string.regist_toast_pwd_format_error);
			isError = true;
			return isError;
		}
		return isError;
	}

	/**
	 * Posts the untrimmed username, although validation trimmed it. A non-empty "card_id"
	 * preference is attached as the cookie cart id.
	 */
	private void httpLogin() {
		if (!isFinishing()) {
			dialog.show();
		}
		LoginRequest request = new LoginRequest();
		request.setUsername(userNameET.getText().toString());
		request.setPassword(passwordET.getText().toString());
		String cartId = Util.getPreferenceString(mContext,
				"card_id");
		if (!TextUtils.isEmpty(cartId)) {
			request.setCookie_cart_id(cartId);
		}

		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, mHandler, request));
	}

	/**
	 * Receives replies for both the password login and the Weibo login sent from sinOnComplete.
	 * The dialog is dismissed for any message, but only what == 1 is acted on.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				LoginResponse response = (LoginResponse) msg.obj;
				if (response != null && response.getData() != null) {
					// On code 0, the id, token and name go to preferences and to
					// YingmeiApplication, and the login flag is set before routing. The stored
					// name is screenName when the Weibo path set it, else the typed username.
					if (response.getCode() == 0) {
						Util.putPreferenceLong(mContext, "user_id",
								response.getData().getUser_id());
						Util.putPreferenceString(mContext,
								"user_token", response.getData()
										.getUser_token());
						Util.putPreferenceString(
								mContext,
								"user_name",
								(screenName == "" ? userNameET.getText().toString()
										: screenName));
						ToastUtil.shortToast(mContext, R.string.login_success);

						YingmeiApplication mApplication = (YingmeiApplication) getApplication();
						mApplication.setUserId(response.getData().getUser_id());
						mApplication.setUserName((screenName == "" ? userNameET
								.getText().toString() : screenName));
						mApplication.setUserToken(response.getData()
								.getUser_token());
						mApplication.setLogin(true);
						// With no extra (-1), the result is set to -1, the value of
						// Activity.RESULT_OK. Every case, default included, breaks out to the
						// finish() below.
						switch (requestType) {

						case -1:
							setResult(-1);
							break;

						case TYPE_REQUEST_ADDRESS:
							Intent intent = new Intent(mContext,
									AddressActivity.class);
							startActivity(intent);
							break;

						case TYPE_REQUEST_WALLET:
							Intent intent1 = new Intent(mContext,
									WalletActivity.class);
							startActivity(intent1);
							break;

						case TYPE_REQUEST_TICKET:
							Intent intent2 = new Intent(mContext,
									TicketActivity.class);
							startActivity(intent2);
							break;

						case TYPE_REQUEST_MSG:
							Intent intent3 = new Intent(mContext,
									MessageActivity.class);
							startActivity(intent3);
							break;

						case TYPE_REQUEST_ORDER_WAITPAY:
							Intent intent4 = new Intent(mContext,
									BranchActivity.class);
							intent4.putExtra(
									"branchTitle",
									mContext.getString(R.string.orderlist_indicate_waitpay));
							intent4.putExtra("branchType",
									103);
							startActivity(intent4);
							break;


						case TYPE_REQUEST_ORDER_ALL:
							Intent intent6 = new Intent(mContext,
									OrderListTabActivity.class);
							startActivity(intent6);
							break;
						case TYPE_REQUEST_COLLECT:
							Intent collect=new Intent(mContext,BranchOldFragmentActivity.class);
							collect.putExtra("branchType", 1003);
							mContext.startActivity(collect);
							break;
						case TYPE_REQUEST_COUPON:
							Intent intent7 = new Intent(mContext, CouponActivity.class);
							startActivity(intent7);
							break;
						case TYPE_REQUEST_CHAR:
							Intent intent8 = new Intent(mContext,
									BranchActivity.class);
							startActivity(intent8);
							break;
						case TYPE_REQUEST_LIMITTIME:
							Intent intent9 = new Intent(mContext, LimitTimeActivity.class);
							startActivity(intent9);
							break;
						case TYPE_REQUEST_REGISTRATION:
							Intent intent10 = new Intent(mContext, RegistrationActivity.class);
							startActivity(intent10);
							break;
						case TYPE_REQUEST_MES:
							MessageBaseActivity.launch(mContext, "");
							break;
						case TYPE_REQUEST_SHNACKE:
							ShakeActivity.launch(LoginActivity.this);
							break;
						default:
							break;
						}

						LoginActivity.this.finish();

					} else {
						// A failure the server reports is raised with code 4 and its message; a
						// missing response or data uses code 1.
						HttpHandler.throwError(mContext,
								new CustomHttpException(4, response.getMsg()));
					}
				} else {
					HttpHandler.throwError(mContext,
							new CustomHttpException(1, response.getMsg()));
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Weibo SSO authorization only completes if this callback is forwarded to the button;
		// results from the find-password screen (request 300) are forwarded to it as well.
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (sina_login_button_default != null
				&& sina_login_button_default instanceof LoginButton) {
			sina_login_button_default.onActivityResult(requestCode,
					resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		qqloginRun.unLogin();
		wxLoginRun.unLogin();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	// 网络请求成功后返回消息 回调函数
	@Override
	public void sinOnComplete(String nickname) {

		// Runs after the Weibo user-info request; the nickname is kept in screenName for the
		// success branch of mHandler and posted with the uid as openid.
		screenName = nickname;
		QqLoginRequest request = new QqLoginRequest();
		request.setNickname(nickname);
		request.setOpenid(uid + "");
		request.setType("sina");
		HttpUtil.doPost(this, request.getTextParams(this), new HttpHandler(
				this, mHandler, request));
	}

	/**
	 * 接口 实现方法
	 */

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String input_text = s.toString();
		// Clearing first rebuilds the suggestions from scratch on each edit, so old completions do
		// not pile up.
		adapter.mList.clear();
		autoAddEmails(input_text);
		adapter.notifyDataSetChanged();
		if (!LoginActivity.this.isFinishing()) {

		}
	}

	private void autoAddEmails(String input_text) {

		// Without an '@', each AUTO_EMAILS entry is appended to the input. After an '@', only
		// entries containing the typed domain part are kept, joined to the text before the first
		// '@'. For "tom@" the domain is "", which every string contains, so all entries are
		// offered; for "tom@q" only entries containing "q" are. Empty input adds nothing.
		String domain;
		if (input_text.length() > 0) {
			for (int position = 0; position < Util.AUTO_EMAILS.length; position++) {
				String temp = null;
				if (input_text.contains("@")) {
					domain = input_text.substring(
							input_text.indexOf("@") + 1, input_text.length());
					if (Util.AUTO_EMAILS[position].contains(domain)) {// 如果后缀名相匹配
						temp = input_text.substring(0, input_text.indexOf("@"))
								+ Util.AUTO_EMAILS[position];
						adapter.mList.add(temp);
					}
				} else {
					temp = input_text + Util.AUTO_EMAILS[position];
					adapter.mList.add(temp);
				}
			}
		}
	}
}
