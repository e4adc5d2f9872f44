/*
 * Deletes a goods line from the cart through cart_operate with type "delete", identifying the cart
 * either by cart_id or by the user's id and token.
 */
package com.wellavik.market.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellavik.market.response.CarOperateResponse;

import java.util.HashMap;
import java.util.Map;

public class CarDeleteRequest extends BaseRequest<CarOperateResponse>  {

    private long user_id;
    private String user_token;
    private int cart_goods_id;

    private String cart_id;

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // A non-empty cart_id wins and user_id and user_token are then not sent; with cart_id null
        // or "" the credentials go instead, e.g. cart_id "" and user_id 7 sends user_id 7 plus the
        // token.
        if (!TextUtils.isEmpty(cart_id)){
            maps.put("cart_id", cart_id);
        }else {
            maps.put("user_id", user_id);
            maps.put("user_token", user_token);
        }
        // cart_goods_id is sent in both cases; left unset it goes out as 0.
        maps.put("cart_goods_id", cart_goods_id);
        maps.put("type", "delete");//delete update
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

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }
}
