/*
 * Abstract base for view helpers hosted inside a fragment. The constructor takes the child
 * fragment manager, the hosting BaseActivity, the application object and a toast helper from the
 * fragment, and subclasses build their content in getView.
 */
package com.wellavik.market.activity.view;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.fragment.BaseFragment;
import com.wellavik.market.util.ToastUtil;

public abstract class BaseView {

	public Fragment fragmentContext;
	public FragmentManager managerFragment;
	public ToastUtil toast;

	public Dialog dialog;
	protected YingmeiApplication mApplication;
	public BaseActivity mActivity;
	
	/**
	 * The fragment must already be attached, because its activity is cast to BaseActivity and read
	 * for the application.
	 */
	public BaseView(BaseFragment uiFragment, Dialog uiDialog) {

		this.fragmentContext = uiFragment;
		this.managerFragment = fragmentContext.getChildFragmentManager();
		this.dialog = uiDialog;
		this.mActivity = (BaseActivity) uiFragment.getActivity();
		this.mApplication = (YingmeiApplication) mActivity.getApplication();
		this.toast = new ToastUtil(mActivity);
	}

	public abstract View getView(ViewGroup container);

}
