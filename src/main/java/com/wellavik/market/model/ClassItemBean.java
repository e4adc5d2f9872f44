/*
 * Holds one filter option, with a checked flag, ids for the price, age and category lists, a
 * parent id, and optional child categories.
 */
package com.wellavik.market.model;

import java.util.ArrayList;

public class ClassItemBean {

	/**
	 * Defaults to 0, so an option is unchecked until it is set.
	 */
	private int is_check;   //是否被选中0否 1是
	private String title;
	private int price_list_id;
	private int age_list_id;
	private int pid;
	private int cate_list_id;
	private ArrayList<CateSonBean> cate_list_son;

	
	public int getIs_check() {
		return is_check;
	}

	public void setIs_check(int is_check) {
		this.is_check = is_check;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPrice_list_id() {
		return price_list_id;
	}

	public void setPrice_list_id(int price_list_id) {
		this.price_list_id = price_list_id;
	}

	public int getAge_list_id() {
		return age_list_id;
	}

	public void setAge_list_id(int age_list_id) {
		this.age_list_id = age_list_id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getCate_list_id() {
		return cate_list_id;
	}

	public void setCate_list_id(int cate_list_id) {
		this.cate_list_id = cate_list_id;
	}

	public ArrayList<CateSonBean> getCate_list_son() {
		return cate_list_son;
	}

	/**
	 * Setter for cate_list_son, under the name setCate_son; it stores the list it is given without
	 * copying it.
	 */
	public void setCate_son(ArrayList<CateSonBean> cate_list_son) {
		this.cate_list_son = cate_list_son;
	}

}
