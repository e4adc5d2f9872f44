/*
 * Extends BaseResponse with one WalletDetailResponseData payload, which is null until setData
 * stores it.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.WalletDetailResponseData;

public class WalletDetailResponse extends BaseResponse {

	private WalletDetailResponseData data;

	public WalletDetailResponseData getData() {
		return data;
	}

	public void setData(WalletDetailResponseData data) {
		this.data = data;
	}

}
