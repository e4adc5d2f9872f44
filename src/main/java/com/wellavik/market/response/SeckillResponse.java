/*
 * Reply with server_time read from the top level beside data. server_time is a String and stays
 * null if its key is absent, so any copy into data has to allow for null.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.SeckillResponseData;

/**
 * server_time 在返回的最外层，调用方把它抄进 data。
 */
public class SeckillResponse extends BaseResponse {
	private SeckillResponseData data;
	private String server_time;

	public SeckillResponseData getData() {
		return data;
	}

	public void setData(SeckillResponseData data) {
		this.data = data;
	}

	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}
}
