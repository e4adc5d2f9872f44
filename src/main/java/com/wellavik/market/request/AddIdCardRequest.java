/*
 * Builds the request that attaches an id card number to a saved address. Setters fill the user,
 * token, address id and card number, and setParams turns them into one JSON object string. The
 * method name comes from HttpMethods.ADD_IDCARD_INFO, and the reply type is declared as
 * AddressAddResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.AddressAddResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 为收货地址添加身份证信息
 */
public class AddIdCardRequest extends BaseRequest<AddressAddResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private long address_id;//地址id
	private String id_card;//身份证号

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("address_id", address_id);
		params.put("id_card", id_card);
		// id_card is sent exactly as given, with no format check in this class. address_id goes
		// out as a JSON number, and an unset address_id sends 0.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.ADD_IDCARD_INFO;
	}

	@Override
	public Class<AddressAddResponse> getResponseClass() {
		return AddressAddResponse.class;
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

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
}
