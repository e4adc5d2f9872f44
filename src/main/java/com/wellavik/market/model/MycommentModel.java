/*
 * Read-only comment record with evaluate_id, the author's nickname and avatar, content, a
 * create_at string, and a nested MycommentGoodsInfo that is returned by reference, or null if
 * absent.
 */
package com.wellavik.market.model;

public class MycommentModel {

	private int evaluate_id;
	private String nickname;
	private String avatar;
	private String content;
	private String create_at;
	private MycommentGoodsInfo goods_infor;

	public int getEvaluate_id() {
		return evaluate_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_at() {
		return create_at;
	}

	public MycommentGoodsInfo getGoods_infor() {
		return goods_infor;
	}
}
