/*
 * Inherits user_id, user_token and the nested code and msg through LoginData.
 */
package com.wellavik.market.response;

/**
 * 注册即登录，另带一张注册活动图片（没有时为空）。
 */
public class RegistData extends LoginData {
	private String image_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
