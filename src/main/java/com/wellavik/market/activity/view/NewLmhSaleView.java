/*
 * Hosts one LmhSaleFragment in a one-page ViewPager that is added to the given container in code.
 * The pager needs an id because the fragment adapter places fragments into a container by id.
 * setCurrentFragment shows the page again and re-signals visibility to the fragment.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.market.fragment.LmhSaleFragment;

/**
 * 功能描述:新首页的特卖页View，内容为 LmhSaleFragment（特卖列表，自己向服务器请求数据）
 */
public class NewLmhSaleView {

	public FragmentActivity mActivity;
	public Dialog dialog;
	private ViewPager mViewPager;
	private LmhSaleFragment saleFragment;

	public NewLmhSaleView(Activity context, Dialog uiDialog, View view) {
		// The host must be a FragmentActivity, because its support fragment manager drives the
		// adapter.
		mActivity = (FragmentActivity) context;
		dialog = uiDialog;
		initView(view);
	}

	private void initView(View v) {
		saleFragment = new LmhSaleFragment();
		// 页面容器：fragment 需要一个有 id 的容器
		mViewPager = new ViewPager(mActivity);
		// A generated id avoids clashing with ids from the layouts.
		mViewPager.setId(View.generateViewId());
		((ViewGroup) v).addView(mViewPager, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mViewPager.setAdapter(new FragmentPagerAdapter(mActivity.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The same fragment instance is always returned, and the count is fixed at one.
				return saleFragment;
			}

			@Override
			public int getCount() {
				return 1;
			}
		});
	}

	/**
	 * 切到特卖页时刷新列表显示
	 */
	public void setCurrentFragment() {
		mViewPager.setCurrentItem(0);
		// The visibility hint is sent only once the fragment is attached.
		if (saleFragment.isAdded()) {
			saleFragment.setUserVisibleHint(true);
		}
	}
}
