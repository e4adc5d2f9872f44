/*
 * Base for the app's fragments. It gives each fragment the host BaseActivity, the application
 * object, a loading dialog and a toast helper, plus default hooks that subclasses override. Host
 * and application are taken in onAttach and filled again in onCreate if still null. The dialog and
 * toast are built in onCreate, so they are null before it runs. The dialog is dismissed in
 * onDestroy before the superclass call.
 */
package com.wellavik.market.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMSocialService;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.LoadingDialog;
import com.wellavik.market.widget.WidgetHttpLoadView;

/**
 * fragment管理基类
 * 与 BaseActivity 相同的公共数据：全局数据、加载框、提示工具、图片加载工具。
 * 宿主必须是 BaseActivity。
 */
public class BaseFragment extends Fragment {

	/** web图片 加载工具 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/** 提示加载框 */
	public LoadingDialog dialog;
	/** 全局数据 */
	public YingmeiApplication mApplication;
	/** 宿主 activity */
	public BaseActivity mActivity;
	/**
	 * Built in onCreate against the host activity; it is null until then.
	 */
	public ToastUtil toast;
	/** 网络加载状态view，由子类在布局中查找 */
	public WidgetHttpLoadView httpView;
	/** 是否隐藏（所在的 TabFragment 被隐藏时设置） */
	protected boolean isHidden = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host is not a BaseActivity, so only BaseActivity
		// subclasses can host these fragments.
		mActivity = (BaseActivity) activity;
		mApplication = (YingmeiApplication) activity.getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fallback in case onAttach did not set these. By onCreate the fragment is attached, so
		// getActivity() is non-null.
		if (mActivity == null) {
			mActivity = (BaseActivity) getActivity();
		}
		if (mApplication == null) {
			mApplication = (YingmeiApplication) mActivity.getApplication();
		}
		// Both helpers take the host activity, so each fragment instance builds its own.
		dialog = new LoadingDialog(mActivity);
		toast = new ToastUtil(mActivity);
	}

	@Override
	public void onDestroy() {
		// 加载框在 fragment 销毁前关闭，避免窗口泄漏
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 设置分享内容，TitleManager 点击分享时调用
	 * 
	 * @return true 表示已设置分享内容，可以打开分享面板
	 */
	public boolean setShareContent(UMSocialService controller) {
		// The default false keeps the share panel closed. TitleManager opens the panel only when
		// an override fills the controller and returns true.
		return false;
	}

	/** 返回键是否由当前页自己处理 */
	public boolean needBackKey() {
		return false;
	}

	/** 列表回到顶部 */
	public void scrollToTop() {
	}

	/** 所在的 Tab 页被显示或隐藏 */
	public void setHidden(boolean hidden) {
		// This base only records the flag; subclasses read isHidden to decide how to act.
		this.isHidden = hidden;
	}

	/** 是否需要自己处理触摸事件 */
	public boolean needSelfTouch(MotionEvent ev) {
		return false;
	}

	/** 刷新可滑动状态 */
	public void refreshSlideable() {
	}
}
