/*
 * Response wrapper that adds a CarListResponseData payload to BaseResponse through one get/set
 * data property.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.CarListResponseData;

public class CarListResponse extends BaseResponse {
	private CarListResponseData data;

	public CarListResponseData getData() {
		return data;
	}

	public void setData(CarListResponseData data) {
		this.data = data;
	}

	
}
