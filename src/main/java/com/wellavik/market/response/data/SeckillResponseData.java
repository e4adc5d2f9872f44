/*
 * Holds the seckill listing: a server time, a list of time values, product lists grouped under
 * String keys and a list count, each stored as given.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.SecKillProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeckillResponseData extends ResponseDataBase {

	// server_time,time_list,product_list
	private String server_time;
	private List<Integer> time_list;
	/**
	 * Keys are Strings while time_list holds Integers, so an Integer passed straight to get never
	 * equals a key and get returns null.
	 */
	private HashMap<String, ArrayList<SecKillProductBean>> product_list;
	/**
	 * Kept apart from product_list, and nothing here checks it against the number of lists or
	 * products.
	 */
	private int list_count;

	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	public List<Integer> getTime_list() {
		return time_list;
	}

	public void setTime_list(List<Integer> time_list) {
		this.time_list = time_list;
	}

	public HashMap<String, ArrayList<SecKillProductBean>> getProduct_list() {
		return product_list;
	}

	public void setProduct_list(
			HashMap<String, ArrayList<SecKillProductBean>> product_list) {
		this.product_list = product_list;
	}

	public int getList_count() {
		return list_count;
	}

	public void setList_count(int list_count) {
		this.list_count = list_count;
	}
}
