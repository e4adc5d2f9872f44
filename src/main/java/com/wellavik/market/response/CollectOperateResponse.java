/*
 * Response wrapper whose data payload has the type CollectResponseData, exposed through one
 * get/set property on BaseResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.CollectResponseData;

public class CollectOperateResponse extends BaseResponse {
	private CollectResponseData data;

	public CollectResponseData getData() {
		return data;
	}

	public void setData(CollectResponseData data) {
		this.data = data;
	}
	
}
