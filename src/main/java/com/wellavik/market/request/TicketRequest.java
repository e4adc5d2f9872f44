/*
 * Lists the user's coupons of one kind. It sends the user id, token and type as JSON under
 * ticket_get and reads the reply as TicketResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.TicketResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的券列表（type 0 可用，1 历史）
 */
public class TicketRequest extends BaseRequest<TicketResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * Defaults to 0, so a request that never calls setType asks for usable coupons. Any other int
	 * is sent as is, with no range check.
	 */
	private int type;//0 可用，1 历史

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("type", type);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "ticket_get";
	}

	@Override
	public Class<TicketResponse> getResponseClass() {
		return TicketResponse.class;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
