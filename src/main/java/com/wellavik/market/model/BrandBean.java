/*
 * Carries one item's listing data: id, name, type, two picture strings, sale texts and two float
 * prices. Every field has a getter only. Because the prices are float, a value such as 9.9 is held
 * inexactly in binary.
 */
package com.wellavik.market.model;

public class BrandBean {

	private int item_id;
	private String item_name;
	private int item_type;
	private String pic;
	private String logo_pic;
	private String sale_tip;
	private String sale_info;
	private float sale_price;
	private float market_price;

	public int getItem_id() {
		return item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public int getItem_type() {
		return item_type;
	}

	public String getPic() {
		return pic;
	}

	public String getLogo_pic() {
		return logo_pic;
	}

	public String getSale_tip() {
		return sale_tip;
	}

	public String getSale_info() {
		return sale_info;
	}

	public float getSale_price() {
		return sale_price;
	}

	public float getMarket_price() {
		return market_price;
	}
}
