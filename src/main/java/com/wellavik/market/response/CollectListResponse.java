/*
 * Response wrapper that adds a CollectListResponseData payload to BaseResponse; the getter returns
 * what setData last stored, or null.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.CollectListResponseData;

public class CollectListResponse extends BaseResponse {
	private CollectListResponseData data;

	public CollectListResponseData getData() {
		return data;
	}

	public void setData(CollectListResponseData data) {
		this.data = data;
	}

	
}
