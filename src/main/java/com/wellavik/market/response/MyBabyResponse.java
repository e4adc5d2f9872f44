/*
 * Reply whose payload type MyBabyData lives in the model package, not in response.data.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.MyBabyData;

public class MyBabyResponse extends BaseResponse {
	private MyBabyData data;

	public MyBabyData getData() {
		return data;
	}

	public void setData(MyBabyData data) {
		this.data = data;
	}
}
