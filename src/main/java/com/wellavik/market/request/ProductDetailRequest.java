/*
 * Builds the body for get_goods_detail, with the reply read as ProductDetailResponse, by sending
 * product_id, user_token and user_id as JSON through Gson. It uses the same remote method name as
 * NewProductDetailRequest, but it never adds goods_seckill_id and it parses into a different
 * response class.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ProductDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailRequest extends BaseRequest<ProductDetailResponse> {
    private int product_id;
    /**
     * With the defaults "" and 0, the body always carries the user_token and user_id keys, even
     * when no user has been set.
     */
    private String user_token = "";
    private long user_id = 0;

    private String cart_id;

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);
        params.put("user_token", user_token);
        params.put("user_id", user_id);
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "get_goods_detail";
    }

    @Override
    public Class<ProductDetailResponse> getResponseClass() {
        return ProductDetailResponse.class;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public long getUser_id() {
        return user_id;
    }

    /**
     * Widens an int to long. An int argument binds here rather than to the setUser_id(long)
     * declared earlier.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
