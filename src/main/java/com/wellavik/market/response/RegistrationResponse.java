/*
 * Reply that maps data into RegistrationResponseData, a different type from the RegistData used by
 * RegistResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.RegistrationResponseData;

public class RegistrationResponse extends BaseResponse {
	private RegistrationResponseData data;

	public RegistrationResponseData getData() {
		return data;
	}

	public void setData(RegistrationResponseData data) {
		this.data = data;
	}
}
