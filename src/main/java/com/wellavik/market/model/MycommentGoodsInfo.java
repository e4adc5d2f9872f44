/*
 * Read-only record of an int id and six strings: type, img, buyer_url, title, name and weixin.
 * MycommentModel nests it under goods_infor.
 */
package com.wellavik.market.model;

public class MycommentGoodsInfo {

	private int id;
	private String type;
	private String img;
	private String buyer_url;
	private String title;
	private String name;
	private String weixin;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getImg() {
		return img;
	}

	public String getBuyer_url() {
		return buyer_url;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getWeixin() {
		return weixin;
	}
}
