package com.wellavik.market.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.fragment.NewMainChildFragment;
import com.wellavik.market.fragment.NewMainOtherFragment;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.request.MessageTotalRequest;
import com.wellavik.market.response.MessageTotalResponse;
import com.wellavik.market.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:新首页的View
 * 第0页是首页（NewMainChildFragment），其后每个启动接口下发的菜单一页（NewMainOtherFragment）。
 */
public class NewMainView {

	/** 首页内部的ViewPager，首页键、购物车回首页时切回第0页 */
	public static ViewPager mViewPager;

	public FragmentActivity mActivity;
	public Dialog dialog;
	protected YingmeiApplication mApplication;
	/** 菜单 */
	private List<MenuBean> menuList;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** 未读消息数 */
	private TextView msg_num;

	public NewMainView(Activity context, Dialog uiDialog, View view, List<MenuBean> menus) {
		// The caller must be a FragmentActivity: the pages are support fragments.
		mActivity = (FragmentActivity) context;
		dialog = uiDialog;
		menuList = menus;
		mApplication = (YingmeiApplication) mActivity.getApplication();
		initView(view);
	}

	private void initView(View v) {
		msg_num = (TextView) v.findViewById(R.id.mes_number);
		if (msg_num != null) {
			msg_num.setVisibility(View.GONE);
		}
		// 首页
		fragments.add(new NewMainChildFragment());
		// 菜单页
		if (menuList != null) {
			for (MenuBean menu : menuList) {
				if (menu != null) {
					fragments.add(new NewMainOtherFragment(menu));
				}
			}
		}
		mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(new MainPagerAdapter(mActivity.getSupportFragmentManager()));
	}

	/**
	 * 回到首页时刷新当前页的显示
	 */
	public void setCurrentFragment() {
		if (mViewPager == null || fragments.isEmpty()) {
			return;
		}
		Fragment current = fragments.get(mViewPager.getCurrentItem());
		if (current.isAdded()) {
			current.setUserVisibleHint(true);
		}
	}

	/**
	 * 拉取未读消息数；未登录时不请求，隐藏角标
	 */
	public void httpGetMsgNum() {
		if (mApplication.isLogin()) {
			MessageTotalRequest request = new MessageTotalRequest();
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			HttpUtil.doPost(mActivity, request.getTextParams(mActivity),
					new HttpHandler(mActivity, msgHandler, request));
		} else if (msg_num != null) {
			msg_num.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg_num == null) {
				return;
			}
			msg_num.setVisibility(View.GONE);
			if (msg.what == 1) {
				MessageTotalResponse response = (MessageTotalResponse) msg.obj;
				if (response != null && response.getData() != null
						&& response.getData().getTotal() > 0) {
					msg_num.setText(String.valueOf(response.getData().getTotal()));
					msg_num.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * 首页各页的适配器，标题为菜单名
	 */
	class MainPagerAdapter extends FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position == 0) {
				return "首页";
			}
			return menuList.get(position - 1).getName();
		}
	}
}
