/*
 * Response wrapper that adds an EvaluateData payload to BaseResponse through one data property.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.EvaluateData;

public class EvaluateResponse extends BaseResponse {
	private EvaluateData data;

	public EvaluateData getData() {
		return data;
	}

	public void setData(EvaluateData data) {
		this.data = data;
	}
	
}
