/*
 * Shows the user's tickets in a tabbed pager: the adapter supplies a usable-tickets fragment at
 * position 0 and a history fragment at position 1, and the tab indicator drives the pager. The
 * intent extras set choose mode and an order price. Choose mode cuts the pager to one page and
 * hides the tabs. Selecting a page tells that page's fragment to reload its data. The adapter
 * stores the live fragments in the activity's fields, which is how the page listener reaches them.
 */
package com.wellavik.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.viewpagerindicator.TabPageIndicator;
import com.wellavik.market.R;
import com.wellavik.market.fragment.TicketHistroyFragment;
import com.wellavik.market.fragment.TicketUseableFragment;

public class TicketActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton back_ib;
	private ViewPager mPager;
	private TabPageIndicator indicator;
	private TicketFragmentAdapter mAdapter;
	/**
	 * Read in onCreate before initViews runs, so getCount already sees the final value when the
	 * adapter is attached.
	 */
	public boolean isChooseMode = false;
	/**
	 * Taken from the "orderPrice" extra, with 0 when the extra is absent.
	 */
	public float orderPrice;
	private TicketUseableFragment userableFragment;
	private TicketHistroyFragment histroyFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);
		isChooseMode = getIntent().getBooleanExtra("isChoose", false);
		orderPrice = getIntent().getFloatExtra("orderPrice", 0);
		initViews();
	}

	private void initViews() {
		back_ib = (ImageButton) findViewById(R.id.topbar_back);
		back_ib.setOnClickListener(this);
		mPager = (ViewPager) findViewById(R.id.pager);
		// ViewPager raises limits below 1 to 1, so the neighbouring page is still created and
		// kept.
		mPager.setOffscreenPageLimit(0);
		mAdapter = new TicketFragmentAdapter(mContext,
				getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		indicator = (TabPageIndicator) findViewById(R.id.header_brandlist_indicator);
		indicator.setViewPager(mPager);
		// Registered on the indicator rather than the pager, because setViewPager makes the
		// indicator the pager's listener and it forwards page events here.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Index 1 reloads history and every other index reloads the usable tab; both
				// fields must already have been set by instantiateItem.
				if(index==1){
					histroyFragment.httpGetData();
				}else{
					userableFragment.httpGetData();
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		if (isChooseMode)
			indicator.setVisibility(View.GONE);
	}

	public class TicketFragmentAdapter extends FragmentPagerAdapter {
		private Context mContext;

		public TicketFragmentAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int pos) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position,
			// so the cached instance is reused.
			if (pos == 0) {
				if (userableFragment == null) {
					userableFragment = new TicketUseableFragment();
				}
				return userableFragment;
			}
			
			if (histroyFragment == null) {
				histroyFragment = new TicketHistroyFragment();
			}
			
			return histroyFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			// After recreation the FragmentManager can return a restored fragment without calling
			// getItem, so the fields are reassigned here to point at the live instances.
			Fragment fragment = (Fragment) super.instantiateItem(container, pos);
			if (pos == 0) {
				userableFragment = (TicketUseableFragment) fragment;
			} else {
				histroyFragment = (TicketHistroyFragment) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Choose mode keeps only the usable tab.
			return isChooseMode ? 1 : 2;
		}

		@Override
		public CharSequence getPageTitle(int pos) {
			if (pos == 0) {
				return mContext.getString(R.string.ticket_tab_useable);
			}
			return mContext.getString(R.string.ticket_tab_history);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
		}
	}

}
