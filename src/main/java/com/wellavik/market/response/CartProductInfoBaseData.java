/*
 * Payload that nests a CartProductInfoData under product_info on top of ResponseDataBase, so
 * callers reach product fields through getProduct_info(), which returns null until it is set.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ResponseDataBase;

public class CartProductInfoBaseData extends ResponseDataBase {
	private CartProductInfoData product_info;

	public CartProductInfoData getProduct_info() {
		return product_info;
	}

	public void setProduct_info(CartProductInfoData product_info) {
		this.product_info = product_info;
	}
	 
}
