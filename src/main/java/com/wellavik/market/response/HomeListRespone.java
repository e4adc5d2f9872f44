/*
 * Home list reply whose data field maps the server's data object into HomeListData.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.HomeListData;

public class HomeListRespone extends BaseResponse {
	private HomeListData data;

	public HomeListData getData() {
		return data;
	}

	public void setData(HomeListData data) {
		this.data = data;
	}
}
