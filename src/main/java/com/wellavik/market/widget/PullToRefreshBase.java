/*
 * A vertical LinearLayout that stacks a generated header above a subclass-provided view T. The top
 * padding equals minus the header height, which hides the header at scrollY 0. Touch interception
 * claims vertical drags once T reports it is at its top. onTouchEvent then moves this layout with
 * scrollBy, where a negative scrollY exposes the header. Releasing past the header height starts a
 * refresh and calls the listener. The owner must call onPullDownRefreshComplete to hide the header
 * again, and mPullDownState is the single record of that cycle.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的基类：顶部是刷新头，下面是可刷新的视图 T。
 * 在 T 已到顶部时下拉，头部随手指露出，超过头部高度后松手开始刷新并回调 onPullDownToRefresh；
 * 刷新完成后调用 onPullDownRefreshComplete 收起头部
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉动距离的阻尼 */
	private static final float OFFSET_RADIO = 2.5f;

	private HeaderLoadingLayout mHeaderLayout;
	/**
	 * Header height in pixels, 60 dp converted once at init. Also the threshold for
	 * RELEASE_TO_REFRESH and the offset held while refreshing.
	 */
	private int mHeaderHeight;
	private T mRefreshableView;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	/**
	 * Set once a drag is claimed. From then on, interception returns true without rechecking until
	 * UP or CANCEL.
	 */
	private boolean mIsHandledTouchEvent = false;
	/**
	 * Y of the last handled event; each MOVE measures its delta from here and then overwrites it.
	 */
	private float mLastMotionY = -1;
	private int mTouchSlop;
	private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// At a density of 3, this becomes 180 px.
		mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		mHeaderLayout = new HeaderLoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		// The header is added first so it sits above T in the vertical layout, where the negative
		// top padding can hide it.
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 头部默认隐藏在上方
		setPadding(0, -mHeaderHeight, 0, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 可刷新视图占满本视图的高度
		LayoutParams lp = (LayoutParams) mRefreshableView.getLayoutParams();
		// T is sized to this view's full height, so once the header is hidden it fills the visible
		// area.
		if (lp.height != h) {
			lp.height = h;
			final View view = mRefreshableView;
			// The layout request is posted because onSizeChanged runs during a layout pass, and
			// requesting another one directly from it may not take effect.
			post(new Runnable() {
				@Override
				public void run() {
					view.requestLayout();
				}
			});
		}
	}

	/** 创建可刷新的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的视图是否已滚到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的视图是否已滚到底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public boolean isPullRefreshing() {
		return mPullDownState == ILoadingLayout.State.REFRESHING;
	}

	/** 下拉刷新完成，收起头部 */
	public void onPullDownRefreshComplete() {
		// State only goes back to RESET while refreshing, but the scroll to 0 runs in every case,
		// which also hides a partly pulled header.
		if (isPullRefreshing()) {
			mPullDownState = ILoadingLayout.State.RESET;
			mHeaderLayout.setState(ILoadingLayout.State.RESET);
		}
		// Scroll offset 0 combined with the negative top padding places the header just out of
		// view.
		smoothScrollTo(0);
	}

	/** 上拉加载完成 */
	public void onPullUpRefreshComplete() {
	}

	/** 设置上次刷新时间的文字 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/**
	 * Moves to the offset at once with scrollTo; no animation is run.
	 */
	private void smoothScrollTo(int y) {
		scrollTo(0, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mPullRefreshEnabled) {
			return false;
		}
		int action = event.getAction();
		// UP and CANCEL end any claimed drag here, so the next gesture starts unclaimed.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// A drag already claimed keeps being intercepted without repeating the checks below.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - mLastMotionY;
			// Movements within the touch slop are ignored unless a refresh is running. In that
			// case any move is considered, so the user can push the visible header back up.
			if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing()) {
				mLastMotionY = event.getY();
				if (isReadyForPullDown()) {
					// 已在顶部：下拉，或头部已露出时回推，都由本视图处理
					mIsHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY > 0.5f);
				}
			}
			break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			// Finger movement is damped by OFFSET_RADIO. A 25 px drag moves the header 10 px.
			if (mPullRefreshEnabled && isReadyForPullDown()) {
				pullHeaderLayout(deltaY / OFFSET_RADIO);
				return true;
			}
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Only a drag this view claimed ends in a refresh or reset; otherwise the event falls
			// through and returns false.
			if (mIsHandledTouchEvent) {
				mIsHandledTouchEvent = false;
				if (isReadyForPullDown()) {
					// Releasing past the header height starts a refresh. Any other release snaps
					// back to 0, or to -mHeaderHeight if a refresh is already running.
					if (mPullRefreshEnabled && mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
						startRefreshing();
						return true;
					}
					resetHeaderLayout();
					return true;
				}
			}
			break;
		}
		return mIsHandledTouchEvent;
	}

	/** 头部随手指移动 */
	private void pullHeaderLayout(float delta) {
		int oldScrollY = getScrollY();
		// Stops a push-up from scrolling past 0 and into T's area. For example, with scrollY -30
		// and delta -40, -30 + 40 = 10 ≥ 0, so the offset is clamped to 0.
		if (delta < 0 && oldScrollY - delta >= 0) {
			scrollTo(0, 0);
			return;
		}
		// A positive delta (finger moving down) gives a negative scrollY, which reveals the
		// header.
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
		if (mPullRefreshEnabled && !isPullRefreshing()) {
			// For example, with mHeaderHeight 180 a pull to scrollY 200 gives RELEASE_TO_REFRESH
			// and a pull to 150 gives PULL_TO_REFRESH. The state is left alone during a refresh so
			// REFRESHING is kept.
			mPullDownState = scrollY > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH;
			mHeaderLayout.setState(mPullDownState);
		}
	}

	/** 收起或停在刷新位置 */
	private void resetHeaderLayout() {
		// While refreshing, the header is kept fully visible at -mHeaderHeight instead of being
		// hidden.
		if (isPullRefreshing()) {
			smoothScrollTo(-mHeaderHeight);
		} else {
			smoothScrollTo(0);
		}
	}

	private void startRefreshing() {
		// The early return keeps a repeated release during a refresh from calling the listener
		// twice.
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = ILoadingLayout.State.REFRESHING;
		mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
		smoothScrollTo(-mHeaderHeight);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * 刷新的回调
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * 刷新头：转圈和提示文字
	 */
	private static class HeaderLoadingLayout extends LinearLayout implements ILoadingLayout {

		/**
		 * The spinner shows only in REFRESHING; the hint text follows each state change and the
		 * time line shows only when a label is set.
		 */
		private final ProgressBar mProgressBar;
		private final TextView mHintView;
		private final TextView mTimeView;
		private State mState = State.NONE;

		HeaderLoadingLayout(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mProgressBar.setVisibility(View.GONE);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER);
			mHintView = new TextView(context);
			mHintView.setTextColor(Color.GRAY);
			mHintView.setText("下拉可以刷新");
			mTimeView = new TextView(context);
			mTimeView.setTextColor(Color.GRAY);
			mTimeView.setTextSize(12);
			mTimeView.setVisibility(View.GONE);
			texts.addView(mHintView);
			texts.addView(mTimeView);
			addView(mProgressBar);
			addView(texts);
		}

		void setLastUpdatedLabel(CharSequence label) {
			// A null or empty label hides the time line instead of leaving an empty row.
			mTimeView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
			mTimeView.setText(label);
		}

		@Override
		public void setState(State state) {
			mState = state;
			// Any state other than RELEASE_TO_REFRESH and REFRESHING, including NONE and RESET,
			// shows the default pull hint.
			mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
			switch (state) {
			case RELEASE_TO_REFRESH:
				mHintView.setText("松开后刷新");
				break;
			case REFRESHING:
				mHintView.setText("正在加载...");
				break;
			default:
				mHintView.setText("下拉可以刷新");
				break;
			}
		}

		@Override
		public void onPull(float scale) {
		}

		@Override
		public State getState() {
			return mState;
		}

		@Override
		public int getContentSize() {
			// Returns the laid-out height, which is 0 until the header has been laid out.
			return getHeight();
		}
	}
}
