/*
 * Carries the cart identifiers returned inside CarOperateResponse. It inherits a nested code and
 * msg from ResponseDataBase, which are separate from the outer response's code and msg.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ResponseDataBase;

/**
 * 购物车操作结果：购物车 id 和这件商品在购物车中的 id。
 */
public class CarOperateData extends ResponseDataBase {
	private String cart_id;
	private int cart_goods_id;

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public int getCart_goods_id() {
		return cart_goods_id;
	}

	public void setCart_goods_id(int cart_goods_id) {
		this.cart_goods_id = cart_goods_id;
	}
}
