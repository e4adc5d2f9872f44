/*
 * Holds the result of a login through another service: nickname, provider type, open id, whether
 * this is the first login, and cart count.
 */
package com.wellavik.market.response.data;

public class ThreeLoginResponseData extends ResponseDataBase {
	
	//nickname,app_type,open_id,is_first
	private String nickname;
	/**
	 * QQ:QQ登录
	 * WECHAT:微信登录
	 * WEIBO:微博登录
	 */
	private String  app_type;
	/**
	 * Kept as the String given, with no link to app_type checked here.
	 */
	private String open_id;
	/**
	 * 1:第一次登陆（注册）
	 * 0：第n次登陆
	 */
	private int is_first;
	/**
	 * An int that defaults to 0. Like is_first, it is stored without any range check, so values
	 * other than the documented 1 and 0 for is_first pass through unchanged.
	 */
	private int cart_num;

	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getApp_type() {
		return app_type;
	}
	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}
	public String getOpen_id() {
		return open_id;
	}
	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}
	public int getIs_first() {
		return is_first;
	}
	public void setIs_first(int is_first) {
		this.is_first = is_first;
	}
	public int getCart_num() {
		return cart_num;
	}
	public void setCart_num(int cart_num) {
		this.cart_num = cart_num;
	}

	
}
