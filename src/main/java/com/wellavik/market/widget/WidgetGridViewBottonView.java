/*
 * A horizontal bar of equal-width tabs built from the parallel VIEWS and TITLES arrays. Tapping a
 * tab, or the first httpGetData call, asks UImanager to show that tab's BaseView with a new title
 * view. The cart tab also carries a red badge with the item count read from preferences, refreshed
 * on httpGetData or on any message to myHandle. setUiManager must be called first, because
 * gotoMain does nothing without a manager.
 */
package com.wellavik.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.activity.view.BaseView;
import com.wellavik.market.activity.view.ShoppingCartNewView;
import com.wellavik.market.activity.view.UImanager;
import com.wellavik.market.fragment.BaseFragment;
import com.wellavik.market.util.Util;

/**
 * 品牌列表页底部的导航栏：每个标签对应一个 BaseView，点击后由 UImanager 换到中间区域显示；
 * 购物车标签上显示商品数量
 */
public class WidgetGridViewBottonView extends LinearLayout {

	/** 各标签对应的页面 */
	private static final Class<?>[] VIEWS = { ShoppingCartNewView.class };
	/** 各标签的名称 */
	private static final String[] TITLES = { "购物车" };

	private BaseFragment mFragment;
	private Dialog mDialog;
	private UImanager mUiManager;
	private ImageView mTopImageView;
	private TextView mShoppingNumView;
	/**
	 * One entry per tab in VIEWS order; gotoMain recolours each of them.
	 */
	private final TextView[] mTabViews = new TextView[VIEWS.length];
	/**
	 * -1 until a tab has been shown; httpGetData uses this to open the first tab only once.
	 */
	private int mCurrentIndex = -1;

	/** 收到消息时刷新购物车数量 */
	public Handler myHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshShoppingNum();
		}
	};

	public WidgetGridViewBottonView(Context context) {
		super(context);
		initViews(context);
	}

	public WidgetGridViewBottonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initViews(Context context) {
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		for (int i = 0; i < VIEWS.length; i++) {
			// Copied into a final local so each click listener keeps its own tab index.
			final int index = i;
			FrameLayout tabLayout = new FrameLayout(context);
			TextView tab = new TextView(context);
			tab.setText(TITLES[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(14);
			tabLayout.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(48)));
			// Only the tab whose page is ShoppingCartNewView gets the count badge, which starts
			// hidden.
			if (VIEWS[i] == ShoppingCartNewView.class) {
				mShoppingNumView = new TextView(context);
				mShoppingNumView.setTextColor(Color.WHITE);
				mShoppingNumView.setTextSize(10);
				mShoppingNumView.setGravity(Gravity.CENTER);
				mShoppingNumView.setBackgroundColor(Color.RED);
				mShoppingNumView.setVisibility(View.GONE);
				FrameLayout.LayoutParams numParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				// Centred at the top and shifted 30 dp right, so the badge sits toward the tab
				// text's upper right.
				numParams.leftMargin = dp(30);
				numParams.topMargin = dp(2);
				tabLayout.addView(mShoppingNumView, numParams);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoMain(index);
				}
			});
			mTabViews[i] = tab;
			// Zero width with weight 1 gives every tab an equal share of the bar.
			addView(tabLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setTopImageView(ImageView topImageView) {
		this.mTopImageView = topImageView;
	}

	public void setFragment(BaseFragment fragment) {
		this.mFragment = fragment;
	}

	public void setDialog(Dialog dialog) {
		this.mDialog = dialog;
	}

	public void setUiManager(UImanager uiManager) {
		this.mUiManager = uiManager;
	}

	/**
	 * 切换到第 index 个标签的页面
	 */
	@SuppressWarnings("unchecked")
	public void gotoMain(int index) {
		// Out-of-range indices, and calls made before a UImanager is set, are ignored without
		// changing the current index or tab colours.
		if (index < 0 || index >= VIEWS.length || mUiManager == null) {
			return;
		}
		mCurrentIndex = index;
		for (int i = 0; i < mTabViews.length; i++) {
			// The selected tab gets the highlight colour and every other tab gets grey.
			mTabViews[i].setTextColor(i == index ? Color.rgb(0xff, 0x4a, 0x6c) : Color.rgb(0x66, 0x66, 0x66));
		}
		if (mTopImageView != null) {
			mTopImageView.setVisibility(View.GONE);
		}
		// A new title view is created on every switch and handed to UImanager along with the page
		// class.
		TextView title = new TextView(getContext());
		title.setText(TITLES[index]);
		title.setGravity(Gravity.CENTER);
		// The unchecked cast is valid only because every entry in VIEWS is a BaseView subclass.
		mUiManager.changeView((Class<? extends BaseView>) VIEWS[index], title);
	}

	/**
	 * 刷新：首次进入时显示第一个标签的页面，并刷新购物车数量
	 */
	public void httpGetData() {
		// Calls after the first keep the tab the user chose and only refresh the badge.
		if (mCurrentIndex == -1) {
			gotoMain(0);
		}
		refreshShoppingNum();
	}

	/** 设置购物车数量，"0"或空时隐藏 */
	public void setShoppingNum(String num) {
		if (mShoppingNumView == null) {
			return;
		}
		// Null, empty and "0" hide the badge; any other string is shown as it is.
		boolean show = num != null && num.length() > 0 && !"0".equals(num);
		mShoppingNumView.setText(num);
		mShoppingNumView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 按本地保存的购物车数量刷新 */
	private void refreshShoppingNum() {
		// A missing preference defaults to 0, which becomes "0" and hides the badge.
		setShoppingNum(String.valueOf(Util.getPreferenceInt(getContext(), "save_key_card_count", 0)));
	}
}
