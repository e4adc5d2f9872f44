/*
 * A ListView with a pull-down refresh header and automatic loading at the end of the list. The
 * header is a container whose layout height starts at 0 and grows with the finger. Releasing past
 * 60dp calls startRefresh, which holds the header at that height and calls onRefresh until
 * stopRefresh collapses it. The list registers itself as its own scroll listener and keeps the
 * caller's listener in mScrollListener, so the load-more checks run on every scroll event.
 * startLoadMore sets mPullLoading and calls onLoadMore, stopLoadMore clears it, and
 * mTotalItemCount holds the item total from the last trigger so the list grows before loading
 * again.
 */
package com.wellavik.market.widget.grid.pulllistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部自动加载更多的ListView。
 * 回调通过 IXListViewListener：onRefresh 下拉刷新，onLoadMore 加载更多，onShowTopView 滚动位置
 */
public class LaMaListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this; a 90px pull grows the header by 50px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 marks that no gesture is in progress; onTouchEvent seeds it from the first event it sees.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderContainer;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 页脚
	private LaMaViewFooter mFooterView;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;
	private boolean isAllowShowLoadMore = true;

	private int mTotalItemCount;
	private boolean canTouch = true;

	public LaMaListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public LaMaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public LaMaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initWithContext(Context context) {
		// Calls the parent directly, because the override below only stores the caller's listener
		// and would never register this class.
		super.setOnScrollListener(this);
		mHeaderViewHeight = dp(60);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setTextColor(Color.GRAY);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.GRAY);
		mHeaderTime.setTextSize(12);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(texts);
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		// The content keeps a fixed 60dp height at the bottom of a container that starts at height
		// 0, so a pull reveals the bottom of the content first.
		mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		// The header is not selectable and has no data object.
		addHeaderView(mHeaderContainer, null, false);

		mFooterView = new LaMaViewFooter(context);
		// The footer is built here but added in setAdapter; it stays hidden until
		// setPullLoadEnable(true).
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 页脚最后加入，保证在最底部
		if (!mIsFooterReady) {
			// The flag stops the footer from being added twice when setAdapter is called again.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/** 是否允许加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
		} else {
			// Enabling load more also clears any pending loading flag, so the next end of the list
			// can trigger a load.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(LaMaViewFooter.STATE_NORMAL);
		}
	}

	/** 是否允许页脚显示"加载更多/没有更多"的提示 */
	public void setIsAllowShowLoadMore(boolean isAllow) {
		isAllowShowLoadMore = isAllow;
		if (!isAllow) {
			mFooterView.hide();
		} else if (mEnablePullLoad) {
			mFooterView.show();
		}
	}

	/** 页脚显示"查看更多"入口 */
	public void showLookMore() {
		if (isAllowShowLoadMore) {
			mFooterView.showLookMore();
		}
	}

	/** 隐藏"没有更多/查看更多"提示 */
	public void hideNoMoreTip() {
		mFooterView.hideNoMoreTip();
		if (mEnablePullLoad && isAllowShowLoadMore) {
			mFooterView.show();
		}
	}

	public void setOnLookMoreOnClickListener(LaMaViewFooter.ILookMoreOnClickListener listener) {
		mFooterView.setOnLookMoreOnClickListener(listener);
	}

	/** 记录当前条目总数，数据重新加载后调用，之后滑到底部才会再次加载更多 */
	public void setmTotalItemCount() {
		// getAdapter returns the header and footer wrapper once they exist, so the count includes
		// them, like the total that onScroll compares against this value.
		mTotalItemCount = getAdapter() == null ? 0 : getAdapter().getCount();
	}

	/** 是否响应触摸，false 时列表不能滑动和点击 */
	public void setCanTouch(boolean canTouch) {
		// When false, dispatchTouchEvent swallows every event, so neither the list nor its
		// children see any touch.
		this.canTouch = canTouch;
	}

	/** 结束刷新 */
	public void stopRefresh() {
		// The time text changes only after a real refresh, but the header collapses in every case.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTime.setText("最后更新：" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
		}
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			if (!mFooterView.isLookMoreShowing()) {
				mFooterView.setState(LaMaViewFooter.STATE_NORMAL);
			}
		}
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		android.view.ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void updateHeaderHeight(float delta) {
		// setHeaderHeight clamps the height at 0, so an upward drag cannot make it negative.
		setHeaderHeight((int) delta + getHeaderHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			mHeaderHint.setText(getHeaderHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Holds the list at its first position while the header grows.
		setSelection(0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText("正在刷新...");
		setHeaderHeight(mHeaderViewHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Skips the call while a load is running, when load more is off, or while the look-more
		// entry is shown in place of the hint.
		if (mPullLoading || !mEnablePullLoad || mFooterView.isLookMoreShowing()) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(LaMaViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!canTouch) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The pull applies only at the top of the list, and only when the header is already
			// open or the finger moves down; the move is consumed so the list does not scroll.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				return true;
			}
			break;
		default:
			// Up, cancel and any other action end the gesture: a header at 70px, above 60, starts
			// a refresh, while one at 50px snaps back to 0.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderViewHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// 停止滚动时已到最后一条，加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() >= getCount() - 1 && isAllowShowLoadMore) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mListViewListener != null) {
			// Called on every scroll event, before the caller's own listener.
			mListViewListener.onShowTopView(firstVisibleItem);
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// 内容变多后滑到底部时自动加载
		if (totalItemCount > mTotalItemCount && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount && isAllowShowLoadMore
				&& totalItemCount > visibleItemCount) {
			mTotalItemCount = totalItemCount;
			startLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 刷新、加载更多和滚动位置的回调
	 */
	public interface IXListViewListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 加载更多 */
		void onLoadMore();

		/** 滚动时第一条可见条目的位置，用于显示"回到顶部" */
		void onShowTopView(int firstVisibleItem);
	}
}
