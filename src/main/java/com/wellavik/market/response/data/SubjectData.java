/*
 * Holds a page of campaigns, the category list, and the checked category's id and name. It
 * implements Serializable instead of extending ResponseDataBase, so it stands apart from most
 * response types in this package.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.SpecialProductBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectData implements Serializable {

	private String app_cache_secret;
	/**
	 * check_category_id and check_category_name have separate setters, and nothing here ensures
	 * they describe the same entry in category_list.
	 */
	private String check_category_id;
	private String check_category_name;
	/**
	 * Not derived from campaign_list, so it can differ from that list's size.
	 */
	private int total_count;
	private List<SpecialProductBean> campaign_list;
	private ArrayList<BrandHomeBean> category_list;
	
	public String getCheck_category_name() {
		return check_category_name;
	}
	public void setCheck_category_name(String check_category_name) {
		this.check_category_name = check_category_name;
	}
	public String getCheck_category_id() {
		return check_category_id;
	}
	public void setCheck_category_id(String check_category_id) {
		this.check_category_id = check_category_id;
	}
	public ArrayList<BrandHomeBean> getCategory_list() {
		return category_list;
	}
	public void setCategory_list(ArrayList<BrandHomeBean> category_list) {
		this.category_list = category_list;
	}
	public String getApp_cache_secret() {
		return app_cache_secret;
	}
	public void setApp_cache_secret(String app_cache_secret) {
		this.app_cache_secret = app_cache_secret;
	}
	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	public List<SpecialProductBean> getCampaign_list() {
		return campaign_list;
	}
	public void setCampaign_list(List<SpecialProductBean> campaign_list) {
		this.campaign_list = campaign_list;
	}

	
}
