/*
 * Reply whose data object maps into SubjectData, beside the inherited fields.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.SubjectData;

public class SubjectResponse extends BaseResponse {
	private SubjectData data;

	public SubjectData getData() {
		return data;
	}

	public void setData(SubjectData data) {
		this.data = data;
	}
}
