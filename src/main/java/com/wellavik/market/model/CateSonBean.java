/*
 * Read-only entry with an id, a title and an int is_check value.
 */
package com.wellavik.market.model;

public class CateSonBean {

	private int cate_list_id;
	private String title;
	private int is_check;

	public int getCate_list_id() {
		return cate_list_id;
	}

	public String getTitle() {
		return title;
	}

	public int getIs_check() {
		return is_check;
	}
}
