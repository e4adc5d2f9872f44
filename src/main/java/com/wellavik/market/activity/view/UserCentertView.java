/*
 * Binds the user-center layout handed in by the caller, routes taps on its menu entries to other
 * screens, and fills in the header and badges from two HTTP calls. The constructor runs initView
 * once to look up widgets and attach listeners; updata or updateData then runs initUI, which, for
 * a logged-in user, calls httpGetData, whose reply goes through handler to refreshData and
 * refreshHeadInfo, and also calls httpGetMsgNum, whose reply goes through httpHander to the
 * message badge. The last user-info reply is kept in data, which the profile entries pass on. It
 * also sets taobao_order_url, which the external order-list entry reads.
 */
package com.wellavik.market.activity.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.AddressActivity;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchOldFragmentActivity;
import com.wellavik.market.activity.CouponActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.MessageActivity;
import com.wellavik.market.activity.MessageBaseActivity;
import com.wellavik.market.activity.MyBabyActivity;
import com.wellavik.market.activity.MyCommentListActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.OrderListTabActivity;
import com.wellavik.market.activity.OrderTuiKuanActivity;
import com.wellavik.market.activity.QuestActivity;
import com.wellavik.market.activity.RegistActivity;
import com.wellavik.market.activity.ShakeActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.activity.UserCenterSettingActivity;
import com.wellavik.market.activity.WalletActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.fragment.UserCenterFragment;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.MessageTotalRequest;
import com.wellavik.market.request.UserInfoRequest;
import com.wellavik.market.response.MessageTotalResponse;
import com.wellavik.market.response.UserInfoResponse;
import com.wellavik.market.response.data.UserInfoResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.CustomShapeImageView;
import com.wellavik.market.widget.WidgetMenuItem;

/**
 * One OnClickListener serves most of the widgets, and onClick tells them apart by view id. The
 * external order-list row and the two response handlers are separate objects.
 */
public class UserCentertView implements View.OnClickListener {
	private final String TAG = "UserCenterFragment";

	public BaseActivity mActivity;
	protected YingmeiApplication mApplication;
	public ToastUtil toast;
	/** 是否已经隐藏 */
	private boolean isHidden = false;

	private LinearLayout welcomeLayout;
	private LinearLayout userInfoLayout;

	private TextView userNameLbl;
	private TextView moneyLbl;
	private TextView waitPayLbl;
	private ImageButton topbar_back;
	private TextView mPhoneTextView;
	/**
	 * Time in milliseconds of the last user-info request that was sent. Starting at 0 means the
	 * first call is never throttled.
	 */
	private long lastRequest = 0;
	/**
	 * Minimum gap in milliseconds between two user-info requests, checked in httpGetData.
	 */
	private long refreshTime = 5000;
	/**
	 * Default support number. initView replaces it with a saved preference when one exists, and
	 * the dial entry uses it.
	 */
	private String servicePhone = "4001234567";
	private CustomShapeImageView iv_user_icon;
	private ImageView iv_vip;
	private TextView tv_credit_all;
	private TextView tv_credit_useable;
	/**
	 * Last successful user-info payload. It stays null until the first reply with code 0, so the
	 * profile entries may pass null to the settings screen.
	 */
	private UserInfoResponseData data;
	private RelativeLayout msg_re;
	private TextView msg_num;
	private WidgetMenuItem usercenter_settings;
	private WidgetMenuItem usercenter_snake;
	private WidgetMenuItem usercenter_my_love;
	private WidgetMenuItem usercenter_my_comment;
	private RelativeLayout iv_user_info;
	private View userCenter;
	/**
	 * Request code used when the login and register screens are started for a result.
	 */
	public static final int REQUEST_LOGIN = 100;
	/**
	 * Filled from each user-info reply and read by the external order-list entry, which falls back
	 * to a fixed page when it is empty.
	 */
	private String taobao_order_url;
	/**
	 * Dialog owned by the caller. The user-info handler only cancels it when the activity is
	 * finishing and the dialog is showing.
	 */
	public Dialog dialog;
	private static UserCenterFragment userfragment;
	/**
	 * fragment
	 */
	UserCenterFragment fragment;
	/**
	 * fragment管理
	 */
	FragmentManager fragmentManager;
	View userView;
	/**
	 * Keeps the host activity, its application object and a toast helper, then wires the views
	 * right away, so v must already hold every id that initView looks up.
	 */
	public UserCentertView(BaseActivity act,Dialog uiDialog,View v ) {
		super();
		this.userView = v;
		this.dialog = uiDialog;
		mActivity = act;
		mApplication = (YingmeiApplication)mActivity.getApplication();
		toast = new ToastUtil(mActivity);
		initView(v);

	}

