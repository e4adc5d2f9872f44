/*
 * Groups the three filter sections, price, age and category, each with a display name and a list
 * of ClassItemBean options.
 */
package com.wellavik.market.model;

import java.util.ArrayList;

public class ClassListBean {

	private String price_list_name;
	private String age_list_name;
	private String cate_list_name;
	/**
	 * The three lists are returned and stored as the same references, with no copying, so changes
	 * made through a getter show up here.
	 */
	private ArrayList<ClassItemBean> price_list;
	private ArrayList<ClassItemBean> age_list;
	private ArrayList<ClassItemBean> cate_list;

	public String getPrice_list_name() {
		return price_list_name;
	}

	public void setPrice_list_name(String price_list_name) {
		this.price_list_name = price_list_name;
	}

	public ArrayList<ClassItemBean> getPrice_list() {
		return price_list;
	}

	public void setPrice_list(ArrayList<ClassItemBean> price_list) {
		this.price_list = price_list;
	}

	public String getAge_list_name() {
		return age_list_name;
	}

	public void setAge_list_name(String age_list_name) {
		this.age_list_name = age_list_name;
	}

	public ArrayList<ClassItemBean> getAge_list() {
		return age_list;
	}

	public void setAge_list(ArrayList<ClassItemBean> age_list) {
		this.age_list = age_list;
	}

	public String getCate_list_name() {
		return cate_list_name;
	}

	public void setCate_list_name(String cate_list_name) {
		this.cate_list_name = cate_list_name;
	}

	public ArrayList<ClassItemBean> getCate_list() {
		return cate_list;
	}

	public void setCate_list(ArrayList<ClassItemBean> cate_list) {
		this.cate_list = cate_list;
	}

}
