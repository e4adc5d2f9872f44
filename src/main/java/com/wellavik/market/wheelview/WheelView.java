/*
 * Draws a vertical picker whose middle row is the adapter item at currentItem, with rows above and
 * below drawn from currentItem minus or plus an offset. Touch moves feed doScroll, which adds
 * pixels to scrollingOffset and moves currentItem by one row each time the drag passes half a row.
 * Whatever distance is left over stays in scrollingOffset so the drawing follows the finger.
 * Lifting the finger drops that remainder, so the wheel snaps onto the current row. Value changes
 * go through setCurrentItem, which notifies the change listeners; drag start and end notify the
 * scroll listeners.
 */
package com.wellavik.market.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wellavik.market.widget.OnWheelChangedListener;
import com.wellavik.market.widget.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：竖向排列若干条目，中间一行为当前值，上下拖动切换，
 * 松手后停在最近的条目上。值变化回调 OnWheelChangedListener，拖动开始、结束回调 OnWheelScrollListener
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * Index of the item drawn in the middle row; kept within 0 to the adapter count minus one by
	 * setAdapter, setCurrentItem and doScroll.
	 */
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private String label;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private int itemHeight;

	// 拖动中的偏移
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private float lastTouchY;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
		linePaint.setStrokeWidth(2);
		// One row is 2.2 times the text size, so 18sp text leaves room above and below each label;
		// measuring, drawing and scrolling all use this height.
		itemHeight = (int) (textSize * 2.2f);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter with fewer items pulls the selection back to its last item, or to 0 when
		// the adapter is empty, without notifying listeners.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/** 当前值后面显示的单位，如"年" */
	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前条目，超出范围的值在循环时取模，否则忽略 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Out-of-range indexes are wrapped only in cyclic mode, for example index -1 with 12 items
		// becomes ((-1 % 12) + 12) % 12 = 11; otherwise the call does nothing.
		if (index < 0 || index >= count) {
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		// Listeners fire only on a real change, so setting the same index again is silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/** 第 index 条的文字，循环时取模，超出范围为空 */
	private String getItemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		// A non-cyclic wheel has blank rows past either end; onDraw skips them because null is
		// returned.
		if ((index < 0 || index >= count) && !isCyclic) {
			return null;
		}
		// The double modulo keeps negative indexes in range, since Java's % keeps the sign of the
		// dividend.
		index = ((index % count) + count) % count;
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		// Without an exact width, the view asks for one digit width per character of the longest
		// item, two per label character, plus two spare; a 4-character item with the label "年"
		// gives 4 + 2 + 2 = 8 digit widths.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
			width = (int) (itemPaint.measureText("0") * (maxLength + (label != null ? label.length() * 2 : 0) + 2));
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
		}
		// Asks for exactly visibleItems rows plus padding, then lets resolveSize apply the
		// parent's limit.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		// One extra row is drawn past each visible edge so rows sliding in during a drag are
		// already painted; with 5 visible items half is 3, giving 7 rows from -3 to 3.
		int half = visibleItems / 2 + 1;
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		// Shifts the baseline by half the font's ascent plus descent so the text is centred
		// vertically on each row's centre line.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// Each row sits i rows from the centre, moved by the current drag offset.
			float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
			if (i == 0) {
				canvas.drawText(label != null ? text + label : text, centerX, y, valuePaint);
			} else {
				canvas.drawText(text, centerX, y, itemPaint);
			}
		}
		// 中间选中行的上下分隔线
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is consumed even when disabled or without an adapter, so touches never pass
		// through to views underneath.
		if (!isEnabled() || adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the gesture once the finger lands on
				// the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Scroll start is reported on the first move, so a tap without movement sends no start
			// or end event.
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				notifyScrollingListenersAboutStart();
			}
			// Delta is measured from the previous event, not from the down point, so each move
			// adds only its own distance.
			int delta = (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 停在最近的条目上
			scrollingOffset = 0;
			invalidate();
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				notifyScrollingListenersAboutEnd();
			}
			break;
		}
		return true;
	}

	/** 按拖动距离移动，满半个条目高度就换一条 */
	private void doScroll(int delta) {
		// The move is added to the leftover offset before rounding to whole rows.
		scrollingOffset += delta;
		// Rounds the offset to the nearest whole row: with a 40px row, 25px gives (25 + 20) / 40 =
		// 1, 15px gives 35 / 40 = 0, and -25px gives (-25 - 20) / 40 = -1 because integer division
		// truncates toward zero.
		int count = (scrollingOffset + (scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
		// Dragging down (positive offset) brings earlier items into the middle, so the row count
		// is subtracted.
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic && itemsCount > 0) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else {
			// Without wrapping, the target is clamped to the first or last item and count is
			// recomputed so the offset below loses only the rows actually moved.
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= itemsCount) {
				count = currentItem - itemsCount + 1;
				pos = itemsCount - 1;
			}
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		// Keeps the part of the drag not used up by whole rows: 25px with a 40px row moves one
		// item and leaves 25 - 40 = -15px.
		scrollingOffset = offset - count * itemHeight;
		// 到两端时不再继续拉出
		if (!isCyclic) {
			if (currentItem == 0 && scrollingOffset > 0) {
				scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
			}
			if (currentItem == itemsCount - 1 && scrollingOffset < 0) {
				scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
			}
		}
		invalidate();
	}
}