	private void initView(View v){
		// A saved phone number overrides the default only when it is non-null and non-empty, so a
		// blank preference keeps the built-in number.
		String savedPhone = Util.getPreferenceString(mActivity, "service_phone");
		if(savedPhone != null && !savedPhone.equals("")){
			servicePhone = savedPhone;
		}
		topbar_back = (ImageButton) v.findViewById(R.id.topbar_back);
		iv_user_info = (RelativeLayout) v.findViewById(R.id.iv_user_info);
		iv_user_info.setOnClickListener(this);
		// The back button is hidden and never becomes visible here, but it still gets the listener
		// that finishes the activity.
		topbar_back.setVisibility(View.GONE);
		topbar_back.setOnClickListener(this);
		v.findViewById(R.id.usercenter_question).setOnClickListener(this);
		usercenter_settings = (WidgetMenuItem) v.findViewById(R.id.usercenter_settings);
		usercenter_settings.setOnClickListener(this);
		usercenter_snake = (WidgetMenuItem)v.findViewById(R.id.usercenter_shake);
		usercenter_snake.setOnClickListener(this);
		v.findViewById(R.id.usercenter_collect_layout).setOnClickListener(this);
		v.findViewById(R.id.usercenter_address).setOnClickListener(this);
		v.findViewById(R.id.usercenter_wallet).setOnClickListener(this);
		v.findViewById(R.id.usercenter_about).setOnClickListener(this);
		v.findViewById(R.id.usercenter_coupon).setOnClickListener(this);
		v.findViewById(R.id.usercenter_my_baby).setOnClickListener(this);
		v.findViewById(R.id.usercenter_already_pay_layout).setOnClickListener(this);

		v.findViewById(R.id.usercenter_order_waitsend_layout).setOnClickListener(this);
		v.findViewById(R.id.usercenter_order_tuikuaning).setOnClickListener(this);
		// The address row's wrapper is hidden, though the address entry itself still has a
		// listener.
		v.findViewById(R.id.ll_usercenter_address).setVisibility(View.GONE);
		v.findViewById(R.id.usercenter_offline_msg).setOnClickListener(this);
		msg_num = (TextView) v.findViewById(R.id.mes_number);
		msg_re = (RelativeLayout) v.findViewById(R.id.mes_re);
		msg_re.setOnClickListener(this);
		// The unread badge starts hidden and is shown only by httpHander when the count is above
		// zero.
		msg_num.setVisibility(View.GONE);

//		访问淘宝订单相关设置--begin
		v.findViewById(R.id.usercenter_taobao_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged out, this opens login with requestType -1 instead of the page. No
				// result is awaited, so the user must tap again after logging in.
				if(!YingmeiApplication.getInstance().isLogin()){
					Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
					intentLogionToAddress.putExtra("requestType", -1);
					mActivity.startActivity(intentLogionToAddress);
				}else{
					// Until a user-info reply has supplied a non-empty URL, this fixed order-list
					// address is used. Once assigned, the fallback sticks until refreshData
					// overwrites it.
					if(TextUtils.isEmpty(taobao_order_url)){
						taobao_order_url = "http://tm.m.taobao.com/order_list.htm?statusId=4";
					}
					Intent startWeb = new Intent(mActivity,TaoBaoWebviewActivity.class);
					startWeb.putExtra("url", taobao_order_url);
					startWeb.putExtra("platform", "taobao");
					startWeb.putExtra("title", "淘宝网");
					mActivity.startActivity(startWeb);
				}
			}
		});
