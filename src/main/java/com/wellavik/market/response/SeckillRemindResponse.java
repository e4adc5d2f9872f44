/*
 * Seckill remind reply whose data, SeckillRemindData, holds only the nested code and msg.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.SeckillRemindData;

public class SeckillRemindResponse extends BaseResponse {
	private SeckillRemindData data;

	public SeckillRemindData getData() {
		return data;
	}

	public void setData(SeckillRemindData data) {
		this.data = data;
	}
}
