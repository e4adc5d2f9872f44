/*
 * Builds and drives the user center screen. onCreateView inflates the layout and initViews wires
 * nearly every row to onClick. onClick opens the target activity when the application reports a
 * logged-in user, and otherwise opens the login screen with a per-row requestType extra. initUI
 * switches between the welcome panel and the user-info panel by login state and, when logged in,
 * calls httpGetData. The reply reaches handler, which stores it in data, and refreshData and
 * refreshHeadInfo then copy it into labels and preferences. onResume, onHiddenChanged and
 * successful login results all re-run initUI, and httpGetMsgNum separately fetches the unread
 * message total that httpHander shows as a badge.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.AddressActivity;
import com.wellavik.market.activity.BranchOldFragmentActivity;
import com.wellavik.market.activity.CouponActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.MessageActivity;
import com.wellavik.market.activity.MessageBaseActivity;
import com.wellavik.market.activity.MyBabyActivity;
import com.wellavik.market.activity.MyCommentListActivity;
import com.wellavik.market.activity.OrderListTabActivity;
import com.wellavik.market.activity.OrderTuiKuanActivity;
import com.wellavik.market.activity.QuestActivity;
import com.wellavik.market.activity.RegistActivity;
import com.wellavik.market.activity.ShakeActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.activity.UserCenterSettingActivity;
import com.wellavik.market.activity.WalletActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.CallPhoneManager;
import com.wellavik.market.request.MessageTotalRequest;
import com.wellavik.market.request.UserInfoRequest;
import com.wellavik.market.response.MessageTotalResponse;
import com.wellavik.market.response.UserInfoResponse;
import com.wellavik.market.response.data.UserInfoResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.CustomShapeImageView;
import com.wellavik.market.widget.WidgetMenuItem;

/**
 * 个人中心界面
 */
