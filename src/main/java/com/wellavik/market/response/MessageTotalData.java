/*
 * Bare count holder with no nested code or msg fields.
 */
package com.wellavik.market.response;

/**
 * 未读消息数。
 */
public class MessageTotalData {
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
