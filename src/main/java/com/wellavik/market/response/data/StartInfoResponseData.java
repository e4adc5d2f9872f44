/*
 * Startup data filled only by Gson, since no setters exist. tutorials_time is a long and is_show
 * an int, and both are 0 when absent. tutorials, menus and the string fields stay null when their
 * keys are missing.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.MenuBean;

import java.util.List;

public class StartInfoResponseData {

	private String app_cache_secret;
	private List<String> tutorials;
	private List<MenuBean> menus;
	private int is_show;
	private long tutorials_time;
	private String service_phone;

	public String getApp_cache_secret() {
		return app_cache_secret;
	}

	public List<String> getTutorials() {
		return tutorials;
	}

	public List<MenuBean> getMenus() {
		return menus;
	}

	public int getIs_show() {
		return is_show;
	}

	public long getTutorials_time() {
		return tutorials_time;
	}

	public String getService_phone() {
		return service_phone;
	}
}
