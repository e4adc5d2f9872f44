/*
 * Callback interface that reports a new total count as an int.
 */
package com.wellavik.market.interfaces;

public interface IAddEvaluateListener {
	void onTotalCountChange(int count);
}
