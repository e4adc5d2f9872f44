/*
 * Holds two ProductBean lists, today_list and tomorrow_list, each with its own count, plus a
 * seckill_list of Product_List_Bean, an activity_tip string and a long sell_time_to. Values are
 * stored as given: today_count and tomorrow_count are set independently and are not recomputed
 * from the lists, so a count of 5 with a list of 3 stays as is.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ProductBean;
import com.wellavik.market.model.Product_List_Bean;

import java.util.ArrayList;

public class LimitTimeResponseData extends ResponseDataBase{
	
	private int today_count;
	
	/**
	 * Same name and long type as HomeListData's sell_time_to; both are kept unchanged, and nothing
	 * here converts or checks them.
	 */
	private long sell_time_to;
	
	private String activity_tip;
	
	private ArrayList<ProductBean> today_list;
	
	private int tomorrow_count;
	
	private ArrayList<ProductBean> tomorrow_list;
	
	private ArrayList<Product_List_Bean> seckill_list;

	public int getToday_count() {
		return today_count;
	}

	public void setToday_count(int today_count) {
		this.today_count = today_count;
	}

	public long getSell_time_to() {
		return sell_time_to;
	}

	public void setSell_time_to(long sell_time_to) {
		this.sell_time_to = sell_time_to;
	}

	public String getActivity_tip() {
		return activity_tip;
	}

	public void setActivity_tip(String activity_tip) {
		this.activity_tip = activity_tip;
	}

	public ArrayList<ProductBean> getToday_list() {
		return today_list;
	}

	public void setToday_list(ArrayList<ProductBean> today_list) {
		this.today_list = today_list;
	}

	public int getTomorrow_count() {
		return tomorrow_count;
	}

	public void setTomorrow_count(int tomorrow_count) {
		this.tomorrow_count = tomorrow_count;
	}

	public ArrayList<ProductBean> getTomorrow_list() {
		return tomorrow_list;
	}

	public void setTomorrow_list(ArrayList<ProductBean> tomorrow_list) {
		this.tomorrow_list = tomorrow_list;
	}

	public ArrayList<Product_List_Bean> getSeckill_list() {
		return seckill_list;
	}

	public void setSeckill_list(ArrayList<Product_List_Bean> seckill_list) {
		this.seckill_list = seckill_list;
	}

}
