/*
 * A ListView that draws the header of the current section pinned at its top. On every scroll it
 * finds the nearest header item at or above the first visible row. It builds and measures a
 * detached copy of that header, then draws it over the children in dispatchDraw. When the next
 * header comes close it pushes the pinned copy upward. The adapter marks header rows through
 * PinnedSectionListAdapter; with any other adapter nothing is pinned.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题可吸顶的ListView：滚动时当前分组的标题固定在顶部，下一个标题到来时把它顶上去。
 * 分组标题的条目类型由 PinnedSectionListAdapter.isItemViewTypePinned 指定
 */
public class PinnedSectionListView extends ListView {

	/** 指出哪些条目类型是分组标题 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * Receives the value of getItemViewType, not a position, so every item of a pinned type
		 * counts as a section header.
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * The caller's own scroll listener. The internal listener stays installed on the superclass
	 * and forwards every event here.
	 */
	private OnScrollListener mDelegateOnScrollListener;
	private View mPinnedView;
	/**
	 * Adapter position of the header held in mPinnedView; -1 means no header is pinned.
	 */
	private int mPinnedPosition = -1;
	/**
	 * Zero or negative upward shift applied to the pinned header while the next header pushes it
	 * off.
	 */
	private int mTranslateY;

	/**
	 * Forwards to the caller's listener first, then recomputes the pinned header from the new
	 * first visible position and visible count.
	 */
	private final OnScrollListener mOnScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		// The superclass method is called directly because the override below only stores a
		// delegate and would leave pinning unhooked.
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(mOnScrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// This does not replace the internal listener; the given listener is only called from it.
		mDelegateOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cached header view and position belong to the old adapter, so they are cleared
		// before the new one is attached.
		mPinnedView = null;
		mPinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		// Positions outside 0..getCount()-1 return false, so callers may probe one past the end or
		// below zero.
		if (!(adapter instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount()) {
			return false;
		}
		return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	/**
	 * Chooses the header to pin, rebuilds its view only when the section changes, and computes
	 * mTranslateY for the push-up effect.
	 */
	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || visibleItemCount == 0) {
			mPinnedView = null;
			return;
		}
		// 当前所在分组的标题
		int section = -1;
		// Walks backward from the first visible row; the first header found is the current
		// section, and section stays -1 when no header lies above.
		for (int i = firstVisibleItem; i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		View first = getChildAt(0);
		// When the first visible row is itself the header and its top is at or below the top
		// padding, the real row already shows in full, so no overlay is drawn.
		if (section == -1 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
			// 标题本身完整可见时不需要吸顶
			mPinnedView = null;
			mPinnedPosition = -1;
			invalidate();
			return;
		}
		if (section != mPinnedPosition || mPinnedView == null) {
			// The previous pinned view is passed as convertView only while a header is held, so
			// the adapter can reuse it for the new section.
			View view = adapter.getView(section, mPinnedPosition == -1 ? null : mPinnedView, this);
			// Width is fixed to the list's inner width and height is left unspecified, so the
			// header takes its natural height. Layout at 0,0 gives draw() a valid size.
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			mPinnedView = view;
			mPinnedPosition = section;
		}
		// 下一个标题把当前标题往上顶
		mTranslateY = 0;
		int pinnedHeight = mPinnedView.getHeight();
		// Only the first header below row 0 matters, so the loop breaks on it whether or not it
		// overlaps.
		for (int i = 1; i < visibleItemCount; i++) {
			if (isPinned(adapter, firstVisibleItem + i)) {
				View next = getChildAt(i);
				if (next != null && next.getTop() < pinnedHeight + getPaddingTop()) {
					// For example, with a pinned header 80 px tall, top padding 0 and the next
					// header's top at 50, mTranslateY is 50 - 80 = -30, so the pinned copy is
					// drawn 30 px higher.
					mTranslateY = next.getTop() - pinnedHeight - getPaddingTop();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			int save = canvas.save();
			// Draws after the children so the header sits on top. Left and top padding are added
			// because the header was laid out at 0,0.
			canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
			mPinnedView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
