/*
 * Read-only message entry whose id, type, title, tag, image, content and new_time are all strings,
 * with an int total and a nested OrderGoodsBean. getGoods returns the nested object itself, so
 * callers share it.
 */
package com.wellavik.market.model;

public class MessageModel {

	private String id;
	private String type;
	private String title;
	private String tag;
	private String img;
	private String content;
	private String new_time;
	private int total;
	private OrderGoodsBean goods;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getTag() {
		return tag;
	}

	public String getImg() {
		return img;
	}

	public String getContent() {
		return content;
	}

	public String getNew_time() {
		return new_time;
	}

	public int getTotal() {
		return total;
	}

	public OrderGoodsBean getGoods() {
		return goods;
	}
}
