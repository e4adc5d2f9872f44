/*
 * A ScrollView whose single child can be dragged past the top or bottom edge and slides back on
 * release. While dragging at either edge, the child is moved by hand with layout, and its resting
 * bounds are saved once in normal. On up or cancel, a short TranslateAnimation returns it and
 * normal is cleared. Scroll changes are also forwarded to an optional listener.
 */
package com.wellavik.market.widget.grid.pulllistview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 有弹性的ScrollView：拉到顶部或底部后继续拖动，内容跟随移动，松手后弹回；
 * 滚动位置变化通过 OnScrollChangedListener 回调
 */
public class ElasticScrollView extends ScrollView {

	private View inner;
	private float y;
	private final Rect normal = new Rect();
	private OnScrollChangedListener onScrollChangedListener;

	public ElasticScrollView(Context context) {
		super(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			inner = getChildAt(0);
		}
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Finds the child lazily for views built in code, where onFinishInflate is not called.
		if (inner == null && getChildCount() > 0) {
			inner = getChildAt(0);
		}
		if (inner != null) {
			commOnTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	private void commOnTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An empty rect means no edge drag happened, so nothing is animated.
			if (!normal.isEmpty()) {
				// 弹回原位
				TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(), normal.top);
				ta.setDuration(200);
				inner.startAnimation(ta);
				// The child's layout returns to rest at once; the animation runs from the dragged
				// top to the saved top, so the return looks like a slide.
				inner.layout(normal.left, normal.top, normal.right, normal.bottom);
				normal.setEmpty();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float preY = y;
			float nowY = ev.getY();
			// The child moves by half the finger's movement; a 40px drag down gives deltaY -20 and
			// shifts the child 20px down.
			int deltaY = (int) (preY - nowY) / 2;
			y = nowY;
			if (isNeedMove()) {
				if (normal.isEmpty()) {
					// Only the first edge move saves the bounds, so they stay the resting position
					// for the whole drag.
					normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
				}
				inner.layout(inner.getLeft(), inner.getTop() - deltaY, inner.getRight(),
						inner.getBottom() - deltaY);
			}
			break;
		}
	}

	/** 已滚到顶部或底部 */
	private boolean isNeedMove() {
		// offset is the largest possible scroll; a scrollY of 0, or of at least offset, means the
		// view is at the top or the bottom.
		int offset = inner.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		return scrollY == 0 || scrollY >= offset;
	}

	/** 滚动位置变化的回调 */
	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}
}
