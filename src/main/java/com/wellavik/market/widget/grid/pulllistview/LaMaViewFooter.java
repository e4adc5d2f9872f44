/*
 * A list footer with two stacked rows: a centred progress bar with a hint text, and a tappable
 * look-more text. setState only changes the progress bar and the hint wording. Which row shows is
 * set separately by hide, show, showLookMore and hideNoMoreTip. LaMaListView checks
 * isLookMoreShowing to stop loading more while the look-more row is shown.
 */
package com.wellavik.market.widget.grid.pulllistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * LaMaListView 的页脚：上拉加载更多的提示、加载中、没有更多，以及"查看更多"入口
 */
public class LaMaViewFooter extends LinearLayout {

	/**
	 * Hint states; only STATE_LOADING shows the progress bar.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_NO_MORE = 3;

	private LinearLayout mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private TextView mLookMoreView;
	private ILookMoreOnClickListener lookMoreOnClickListener;
	private int mState = STATE_NORMAL;

	public LaMaViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public LaMaViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		// 12dp in pixels, used as padding; the hint gets half of it on its left to stand off the
		// spinner.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		mContentView = new LinearLayout(context);
		mContentView.setOrientation(HORIZONTAL);
		mContentView.setGravity(Gravity.CENTER);
		mContentView.setPadding(pad, pad, pad, pad);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		mHintView = new TextView(context);
		mHintView.setTextColor(Color.GRAY);
		mHintView.setText("上拉加载更多");
		mHintView.setPadding(pad / 2, 0, 0, 0);
		mContentView.addView(mProgressBar);
		mContentView.addView(mHintView);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 查看更多
		mLookMoreView = new TextView(context);
		mLookMoreView.setGravity(Gravity.CENTER);
		mLookMoreView.setPadding(pad, pad, pad, pad);
		mLookMoreView.setTextColor(Color.rgb(0xff, 0x4a, 0x6c));
		mLookMoreView.setText("已经到底了，点击查看更多");
		mLookMoreView.setVisibility(View.GONE);
		mLookMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap does nothing until a listener is set.
				if (lookMoreOnClickListener != null) {
					lookMoreOnClickListener.onClick();
				}
			}
		});
		addView(mLookMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setState(int state) {
		mState = state;
		// Any unknown state shows the normal hint with no progress bar.
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_READY:
			mHintView.setText("松开载入更多");
			break;
		case STATE_LOADING:
			mHintView.setText("正在加载...");
			break;
		case STATE_NO_MORE:
			mHintView.setText("没有更多了");
			break;
		default:
			mHintView.setText("上拉加载更多");
			break;
		}
	}

	public int getState() {
		return mState;
	}

	/** 隐藏页脚内容 */
	public void hide() {
		// With both rows gone, the footer stays in the list but shows nothing.
		mContentView.setVisibility(View.GONE);
		mLookMoreView.setVisibility(View.GONE);
	}

	/** 显示加载提示 */
	public void show() {
		// Leaves the look-more row as it is; showLookMore and hideNoMoreTip control that row.
		mContentView.setVisibility(View.VISIBLE);
	}

	/** 显示"查看更多"入口，隐藏加载提示 */
	public void showLookMore() {
		// While this row shows, LaMaListView skips load more, and stopLoadMore leaves the hint
		// unchanged.
		mContentView.setVisibility(View.GONE);
		mLookMoreView.setVisibility(View.VISIBLE);
	}

	/** 隐藏"没有更多"和"查看更多"，恢复普通提示 */
	public void hideNoMoreTip() {
		mLookMoreView.setVisibility(View.GONE);
		// Also resets the hint to the normal text and hides the progress bar.
		setState(STATE_NORMAL);
	}

	public boolean isLookMoreShowing() {
		// Visibility is the only record of whether look-more mode is on.
		return mLookMoreView.getVisibility() == View.VISIBLE;
	}

	public void setOnLookMoreOnClickListener(ILookMoreOnClickListener listener) {
		this.lookMoreOnClickListener = listener;
	}

	/** "查看更多"的点击回调 */
	public interface ILookMoreOnClickListener {
		void onClick();
	}
}
