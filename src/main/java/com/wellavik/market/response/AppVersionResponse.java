/*
 * Response wrapper that adds an AppVersionResponseData payload to BaseResponse through one get/set
 * data property.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AppVersionResponseData;

public class AppVersionResponse extends BaseResponse {
	private AppVersionResponseData data;
	
	public AppVersionResponseData getData() {
		return data;
	}

	public void setData(AppVersionResponseData data) {
		this.data = data;
	}

}