//			访问淘宝订单相关设置--end

		welcomeLayout = (LinearLayout) v.findViewById(R.id.usercenter_welcome_layout);
		userInfoLayout = (LinearLayout) v.findViewById(R.id.usercenter_userinfo_layout);
		userInfoLayout.setOnClickListener(this);

		v.findViewById(R.id.usercenter_login).setOnClickListener(this);
		v.findViewById(R.id.usercenter_regist).setOnClickListener(this);
		userNameLbl = (TextView) v.findViewById(R.id.usercenter_username);
		moneyLbl = (TextView) v.findViewById(R.id.usercenter_money);
		waitPayLbl = (TextView) v.findViewById(R.id.usercenter_order_waitpay_count);

		mPhoneTextView = (TextView) v.findViewById(R.id.usercenter_service_phone);
		// The phone label shows the number chosen above, so a saved preference takes effect only
		// when this view is built.
		mPhoneTextView.setText(servicePhone);

		v.findViewById(R.id.usercenter_service).setOnClickListener(this);
		v.findViewById(R.id.usercenter_order_waitpay_layout).setOnClickListener(this);
		v.findViewById(R.id.usercenter_order_all_layout).setOnClickListener(this);
		v.findViewById(R.id.usercenter_service_online).setOnClickListener(this);

		iv_user_icon = (CustomShapeImageView) v.findViewById(R.id.iv_user_icon);
		iv_vip = (ImageView) v.findViewById(R.id.iv_vip);
		tv_credit_all = (TextView) v.findViewById(R.id.tv_credit_all);
		tv_credit_useable = (TextView) v.findViewById(R.id.tv_credit_useable);

		usercenter_my_love = (WidgetMenuItem)v.findViewById(R.id.usercenter_my_love);
		usercenter_my_love.setOnClickListener(this);

		usercenter_my_comment = (WidgetMenuItem)v.findViewById(R.id.usercenter_my_comment);
		usercenter_my_comment.setOnClickListener(this);
	}


	/**
	 * Sets the settings item's marker from a stored flag, toggles the welcome block and the user
	 * block by login state, and starts a throttled user-info fetch when logged in.
	 */
	private void initUI(){

		// If the stored flag is true, the item gets 0, and if it is false or missing, it gets 8.
		boolean flag = Util.getPreferenceBoolean(mActivity, "IS_NEW_VERSION", false);
		if(flag){
			usercenter_settings.setMsgNum(0);
		} else{
			usercenter_settings.setMsgNum(8);
		}
		// isHidden starts false and nothing here changes it, so this branch runs on every call.
		if (!this.isHidden) {
			welcomeLayout.setVisibility(mApplication.isLogin() ? View.GONE: View.VISIBLE);
			userInfoLayout.setVisibility(!mApplication.isLogin() ? View.GONE: View.VISIBLE);
			if(!mApplication.isLogin()){
				waitPayLbl.setVisibility(View.GONE);
			}else {
				// The wait-pay label is hidden only in the logged-out branch. When logged in, it
				// keeps its current state until refreshData sets it from the reply.
				httpGetData();
			}
		}
	}
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// A null payload leaves every widget untouched, so the screen keeps whatever the last good
		// reply showed.
		if (data == null) {
			// do nothing
		} else {
			// Overwritten on every reply. A null or empty value makes the external order-list
			// entry fall back to its fixed page.
			taobao_order_url = data.getTaobao_order_url();
			if (data.getOrder_wait_pay() < 1) {
				waitPayLbl.setVisibility(View.GONE);
			} else {
				waitPayLbl.setVisibility(View.VISIBLE);
				waitPayLbl.setText(String.valueOf(data.getOrder_wait_pay()));
			}
			((NewMainActivity)mActivity).setUserCenter(data.getOrder_wait_pay());
			// The wait-pay and cart counts are stored in preferences under fixed keys, so other
			// screens can read them without a request of their own.
			Util.putPreferenceInt(mActivity, "save_key_waitpay_count", data.getOrder_wait_pay());
			Util.putPreferenceInt(mActivity, "save_key_card_count", data.getCart_num());
			refreshHeadInfo();
		}
	}

	/**
	 * Reads from data, so it must run only after data is set, which refreshData ensures.
	 */
	private void refreshHeadInfo() {
		String user_image = data.getUser_image();
		// The avatar is loaded only for a non-empty URL. Otherwise the view keeps its previous
		// image and visibility.
		if(!TextUtils.isEmpty(user_image)){
			iv_user_icon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(user_image, iv_user_icon);
		}
		tv_credit_useable.setText("可用金豆:"+data.getCredit());
		// The total shown adds frozen and usable credit. For example, freeze 20 plus credit 100
		// gives "金豆:120", while the other label shows "可用金豆:100".
		int credit = data.getFreeze_credit()+data.getCredit();
		tv_credit_all.setText("金豆:"+credit);
		userNameLbl.setText(data.getUsername());
		if(!TextUtils.isEmpty(data.getUser_vip()+"")){
			// Levels 1 to 5 pick the matching badge drawable. Any other value leaves the badge's
			// previous background in place.
			switch (data.getUser_vip()) {
			case 1:
				iv_vip.setBackgroundResource(R.drawable.vip1);
				break;
			case 2:
				iv_vip.setBackgroundResource(R.drawable.vip2);
				break;
			case 3:
				iv_vip.setBackgroundResource(R.drawable.vip3);
				break;
			case 4:
				iv_vip.setBackgroundResource(R.drawable.vip4);
				break;
			case 5:
				iv_vip.setBackgroundResource(R.drawable.vip5);
				break;
			}
		}
	}


	/**
	 * Sends the user-info request with the stored user id and token, and the reply comes back on
	 * handler.
	 */
	private void httpGetData() {
		// Calls that come too close together are dropped. With refreshTime 5000 and a request at
		// t=10000, a call at 13000 (gap 3000) returns early, while one at 16000 (gap 6000) goes
		// out.
		if ((System.currentTimeMillis() - lastRequest) < refreshTime){
			return;
		}

		// The timestamp is set before the request, so a failed request still blocks retries for
		// the next 5000 ms.
		lastRequest = System.currentTimeMillis();
		UserInfoRequest request = new UserInfoRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler(mActivity, handler, request));
	}

	/**
	 * Gets the user-info reply. The no-argument Handler binds to the Looper of the thread that
	 * builds this object, so the view updates run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The caller's dialog is cancelled only when the activity is already finishing.
			// Otherwise it is left for the caller to dismiss.
			if(mActivity != null && mActivity.isFinishing() && dialog != null && dialog.isShowing()){
				dialog.cancel();
			}
			// Only what == 1 is handled. Any other message value does nothing beyond the dialog
			// check above.
			switch (msg.what) {
			case 1:
				UserInfoResponse response = (UserInfoResponse) msg.obj;
				// A missing payload is reported through the shared error path with code 1.
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mActivity, new CustomHttpException(1, response.getMsg()));
				} else {
					// Only code 0 replaces data and refreshes the screen. Exceptions thrown while
					// updating widgets are printed and swallowed, so a bad field cannot crash the
					// handler.
					if (response.getData().getCode() == 0) {
						data = response.getData();
						try {
							refreshData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						HttpHandler.throwError(mActivity, new CustomHttpException(4, response.getData().getMsg()));
						// For code -102, after the error is shown, the session is cleared and
						// login is opened for result code 10001.
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 10001);
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Routes each tap by view id. Entries that need an account open login with a per-entry
	 * requestType when logged out, and others open their screen directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			mActivity.finish();
			mActivity.overridePendingTransition(R.anim.push_up_show, R.anim.push_up_out);
			break;
		// Opens the message screen with an empty argument when logged in, or login with
		// requestType -1 otherwise.
		case R.id.mes_re:
			if (mApplication.isLogin()) {
				MessageBaseActivity.launch(mActivity, "");
			} else {
				Intent intentcomment = new Intent(mActivity, LoginActivity.class);
				intentcomment.putExtra("requestType", -1);
				mActivity.startActivity(intentcomment);
			}
			break;
		case R.id.usercenter_settings:
			Intent intentSettings = new Intent(mActivity, BranchOldFragmentActivity.class);
			intentSettings.putExtra("branchType", 1002);
			mActivity.startActivity(intentSettings);
			break;
		case R.id.usercenter_login:
			// Login and register both use REQUEST_LOGIN, so the host activity gets the result for
			// either with the same request code.
			mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), REQUEST_LOGIN);
			break;
		case R.id.usercenter_address:
			if(mApplication.isLogin()){
				mActivity.startActivity(new Intent(mActivity, AddressActivity.class));
			}else{
				Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 1);
				mActivity.startActivity(intentLogionToAddress);
			}
			break;
		case R.id.usercenter_coupon:
			if(mApplication.isLogin()){
				Intent intentCoupon = new Intent(mActivity, CouponActivity.class);
				mActivity.startActivity(intentCoupon);
			}else{
				Intent intentLogionToCollect = new Intent(mActivity, LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 9);
				mActivity.startActivity(intentLogionToCollect);
			}
			break;
		case R.id.usercenter_regist:
			mActivity.startActivityForResult(new Intent(mActivity, RegistActivity.class), REQUEST_LOGIN);
			break;
		case R.id.usercenter_userinfo_layout:
			Intent startUser = new Intent(mActivity, UserCenterSettingActivity.class);
			// data may still be null here if no user-info reply has succeeded, and it is passed
			// along unchanged.
			startUser.putExtra("data",data);
			mActivity.startActivity(startUser);
			break;
		case R.id.iv_user_info:
				Intent startUserCenter = new Intent(mActivity, UserCenterSettingActivity.class);
				startUserCenter.putExtra("data",data);
				// The nickname is saved only when a payload exists, before the settings screen
				// opens.
				if(data != null){
					Util.putPreferenceString(mActivity, "SAVE_NICK_NAME", data.getUsername());
				}
				mActivity.startActivity(startUserCenter);
			break;
		case R.id.usercenter_order_waitpay_layout:
			if(mApplication.isLogin()){
				// The order list opens on a tab index: 0 for all, 1 for wait-pay, 2 for wait-send,
				// 3 for already-paid.
				gotoOrderListTabActivity(1);
			}else{
				Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 5);
				mActivity.startActivity(intentLogionToAddress);
			}
			break;
		case R.id.usercenter_order_waitsend_layout:
			if(mApplication.isLogin()){
				gotoOrderListTabActivity(2);
			}else{
				Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 5);
				mActivity.startActivity(intentLogionToAddress);
			}
			break;
		case R.id.usercenter_already_pay_layout:
			if(mApplication.isLogin()){
				gotoOrderListTabActivity(3);
			}else{
				Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 7);
				mActivity.startActivity(intentLogionToAddress);
			}
			break;
		// The refund entry opens its own screen on page 0 instead of going through
		// gotoOrderListTabActivity.
		case R.id.usercenter_order_tuikuaning:
			if(mApplication.isLogin()){
				Intent intentOrderList = new Intent(mActivity, OrderTuiKuanActivity.class);
				// The refund screen opens on page 0.
				intentOrderList.putExtra("pageNum", 0);
				mActivity.startActivity(intentOrderList);
			}else{
				Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 7);
				mActivity.startActivity(intentLogionToAddress);
			}
			break;
		case R.id.usercenter_order_all_layout:
			if(mApplication.isLogin()){
				gotoOrderListTabActivity(0);
			}else{
				Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 7);
				mActivity.startActivity(intentLogionToAddress);
			}
			break;

		case R.id.usercenter_wallet:
			if(mApplication.isLogin()){
				mActivity.startActivity(new Intent(mActivity, WalletActivity.class));
			}else{
				Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 2);
				mActivity.startActivity(intentLogionToAddress);
			}
			break;
		case R.id.usercenter_collect_layout:
			if(mApplication.isLogin()){
				Intent intentCollect = new Intent(mActivity, BranchOldFragmentActivity.class);
				intentCollect.putExtra("branchType", 1003);
				mActivity.startActivity(intentCollect);
			}else{
				Intent intentLogionToCollect = new Intent(mActivity, LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 8);
				mActivity.startActivity(intentLogionToCollect);
			}
			break;
		case R.id.usercenter_shake:{
			if(mApplication.isLogin()){
				ShakeActivity.launch(mActivity);
			}else{
				Intent intentLogionToCollect = new Intent(mActivity, LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 15);
				mActivity.startActivity(intentLogionToCollect);
			}
			break;
		}
		case R.id.usercenter_my_baby:
			if(mApplication.isLogin()){
				Intent intentMyBaby = new Intent(mActivity, MyBabyActivity.class);
				mActivity.startActivity(intentMyBaby);
			}else{
				Intent intentLogionToCollect = new Intent(mActivity, LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 9);
				mActivity.startActivity(intentLogionToCollect);
			}
			break;
		case R.id.usercenter_my_love:
			if(mApplication.isLogin()){
				Intent intentCollect = new Intent(mActivity, BranchOldFragmentActivity.class);
				intentCollect.putExtra("branchType", 1003);
				mActivity.startActivity(intentCollect);
			}else{
				Intent intentLogionToCollect = new Intent(mActivity, LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 8);
				mActivity.startActivity(intentLogionToCollect);
			}
			break;
		case R.id.usercenter_my_comment:
			if(mApplication.isLogin()){
				MyCommentListActivity.launch(mActivity);
			}else{
				Intent intentcomment = new Intent(mActivity, LoginActivity.class);
				intentcomment.putExtra("requestType", 13);
				mActivity.startActivity(intentcomment);
			}
			break;
		case R.id.usercenter_about: {
			Intent intentAbout = new Intent(mActivity, BranchOldFragmentActivity.class);
			intentAbout.putExtra("branchType", 1001);
			mActivity.startActivity(intentAbout);
			break;
		}
            // The offline-message entry needs login, and when logged out it opens login with
            // requestType 4.
            case R.id.usercenter_offline_msg:
                if (mApplication.isLogin()) {
                    mActivity.startActivity(new Intent(mActivity, MessageActivity.class));
                } else {
                    Intent intentLogionToAddress = new Intent(mActivity, LoginActivity.class);
                    intentLogionToAddress.putExtra("requestType", 4);
                    mActivity.startActivity(intentLogionToAddress);
                }
                break;
            case R.id.usercenter_service_online:
                Intent intentOnlineService = new Intent(mActivity, TaoBaoWebviewActivity.class);
                // The online-service entry opens a fixed chat address in the in-app web screen,
                // with a flag marking it as the service chat and a title taken from a string
                // resource.
                intentOnlineService.putExtra("url", "http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&enterurl=APP%E5%92%A8%E8%AF%A2");
                intentOnlineService.putExtra("is_online_service", true);
                intentOnlineService.putExtra("title", mActivity.getResources().getString(R.string.usercenter_kefu_online));
			mActivity.startActivity(intentOnlineService);
			break;
		case R.id.usercenter_service:
			// ACTION_DIAL fills in the number in the dialer without placing the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + servicePhone));
			mActivity.startActivity(intent);
			break;
		case R.id.usercenter_question:
			mActivity.startActivity(new Intent(mActivity,QuestActivity.class));
			break;
		}
	}
	/**
	 * Opens the order list with orderStatus passed as the pageNum extra, which selects the
	 * starting tab.
	 */
	private void gotoOrderListTabActivity(int orderStatus){
		Intent intentOrderList = new Intent(mActivity, OrderListTabActivity.class);
		intentOrderList.putExtra("pageNum", orderStatus);
		mActivity.startActivity(intentOrderList);
	}

	/**
	 * Reloads the screen in the same way as updateData: it runs initUI, then fetches the unread
	 * count.
	 */
	public void updata(){
		initUI();
		httpGetMsgNum();
	}

	/**
	 * Runs initUI, which may fetch user info subject to the 5000 ms throttle, then requests the
	 * unread message count, which has no throttle.
	 */
	public void updateData() {
		initUI();
		httpGetMsgNum();
	}
