/*
 * Startup info reply whose data is a StartInfoResponseData with menus, tutorials and a service
 * phone.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.StartInfoResponseData;

public class StartInfoResponse extends BaseResponse {
	private StartInfoResponseData data;

	public StartInfoResponseData getData() {
		return data;
	}

	public void setData(StartInfoResponseData data) {
		this.data = data;
	}
}
