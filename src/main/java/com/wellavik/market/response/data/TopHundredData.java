/*
 * Holds a listing page with banners, title strings, categories, products, promise entries and a
 * total count. Unlike SpecialData, none of its lists is pre-filled, so each getter returns null
 * until its setter has been called.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.SpecialItemProductBean;

import java.util.ArrayList;

public class TopHundredData extends ResponseDataBase{

	private	ArrayList<AdvertBean> banner;
	private	ArrayList<String> oversea_title;
	private ArrayList<BrandHomeBean> category_list;
	private	ArrayList<SpecialItemProductBean> productlist;
	/**
	 * Set independently of productlist, so it need not equal that list's size.
	 */
	private int total_count;
	/**
	 * Uses the same BrandHomeBean type as category_list but is a separate list, so setting one
	 * does not affect the other.
	 */
	private ArrayList<BrandHomeBean> ad_promise;
	
	
	public ArrayList<BrandHomeBean> getAd_promise() {
		return ad_promise;
	}
	public void setAd_promise(ArrayList<BrandHomeBean> ad_promise) {
		this.ad_promise = ad_promise;
	}
	public ArrayList<AdvertBean> getBanner() {
		return banner;
	}
	public void setBanner(ArrayList<AdvertBean> banner) {
		this.banner = banner;
	}
	public ArrayList<String> getOversea_title() {
		return oversea_title;
	}
	public void setOversea_title(ArrayList<String> oversea_title) {
		this.oversea_title = oversea_title;
	}
	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	public ArrayList<BrandHomeBean> getCategory_list() {
		return category_list;
	}
	public void setCategory_list(ArrayList<BrandHomeBean> category_list) {
		this.category_list = category_list;
	}
	public ArrayList<SpecialItemProductBean> getProductlist() {
		return productlist;
	}
	public void setProductlist(ArrayList<SpecialItemProductBean> productlist) {
		this.productlist = productlist;
	}
}
