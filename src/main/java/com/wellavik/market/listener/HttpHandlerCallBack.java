/*
 * Callback with one method for a successful string result and one for a failure.
 */
package com.wellavik.market.listener;

public interface HttpHandlerCallBack {
	public void onSuccess(String result);
	public void onError(Throwable error);
}
