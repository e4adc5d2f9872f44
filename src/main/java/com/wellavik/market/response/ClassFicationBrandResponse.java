/*
 * Response wrapper that adds a ClassFicationBrandResponseData payload to BaseResponse; data is
 * null until setData stores one.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ClassFicationBrandResponseData;

public class ClassFicationBrandResponse extends BaseResponse {
	private ClassFicationBrandResponseData data;

	public ClassFicationBrandResponseData getData() {
		return data;
	}

	public void setData(ClassFicationBrandResponseData data) {
		this.data = data;
	}

}
