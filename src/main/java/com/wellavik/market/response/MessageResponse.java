/*
 * Message list reply that wraps one page of MessageData under the data key.
 */
package com.wellavik.market.response;

public class MessageResponse extends BaseResponse {
	private MessageData data;

	public MessageData getData() {
		return data;
	}

	public void setData(MessageData data) {
		this.data = data;
	}
}
