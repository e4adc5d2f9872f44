/*
 * Holds an address list reply: the base reply fields plus a data object exposed through getData
 * and setData.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AddressListResponseData;

public class AddressListResponse extends BaseResponse {
	private AddressListResponseData data;

	public AddressListResponseData getData() {
		return data;
	}

	public void setData(AddressListResponseData data) {
		this.data = data;
	}
}
