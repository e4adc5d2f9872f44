/*
 * Extends BaseResponse with one UserAgreementResponseData payload, which stays null until setData
 * stores it.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.UserAgreementResponseData;

public class UserAgreementResponse extends BaseResponse {
	private UserAgreementResponseData data;

	public UserAgreementResponseData getData() {
		return data;
	}

	public void setData(UserAgreementResponseData data) {
		this.data = data;
	}

}
