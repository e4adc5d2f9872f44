/*
 * Holds an event product page: a total count, a list of activity picture adverts and the product
 * list. Each of these is stored and returned as given.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.ProductBean;

import java.util.List;

public class ProductListEventResponseData extends ResponseDataBase{
	
	
	/**
	 * An independent int; nothing here ties it to the size of productlist, so the two can differ.
	 */
	private int total_count;	

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	//	活动区列表	banner 活动图片列表
	private List<AdvertBean> activity_pics;
	
	
	//	商品列表	商品信息列表
	private List<ProductBean> productlist;


	public List<AdvertBean> getActivity_pics() {
		return activity_pics;
	}


	public void setActivity_pics(List<AdvertBean> activity_pics) {
		this.activity_pics = activity_pics;
	}


	public List<ProductBean> getProductlist() {
		return productlist;
	}


	public void setProductlist(List<ProductBean> productlist) {
		this.productlist = productlist;
	}
	
	

}
