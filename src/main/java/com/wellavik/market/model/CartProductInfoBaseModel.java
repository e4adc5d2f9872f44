/*
 * Wraps one CartProductInfoData under the product_info key.
 */
package com.wellavik.market.model;

import com.wellavik.market.response.CartProductInfoData;

/**
 * 改变产品数量和选择数据流的数据对象
 *
 */
public class CartProductInfoBaseModel {

	/**
	 * Stays null until it is set.
	 */
	private CartProductInfoData product_info;

	public CartProductInfoData getProduct_info() {
		return product_info;
	}

	public void setProduct_info(CartProductInfoData product_info) {
		this.product_info = product_info;
	}

 

}
