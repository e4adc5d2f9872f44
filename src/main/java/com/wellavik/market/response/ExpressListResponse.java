/*
 * Response wrapper whose data is a List of ExpressListResponseData rather than a single object;
 * the list is stored by reference and stays null when it is never set.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ExpressListResponseData;

import java.util.List;

public class ExpressListResponse extends BaseResponse {
	private List<ExpressListResponseData> data;

	public List<ExpressListResponseData> getData() {
		return data;
	}

	public void setData(List<ExpressListResponseData> data) {
		this.data = data;
	}

	
}
