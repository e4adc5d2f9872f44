/*
 * Builds the JSON body for saving a shipping address under the method name address_save, with
 * AddressAddResponse as the result type. setParams copies the fields into a map and serializes it
 * with Gson. address_id and order_id are left out unless they are positive, so one class serves
 * both adding and editing. The accessors fill the fields before setParams reads them.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.AddressAddResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增或编辑收货地址（address_id 大于0时为编辑）
 */
public class AddressAddRequest extends BaseRequest<AddressAddResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * Zero, the default, means a new address; only a positive value puts the key into the request.
	 */
	private long address_id;//地址id，编辑时才有
	private String name;//收货人
	private String mobile;//手机号
	private String detail;//详细地址
	private int region_code;//地区编码
	private long order_id;//订单id，从订单修改地址时才有
	private boolean is_default;//是否默认地址

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		// A value of 0 or below drops the key entirely: address_id 0 sends no address_id, while 42
		// sends "address_id":42.
		if (address_id > 0) {
			params.put("address_id", address_id);
		}
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("detail", detail);
		params.put("region_code", region_code);
		// The same rule applies to order_id, which appears only when the edit starts from an
		// order.
		if (order_id > 0) {
			params.put("order_id", order_id);
		}
		// Gson writes is_default as a JSON boolean, so an unset field goes out as false rather
		// than being omitted.
		params.put("is_default", is_default);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "address_save";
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getRegion_code() {
		return region_code;
	}

	public void setRegion_code(int region_code) {
		this.region_code = region_code;
	}

	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public boolean isIs_default() {
		return is_default;
	}

	public void setIs_default(boolean is_default) {
		this.is_default = is_default;
	}
}
