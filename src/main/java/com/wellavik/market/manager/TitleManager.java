/*
 * Drives an activity's shared title bar. The constructor looks up the bar's views once and makes
 * itself their click listener, and null-safe helpers toggle visibility, so layouts that lack a
 * button still work. Clicks route by view id: back buttons go back, right buttons open login or
 * the share panel, and home and cart return to the main activity. Sharing needs a BaseFragment
 * registered through initUMSocialService. onActivityResult must be forwarded for SSO authorisation
 * to complete, and titleonDestroy drops the fragment reference.
 */
package com.wellavik.market.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.broadcast.BroadcastConstant;
import com.wellavik.market.fragment.BaseFragment;

/**
 * 标题栏管理：返回、标题、右侧按钮（分享）、首页、购物车。
 * 标题栏的控件在页面布局里（layout_title_manager），找不到的控件直接跳过。
 * 控件的点击事件在构造时设置，页面之后可以用自己的点击事件覆盖。
 */
public class TitleManager implements View.OnClickListener {

	private Activity mActivity;
	/** 普通页返回 */
	private View topbar_back;
	/** 设置类页面返回 */
	private View topbar_back_setting;
	private TextView topbar_title;
	/** 普通页右侧按钮（分享） */
	private ImageButton topbar_rightbtn;
	/** 设置类页面右侧按钮（分享、登录） */
	private ImageButton topbar_rightbtn_setting;
	private View topbar_home;
	private View topbar_cart;

	/** 分享 */
	private UMSocialService mController;
	private BaseFragment shareFragment;
	/** 右侧按钮是否用于去登录 */
	private boolean isLoginPage = false;

