/*
 * Fetches the user's coupons through coupon_get, identifying the user by id and token.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CouponResponse;

import java.util.HashMap;
import java.util.Map;

public class CouponRequest extends BaseRequest<CouponResponse> {

    private long user_id;   //用户id
    private String user_token;   //用户令牌


    /**
     * Fields start unset; the setters have to run before getTextParams, since setParams reads the
     * fields only then.
     */
    public CouponRequest() {
    }

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // user_id is a long and is sent as 0 when never set; a null user_token is left out of the
        // JSON.
        maps.put("user_id", user_id);
        maps.put("user_token", user_token);
        return new Gson().toJson(maps);
    }


    @Override
    public Class<CouponResponse> getResponseClass() {
        return CouponResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "coupon_get";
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
