/*
 * Infers soft keyboard changes from the layout's bottom edge. The first onLayout records the
 * bottom and reports KEYBOARD_STATE_INIT. Later passes keep the largest bottom seen so far. A
 * smaller bottom reports KEYBOARD_STATE_SHOW, and a return to the largest bottom after a show
 * reports KEYBOARD_STATE_HIDE. The listener must be set before the first layout to receive INIT.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹起、收起的RelativeLayout（窗口为 adjustResize 时高度随键盘变化）
 */
public class KeyboardListenRelativeLayouts extends RelativeLayout {

	/** 已初始化 */
	public static final byte KEYBOARD_STATE_INIT = -1;
	/** 软键盘收起 */
	public static final byte KEYBOARD_STATE_HIDE = -2;
	/** 软键盘弹起 */
	public static final byte KEYBOARD_STATE_SHOW = -3;

	private boolean mHasInit = false;
	private boolean mHasKeyboard = false;
	private int mHeight;
	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

	public KeyboardListenRelativeLayouts(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayouts(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayouts(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		this.onKeyboardStateChangedListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mHasInit) {
			mHasInit = true;
			// b is the bottom edge in parent coordinates; it equals the height only when the top
			// is 0.
			mHeight = b;
			if (onKeyboardStateChangedListener != null) {
				onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
			}
		} else {
			mHeight = mHeight < b ? b : mHeight;
		}
		// Reported on every layout pass while the bottom stays below the maximum, not just on the
		// first shrink.
		if (mHasInit && mHeight > b) {
			// 高度变小：键盘弹起
			mHasKeyboard = true;
			if (onKeyboardStateChangedListener != null) {
				onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
			}
		}
		if (mHasInit && mHasKeyboard && mHeight == b) {
			// 恢复原高度：键盘收起
			mHasKeyboard = false;
			if (onKeyboardStateChangedListener != null) {
				onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
			}
		}
	}

	/** 软键盘状态回调：-1 初始化，-2 收起，-3 弹起 */
	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}
}