	public TitleManager(Activity activity) {
		this.mActivity = activity;
		topbar_back = activity.findViewById(R.id.topbar_back);
		topbar_back_setting = activity.findViewById(R.id.topbar_back_setting);
		topbar_title = (TextView) activity.findViewById(R.id.topbar_title);
		topbar_rightbtn = (ImageButton) activity.findViewById(R.id.topbar_rightbtn);
		topbar_rightbtn_setting = (ImageButton) activity.findViewById(R.id.topbar_rightbtn_setting);
		topbar_home = activity.findViewById(R.id.topbar_home);
		topbar_cart = activity.findViewById(R.id.topbar_cart);
		setListener(topbar_back);
		setListener(topbar_back_setting);
		setListener(topbar_rightbtn);
		setListener(topbar_rightbtn_setting);
		setListener(topbar_home);
		setListener(topbar_cart);
		// Uses the same descriptor string as UmengShareManger.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/**
	 * Skips null so layouts that omit a given button need no special handling.
	 */
	private void setListener(View v) {
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	private void setVisibility(View v, int visibility) {
		if (v != null) {
			v.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v) {
		// Each pair of ids (the two back buttons, the two right buttons) shares one case, so the
		// plain and setting variants behave the same.
		switch (v.getId()) {
		case R.id.topbar_back:
		case R.id.topbar_back_setting:
			mActivity.onBackPressed();
			break;
		case R.id.topbar_rightbtn:
		case R.id.topbar_rightbtn_setting:
			if (isLoginPage) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				intent.putExtra("requestType", LoginActivity.TYPE_REQUEST_REGISTRATION);
				mActivity.startActivity(intent);
			} else {
				share();
			}
			break;
		case R.id.topbar_home:
			// 回首页：通知首页切到第0页
			backToMain(BroadcastConstant.TITLE_MANGER_RETURN_HOME);
			break;
		case R.id.topbar_cart:
			// 去购物车：通知首页切到购物车页
			backToMain(BroadcastConstant.TITLE_MANGER_RETURN_CART);
			break;
		default:
			break;
		}
	}

	/**
	 * 首页已在运行时只把它带到前面（不重建），再发广播切换页面
	 */
	private void backToMain(String action) {
		// When the main activity is alive, CLEAR_TOP with SINGLE_TOP finishes the screens above it
		// and delivers the intent to the existing instance rather than creating a new one.
		// Otherwise no activity is started here.
		if (NewMainActivity.instance != null && !NewMainActivity.instance.isFinishing()) {
			Intent intent = new Intent(mActivity, NewMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mActivity.startActivity(intent);
		}
		// The broadcast is sent in both cases and this screen then finishes; only a registered
		// receiver for the action switches the tab.
		mActivity.sendBroadcast(new Intent(action));
		mActivity.finish();
	}

	/** 分享：由当前 fragment 设置分享内容 */
	private void share() {
		// With no registered fragment or controller, a share tap does nothing.
		if (shareFragment != null && mController != null) {
			mController.setShareMedia(null);
			// The panel opens only when the fragment reports that it filled in the content.
			if (shareFragment.setShareContent(mController)) {
				mController.openShare(mActivity, false);
			}
		}
	}

	/** 设置分享所用的 fragment */
	public void initUMSocialService(BaseFragment fragment) {
		this.shareFragment = fragment;
	}

	public void setTitleName(String title) {
		if (topbar_title != null) {
			topbar_title.setText(title);
		}
	}

	/** 设置类页面的标题栏：设置返回键 */
	public void showBackAndSettingTitle() {
		// The two back buttons are mutually exclusive: this method and showOtherPageTitle each
		// hide one and show the other.
		setVisibility(topbar_back, View.GONE);
		setVisibility(topbar_back_setting, View.VISIBLE);
	}

	/** 普通页的标题栏 */
	public void showOtherPageTitle() {
		setVisibility(topbar_back_setting, View.GONE);
		setVisibility(topbar_back, View.VISIBLE);
	}

	public void setOtherPageRightImageSrc(int resId) {
		if (topbar_rightbtn != null) {
			topbar_rightbtn.setImageResource(resId);
		}
	}

	public void hideRightButton() {
		setVisibility(topbar_rightbtn, View.GONE);
		setVisibility(topbar_rightbtn_setting, View.GONE);
	}

	/**
	 * Shows only the plain right button; the setting-style one is made visible by showShareButton
	 * or showLoginPage.
	 */
	public void showRightButton() {
		setVisibility(topbar_rightbtn, View.VISIBLE);
	}

	public void showShareButton() {
		if (topbar_rightbtn_setting != null) {
			// Replaces whatever image the setting-style right button had with the share icon
			// before showing it.
			topbar_rightbtn_setting.setImageResource(R.drawable.icon_share);
			topbar_rightbtn_setting.setVisibility(View.VISIBLE);
		}
	}

	public void hideShareButtons() {
		setVisibility(topbar_rightbtn_setting, View.GONE);
		setVisibility(topbar_rightbtn, View.GONE);
	}

	public void showHomeButton() {
		setVisibility(topbar_home, View.VISIBLE);
	}

	public void hideHomeButton() {
		setVisibility(topbar_home, View.GONE);
	}

	/** 商品详情页：普通页标题栏加首页键 */
	public void showProHomeButton() {
		showOtherPageTitle();
		setVisibility(topbar_home, View.VISIBLE);
	}

	public void showCartButton() {
		setVisibility(topbar_cart, View.VISIBLE);
	}

	/** 签到页：右侧按钮去登录 */
	public void showLoginPage() {
		showBackAndSettingTitle();
		// The setting-style bar is switched on first, so the right button that becomes visible is
		// the setting variant, whose taps now go to login.
		isLoginPage = true;
		setVisibility(topbar_rightbtn_setting, View.VISIBLE);
	}

	/** 分享授权回调 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mController == null) {
			return;
		}
		// Only request codes for which the controller has an SSO handler are passed on; all others
		// are ignored here.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void titleonDestroy() {
		// Releases the fragment when the screen is destroyed; later share taps then do nothing.
		shareFragment = null;
	}
}