//		拉取消息数
	@SuppressLint("HandlerLeak")
	public Handler httpHander = new Handler() {

		// Gets the unread-count reply for the message badge, bound to the Looper of the thread
		// that built this object.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The badge is hidden first on every message, so a failed or empty reply clears a
			// stale count.
			msg_num.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				MessageTotalResponse response = (MessageTotalResponse) msg.obj;
				// A missing payload leaves the badge hidden.
				if (response.getData() == null) {
					break;
				}
				msg_num.setText(String.valueOf(response.getData().getTotal()));
				// The text is always set from the payload, but the badge is shown only for a total
				// above zero. For example, 3 shows "3", and 0 keeps it hidden.
				if(response.getData().getTotal()>0){
					msg_num.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Sends the unread-count request only when logged in, with the application's user id and
	 * token, and the reply comes back on httpHander.
	 */
	public void httpGetMsgNum() {
		if(YingmeiApplication.getInstance().isLogin()){
			MessageTotalRequest request = new MessageTotalRequest();
			request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
			request.setUser_token(YingmeiApplication.getInstance().getUserToken());

			HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler(mActivity, httpHander, request));

		}else{
			// When logged out, no request is sent and the badge is hidden right away.
			msg_num.setVisibility(View.GONE);
		}

	}
}
