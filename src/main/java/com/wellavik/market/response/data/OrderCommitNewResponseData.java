/*
 * Holds a long order_id and an int order_wait_pay, both 0 until set; its members match
 * OrderCommitResponseData field for field.
 */
package com.wellavik.market.response.data;

public class OrderCommitNewResponseData extends ResponseDataBase {
	private long order_id;
	private int order_wait_pay;

	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public int getOrder_wait_pay() {
		return order_wait_pay;
	}

	public void setOrder_wait_pay(int order_wait_pay) {
		this.order_wait_pay = order_wait_pay;
	}
}
