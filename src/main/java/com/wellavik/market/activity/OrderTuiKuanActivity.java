/*
 * Lists refund orders in two swipeable tabs held by a ViewPager: in progress ("refunding") and
 * finished ("refunded"). The intent's pageNum picks the starting tab. Tapping a tab label moves
 * the pager, and while the pager scrolls, the page listener recolours the label and underline of
 * the current page. The adapter creates each list fragment lazily and keeps it in a field.
 * gotoListTab reloads the finished list and switches to it, so it depends on that fragment having
 * been created first.
 */
package com.wellavik.market.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.fragment.MsgCommitFragment;
import com.wellavik.market.fragment.OrderTuiKuanListFragment;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.widget.grid.CustomViewPager;

import java.util.ArrayList;

public class OrderTuiKuanActivity extends BaseActivity implements View.OnClickListener{

	private CustomViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private MsgFragmentAdapter mAdapter;
	private TitleManager titleManager;
	
	private MsgCommitFragment commitFragment;
	private OrderTuiKuanListFragment listFragment;
	/**
	 * Starting tab index, 0 by default: 0 is the refunding list and 1 the refunded list.
	 */
	private int pageNum = 0;
	
	private OrderTuiKuanListFragment mTuiKuanIngFragment;
	private OrderTuiKuanListFragment mTuiKuanOverFragment;
	
	private TextView tv_tuikuaning;
	private TextView tv_tuikuan_over;
	
	private View tab1;
	private View tab2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_tuikuan);
		pageNum = getIntent().getIntExtra("pageNum", 0);
		initViews();
		
	
	}
	
	private void initViews(){
		titleManager = new TitleManager(this);
		titleManager.showBackAndSettingTitle();
		titleManager.hideRightButton();
		titleManager.setTitleName("退款订单");
		
		tv_tuikuaning = (TextView) findViewById(R.id.tv_tuikuaning);
		tv_tuikuaning.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
			}
		});
		
		tv_tuikuan_over = (TextView) findViewById(R.id.tv_tuikuan_over);
		tv_tuikuan_over.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});
		
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);
		
		mPager = (CustomViewPager) findViewById(R.id.pager);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// ViewPager raises a limit below 1 to 1, so the neighbouring tab is still kept alive.
		mPager.setOffscreenPageLimit(0);
		mPager.setPagingEnabled(true);
		mPager.setAdapter(new MsgFragmentAdapter(getSupportFragmentManager()));
		// Set after the adapter so the index can be resolved; ViewPager clamps a pageNum outside
		// 0..1 to the nearest tab.
		mPager.setCurrentItem(pageNum);
	}
	
	
	/**
	 * Resets both labels to black and both underlines to transparent, so onPageScrolled can then
	 * highlight exactly one tab.
	 */
	public void setAllStatic(){
		tv_tuikuaning.setTextColor(Color.BLACK);
		tv_tuikuan_over.setTextColor(Color.BLACK);
		tab1.setBackgroundColor(Color.TRANSPARENT);
		tab2.setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 is the leftmost visible page, so when swiping from page 1 toward page 0, the
			// first tab turns pink as soon as the swipe starts.
			setAllStatic();
			if (arg0 == 0) {
				tv_tuikuaning.setTextColor(getResources().getColor(R.color.main_pink));
				tab1.setBackgroundColor(getResources().getColor(R.color.main_pink));
			} else if (arg0 == 1) {
				tv_tuikuan_over.setTextColor(getResources().getColor(R.color.main_pink));
				tab2.setBackgroundColor(getResources().getColor(R.color.main_pink));
			}
		}

		@Override
		public void onPageSelected(int arg0) {

		}

	}
	
	public class MsgFragmentAdapter extends FragmentPagerAdapter {

		public MsgFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Creates each fragment once and caches it in a field; only position 1 also stores it
			// in listFragment.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (mTuiKuanIngFragment == null){
					mTuiKuanIngFragment = OrderTuiKuanListFragment.newInstance("refunding");
				}
				fragment = mTuiKuanIngFragment;
				break;
			case 1:
				if (mTuiKuanOverFragment == null){
					mTuiKuanOverFragment = OrderTuiKuanListFragment.newInstance("refunded");
				}
				fragment = mTuiKuanOverFragment;
				listFragment = mTuiKuanOverFragment;
				break;
			default:
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * Requires page 1 to have been created by the pager, since listFragment is assigned only in
	 * getItem(1). It sets the first-show flag, reloads the list and then switches to that tab.
	 */
	public void gotoListTab(){
		listFragment.isFirstShowList = true;
		listFragment.initHttpRequest();
		mPager.setCurrentItem(1);
	}
}
