/*
 * Base for the app's screens: onCreate runs view injection, registers the activity with the
 * application object and creates the shared loading dialog and toast helper, and onDestroy
 * dismisses the dialog and unregisters. Pause and resume are reported to two analytics agents and,
 * except on SplashActivity, to DataAnalysis. showDialog offers a confirm prompt whose OK button
 * reaches the isAlertOk2 hook, and only the first requested screen orientation takes effect.
 */
package com.wellavik.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.annotation_ioc.ViewInjectUtils;
import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.dataanalysis.DataAnalysis;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.AlertDialog;
import com.wellavik.market.widget.LoadingDialog;
import com.wellavik.market.widget.WidgetHttpLoadView;

/**
 * activity管理基类
 */
public class BaseActivity extends FragmentActivity {

	/** web图片 加载工具 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/** 提示加载框 */
	public LoadingDialog dialog;
	/** 点击操作 dialog */
	private AlertDialog builder;
	/** 全局数据 (context.activitys 管理) */
	public YingmeiApplication mApplication;
	/**
	 * Set to the activity itself in onCreate.
	 */
	protected Context mContext;
	public ToastUtil toast;
	protected WidgetHttpLoadView httpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewInjectUtils.inject(this);// Ioc 的加载
		// Subclasses can use mApplication, dialog and mContext only after super.onCreate has run.
		mApplication = (YingmeiApplication) getApplication();
		mApplication.addActivity(this);
		dialog = new LoadingDialog(this);
		mContext = this;
		toast = new ToastUtil(mContext);

	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes away, while its window can still be
		// closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		mApplication.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * The argument is shown as the message; the title is always warn_str, and Cancel does nothing
	 * beyond the dialog's own handling.
	 */
	public void showDialog(Context context, String title) {
		builder = new AlertDialog(context).builder();
		builder.setTitle(R.string.warn_str);
		builder.setMsg(title);
		builder.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDialogOk();
			}
		});
		builder.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		builder.show();
	}

	/** 只有第一次设置的屏幕方向生效 */
	private boolean mCalled;

	/**
	 * Every later call on this instance is ignored.
	 */
	public void setRequestedOrientation(int requestOrientation) {
		if (!mCalled) {
			super.setRequestedOrientation(requestOrientation);
			mCalled = true;
		}
	}

	/** 点击确定 统一处理 dialog消失 */
	private void isDialogOk() {
		// Drops the dialog reference before handing off to the subclass hook.
		if (builder != null) {
			builder = null;
		}
		isAlertOk2();
	}

	/** 点击AlertDialog确定之后的操作 */
	public void isAlertOk2() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		// SplashActivity is left out of DataAnalysis reporting.
		if(! (this instanceof SplashActivity)) {
			DataAnalysis.onResume(this);
		}
	}
}
