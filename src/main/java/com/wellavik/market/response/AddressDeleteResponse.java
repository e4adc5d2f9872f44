/*
 * Response wrapper that adds an AddressDeleteResponseData payload to BaseResponse through a plain
 * getter and setter pair.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AddressDeleteResponseData;

public class AddressDeleteResponse extends BaseResponse {
	private AddressDeleteResponseData data;

	public AddressDeleteResponseData getData() {
		return data;
	}

	public void setData(AddressDeleteResponseData data) {
		this.data = data;
	}

	
}
