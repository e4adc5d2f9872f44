/*
 * Holds cart-level values: a list of activity titles, the total price and the shipping fee, all
 * stored as given.
 */
package com.wellavik.market.model;

import java.util.ArrayList;

/**
 * 购物车状态信息
 *
 */
public class AjaxCartInfoBean {

	/**
	 * May be null when it has never been set; no empty list is created by default.
	 */
	private ArrayList<String> active_title;
	/**
	 * Money is kept as a float, so sums computed from it can pick up rounding error.
	 */
	private float cartMoney;      //总价
	private float freight_price;  //邮费


	public ArrayList<String> getActive_title() {
		return active_title;
	}

	public void setActive_title(ArrayList<String> active_title) {
		this.active_title = active_title;
	}


    public float getCartMoney() {
        return cartMoney;
    }

    public void setCartMoney(float cartMoney) {
        this.cartMoney = cartMoney;
    }



	public float getFreight_price() {
		return freight_price;
	}

	public void setFreight_price(float freight_price) {
		this.freight_price = freight_price;
	}
}
