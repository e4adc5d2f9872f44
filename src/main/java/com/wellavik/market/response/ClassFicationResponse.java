/*
 * Response wrapper that adds a ClassFicationResponseData payload to BaseResponse through one
 * get/set data property.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ClassFicationResponseData;

public class ClassFicationResponse extends BaseResponse {
	private ClassFicationResponseData data;

	public ClassFicationResponseData getData() {
		return data;
	}

	public void setData(ClassFicationResponseData data) {
		this.data = data;
	}

	
}
