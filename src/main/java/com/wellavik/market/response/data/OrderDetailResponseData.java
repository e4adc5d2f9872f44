/*
 * Holds the data part of an order detail reply: one order bean, its list of product beans and an
 * address bean, each stored and returned as given with no checks.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.AddressBean;
import com.wellavik.market.model.OrderDetailBean;
import com.wellavik.market.model.OrderDetailProductBean;

import java.util.List;

public class OrderDetailResponseData extends ResponseDataBase {
	
	private OrderDetailBean order;

	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through the
	 * getter.
	 */
	private List<OrderDetailProductBean> product_list;
	
	private AddressBean address;//默认收货地址:data.address

	public OrderDetailBean getOrder() {
		return order;
	}

	public void setOrder(OrderDetailBean order) {
		this.order = order;
	}

	public List<OrderDetailProductBean> getProduct_list() {
		return product_list;
	}

	public void setProduct_list(List<OrderDetailProductBean> product_list) {
		this.product_list = product_list;
	}

	public AddressBean getAddress() {
		return address;
	}

	public void setAddress(AddressBean address) {
		this.address = address;
	}

    
}
