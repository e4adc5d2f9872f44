/*
 * Response wrapper that adds one CartProductAddData payload to BaseResponse;
 * CartProductAddResponse carries the same data type.
 */
package com.wellavik.market.response;

public class AddCommentResponse extends BaseResponse{
	private CartProductAddData data;

	public CartProductAddData getData() {
		return data;
	}

	public void setData(CartProductAddData data) {
		this.data = data;
	}
	
}
