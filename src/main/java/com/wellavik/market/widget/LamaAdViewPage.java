/*
 * Builds a banner carousel entirely in code. A vertical column holds a fixed-height frame, with
 * the ViewPager, a dot row and a hidden sawtooth strip, followed by a hidden 40 dp menu row.
 * setViewData fills mAdverts and the dots, mPagerAdapter makes one image page per advert, and page
 * changes recolour the dots. startCarousel and onFree set or clear isCarousel, which
 * mCarouselRunnable checks before each advance. Detaching drops the pending run but keeps the
 * flag, so reattaching resumes.
 */
package com.wellavik.market.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图：每页一张广告图，点击按广告类型打开对应页面；底部圆点指示当前页，
 * startCarousel 后每4秒自动翻页，onFree 停止。下方可显示菜单栏（setMenu），hideHDItem 隐藏它
 */
public class LamaAdViewPage extends FrameLayout {

	private static final long CAROUSEL_INTERVAL = 4000;

	private Activity mActivity;
	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private LinearLayout mMenuLayout;
	private SawtoothView mSawtoothView;
	private final List<AdvertBean> mAdverts = new ArrayList<AdvertBean>();
	private final List<MenuBean> mMenus = new ArrayList<MenuBean>();
	private final Handler mHandler = new Handler();
	private boolean isCarousel = false;
	private boolean isShowHDItem = true;

	private final Runnable mCarouselRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isCarousel) {
				return;
			}
			// Wraps from the last page to the first. With one advert or none it never moves, but
			// keeps rescheduling while the carousel is on.
			int count = mAdverts.size();
			if (count > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
			mHandler.postDelayed(this, CAROUSEL_INTERVAL);
		}
	};

	public LamaAdViewPage(Context context) {
		super(context);
		// The context is kept for opening pages only when it is an Activity; otherwise setActivity
		// can supply one.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		initViews(context);
	}

	public LamaAdViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		initViews(context);
	}

	private int dp(float value) {
		// Converts dp to pixels and truncates, so 7 dp at density 1.5 gives 10 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initViews(Context context) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout bannerLayout = new FrameLayout(context);
		mViewPager = new ViewPager(context);
		// A generated id keeps this code-built ViewPager distinct from other views in the
		// hierarchy.
		mViewPager.setId(View.generateViewId());
		bannerLayout.addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDotLayout = new LinearLayout(context);
		mDotLayout.setGravity(Gravity.CENTER);
		LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		dotParams.bottomMargin = dp(8);
		bannerLayout.addView(mDotLayout, dotParams);
		mSawtoothView = new SawtoothView(context);
		mSawtoothView.setVisibility(View.GONE);
		bannerLayout.addView(mSawtoothView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(6), Gravity.BOTTOM));
		// 广告图按 750x300 的比例
		int bannerHeight = getResources().getDisplayMetrics().widthPixels * 2 / 5;
		content.addView(bannerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				bannerHeight));

		mMenuLayout = new LinearLayout(context);
		mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
		mMenuLayout.setVisibility(View.GONE);
		content.addView(mMenuLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				dp(40)));

		// mPagerAdapter is declared further down, but field initialisers run before the
		// constructor body, so it already exists here.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}
		});
	}

	/** 点击广告时用来打开页面的Activity */
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	/** 显示锯齿形的底边 */
	public void setSawtooh() {
		mSawtoothView.setVisibility(View.VISIBLE);
	}

	/** 隐藏广告下方的菜单栏 */
	public void hideHDItem() {
		// Nothing in this class sets the flag back to true, so later setMenu calls keep the row
		// hidden.
		isShowHDItem = false;
		mMenuLayout.setVisibility(View.GONE);
	}

	/** 设置广告下方的菜单 */
	public void setMenu(List<MenuBean> menus) {
		mMenus.clear();
		if (menus != null) {
			mMenus.addAll(menus);
		}
		mMenuLayout.removeAllViews();
		// Zero width with weight 1 gives each menu name an equal share of the row.
		for (MenuBean menu : mMenus) {
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setTextColor(Color.DKGRAY);
			item.setText(menu.getName());
			mMenuLayout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		mMenuLayout.setVisibility(isShowHDItem && !mMenus.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 设置广告数据，回到第一页 */
	public void setViewData(List<AdvertBean> adverts) {
		mAdverts.clear();
		if (adverts != null) {
			mAdverts.addAll(adverts);
		}
		// Because getItemPosition returns POSITION_NONE, this makes the pager discard and rebuild
		// every page instead of keeping stale ones.
		mPagerAdapter.notifyDataSetChanged();
		mDotLayout.removeAllViews();
		// A single advert gets no dots, and updateDots then has no children to colour.
		if (mAdverts.size() > 1) {
			for (int i = 0; i < mAdverts.size(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
				params.leftMargin = dp(3);
				params.rightMargin = dp(3);
				mDotLayout.addView(dot, params);
			}
		}
		mViewPager.setCurrentItem(0, false);
		updateDots(0);
	}

	/**
	 * Creates a fresh oval for every dot on each call: opaque white for the selected position and
	 * half-transparent white for the rest.
	 */
	private void updateDots(int position) {
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xff, 0xff, 0xff));
			mDotLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	/** 开始自动轮播（重复调用只保留一个计时） */
	public void startCarousel() {
		isCarousel = true;
		// Removing first keeps only one pending run, so repeated calls restart the four-second
		// wait instead of speeding up the carousel.
		mHandler.removeCallbacks(mCarouselRunnable);
		mHandler.postDelayed(mCarouselRunnable, CAROUSEL_INTERVAL);
	}

	/** 停止轮播 */
	public void onFree() {
		isCarousel = false;
		mHandler.removeCallbacks(mCarouselRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the pending run is removed; isCarousel stays set so onAttachedToWindow can restart
		// it.
		mHandler.removeCallbacks(mCarouselRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isCarousel) {
			startCarousel();
		}
	}

	private final PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mAdverts.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final AdvertBean advert = mAdverts.get(position);
			ImageView imageView = new ImageView(getContext());
			// FIT_XY stretches each picture to fill the page, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(advert.getPic(), imageView, new AnimateFirstDisplayListener());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 按广告类型打开商品、品牌、专题或网页
					BeandOpenManager.openBeandPage(mActivity != null ? mActivity : getContext(), advert);
				}
			});
			// The pager shows only the views that instantiateItem adds itself. The returned view
			// is the key that isViewFromObject compares against.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};
}
