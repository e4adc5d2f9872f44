/*
 * Pages horizontally through full-size children by scrolling its own content. onMeasure sizes
 * every child to the container and onLayout places them side by side. Touch handling drags the
 * scroll position and ends with a snap, which snapToScreen animates through mScroller and
 * computeScroll advances frame by frame. mCurScreen updates as soon as a snap starts, and the
 * listener hears of it only when the page actually changes.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.wellavik.market.listener.OnViewChangeListener;

/**
 * 横向分页滑动的容器（引导页）：每个子视图占满一屏，左右滑动按页停靠，
 * 翻到新页时回调 OnViewChangeListener.OnViewChange(页码)
 */
public class MyScrollLayout extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private float mLastMotionX;
	private float mDownX;
	private int mTouchSlop;
	private boolean mIsBeingDragged = false;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		// Keeps the current page aligned when the container is measured at a new width.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no space but still count in getChildCount, which bounds the page
			// range.
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	/** 滑到离当前位置最近的一页 */
	public void snapToDestination() {
		int screenWidth = getWidth();
		if (screenWidth == 0) {
			return;
		}
		// Rounds to the nearest page: with a width of 1080 and a scroll of 600, (600 + 540) / 1080
		// = 1.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	/** 滑到指定页 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != whichScreen * getWidth()) {
			int delta = whichScreen * getWidth() - getScrollX();
			// The animation takes 2 ms per pixel, so a 480 px move lasts 960 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		if (mCurScreen != whichScreen) {
			mCurScreen = whichScreen;
			if (mOnViewChangeListener != null) {
				mOnViewChangeListener.OnViewChange(mCurScreen);
			}
		}
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mDownX = ev.getX();
			// A press during a running snap is taken over at once, so the user can catch the
			// moving page.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is measured from the down point rather than the last move, so a slow drag
			// still crosses the touch slop.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
		// child.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta and scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			// 第一页不能再往右拉，最后一页不能再往左拉
			if ((deltaX < 0 && getScrollX() > 0)
					|| (deltaX > 0 && getScrollX() < (getChildCount() - 1) * getWidth())) {
				scrollBy(deltaX, 0);
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second. A rightward fling faster than 600 goes back one
			// page, a leftward one goes forward one page, and anything slower snaps to the nearest
			// page.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}
}
