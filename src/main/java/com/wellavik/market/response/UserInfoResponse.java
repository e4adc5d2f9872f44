/*
 * Extends BaseResponse with a UserInfoResponseData payload and a toString that prints it.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.UserInfoResponseData;

public class UserInfoResponse extends BaseResponse{

	private  UserInfoResponseData   data;
	
	
	/**
	 * Only data is printed, and a null payload shows as the text null.
	 */
	@Override
	public String toString() {
		return "UserInfoResponse [data=" + data + "]";
	}

	public UserInfoResponseData getData() {
		return data;
	}

	public void setData(UserInfoResponseData data) {
		this.data = data;
	}




	
}
