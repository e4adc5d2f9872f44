/*
 * Wraps a Button so that its own click handler always starts Weibo authorisation. The constructors
 * register the button as its own listener through super, while the overridden setOnClickListener
 * only stores an outside listener. onClick calls that outside listener first, then starts
 * WeiboAuth with the stored AuthInfo and auth listener.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * 新浪微博登录按钮：点击后发起微博授权，结果交给 setWeiboAuthInfo 传入的监听
 */
public class LoginButton extends Button implements View.OnClickListener {

	private Context mContext;
	// 微博授权认证所需信息
	private WeiboAuth.AuthInfo mAuthInfo;
	// 授权结果监听
	private WeiboAuthListener mAuthListener;
	// 外部设置的点击监听
	private OnClickListener mExternalOnClickListener;

	public LoginButton(Context context) {
		// Delegates to the two-argument constructor, so this path also registers the internal
		// click handler.
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		super.setOnClickListener(this);
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		super.setOnClickListener(this);
	}

	/**
	 * 设置微博授权所需信息和授权结果监听
	 */
	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener authListener) {
		mAuthInfo = authInfo;
		mAuthListener = authListener;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Does not call super, so the internal handler stays registered and outside code cannot
		// replace it.
		mExternalOnClickListener = l;
	}

	/**
	 * 发起授权；v 可为 null（代码中直接触发登录）
	 */
	@Override
	public void onClick(View v) {
		if (mExternalOnClickListener != null) {
			mExternalOnClickListener.onClick(v);
		}
		// Unless setWeiboAuthInfo has supplied both values, a click reaches only the outside
		// listener.
		if (mAuthInfo == null || mAuthListener == null) {
			return;
		}
		new WeiboAuth(mContext, mAuthInfo).anthorize(mAuthListener);
	}

	/**
	 * 授权回调，在发起授权的 Activity 的 onActivityResult 中调用。
	 * 授权经 WeiboAuth 完成，结果已直接回调监听，这里无需再处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
