package com.wellavik.market.model;

import java.util.List;

/**
 * Cart line holding product identity, name, image, SKU, colour and size names, two float prices,
 * quantity, stock and per-user buy limits, plus option and discount-word lists. Only qty and
 * select can be changed through setters. Stock and the limits are read-only, and this class does
 * not clamp qty to them.
 */
public class ProductCarBean {

	private int item_id;
	private int product_id;
	private String product_name;
	private String product_image;
	private String sku;
	private String colorName;
	private String sizeName;
	private float sell_price;
	private float original_price;
	private int qty;
	private int stock;
	private int user_buy_max;
	private int user_buy_min;
	private boolean select;
	private List<CarExtraKeyValueBean> options;
	private List<DiscountWordModel> discount_word;

	public int getItem_id() {
		return item_id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_image() {
		return product_image;
	}

	public String getSku() {
		return sku;
	}

	public String getColorName() {
		return colorName;
	}

	public String getSizeName() {
		return sizeName;
	}

	public float getSell_price() {
		return sell_price;
	}

	public float getOriginal_price() {
		return original_price;
	}

	public int getQty() {
		return qty;
	}

	/**
	 * Stores any int as given, including 0, negative numbers, or values above stock or
	 * user_buy_max.
	 */
	public void setQty(int qty) {
		this.qty = qty;
	}

	public int getStock() {
		return stock;
	}

	public int getUser_buy_max() {
		return user_buy_max;
	}

	public int getUser_buy_min() {
		return user_buy_min;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<CarExtraKeyValueBean> getOptions() {
		return options;
	}

	public List<DiscountWordModel> getDiscount_word() {
		return discount_word;
	}
}
