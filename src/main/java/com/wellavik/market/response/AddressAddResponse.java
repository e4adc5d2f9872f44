/*
 * Response wrapper that adds an AddressAddResponseData payload to BaseResponse; data stays null
 * until setData is called.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AddressAddResponseData;

public class AddressAddResponse extends BaseResponse {
	private AddressAddResponseData data;

	public AddressAddResponseData getData() {
		return data;
	}

	public void setData(AddressAddResponseData data) {
		this.data = data;
	}

}
