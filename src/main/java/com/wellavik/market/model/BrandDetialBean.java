/*
 * Holds a brand's id, title and logo plus three float scores, composite, manner and speed; all of
 * them are read-only from outside the class.
 */
package com.wellavik.market.model;

public class BrandDetialBean {

	private int brand_id;
	private String brand_title;
	private String brand_logo;
	private float composite;
	private float manner;
	private float speed;

	public int getBrand_id() {
		return brand_id;
	}

	public String getBrand_title() {
		return brand_title;
	}

	public String getBrand_logo() {
		return brand_logo;
	}

	public float getComposite() {
		return composite;
	}

	public float getManner() {
		return manner;
	}

	public float getSpeed() {
		return speed;
	}
}
