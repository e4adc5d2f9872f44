/*
 * Holds one promotional entry: type, key, title, image, source platform and flag. There are no
 * setters, so the fields can be filled only by direct field access such as a reflection-based
 * parser.
 */
package com.wellavik.market.model;

public class ActivityBean {

	private int type;
	private String key;
	private String title;
	private String image;
	private String source_platform;
	private String flag;

	public int getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getSource_platform() {
		return source_platform;
	}

	public String getFlag() {
		return flag;
	}
}
