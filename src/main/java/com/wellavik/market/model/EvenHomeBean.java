/*
 * Pairs a title with a list of BrandHomeBean entries, both read-only.
 */
package com.wellavik.market.model;

import java.util.List;

public class EvenHomeBean {

	private String title;
	private List<BrandHomeBean> brand;

	public String getTitle() {
		return title;
	}

	public List<BrandHomeBean> getBrand() {
		return brand;
	}
}
