/*
 * Pages over a fixed list of fragments supplied by the caller: page i is list element i and the
 * page count is the list size. The list must therefore be non-null and filled before the pager
 * asks for pages.
 */
package com.wellavik.market.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的评价：待评价、已评价两页
 */
public class MyCommentFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public MyCommentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
