/*
 * Response wrapper that adds a DaogouResponseData payload to BaseResponse through one get/set data
 * property.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.DaogouResponseData;

public class DaogouResponse extends BaseResponse {
	private DaogouResponseData data;

	public DaogouResponseData getData() {
		return data;
	}

	public void setData(DaogouResponseData data) {
		this.data = data;
	}
	
}
