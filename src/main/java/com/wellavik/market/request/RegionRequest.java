/*
 * Builds the body for address_regioninfo_get from a single parent_code, with the reply read as
 * RegionResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.RegionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 省市县地址请求类
 */

public class RegionRequest extends BaseRequest<RegionResponse> {
    private int parent_code;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        // Sent without a check, so until setParent_code is called the body is {"parent_code":0}.
        params.put("parent_code", parent_code);
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "address_regioninfo_get";
    }

    @Override
    public Class<RegionResponse> getResponseClass() {
        return RegionResponse.class;
    }

    public int getParent_code() {
        return parent_code;
    }

    public void setParent_code(int parent_code) {
        this.parent_code = parent_code;
    }
}
