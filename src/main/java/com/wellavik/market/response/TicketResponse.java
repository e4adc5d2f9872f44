/*
 * Reply that maps data into TicketResponseData and inherits code, msg and status.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.TicketResponseData;

public class TicketResponse extends BaseResponse {
	private TicketResponseData data;

	public TicketResponseData getData() {
		return data;
	}

	public void setData(TicketResponseData data) {
		this.data = data;
	}
}
