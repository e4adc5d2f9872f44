/*
 * Serializable product tile holding id, title, image, tag and country-logo strings, prices stored
 * as strings, an intended_population text, an int stock and a nested SalesArray badge. Every field
 * is read-only from outside. Because the prices are strings, any arithmetic on them needs parsing
 * first, which fails on text that is not numeric.
 */
package com.wellavik.market.model;

import java.io.Serializable;

public class SpecialItemProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int product_id;
	private String title;
	private String image;
	private String tag_url;
	private String country_logo;
	private String sales_price;
	private String market_price;
	private String intended_population;
	private int stock;
	/**
	 * SalesArray also implements Serializable; otherwise serializing this bean with a non-null
	 * badge would throw NotSerializableException.
	 */
	private SalesArray sales_array;

	public int getProduct_id() {
		return product_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getTag_url() {
		return tag_url;
	}

	public String getCountry_logo() {
		return country_logo;
	}

	public String getSales_price() {
		return sales_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getIntended_population() {
		return intended_population;
	}

	public int getStock() {
		return stock;
	}

	public SalesArray getSales_array() {
		return sales_array;
	}

	/**
	 * 商品角标：文字、文字颜色、背景颜色
	 */
	public static class SalesArray implements Serializable {

		private static final long serialVersionUID = 1L;

		private String text;
		private String text_color;
		private String bg_color;

		public String getText() {
			return text;
		}

		public String getText_color() {
			return text_color;
		}

		public String getBg_color() {
			return bg_color;
		}
	}
}
