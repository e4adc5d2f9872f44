/*
 * Holds a time window, from begin_at to end_at, as longs, plus the products in it.
 */
package com.wellavik.market.model;

import java.util.ArrayList;

public class LimitTimeBean {

	/**
	 * No check is made that begin_at comes before end_at.
	 */
	private long begin_at;
	private long end_at;
	private ArrayList<ProductBean> product_goods;

	public long getBegin_at() {
		return begin_at;
	}

	public void setBegin_at(long begin_at) {
		this.begin_at = begin_at;
	}

	public long getEnd_at() {
		return end_at;
	}

	public void setEnd_at(long end_at) {
		this.end_at = end_at;
	}

	public ArrayList<ProductBean> getProduct_goods() {
		return product_goods;
	}

	public void setProduct_goods(ArrayList<ProductBean> product_goods) {
		this.product_goods = product_goods;
	}

}
