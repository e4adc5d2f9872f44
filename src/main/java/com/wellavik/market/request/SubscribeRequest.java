/*
 * Subscribes to a brand through subscribe_post. It sends the brand id, device token, user id, user
 * token and a type string as JSON. The reply is read as the shared NormalResultResponse, the same
 * result type TuikuanRequest uses.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.NormalResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <strong>订阅 subscribe_post</strong>
 */
public class SubscribeRequest extends BaseRequest<NormalResultResponse> {

    // brand_id    Int 品牌ID

    private int brand_id;
    /**
     * The numeric ids go out as 0 when unset. Any of the three strings left null is dropped from
     * the JSON by Gson's defaults, so the body is a shorter object rather than one holding null
     * values.
     */
    private String device_token;
    private long user_id;
    private String user_token;
    private String type;

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("brand_id", brand_id);
		params.put("device_token",device_token);
		params.put("user_id",user_id);
		params.put("user_token", user_token);
        // type is a free-form string; this class defines no allowed values for it.
        params.put("type",type);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "subscribe_post";
	}

    @Override
    public Class<NormalResultResponse> getResponseClass() {
        return NormalResultResponse.class;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
