/*
 * Response wrapper that adds an AjaxGetCartSalesResponseData payload to BaseResponse; data is null
 * until setData stores one.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AjaxGetCartSalesResponseData;

public class AjaxGetCartSalesResponse extends BaseResponse {
	private AjaxGetCartSalesResponseData data;

	public AjaxGetCartSalesResponseData getData() {
		return data;
	}

	public void setData(AjaxGetCartSalesResponseData data) {
		this.data = data;
	}

	
}
