/*
 * Extends BaseResponse with one WXEntryResponeData payload.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.WXEntryResponeData;

public class WXEntryRespone extends BaseResponse {
	
	/**
	 * Package-private, unlike the private payload fields of the other responses here, so
	 * same-package code can reach it directly.
	 */
	WXEntryResponeData data;

	public WXEntryResponeData getData() {
		return data;
	}

	public void setData(WXEntryResponeData data) {
		this.data = data;
	}
}
