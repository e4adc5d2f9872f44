/*
 * Response wrapper whose data payload has the type AddressAddResponseData, the same type
 * AddressAddResponse uses.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AddressAddResponseData;

public class AuthCodeResponse extends BaseResponse {
	private AddressAddResponseData data;

	public AddressAddResponseData getData() {
		return data;
	}

	public void setData(AddressAddResponseData data) {
		this.data = data;
	}

	
}
