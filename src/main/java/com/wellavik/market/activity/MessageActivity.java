/*
 * Shows two fragment pages in a swipeable pager, MsgCommitFragment first and MsgListFragment
 * second. Two header labels jump to their page, and an underline image marks the selected one. The
 * page-change listener recolors the headers during scrolling. gotoListTab lets other code refresh
 * the list page and switch to it.
 */
package com.wellavik.market.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.fragment.MsgCommitFragment;
import com.wellavik.market.fragment.MsgListFragment;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.widget.grid.CustomViewPager;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	private TitleManager titleManager;

	private TextView tv_bushuang;
	private TextView tv_lishi;
	private ImageView tab1;
	private ImageView tab2;

	private ArrayList<Fragment> fragmentList;
	// 补货通知fragment
	private MsgCommitFragment commitFragment;
	// 历史消息fragment
	private MsgListFragment listFragment;

	private CustomViewPager mPager;
	// 适配器
	private MsgFragmentAdapter mAdapter;

	// activity的生命周期方法

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		tv_bushuang = (TextView) findViewById(R.id.tv_bushuang);
		tv_bushuang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
			}
		});
		tv_lishi = (TextView) findViewById(R.id.tv_lishi);
		tv_lishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});
		findViewById(R.id.topbar_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		tab1 = (ImageView) findViewById(R.id.tab1);
		tab2 = (ImageView) findViewById(R.id.tab2);

		mPager = (CustomViewPager) findViewById(R.id.pager);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setPagingEnabled(true);
		// The list must be filled before setAdapter, since getItem and getCount read it; positions
		// 0 and 1 are what the header clicks and the listener assume.
		fragmentList = new ArrayList<Fragment>();
		// 补货通知
		commitFragment = new MsgCommitFragment();
		// 历史消息
		listFragment = new MsgListFragment();

		fragmentList.add(commitFragment);
		fragmentList.add(listFragment);

		mPager.setAdapter(new MsgFragmentAdapter(getSupportFragmentManager()));
		mPager.setCurrentItem(0);

		// The initial highlight matches page 0, since onPageScrolled has not fired yet.
		tv_bushuang.setTextColor(0xFFFD4A9B);
		tab1.setVisibility(View.VISIBLE);
		tv_lishi.setTextColor(0xFF333333);
		tab2.setVisibility(View.GONE);

	}

	// 重置头部标签为未选中状态
	public void setAllStatic() {
		// Resets both headers to the plain color and hides both underlines; the caller then
		// highlights one.
		tv_bushuang.setTextColor(0xFF333333);
		tv_lishi.setTextColor(0xFF333333);

		tab1.setVisibility(View.GONE);
		tab2.setVisibility(View.GONE);
	}

	/**
	 * FragmentPagerAdapter适配器
	 * 
	 */
	public class MsgFragmentAdapter extends FragmentPagerAdapter {
		public MsgFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}

	/**
	 * 设置页面切换监听器
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 is the leftmost visible page, so while dragging from page 0 toward 1 the
			// highlight stays on page 0 until the scroll settles on page 1.
			setAllStatic();
			if (arg0 == 0) {
				tv_bushuang.setTextColor(0xFFFD4A9B);
				tab1.setVisibility(View.VISIBLE);
			} else if (arg0 == 1) {
				tv_lishi.setTextColor(0xFFFD4A9B);
				tab2.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 转到普通列表
	 */
	public void gotoListTab() {
		// Sets the fragment's isFirstShowList flag and calls its initHttpRequest before switching
		// the pager to page 1.
		listFragment.isFirstShowList = true;
		listFragment.initHttpRequest();
		mPager.setCurrentItem(1);
	}

}
