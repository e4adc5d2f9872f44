/*
 * Holds one advert entry's display data: type, key, title, picture, text content, colours, layout
 * and a seckill flag. Only type, key and title have setters; the other fields have getters alone,
 * so they can be filled only by reflection or by code inside this class.
 */
package com.wellavik.market.model;

public class AdvertBean {

	private int type;
	private String key;
	private String title;
	private String pic;
	private String aname;
	private String source_platform;
	private String flag;
	private boolean is_seckill;
	private int layout;
	private String content;
	private String title_color;
	private String content_color;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public String getAname() {
		return aname;
	}

	public String getSource_platform() {
		return source_platform;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * The boolean getter keeps the field's is_ prefix, which gives the doubled isIs_ name.
	 */
	public boolean isIs_seckill() {
		return is_seckill;
	}

	public int getLayout() {
		return layout;
	}

	public String getContent() {
		return content;
	}

	public String getTitle_color() {
		return title_color;
	}

	public String getContent_color() {
		return content_color;
	}
}