@SuppressLint("ValidFragment")
public class UserCenterFragment extends BaseFragment implements
		OnClickListener {

	private final String TAG = UserCenterFragment.class.getSimpleName();
	/**
	 * Request code shared by the login and registration launches; onActivityResult clears the
	 * request throttle for it so the profile reloads at once.
	 */
	public static final int REQUEST_LOGIN = 100;
	/**
	 * Set in onActivityCreated to the most recently created instance; finishFregment reads it to
	 * close that instance's host activity.
	 */
	private static UserCenterFragment userfragment;
	private TextView waitPayLbl, userNameLbl, moneyLbl;
	private TextView mPhoneTextView,msg_num;
	private RelativeLayout msg_re;
	private WidgetMenuItem usercenter_my_comment,usercenter_my_love;

	private LinearLayout welcomeLayout, userInfoLayout;

	private WidgetMenuItem usercenter_settings,usercenter_snake;

	/**
	 * Mirrors the last onHiddenChanged value; while true, initUI skips both the panel switching
	 * and the profile request.
	 */
	private boolean isHidden = false;

	/**
	 * Last profile payload whose code was 0; null until the first such reply, and passed to the
	 * settings screen as the data extra.
	 */
	private UserInfoResponseData data;

	/**
	 * Time in milliseconds when the last profile request was sent; at 0 the gap to the current
	 * time is far above refreshTime, so the next request always goes out.
	 */
	private long lastRequest = 0;
	/**
	 * Minimum gap between profile requests: 5 * 1000 = 5000 ms.
	 */
	private long refreshTime = 5 * 1000;

	/**
	 * Default number for the service phone label; onCreateView replaces it with the saved
	 * service_phone preference when that is non-empty.
	 */
	private String servicePhone = "4000000000";

	/**
	 * Copied from each profile payload by refreshData; the order row click falls back to a fixed
	 * address when it is null or empty.
	 */
	private String taobao_order_url;

	private TextView tv_credit_all;

	private TextView tv_credit_useable;
	private CustomShapeImageView iv_user_icon;

	private ImageView iv_vip;

	/**
	 * Set only by the one-argument constructor; when true, initViews hides the back button.
	 */
	private boolean isHideTitle = false;

	private LinearLayout usercenter_order_all_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root view does not take layout parameters from
		// container.
		View view = inflater.inflate(R.layout.fragment_usercenter, null);
		String savedPhone = Util.getPreferenceString(getActivity(),
				"service_phone");
		// A null or empty saved value keeps the default number.
		if (savedPhone != null && !savedPhone.equals("")) {
			servicePhone = savedPhone;
		}
		// Runs after servicePhone is settled, because initViews writes servicePhone into the phone
		// label.
		initViews(view);
		return view;
	}

	private void initViews(View v) {
		if (isHideTitle) {
			v.findViewById(R.id.topbar_back).setVisibility(View.GONE);
		}
		v.findViewById(R.id.iv_user_info).setOnClickListener(this);
		// The listener is attached even when the button is hidden; a tap finishes the host
		// activity with the push-up animation pair.
		v.findViewById(R.id.topbar_back).setOnClickListener(this);
		// 问题
		v.findViewById(R.id.usercenter_question).setOnClickListener(this);

		// 设置
		usercenter_settings = (WidgetMenuItem) v
				.findViewById(R.id.usercenter_settings);
		usercenter_settings.setOnClickListener(this);

		//收藏
		v.findViewById(R.id.usercenter_collect_layout).setOnClickListener(
				this);

		v.findViewById(R.id.usercenter_address).setOnClickListener(this);
		// 财富中心
		v.findViewById(R.id.usercenter_wallet).setOnClickListener(this);
		// 关于我们
		v.findViewById(R.id.usercenter_about).setOnClickListener(this);

		v.findViewById(R.id.usercenter_already_pay_layout)
				.setOnClickListener(this);
		v.findViewById(R.id.usercenter_order_waitsend_layout)
				.setOnClickListener(this);
		// 退款中
		v.findViewById(R.id.usercenter_order_tuikuaning).setOnClickListener(
				this);
		// The address row container is hidden here, so its usercenter_address listener only fires
		// if something makes the container visible again.
		v.findViewById(R.id.ll_usercenter_address).setVisibility(View.GONE);
		// 优惠券
		v.findViewById(R.id.usercenter_coupon).setOnClickListener(this);
		// 我的宝宝
		v.findViewById(R.id.usercenter_my_baby).setOnClickListener(this);
		//新鲜事
		v.findViewById(R.id.usercenter_offline_msg).setOnClickListener(this);
		//设置
		v.findViewById(R.id.usercenter_settings).setOnClickListener(this);
		//在线客服
		v.findViewById(R.id.usercenter_service_online).setOnClickListener(this);
		//摇一摇
		usercenter_snake= (WidgetMenuItem) v
				.findViewById(R.id.usercenter_shake);
		usercenter_snake.setOnClickListener(this);
		msg_num=(TextView)v.findViewById(R.id.mes_number);
		msg_re=(RelativeLayout) v.findViewById(R.id.mes_re);
		msg_re.setOnClickListener(this);
		// The unread badge starts hidden; httpHander shows it only for a positive total.
		msg_num.setVisibility(View.GONE);

		welcomeLayout = (LinearLayout) v
				.findViewById(R.id.usercenter_welcome_layout);
		userInfoLayout = (LinearLayout) v
				.findViewById(R.id.usercenter_userinfo_layout);

		// 调转登录界面
		v.findViewById(R.id.usercenter_login).setOnClickListener(this);
		// 调转注册界面
		v.findViewById(R.id.usercenter_regist).setOnClickListener(this);

		userNameLbl = (TextView) v.findViewById(R.id.usercenter_username);
		moneyLbl = (TextView) v.findViewById(R.id.usercenter_money);
		waitPayLbl = (TextView) v.findViewById(R.id.usercenter_order_waitpay_count);

		mPhoneTextView = (TextView) v
				.findViewById(R.id.usercenter_service_phone);
		mPhoneTextView.setText(servicePhone);
		// 拨打电话
		v.findViewById(R.id.usercenter_service).setOnClickListener(this);
		// 待付款
		v.findViewById(R.id.usercenter_order_waitpay_layout)
				.setOnClickListener(this);
		// 全部订单
		v.findViewById(R.id.usercenter_order_all_layout).setOnClickListener(
				this);
		// 淘宝订单
		v.findViewById(R.id.usercenter_taobao_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logged in: opens the web order list in TaoBaoWebviewActivity with url,
						// platform and title extras. Logged out: opens login with requestType -1.
						if (YingmeiApplication.getInstance().isLogin()) {
							// No profile has supplied an address yet, so a fixed order-list
							// address is used.
							if (TextUtils.isEmpty(taobao_order_url)) {
								taobao_order_url = "http://tm.m.taobao.com/order_list.htm?statusId=4";
							}
							Intent startWeb = new Intent(getActivity(),
									TaoBaoWebviewActivity.class);
							startWeb.putExtra("url", taobao_order_url);
							startWeb.putExtra("platform", "taobao");
							startWeb.putExtra("title", "淘宝网");
							getActivity().startActivity(startWeb);
						} else {
							Intent intentLogionToAddress = new Intent(
									getActivity(), LoginActivity.class);
							intentLogionToAddress.putExtra("requestType", -1);
							getActivity().startActivity(intentLogionToAddress);
						}
					}
				});
		usercenter_order_all_layout = (LinearLayout) v
				.findViewById(R.id.usercenter_order_all_layout);

		iv_user_icon = (CustomShapeImageView) v.findViewById(R.id.iv_user_icon);
		iv_vip = (ImageView) v.findViewById(R.id.iv_vip);
		tv_credit_all = (TextView) v.findViewById(R.id.tv_credit_all);
		tv_credit_useable = (TextView) v.findViewById(R.id.tv_credit_useable);
		//我的喜爱
		usercenter_my_love= (WidgetMenuItem) v
				.findViewById(R.id.usercenter_my_love);
		
		usercenter_my_love.setOnClickListener(this);
		//我的评价
		usercenter_my_comment= (WidgetMenuItem) v
				.findViewById(R.id.usercenter_my_comment);
		usercenter_my_comment.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because onCreateView has already filled the view fields initUI touches;
		// onResume runs it again.
		initUI();
		userfragment=this;
	}
	/**
	 * Closes the activity hosting the last registered instance; does nothing if no instance has
	 * reached onActivityCreated.
	 */
	public static void finishFregment(){
		if(userfragment!=null){
			userfragment.getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Protected rows check mApplication.isLogin() at tap time. When logged out, each starts
		// LoginActivity with its own requestType: for example, 5 for the wait-pay and wait-send
		// rows and 7 for the paid, refund and all-orders rows.
		switch (v.getId()) {
		case R.id.topbar_back:
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_up_show,
					R.anim.push_up_out);
			break;
		case R.id.mes_re:	
			// The message center opens through MessageBaseActivity.launch with an empty string
			// argument; logged-out users go to login with requestType -1.
			if (mApplication.isLogin()){
				MessageBaseActivity.launch(getActivity(), "");
			}
			else {
				Intent intentcomment = new Intent(getActivity(),LoginActivity.class);
		        intentcomment.putExtra("requestType", -1);
			    getActivity().startActivity(intentcomment);
			}
			break;
		case R.id.usercenter_settings:
			Intent intentSettings = new Intent(getActivity(),
					BranchOldFragmentActivity.class);
			// branchType picks the page that BranchOldFragmentActivity shows: 1002 here, 1003 for
			// the collect and my-love rows, and 1001 for about.
			intentSettings.putExtra("branchType", 1002);

			getActivity().startActivity(intentSettings);

			break;

		case R.id.usercenter_login:
			// Started for a result so that onActivityResult can refresh the panels right after a
			// successful login.
			startActivityForResult(
					new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
			break;
		case R.id.usercenter_address:

			if (mApplication.isLogin()) {
				// 已登陆
				startActivity(new Intent(getActivity(), AddressActivity.class));
			} else {
				// 未登陆
				Intent intentLogionToAddress = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 1);
				startActivity(intentLogionToAddress);
			}
			break;
		// 优惠券
		case R.id.usercenter_coupon:
			if (mApplication.isLogin()) {
				// 已登陆
				Intent intentCoupon = new Intent(getActivity(),
						CouponActivity.class);
				getActivity().startActivity(intentCoupon);
			} else {
				// 未登录
				Intent intentLogionToCollect = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 9);
				startActivity(intentLogionToCollect);
			}
			break;
		// Registration uses REQUEST_LOGIN too, so a successful sign-up refreshes the panels the
		// same way a login does.
		case R.id.usercenter_regist:
			// 注冊 进入 登陆界面 请求码为 REQUEST_LOGIN
			startActivityForResult(new Intent(getActivity(), RegistActivity.class),
					REQUEST_LOGIN);
			break;

		/*
		 * #用戶 信息
		 */
		case R.id.iv_user_info:
			Intent startUserCenter = new Intent(getActivity(),
					UserCenterSettingActivity.class);
			// Passes the last loaded profile; it is still null if no reply with code 0 has
			// arrived.
			startUserCenter.putExtra("data", data);
			// Writes an empty name when no user info has loaded yet, so SAVE_NICK_NAME is always
			// overwritten before the settings screen opens.
			String userName = "";
			if (data != null) {
				userName = data.getUsername();
			}
			Util.putPreferenceString(getActivity(), "SAVE_NICK_NAME", userName);
			startActivity(startUserCenter);
			break;
		case R.id.usercenter_order_waitpay_layout:

			if (mApplication.isLogin()) {
				// gotoOrderListTabActivity sends the index as pageNum: 1 for this row, 2 and 3 for
				// the next two order rows, and 0 for the all-orders row.
				gotoOrderListTabActivity(1);
			} else {
				Intent intentLogionToAddress = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 5);
				startActivity(intentLogionToAddress);
			}
			break;

		case R.id.usercenter_order_waitsend_layout:
			if (mApplication.isLogin()) {
				gotoOrderListTabActivity(2);
			} else {
				Intent intentLogionToAddress = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 5);
				startActivity(intentLogionToAddress);
			}
			break;
		case R.id.usercenter_already_pay_layout:
			if (mApplication.isLogin()) {
				gotoOrderListTabActivity(3);
			} else {
				Intent intentLogionToAddress = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 7);
				startActivity(intentLogionToAddress);
			}
			break;
		case R.id.usercenter_order_tuikuaning:
			if (mApplication.isLogin()) {
				Intent intentOrderList = new Intent(getActivity(),
						OrderTuiKuanActivity.class);
				// The refund row opens its own activity, always with pageNum 0.
				intentOrderList
						.putExtra("pageNum", 0);
				startActivity(intentOrderList);
			} else {
				// 未登录
				Intent intentLogionToAddress = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 7);
				startActivity(intentLogionToAddress);
			}
			break;
		case R.id.usercenter_order_all_layout:
			if (mApplication.isLogin()) {
				gotoOrderListTabActivity(0);
			} else {
				// 未登录
				Intent intentLogionToAddress = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 7);
				startActivity(intentLogionToAddress);
			}
			break;
		// 钱包
		case R.id.usercenter_wallet:
			if (mApplication.isLogin()) {
				// 到钱包
				startActivity(new Intent(getActivity(), WalletActivity.class));
			} else {

				// 未登录
				Intent intentLogionToAddress = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 2);
				startActivity(intentLogionToAddress);

			}
			break;

		// 收藏
		case R.id.usercenter_collect_layout:
			if (mApplication.isLogin()) {
				Intent intentCollect = new Intent(getActivity(),
						BranchOldFragmentActivity.class);
				intentCollect.putExtra("branchType", 1003);
				getActivity().startActivity(intentCollect);
			} else {
				Intent intentLogionToCollect = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 8);
				startActivity(intentLogionToCollect);
			}

			break;
		case R.id.usercenter_shake:
			if (mApplication.isLogin()) {
				ShakeActivity.launch(getActivity());
			}else {
				Intent intentLogionToCollect = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 15);
				getActivity().startActivity(intentLogionToCollect);
			}
			break;
		case R.id.usercenter_my_baby:
			if (mApplication.isLogin()) {
				Intent intentMyBaby = new Intent(getActivity(),
						MyBabyActivity.class);
				getActivity().startActivity(intentMyBaby);
			} else {
				Intent intentLogionToCollect = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 9);
				startActivity(intentLogionToCollect);
			}
			break;
			//我的喜爱
		case R.id.usercenter_my_love:
			if (mApplication.isLogin()) {
				Intent intentCollect = new Intent(getActivity(),
						BranchOldFragmentActivity.class);
				intentCollect.putExtra("branchType", 1003);
				getActivity().startActivity(intentCollect);
			} else {
				Intent intentLogionToCollect = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 8);
				getActivity().startActivity(intentLogionToCollect);
			}
			break;
			//我的评论
		case R.id.usercenter_my_comment:
			if (mApplication.isLogin()) {
				MyCommentListActivity.launch(getActivity());
			} else {
				Intent intentLogionToCollect = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToCollect.putExtra("requestType", 13);
				getActivity().startActivity(intentLogionToCollect);
			}
			break;
		//关于我们 
		case R.id.usercenter_about:
			
			Intent intentAbout = new Intent(getActivity(),
					BranchOldFragmentActivity.class);
			intentAbout.putExtra("branchType", 1001);

			getActivity().startActivity(intentAbout);
			break;
		//离线消息
		case R.id.usercenter_offline_msg:
			if (mApplication.isLogin()) {
				startActivity(new Intent(getActivity(), MessageActivity.class));
			} else {
				Intent intentLogionToAddress = new Intent(getActivity(),
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 4);
				startActivity(intentLogionToAddress);
			
			}
			break;
		//在线客服
		case R.id.usercenter_service_online:
			Intent intentOnlineService = new Intent(getActivity(), TaoBaoWebviewActivity.class);

			// Opens the online service chat page in the in-app web view. is_online_service is
			// passed as true, and the title comes from a string resource.
			intentOnlineService.putExtra("url", "http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&enterurl=APP%E5%92%A8%E8%AF%A2");
			intentOnlineService.putExtra("is_online_service", true);
			intentOnlineService.putExtra("title", getActivity().getResources()
					.getString(R.string.usercenter_kefu_online));
			getActivity().startActivity(intentOnlineService);
			break;
		case R.id.usercenter_service:
			// The call dialog comes from CallPhoneManager, which is given only the activity;
			// servicePhone is not passed to it.
			new CallPhoneManager(getActivity()).showDialog();
			break;
			//问题
		case R.id.usercenter_question:
			Intent intentfrommain = new Intent(getActivity(),
					QuestActivity.class);
			startActivity(intentfrommain);
			
		break;
		default:
			break;
		}
	}
	
	
	//订单列表
	private void gotoOrderListTabActivity(int orderStatus) {
		// Opens the order list activity on the tab given by orderStatus, sent as pageNum.
		Intent intentOrderList = new Intent(getActivity(),
				OrderListTabActivity.class);
		intentOrderList.putExtra("pageNum", orderStatus);
		startActivity(intentOrderList);
	}

	private void initUI() {
		// A true IS_NEW_VERSION preference sets the settings item's count to 0; false or a missing
		// value sets it to 8.
		boolean flag=Util.getPreferenceBoolean(getActivity(), "IS_NEW_VERSION", false);
		if (flag){
			this.usercenter_settings.setMsgNum(0);
		}
		else{
			this.usercenter_settings.setMsgNum(8);
		}
		// While hidden, nothing is switched or requested; onHiddenChanged(false) calls this again.
		if (!isHidden) {
			welcomeLayout.setVisibility(mApplication.isLogin() ? View.GONE
					: View.VISIBLE);
			userInfoLayout.setVisibility(mApplication.isLogin() ? View.VISIBLE
					: View.GONE);
			if (!mApplication.isLogin()) {
				waitPayLbl.setVisibility(View.GONE);
			} else {
				// httpGetData throttles itself, so repeated calls within 5000 ms only update
				// visibility.
				httpGetData();
			}
		}
	}

	/**
	 * 刷新头像和用户账户信息
	 */
	private void refreshData() {
		// Does nothing until a profile has been stored by handler.
		if (data != null) {
			taobao_order_url = data.getTaobao_order_url();
			// A count below 1 hides the badge; a count of 3, for example, shows the text 3.
			if (data.getOrder_wait_pay() < 1) {
				waitPayLbl.setVisibility(View.GONE);
			} else {
				waitPayLbl.setVisibility(View.VISIBLE);
				waitPayLbl.setText(String.valueOf(data.getOrder_wait_pay()));
			}
			// Caches the wait-pay and cart counts under save_key_waitpay_count and
			// save_key_card_count on every refresh.
			Util.putPreferenceInt(getActivity(),
					"save_key_waitpay_count",
					data.getOrder_wait_pay());
			Util.putPreferenceInt(getActivity(),
					"save_key_card_count", data.getCart_num());
			refreshHeadInfo();
		}
	}

	/**
	 * Needs data to be non-null; its only caller, refreshData, checks that first.
	 */
	private void refreshHeadInfo() {

		String user_image = data.getUser_image();
		// An empty image address leaves the avatar as it was; otherwise ImageLoader loads the
		// image into the view asynchronously.
		if (!TextUtils.isEmpty(user_image)) {
			iv_user_icon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(user_image, iv_user_icon);
		}
		tv_credit_useable.setText("可用金豆:" + data.getCredit());
		// The total adds frozen credit to usable credit: 30 usable and 20 frozen show 金豆:50 and
		// 可用金豆:30.
		int credit = data.getFreeze_credit() + data.getCredit();
		tv_credit_all.setText("金豆:" + credit);

		userNameLbl.setText(data.getUsername());

		if (!TextUtils.isEmpty(data.getUser_vip() + "")) {
			// Levels 1 to 5 map to badge drawables; any other value leaves the current background
			// unchanged.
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

			default:
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on; a cancelled login leaves the screen as it was.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {

			case REQUEST_LOGIN:
				// Clearing lastRequest lets initUI send the profile request at once instead of
				// waiting out the 5000 ms window.
				lastRequest = 0;
				if (mApplication.isLogin()) {
					// 立即刷新
					initUI();
				} 
				break;
			// 10001 is the code handler uses after a -102 reply. lastRequest is left unchanged
			// here, so the reload goes out only once refreshTime has passed since the earlier
			// request.
			case 10001:
				if (mApplication.isLogin()) {
					// 立即刷新
					initUI();
				} 
				break;
			default:
				break;
			}
		}
	}

	private void httpGetData() {
		// 5秒内只请求一次
		if (System.currentTimeMillis() - lastRequest < refreshTime) {
			return;
		}

		// The timestamp is set before sending, so the window counts from the request, not from its
		// reply.
		lastRequest = System.currentTimeMillis();

		// dialog is inherited from BaseFragment; it is shown here and cancelled in handler when
		// any message arrives.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		UserInfoRequest request;
		request = new UserInfoRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		// HttpHandler posts the parsed reply to handler; case 1 there treats msg.obj as a
		// UserInfoResponse.
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), handler, request));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHidden = hidden;
		initUI();
	}
	@Override
    public void onResume() {
        super.onResume();
        initUI();
        // The unread total has no throttle and is fetched on every resume.
        httpGetMsgNum();
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Receives the profile reply on the main thread, cancels the progress dialog, then branches on
	 * the payload and its code.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (dialog != null && dialog.isShowing())
					dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				UserInfoResponse response = (UserInfoResponse) msg.obj;
				// A reply without a data object is reported through HttpHandler.throwError with
				// the top-level message.
				if (response.getData() == null) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(
									1,
									response.getMsg()));
				} else {
					// Code 0 stores the payload and repaints; an exception during the repaint is
					// printed and swallowed so the handler returns normally.
					if (response.getData().getCode() == 0) {
						if (response != null) {
							data = response.getData();
						}
						try {
							refreshData();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						// 登录验证问题
						HttpHandler.throwError(
								getActivity(),
								new CustomHttpException(
										4,
										response.getData().getMsg()));
						// -102 logs the user out and, if the fragment is still attached, opens
						// login with code 10001 so onActivityResult can reload after a new login.
						// Other nonzero codes only report the error.
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							if (getActivity() == null) {
								break;
							}
							startActivityForResult(new Intent(
									getActivity(),
									LoginActivity.class),
									10001);
						}
					}
				}
				break;
			}

		}
	};
	
	
	/**
	 * 获取消息总数
	 */
	public void httpGetMsgNum() {
		// Logged out: the request is skipped and the badge is hidden.
		if(YingmeiApplication.getInstance().isLogin()){
		MessageTotalRequest request = new MessageTotalRequest();
		request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
		request.setUser_token(YingmeiApplication.getInstance().getUserToken());
		
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), httpHander, request));
		}else{
			msg_num.setVisibility(View.GONE);
		}
	}
	@SuppressLint("HandlerLeak")
	public Handler httpHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The badge is hidden first, so a missing data object or a total of 0 leaves it
			// hidden; a total of 4, for example, sets the text 4 and shows it.
			msg_num.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				MessageTotalResponse response = (MessageTotalResponse) msg.obj;
				if (response.getData() == null) {
					break;
				}
				msg_num.setText(response.getData().getTotal() + "");
                if (response.getData().getTotal()>0){
                	msg_num.setVisibility(View.VISIBLE);
                }
			}
		}
	};

	/**
	 * 默认显示返回按钮
	 */
	public UserCenterFragment() {
	}

	/**
	 * Used when the host wants the back button hidden; the flag takes effect in initViews.
	 */
	public UserCenterFragment(boolean isHideTitle) {
		this.isHideTitle = isHideTitle;
	}
}
