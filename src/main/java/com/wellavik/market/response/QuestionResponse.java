/*
 * Reply that maps its data object into QuestionResponseData, keeping the common fields from
 * BaseResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.QuestionResponseData;

public class QuestionResponse extends BaseResponse {
	private QuestionResponseData data;

	public QuestionResponseData getData() {
		return data;
	}

	public void setData(QuestionResponseData data) {
		this.data = data;
	}
}
