/*
 * Unread count reply. If data is missing, getData returns null rather than a zero total.
 */
package com.wellavik.market.response;

public class MessageTotalResponse extends BaseResponse {
	private MessageTotalData data;

	public MessageTotalData getData() {
		return data;
	}

	public void setData(MessageTotalData data) {
		this.data = data;
	}
}
