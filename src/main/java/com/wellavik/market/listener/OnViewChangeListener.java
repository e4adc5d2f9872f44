/*
 * Callback interface that reports a view change as an int.
 */
package com.wellavik.market.listener;

/**
 * 点击监听
 */
public interface OnViewChangeListener {

    void OnViewChange(int view);
}
