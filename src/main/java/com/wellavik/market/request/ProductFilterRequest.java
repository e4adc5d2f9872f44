/*
 * Builds the body for productfilter_data_get, with the reply read as ProductFilterResponse.
 * setParams writes brand_id, user_id and user_token as JSON through Gson.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ProductFilterResponse;

import java.util.HashMap;
import java.util.Map;

public class ProductFilterRequest extends BaseRequest<ProductFilterResponse> {
    /**
     * Sent even when unset, as 0, because setParams has no check on it.
     */
    private int brand_id;

    private long user_id;
    /**
     * Has no default, so an unset token is null when setParams puts it.
     */
    private String user_token;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", brand_id);
        params.put("user_id", user_id);
        params.put("user_token", user_token);
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "productfilter_data_get";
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

    @Override
    public Class<ProductFilterResponse> getResponseClass() {
        return ProductFilterResponse.class;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }
}
