/*
 * Generic reply whose data is a NormalResultData holding a nested code and a result flag.
 */
package com.wellavik.market.response;

public class NormalResultResponse extends BaseResponse {
	private NormalResultData data;

	public NormalResultData getData() {
		return data;
	}

	public void setData(NormalResultData data) {
		this.data = data;
	}
}
