/*
 * Adds one TopHundredData payload to BaseResponse; the accessors store and return it unchanged.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.TopHundredData;

public class TopHundredResponse extends BaseResponse {
	private TopHundredData data;

	public TopHundredData getData() {
		return data;
	}

	public void setData(TopHundredData data) {
		this.data = data;
	}
}
