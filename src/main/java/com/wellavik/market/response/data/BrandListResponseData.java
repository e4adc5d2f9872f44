/*
 * Brand list in itemslist with a separate total_count. Both fields are set only by Gson, since
 * neither has a setter.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.BrandBean;

import java.util.List;

public class BrandListResponseData extends ResponseDataBase {

	private int total_count;
	private List<BrandBean> itemslist;

	public int getTotal_count() {
		return total_count;
	}

	public List<BrandBean> getItemslist() {
		return itemslist;
	}
}
