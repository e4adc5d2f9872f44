/*
 * Read-only group of a title, a title_tip and a list of BrandBean entries, returned by reference.
 */
package com.wellavik.market.model;

import java.util.List;

public class SellsoonBean {

	private String title;
	private String title_tip;
	private List<BrandBean> sellsoonbrands;

	public String getTitle() {
		return title;
	}

	public String getTitle_tip() {
		return title_tip;
	}

	public List<BrandBean> getSellsoonbrands() {
		return sellsoonbrands;
	}
}
