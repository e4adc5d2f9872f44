/*
 * Reply that maps its data object into MoreCommentResponseData, alongside the inherited code, msg
 * and status.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.MoreCommentResponseData;

public class MoreCommentResponse extends BaseResponse {
	private MoreCommentResponseData data;

	public MoreCommentResponseData getData() {
		return data;
	}

	public void setData(MoreCommentResponseData data) {
		this.data = data;
	}
}
