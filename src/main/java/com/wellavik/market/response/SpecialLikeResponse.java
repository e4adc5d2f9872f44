/*
 * Reply that maps data into SpecialLikeResponseData, kept separate from the SpecialData payload of
 * SpecialResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.SpecialLikeResponseData;

public class SpecialLikeResponse extends BaseResponse {
	private SpecialLikeResponseData data;

	public SpecialLikeResponseData getData() {
		return data;
	}

	public void setData(SpecialLikeResponseData data) {
		this.data = data;
	}
}
