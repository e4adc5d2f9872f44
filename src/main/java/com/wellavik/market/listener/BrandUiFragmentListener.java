/*
 * Listener interface with paired start and stop notifications, no arguments.
 */
package com.wellavik.market.listener;

public interface BrandUiFragmentListener {
	void onStart();

	void onStop();
}
