/*
 * Message list reply; data is null when the server sends no data object.
 */
package com.wellavik.market.response;

public class MsgListResponse extends BaseResponse {
	private MsgListData data;

	public MsgListData getData() {
		return data;
	}

	public void setData(MsgListData data) {
		this.data = data;
	}
}
