/*
 * Carries one AjaxCartAndSalesInfBean under the name cart, and it stays null until setCart runs.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.AjaxCartAndSalesInfBean;

public class AjaxGetCartSalesResponseData extends ResponseDataBase {
	private AjaxCartAndSalesInfBean cart;

	public AjaxCartAndSalesInfBean getCart() {
		return cart;
	}

	public void setCart(AjaxCartAndSalesInfBean cart) {
		this.cart = cart;
	}
}
