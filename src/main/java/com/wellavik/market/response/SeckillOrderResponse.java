/*
 * Seckill order reply that maps data into SeckillOrderResponseData, alongside the inherited code,
 * msg and status.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.SeckillOrderResponseData;

public class SeckillOrderResponse extends BaseResponse {
	private SeckillOrderResponseData data;

	public SeckillOrderResponseData getData() {
		return data;
	}

	public void setData(SeckillOrderResponseData data) {
		this.data = data;
	}
}
