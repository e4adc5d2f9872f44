/*
 * Callback interface with a single cancel notification, taking no arguments.
 */
package com.wellavik.market.interfaces;

/**
 * 版本更新接口回调
 */
public interface IVersionUpdateInterface {
	void cancel();
}
