/*
 * Express upload reply with an integer data result; absent data reads as 0.
 */
package com.wellavik.market.response;

/**
 * data 为整数结果：1 成功，0 失败。
 */
public class UploadExpressResponse extends BaseResponse {
	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
