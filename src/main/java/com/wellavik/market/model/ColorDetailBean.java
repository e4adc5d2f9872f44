/*
 * Mutable colour option with an id, a name and an image plus isexist and isself flags, and every
 * field has a getter and a setter. ColorInfoModel has the same fields but is a separate type, so
 * values must be copied field by field between the two.
 */
package com.wellavik.market.model;

public class ColorDetailBean {

	private int color_id;
	private String name;
	private String image;
	private boolean isexist;
	private boolean isself;

	public int getColor_id() {
		return color_id;
	}

	public void setColor_id(int color_id) {
		this.color_id = color_id;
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
