/*
 * Reply carrying an OvereasHintData payload in data, next to the inherited code, msg and status.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.OvereasHintData;

public class OvereasHintResponse extends BaseResponse {
	private OvereasHintData data;

	public OvereasHintData getData() {
		return data;
	}

	public void setData(OvereasHintData data) {
		this.data = data;
	}
}
