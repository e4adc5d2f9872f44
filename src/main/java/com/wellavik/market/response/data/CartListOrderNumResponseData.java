/*
 * Holds two int counters, cart_num and order_num, each reading 0 until its setter runs; no range
 * is enforced, so negatives are accepted.
 */
package com.wellavik.market.response.data;

public class CartListOrderNumResponseData extends ResponseDataBase {
	
	private int cart_num;
	private int order_num;
	
	public int getCart_num() {
		return cart_num;
	}

	public void setCart_num(int cart_num) {
		this.cart_num = cart_num;
	}

	public int getOrder_num() {
		return order_num;
	}

	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}
	
}
