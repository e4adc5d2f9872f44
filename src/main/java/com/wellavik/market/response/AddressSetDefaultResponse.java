/*
 * Response wrapper that pairs BaseResponse with an AddressSetDefaultResponseData payload; the
 * getter returns whatever setData last stored, or null.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AddressSetDefaultResponseData;

public class AddressSetDefaultResponse extends BaseResponse {
	private AddressSetDefaultResponseData data;

	public AddressSetDefaultResponseData getData() {
		return data;
	}

	public void setData(AddressSetDefaultResponseData data) {
		this.data = data;
	}

}
