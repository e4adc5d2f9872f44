/*
 * Completes a login for the given activity once the server has answered. userInfoListener must run
 * first, because it stores the user name that is saved on success. userInfoToServerEnd checks for
 * code 0 and writes the user id, name, token and logged-in flag into the application object. It
 * then uses the static LoginActivity.requestType to either return RESULT_OK or open a follow-up
 * screen. It always finishes the activity.
 */
package com.wellavik.market.listener;

import android.app.Activity;
import android.content.Intent;

import com.wellavik.market.R;
import com.wellavik.market.activity.AddressActivity;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.BranchOldFragmentActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.MessageActivity;
import com.wellavik.market.activity.OrderListTabActivity;
import com.wellavik.market.activity.TicketActivity;
import com.wellavik.market.activity.WalletActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.loginfactory.IUiLoginListener;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.LoginResponse;
import com.wellavik.market.util.ToastUtil;

public class QQAuthListener implements IUiLoginListener {
	private BaseActivity activitContext;
	private ToastUtil toast;

	public QQAuthListener(BaseActivity activitContext) {
		this.activitContext = activitContext;
		toast = new ToastUtil(activitContext);
	}

	/**
	 * No-op; the API name is not used.
	 */
	@Override
	public void appInfoListener(String apiName) {}

	/**
	 * Written by userInfoListener and saved as the user name on success. If that call has not
	 * happened yet, null is saved.
	 */
	private String userinfo;

	@Override
	public void userInfoListener(String uinfo) {
		this.userinfo = uinfo;
	}

	@Override
	public void userInfoToServerEnd(BaseResponse respone) {
		// Only code 0 counts as success; the cast below expects the response to be a
		// LoginResponse.
		if (respone != null && respone.getCode() == 0) {
			LoginResponse response = (LoginResponse) respone;
			toast.shortToast(R.string.login_success);
			YingmeiApplication mApplication = (YingmeiApplication) activitContext.getApplication();
			mApplication.setUserId(response.getData().getUser_id());
			mApplication.setUserName(userinfo);
			mApplication.setUserToken(response.getData().getUser_token());
			mApplication.setLogin(true);
			// A value of -1 means the caller gets RESULT_OK; any other value chooses a screen to
			// start.
			if(LoginActivity.requestType == -1){
				activitContext.setResult(Activity.RESULT_OK);
			}else{
				switch (LoginActivity.requestType) {
				case 1:
					Intent intentUpdate = new Intent(activitContext, AddressActivity.class);
					activitContext.startActivity(intentUpdate);
					break;
				case 2:
					Intent intent = new Intent(activitContext, WalletActivity.class);
					activitContext.startActivity(intent);
					break;
				case 3:
					Intent intentOpinion = new Intent(activitContext, TicketActivity.class);
					activitContext.startActivity(intentOpinion);
					break;
				case 4:
					Intent intentNew = new Intent(activitContext, MessageActivity.class);
					activitContext.startActivity(intentNew);
					break;
				// Case 5 opens BranchActivity with the wait-pay title and branchType 103.
				case 5:
					Intent intentWaitpay = new Intent(activitContext, BranchActivity.class);
					intentWaitpay.putExtra("branchTitle", activitContext.getString(R.string.orderlist_indicate_waitpay));
					intentWaitpay.putExtra("branchType", 103);
					activitContext.startActivity(intentWaitpay);
					break;
				case 7:
					Intent intentOrderList = new Intent(activitContext, OrderListTabActivity.class);
					activitContext.startActivity(intentOrderList);
					break;
				// Case 8 opens the older branch screen with branchType 1003.
				case 8:
					Intent intentCollect = new Intent(activitContext,BranchOldFragmentActivity.class);
					intentCollect.putExtra("branchType", 1003);
					activitContext.startActivity(intentCollect);
					break;
				case 10:
					Intent deOrderListTab = new Intent(activitContext, BranchActivity.class);
					activitContext.startActivity(deOrderListTab);
					break;
				// Values 6, 9 and any other unlisted value open nothing but still reach finish
				// below.
				default:
					break;
				}
			}
		}
		// Runs on every path, including a null or non-zero response, in which case no result is
		// set and nothing new is opened.
		activitContext.finish();
	}
}
