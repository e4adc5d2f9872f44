/*
 * Adds nothing to Button beyond the three standard view constructors; click handling is attached
 * by whoever uses it.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 第三方（QQ、微信）登录按钮，点击事件由登录页处理
 */
public class QLoginButton extends Button {

	public QLoginButton(Context context) {
		super(context);
	}

	public QLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QLoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
