/*
 * Saves a user's baby profile. Setters fill the user id, token, baby name, two birthdays, sex and
 * city, setParams packs all seven into one JSON object for save_baby_info, and the reply is read
 * as a plain BaseResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存宝宝信息
 */
public class SaveBabyRequest extends BaseRequest<BaseResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String baby_name;//宝宝名字
	/**
	 * The dates are kept as strings and sent unchanged, so their format is whatever the caller
	 * passes. No parsing or checking happens here.
	 */
	private String baby_birthday_at;//宝宝生日
	private String mother_birthday_at;//妈妈生日
	/**
	 * A string, so the value goes out as "1" or "2" in quotes rather than as a number.
	 */
	private String baby_sex;//宝宝性别 1 或 2
	private String address;//所在城市

	@Override
	protected String setParams() {
		// Each string field left null is omitted by Gson. A request where only some setters were
		// called therefore sends only those fields, plus user_id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("baby_name", baby_name);
		params.put("baby_birthday_at", baby_birthday_at);
		params.put("mother_birthday_at", mother_birthday_at);
		params.put("baby_sex", baby_sex);
		params.put("address", address);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "save_baby_info";
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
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

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getBaby_birthday_at() {
		return baby_birthday_at;
	}

	public void setBaby_birthday_at(String baby_birthday_at) {
		this.baby_birthday_at = baby_birthday_at;
	}

	public String getMother_birthday_at() {
		return mother_birthday_at;
	}

	public void setMother_birthday_at(String mother_birthday_at) {
		this.mother_birthday_at = mother_birthday_at;
	}

	public String getBaby_sex() {
		return baby_sex;
	}

	public void setBaby_sex(String baby_sex) {
		this.baby_sex = baby_sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
