/*
 * Reply whose data object maps into SpecialData, beside code, msg and status.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.SpecialData;

public class SpecialResponse extends BaseResponse {
	private SpecialData data;

	public SpecialData getData() {
		return data;
	}

	public void setData(SpecialData data) {
		this.data = data;
	}
}
