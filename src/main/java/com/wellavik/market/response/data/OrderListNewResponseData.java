/*
 * Holds one page of the newer order list: an order count, the order beans and a URL string for a
 * separate order page, each stored and returned as given.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.OrderListNewBean;

import java.util.List;

public class OrderListNewResponseData extends ResponseDataBase {

	/**
	 * Set on its own; nothing here ties it to the size of order_list.
	 */
	private int order_total;//订单总数

	private List<OrderListNewBean> order_list;//订单列表总数据

	private String taobao_order_url;//淘宝订单信息链接

    public String getTaobao_order_url() {
        return taobao_order_url;
    }

    public void setTaobao_order_url(String taobao_order_url) {
        this.taobao_order_url = taobao_order_url;
    }

    public int getOrder_total() {
		return order_total;
	}

	public void setOrder_total(int order_total) {
		this.order_total = order_total;
	}

	public List<OrderListNewBean> getOrder_list() {
		return order_list;
	}

	public void setOrder_list(List<OrderListNewBean> order_list) {
		this.order_list = order_list;
	}

}
