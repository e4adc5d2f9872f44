/*
 * Reply that maps data into SellsoonListResponseData and inherits code, msg and status from
 * BaseResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.SellsoonListResponseData;

public class SellsoonListResponse extends BaseResponse {
	private SellsoonListResponseData data;

	public SellsoonListResponseData getData() {
		return data;
	}

	public void setData(SellsoonListResponseData data) {
		this.data = data;
	}
}
