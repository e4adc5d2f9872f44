/*
 * Region reply that maps data into RegionResponseData and inherits code, msg and status.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.RegionResponseData;

public class RegionResponse extends BaseResponse {
	private RegionResponseData data;

	public RegionResponseData getData() {
		return data;
	}

	public void setData(RegionResponseData data) {
		this.data = data;
	}
}
