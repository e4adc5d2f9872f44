/*
 * Marks one address as the default under address_default_set. The user id, token and address id go
 * into a map that Gson turns into JSON, and the reply type is AddressSetDefaultResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.AddressSetDefaultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置默认收货地址
 */
public class AddressSetDefaultRequest extends BaseRequest<AddressSetDefaultResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private long address_id;//地址id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		// The id is sent as is with no positivity check, so an unset field goes out as 0 and names
		// no address the caller chose.
		params.put("address_id", address_id);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "address_default_set";
	}

	@Override
	public Class<AddressSetDefaultResponse> getResponseClass() {
		return AddressSetDefaultResponse.class;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(long address_id) {
		this.address_id = address_id;
	}
}
