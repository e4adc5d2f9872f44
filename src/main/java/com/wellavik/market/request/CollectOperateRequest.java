/*
 * Adds or removes favorites under collect_operate. The user id, token, product id string and
 * operation type go into a Gson-serialized map, and the reply maps to CollectOperateResponse. Two
 * setters fill product_id, one taking a String and one an int.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CollectOperateResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏操作（type add 收藏，delete 取消收藏；product_id 可为逗号分隔的多个id）
 */
public class CollectOperateRequest extends BaseRequest<CollectOperateResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String product_id;//商品id
	/**
	 * The type is sent verbatim with no check that limits it to add or delete; a null type is left
	 * out of the JSON.
	 */
	private String type;//add 或 delete

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("product_id", product_id);
		params.put("type", type);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "collect_operate";
	}

	@Override
	public Class<CollectOperateResponse> getResponseClass() {
		return CollectOperateResponse.class;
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

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * This overload takes a single numeric id and stores 57 as "57", so the body holds a string
	 * either way.
	 */
	public void setProduct_id(int product_id) {
		this.product_id = String.valueOf(product_id);
	}
}
