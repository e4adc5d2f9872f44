/*
 * Wallet payment reply whose data is a bare ResponseDataBase, so only the nested code and msg are
 * read from it.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ResponseDataBase;

public class PayWalletResultResponse extends BaseResponse {
	private ResponseDataBase data;

	public ResponseDataBase getData() {
		return data;
	}

	public void setData(ResponseDataBase data) {
		this.data = data;
	}
}
