/*
 * Mutable size option with an id, a name, an image and isexist and isself flags, and every field
 * has a getter and a setter. It matches ColorDetailBean in shape but keys on size_id, and the two
 * share no supertype.
 */
package com.wellavik.market.model;

public class SizeDetailBean {

	private int size_id;
	private String name;
	private String image;
	private boolean isexist;
	private boolean isself;

	public int getSize_id() {
		return size_id;
	}

	public void setSize_id(int size_id) {
		this.size_id = size_id;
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

	public boolean isIsexist() {
		return isexist;
	}

	public void setIsexist(boolean isexist) {
		this.isexist = isexist;
	}

	public boolean isIsself() {
		return isself;
	}

	public void setIsself(boolean isself) {
		this.isself = isself;
	}
}
