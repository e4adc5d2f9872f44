/*
 * Response wrapper that adds a CommentsData payload to BaseResponse through one data property.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.CommentsData;

public class CommentsResponse extends BaseResponse {
	private CommentsData data;

	public CommentsData getData() {
		return data;
	}

	public void setData(CommentsData data) {
		this.data = data;
	}

}
