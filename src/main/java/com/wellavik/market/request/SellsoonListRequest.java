/*
 * Requests the list of items about to go on sale for one menu. It sends menu_id and a device token
 * as JSON to sellsoonlist_data_get and reads the reply as a SellsoonListResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.SellsoonListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取即将开售列表
 */
public class SellsoonListRequest extends BaseRequest<SellsoonListResponse> {

    /**
     * menu_id is a primitive int, so an unset menu id is sent as 0. A null device_token is dropped
     * from the JSON by Gson's defaults.
     */
    private int menu_id;
    private String device_token;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("menu_id",menu_id);
        params.put("device_token", device_token);
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "sellsoonlist_data_get";
    }

    @Override
    public Class<SellsoonListResponse> getResponseClass() {
        return SellsoonListResponse.class;
    }

    public int getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(int menu_id) {
        this.menu_id = menu_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
