/*
 * Adds one WalletResponseData payload to BaseResponse, stored and returned unchanged.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.WalletResponseData;

public class WalletResponse extends BaseResponse {
	private WalletResponseData data;

	public WalletResponseData getData() {
		return data;
	}

	public void setData(WalletResponseData data) {
		this.data = data;
	}

}
