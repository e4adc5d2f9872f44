/*
 * Builds the body for the get_goods_detail call, with the reply read as ProductDetailResponse_New.
 * Callers fill the fields through setters. setParams then puts product_id, user_token, user_id
 * and, when positive, goods_seckill_id into a map and turns it into JSON with Gson.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ProductDetailResponse_New;

import java.util.HashMap;
import java.util.Map;

public class NewProductDetailRequest extends BaseRequest<ProductDetailResponse_New> {
    private int product_id;
    /**
     * Starts as an empty string, and user_id starts at 0, so a request built without login data
     * still sends both keys with these values.
     */
    private String user_token = "";
    private long user_id = 0;
    private int goods_seckill_id;

    private String cart_id;

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        // The key is left out when the id is 0 or negative: 0 gives no goods_seckill_id key, while
        // 12 gives "goods_seckill_id":12.
        if(goods_seckill_id > 0){
            params.put("goods_seckill_id", goods_seckill_id);
        }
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
    public Class<ProductDetailResponse_New> getResponseClass() {
        return ProductDetailResponse_New.class;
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
     * Widens an int to long. A call with an int argument binds to this overload, and a call with a
     * long argument binds to the one declared first.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGoods_seckill_id() {
        return goods_seckill_id;
    }

    public void setGoods_seckill_id(int goods_seckill_id) {
        this.goods_seckill_id = goods_seckill_id;
    }
}
