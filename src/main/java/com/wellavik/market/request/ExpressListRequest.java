/*
 * Requests the express list through get_express_list with no arguments.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ExpressListResponse;

import java.util.HashMap;

public class ExpressListRequest extends BaseRequest<ExpressListResponse> {
	
	@Override
	protected String setParams() {
		HashMap<String ,Object> hashmap = new HashMap<String ,Object>();
		// The empty map becomes "{}", which BaseRequest still sends as the params value.
		return new Gson().toJson(hashmap);
	}
	
	@Override
	public Class<ExpressListResponse> getResponseClass() {
		return ExpressListResponse.class;
	}
	
	@Override
	public String getApiMethodName() {
		return "get_express_list";
	}
	
}
