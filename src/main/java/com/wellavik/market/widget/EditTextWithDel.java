/*
 * Draws a grey cross inside extra right padding while the field has focus and text and is enabled.
 * A touch that ends near the cross clears the text. init reserves the padding and redraws on each
 * text change, onFocusChanged tracks focus, and onDraw and onTouchEvent share the geometry from
 * getDelRect.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：有文字且获得焦点时右侧显示"×"，点击清空内容
 */
public class EditTextWithDel extends EditText {

	private Paint delPaint;
	private int delSize;
	private boolean hasFocus;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 18 dp in pixels, for example 54 px at density 3. The stroke is an eighth of this.
		delSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
				getResources().getDisplayMetrics());
		delPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		delPaint.setColor(Color.rgb(0xbb, 0xbb, 0xbb));
		delPaint.setStrokeWidth(delSize / 8f);
		// Reserves one and a half cross widths beyond the existing right padding: 81 px for a 54
		// px cross.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + delSize + delSize / 2,
				getPaddingBottom());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				invalidate();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** 是否显示删除按钮 */
	private boolean isDelVisible() {
		return hasFocus && length() > 0 && isEnabled();
	}

	private Rect getDelRect() {
		// getPaddingRight already includes the reserved space, so the box ends a quarter of its
		// size inside the original right edge. Adding the scroll offset keeps it fixed in the view
		// while the text scrolls.
		int right = getWidth() - getPaddingRight() + delSize + delSize / 4 + getScrollX();
		int top = (getHeight() - delSize) / 2 + getScrollY();
		return new Rect(right - delSize, top, right, top + delSize);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasFocus = focused;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isDelVisible()) {
			Rect r = getDelRect();
			int inset = delSize / 4;
			canvas.drawLine(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, delPaint);
			canvas.drawLine(r.right - inset, r.top + inset, r.left + inset, r.bottom - inset, delPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isDelVisible() && event.getAction() == MotionEvent.ACTION_UP) {
			Rect r = getDelRect();
			int x = (int) event.getX() + getScrollX();
			// Only x is tested, widened by half a cross width on each side. An ACTION_UP at any
			// height within that band clears the text.
			if (x >= r.left - delSize / 2 && x <= r.right + delSize / 2) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
