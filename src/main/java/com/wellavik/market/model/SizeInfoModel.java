/*
 * Describes one size option with its id, SKU count, name, image and two flags, exposed through
 * plain accessors whose boolean getters are named isIsexist and isIsself.
 */
package com.wellavik.market.model;

public class SizeInfoModel {
	private int size_id;
	/**
	 * sku_num is stored separately from isexist, so a positive count does not set the flag;
	 * callers must update both fields.
	 */
	private int sku_num;
	private String name;
	private String image;
	private boolean isexist;
	private boolean isself;
	public boolean isIsexist() {
		return isexist;
	}
	public void setIsexist(boolean isexist) {
		this.isexist = isexist;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getSize_id() {
		return size_id;
	}
	public void setSize_id(int size_id) {
		this.size_id = size_id;
	}
	public int getSku_num() {
		return sku_num;
	}
	public void setSku_num(int sku_num) {
		this.sku_num = sku_num;
	}
	public boolean isIsself() {
		return isself;
	}
	public void setIsself(boolean isself) {
		this.isself = isself;
	}
	
}
