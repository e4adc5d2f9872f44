/*
 * Hosts a ViewPager of child fragments built from a list of menu entries, with a hidden
 * TabPageIndicator bound to it. onCreateView hands that same menuList object to ChildMenuAdapter,
 * and callers fill it through setMenuList. Page selections, and re-announcements from
 * refreshSlideable, are passed on to an optional MyPageChangeListener. isFirst and isEnd report
 * the pager's position, and onHiddenChanged passes the hidden flag down to each menu's fragment.
 */
package com.wellavik.market.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.wellavik.market.R;
import com.wellavik.market.adapter.ChildMenuAdapter;
import com.wellavik.market.model.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends BaseFragment {
	
	private final String TAG = "TabFragment";

	/** 标题索引 */
	private TabPageIndicator indicator;
	/** viewpage类 */
	private ViewPager mPager;
	private MyPageChangeListener myPageChangeListener;
	/**
	 * Receives the index of the selected page, both on real page changes and when refreshSlideable
	 * repeats the current one.
	 */
	public interface MyPageChangeListener{
		public void onPageSelected(int position);
	}
	/** 适配器 */
	private ChildMenuAdapter mAdapter;
	/** 菜单数组 */
	private List<MenuBean> menuList = new ArrayList<MenuBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_tab, null);
		indicator = (TabPageIndicator) mView.findViewById(R.id.header_brandlist_indicator);
		mPager  = (ViewPager) mView.findViewById(R.id.pager);
		mPager.setOffscreenPageLimit(0);
		mAdapter = new ChildMenuAdapter(getActivity(), getChildFragmentManager(), menuList);
		mPager.setAdapter(mAdapter);
		// The indicator is hidden but still bound to the pager, so its page-change listener keeps
		// firing.
		indicator.setVisibility(View.GONE);
		indicator.setViewPager(mPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(myPageChangeListener != null){
					myPageChangeListener.onPageSelected(position);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		return mView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	/**
	 * Every element of each list is appended, and repeated calls keep appending.
	 */
	public void setMenuList(List<MenuBean> list) {
		if(list != null){
			this.menuList.addAll(list);
		}
	}
	public boolean isFirst(){
		// mPager is assigned in onCreateView, so isFirst and isEnd need the view to exist first.
		return mPager.getCurrentItem() == 0;
	} 
	public boolean isEnd(){
		// With an empty menuList this compares against -1, so it returns false.
		return mPager.getCurrentItem() == menuList.size() - 1;
	}
	public void setMyPageChangeListener(MyPageChangeListener myPageChangeListener) {
		this.myPageChangeListener = myPageChangeListener;
	} 

	
	@Override
	public boolean needSelfTouch(MotionEvent ev) {
		// This fragment never asks to handle touch events itself.
		return false;
	}

	@Override
	public void refreshSlideable() {
		// Does nothing before onCreateView has set mPager or when no listener is set.
		if(myPageChangeListener != null && mPager != null){
			myPageChangeListener.onPageSelected(mPager.getCurrentItem());
		}
	}
	/**
	 * 界面的切换
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(menuList != null && menuList.size() > 0){
			for(MenuBean menu : menuList){
				if(menu.getFragment() != null){
					((BaseFragment)menu.getFragment()).setHidden(hidden);
				}
			}
		}
	}
}
