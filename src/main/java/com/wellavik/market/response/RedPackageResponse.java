/*
 * Red package reply whose data holds a url and share_title in RedPackageResponseData.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.RedPackageResponseData;

public class RedPackageResponse extends BaseResponse {
	private RedPackageResponseData data;

	public RedPackageResponseData getData() {
		return data;
	}

	public void setData(RedPackageResponseData data) {
		this.data = data;
	}
}
