/*
 * list holds only the current page, while total_count spans all pages, so total_count can exceed
 * list.size(). Gson leaves list null if its key is missing.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.OrderBean;
import com.wellavik.market.response.data.ResponseDataBase;

import java.util.List;

/**
 * 订单列表的一页和订单总数。
 */
public class OrderListData extends ResponseDataBase {
	private List<OrderBean> list;
	private int total_count;

	public List<OrderBean> getList() {
		return list;
	}

	public void setList(List<OrderBean> list) {
		this.list = list;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
