/*
 * Same cart_operate call as CarDeleteRequest but with type "update", reply parsed as
 * CarOperateResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CarOperateResponse;

import java.util.HashMap;
import java.util.Map;

public class CarUpdateRequest extends BaseRequest<CarOperateResponse> {

    private long user_id;
    private String user_token;
    private int cart_goods_id;
    /**
     * An int here, unlike the String cart_id of CarDeleteRequest; only values above zero count as
     * set.
     */
    private int cart_id;


    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // A cart_id of 0 or below falls back to user_id and user_token, e.g. cart_id 0 and user_id
        // 7 sends user_id 7 and the token with no cart_id key, while cart_id 5 sends cart_id 5 and
        // no credentials.
        if (cart_id > 0){
            maps.put("cart_id", cart_id);
        }else {
            maps.put("user_id", user_id);
            maps.put("user_token", user_token);
        }
        // Sent whichever way the cart is identified.
        maps.put("cart_goods_id", cart_goods_id);
        maps.put("type", "update");//delete update
        return new Gson().toJson(maps);
    }


    @Override
    public String getApiMethodName() {
        return "cart_operate";
    }


    @Override
    public Class<CarOperateResponse> getResponseClass() {
        return CarOperateResponse.class;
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

    public int getCart_goods_id() {
        return cart_goods_id;
    }

    public void setCart_goods_id(int cart_goods_id) {
        this.cart_goods_id = cart_goods_id;
    }

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }


}
