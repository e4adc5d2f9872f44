/*
 * Holds a url and share_title. Unlike most data classes in this package it has setters, so code
 * can fill it outside Gson.
 */
package com.wellavik.market.response.data;

public class RedPackageResponseData {

	private String url;
	private String share_title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
}
