/*
 * Groups five independent parts: a Producr_detail_new_Bean, a BrandDetialBean, a like_goods list
 * of ProductBean, an EvaluateResponseData and a UserIconData. Each is a reference stored by its
 * setter and returned by its getter, and all start null.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.BrandDetialBean;
import com.wellavik.market.model.Producr_detail_new_Bean;
import com.wellavik.market.model.ProductBean;

import java.util.ArrayList;

public class NewProductDetailResponseData extends ResponseDataBase {
	private Producr_detail_new_Bean product_info;

	private BrandDetialBean brand_info;
	
	private ArrayList<ProductBean> like_goods;

	/**
	 * Reuses EvaluateResponseData, whose own list starts empty, but this reference is null until
	 * set, so a reader must check it before reaching the list.
	 */
	private EvaluateResponseData evaluate_data;

	/**
	 * <pre>
	 * 	##收藏信息
	 * </pre>
	 */
	private UserIconData fav_data;

	public Producr_detail_new_Bean getProduct_info() {
		return product_info;
	}

	public void setProduct_info(Producr_detail_new_Bean product_info) {
		this.product_info = product_info;
	}

	public BrandDetialBean getBrand_info() {
		return brand_info;
	}

	public void setBrand_info(BrandDetialBean brand_info) {
		this.brand_info = brand_info;
	}

	public ArrayList<ProductBean> getLike_goods() {
		return like_goods;
	}

	public void setLike_goods(ArrayList<ProductBean> like_goods) {
		this.like_goods = like_goods;
	}

	public EvaluateResponseData getEvaluate_data() {
		return evaluate_data;
	}

	public void setEvaluate_data(EvaluateResponseData evaluate_data) {
		this.evaluate_data = evaluate_data;
	}

	public UserIconData getFav_data() {
		return fav_data;
	}

	public void setFav_data(UserIconData fav_data) {
		this.fav_data = fav_data;
	}

}
