/*
 * Fetches the flash-sale list for a time slot through the cart_operate method. It sends a fixed
 * type of "seckill_list", the chosen list_time and the user token, and reads the reply as a
 * SeckillResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.SeckillResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取秒杀列表
 */
public class SeckillRequest extends BaseRequest<SeckillResponse> {

    /**
     * Values for list_time, matching the field's own note: 1 selects today's sessions and 2 the
     * next day's.
     */
    public static final int TODAY = 1;
    public static final int TOMORROW = 2;

    private String type;
    private int list_time;// int 列表时间段 (当日场次 1, 次日场次 2)
    private String user_token;
    private long user_id;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A fixed value selects the list operation on the shared cart_operate method. For example,
        // list_time TOMORROW with token "t" yields
        // {"type":"seckill_list","list_time":2,"user_token":"t"}, key order aside.
        params.put("type", "seckill_list");
        params.put("list_time", list_time);
        params.put("user_token", user_token);
        return new Gson().toJson(params);
    }

    @Override
    public Class<SeckillResponse> getResponseClass() {
        return SeckillResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "cart_operate";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getList_time() {
        return list_time;
    }

    public void setList_time(int list_time) {
        this.list_time = list_time;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
