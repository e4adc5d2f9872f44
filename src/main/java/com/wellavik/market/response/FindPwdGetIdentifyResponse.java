/*
 * Password recovery code reply; data shares GetIdentifyData with the registration code reply.
 */
package com.wellavik.market.response;

public class FindPwdGetIdentifyResponse extends BaseResponse {
	private GetIdentifyData data;

	public GetIdentifyData getData() {
		return data;
	}

	public void setData(GetIdentifyData data) {
		this.data = data;
	}
}
