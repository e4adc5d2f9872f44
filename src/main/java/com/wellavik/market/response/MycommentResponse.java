/*
 * Comment list reply; data holds a count and a list of MycommentModel entries.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.MycommentResponseData;

public class MycommentResponse extends BaseResponse {
	private MycommentResponseData data;

	public MycommentResponseData getData() {
		return data;
	}

	public void setData(MycommentResponseData data) {
		this.data = data;
	}
}
