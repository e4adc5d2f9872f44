/*
 * Holds one activity group in the cart: brand data, activity title, logo and discounts, a list of
 * product rows, and two UI helpers.
 */
package com.wellavik.market.model;

import java.util.ArrayList;
import java.util.List;

public class EventBean {

	private int brand_id;
	private String logo_url;
	private String discount_word;  //优惠类型
    /**
     * A count for list views; it is stored separately from product_arr and does not update when
     * the list changes.
     */
    private int childNum ;   //ListView可以会用到的，方便操作
	/**
	 * Starts false for each new instance.
	 */
	private boolean isEventSelected;
	private String event_title ; //活动名称
	private List<DiscountModel> event_discount ; //活动内容
	private String event_logo ;   //活动logo可为null




	private ArrayList<ProductCarBean> product_arr;




	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getDiscount_word() {
		return discount_word;
	}

	public void setDiscount_word(String discount_word) {
		this.discount_word = discount_word;
	}


	public ArrayList<ProductCarBean> getProduct_arr() {
		return product_arr;
	}


	/**
	 * Accepts a List but stores it by casting to ArrayList, so the argument must be an ArrayList
	 * or null; any other List type throws ClassCastException.
	 */
	public void setProduct_arr(List<ProductCarBean> product_arr) {
		this.product_arr = (ArrayList<ProductCarBean>) product_arr;
	}

	public String getEvent_title() {
		return event_title;
	}

	public void setEvent_title(String event_title) {
		this.event_title = event_title;
	}

	public int getChildNum() {
		return childNum;
	}

	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}

	public boolean isEventSelected() {
		return isEventSelected;
	}

	public void setEventSelected(boolean isEventSelected) {
		this.isEventSelected = isEventSelected;
	}

	public List<DiscountModel> getEvent_discount() {
		return event_discount;
	}

	public String getEvent_logo() {
		return event_logo;
	}

	public void setEvent_logo(String event_logo) {
		this.event_logo = event_logo;
	}

	public void setEvent_discount(List<DiscountModel> event_discount) {
		this.event_discount = event_discount;
	}
}
