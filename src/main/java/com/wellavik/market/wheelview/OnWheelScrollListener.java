package com.wellavik.market.wheelview;

/**
 * 滚轮开始、结束滚动的监听
 */
public interface OnWheelScrollListener {
	/** 开始滚动 */
	void onScrollingStarted(WheelView wheel);

	/** 滚动结束 */
	void onScrollingFinished(WheelView wheel);
}
