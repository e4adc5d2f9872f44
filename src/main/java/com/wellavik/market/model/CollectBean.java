/*
 * Holds one collected product: id, name, picture, two float prices, a long fav_time and an overdue
 * flag. The checked flag is the only field with a setter, so it is the only value callers can
 * change on an existing instance.
 */
package com.wellavik.market.model;

public class CollectBean {

	private int product_id;
	private String product_name;
	private String pic;
	private float our_price;
	private float market_price;
	private long fav_time;
	private boolean overdue;
	private boolean checked;

	public int getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getPic() {
		return pic;
	}

	public float getOur_price() {
		return our_price;
	}

	public float getMarket_price() {
		return market_price;
	}

	public long getFav_time() {
		return fav_time;
	}

	public boolean isOverdue() {
		return overdue;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
