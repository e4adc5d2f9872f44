/*
 * Holds productlist, banner strings and total_count, all set only by Gson. sell_time_to is a long
 * that defaults to 0 when its key is omitted.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ProductBean;

import java.util.List;

public class ProductListResponseData extends ResponseDataBase {

	private int total_count;
	private long sell_time_to;
	private List<String> banner;
	private List<ProductBean> productlist;

	public int getTotal_count() {
		return total_count;
	}

	public long getSell_time_to() {
		return sell_time_to;
	}

	public List<String> getBanner() {
		return banner;
	}

	public List<ProductBean> getProductlist() {
		return productlist;
	}
}
