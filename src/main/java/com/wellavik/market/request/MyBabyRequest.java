/*
 * Fetches baby information for the user through get_baby_info, identified by user_id and
 * user_token like CouponRequest.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.MyBabyResponse;

import java.util.HashMap;
import java.util.Map;

public class MyBabyRequest extends BaseRequest<MyBabyResponse> {

    private String user_token;   //用户令牌
    private long user_id;   //用户id


    /**
     * Fields start unset; setUser_id and setUser_token have to be called before getTextParams,
     * which is when setParams reads them.
     */
    public MyBabyRequest() {
    }

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // An unset user_id goes out as 0 and a null token is left out of the JSON.
        maps.put("user_id", user_id);
        maps.put("user_token", user_token);
        return new Gson().toJson(maps);
    }


    @Override
    public Class<MyBabyResponse> getResponseClass() {
        return MyBabyResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "get_baby_info";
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
