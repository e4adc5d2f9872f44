/*
 * An int express_id paired with a name, both set by Gson.
 */
package com.wellavik.market.response.data;

public class ExpressListResponseData {

	private int express_id;
	private String name;

	public int getExpress_id() {
		return express_id;
	}

	public String getName() {
		return name;
	}
}
