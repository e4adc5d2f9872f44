/*
 * Holds a banner list, a product list and a total count. total_count is stored on its own and is
 * not taken from the size of productlist.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class SpecialProductResponseData extends ResponseDataBase {

	private ArrayList<AdvertBean> banner;
	private int total_count;
	
	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	/**
	 * Declared after the methods above. Field order has no effect on behaviour, and this list is
	 * null until set.
	 */
	private List<ProductBean> productlist;

	public List<ProductBean> getProductlist() {
		return productlist;
	}

	public void setProductlist(List<ProductBean> productlist) {
		this.productlist = productlist;
	}

	public ArrayList<AdvertBean> getBanner() {
		return banner;
	}

	public void setBanner(ArrayList<AdvertBean> banner) {
		this.banner = banner;
	}

}
