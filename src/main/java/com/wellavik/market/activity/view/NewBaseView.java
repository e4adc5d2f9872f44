/*
 * Base class for page views built from an activity and an already inflated layout. The constructor
 * stores the host, dialog, application and toast helper, then calls findView. Because findView
 * runs inside this constructor, subclass field initializers have not yet run when it executes.
 * httpHander routes results: code 1 sets status 0 and calls onHttpSuccess, and -1 sets status 2,
 * cancels the dialog and calls onHttpErroe.
 */
package com.wellavik.market.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;

/**
 * 首页各子页面view的基类：不依赖 fragment，直接由 activity 和已加载的布局构建。
 * 构造时即调用 findView，子类在 findView 中查找控件并发起请求；
 * 请求结果通过 httpHander 回到 onHttpSuccess / onHttpErroe。
 */
public abstract class NewBaseView {

	public BaseActivity mActivity;
	public Dialog dialog;
	public View mainView;
	protected YingmeiApplication mApplication;
	public ToastUtil toast;
	/**
	 * Optional; when null, the handler skips status updates.
	 */
	protected WidgetHttpLoadView httpView;

	@SuppressLint("HandlerLeak")
	public Handler httpHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (httpView != null) {
					httpView.setStatus(0);
				}
				// On success the dialog is left open; subclasses close it if needed.
				onHttpSuccess((BaseResponse) msg.obj);
				break;
			case -1:
				if (httpView != null) {
					httpView.setStatus(2);
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				onHttpErroe();
				break;
			default:
				break;
			}
		}
	};

	public NewBaseView(Activity activity, Dialog uiDialog, View mainView) {
		// The host must be a BaseActivity (its dialog and image loader are used).
		this.mActivity = (BaseActivity) activity;
		this.dialog = uiDialog;
		this.mainView = mainView;
		// The application object must be a YingmeiApplication or this cast throws.
		this.mApplication = (YingmeiApplication) activity.getApplication();
		this.toast = new ToastUtil(activity);
		// Called last, so mainView and the other fields are already set when subclasses look up
		// views.
		findView(mainView);
	}

	public View getView() {
		return mainView;
	}

	/** 查找控件，构造时调用 */
	public abstract void findView(View view);

	/** 请求成功 */
	protected abstract void onHttpSuccess(BaseResponse respone);

	/** 请求失败 */
	protected abstract void onHttpErroe();
}
