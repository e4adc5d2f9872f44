/*
 * Parses a JSON string into a bean holding screen_name.
 */
package com.wellavik.market.model;

import com.google.gson.Gson;

/**
 * 新浪微博用户信息
 */
public class SinaUserBean {

	/** 用户昵称 */
	public String screen_name;

	/**
	 * 由微博返回的用户信息JSON解析
	 */
	public static SinaUserBean parse(String jsonString) {
		// Keys other than screen_name are ignored, and malformed JSON makes Gson throw
		// JsonSyntaxException.
		return new Gson().fromJson(jsonString, SinaUserBean.class);
	}
}
