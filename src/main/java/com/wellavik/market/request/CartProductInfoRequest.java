/*
 * Fetches one product's details through cart_operate with type "goods_infor", sending sku_id, a
 * goods id and the user's id and token; the reply is a CartProductBaseResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CartProductBaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 商品详细信息
 */
public class CartProductInfoRequest extends BaseRequest<CartProductBaseResponse> {

    private long sku_id;    //产品的sku_id
    private long cart_goods_id;//购物车id

    private String type;//goods_infor

    private long user_id;//用户id

    private String user_token;//用户令牌

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("sku_id", sku_id);
        // The value held in cart_goods_id travels under the key goods_id, so the number set
        // through setCart_goods_id is what the server receives as goods_id; e.g.
        // setCart_goods_id(42) sends "goods_id":42.
        maps.put("goods_id", cart_goods_id);
        maps.put("type", "goods_infor");
        maps.put("user_id", user_id);
        // user_token is omitted when null; sku_id, goods_id and user_id always go out, as 0 when
        // unset.
        maps.put("user_token", user_token);
        return new Gson().toJson(maps);
    }

    @Override
    public String getApiMethodName() {
        return "cart_operate";
    }

    @Override
    public Class<CartProductBaseResponse> getResponseClass() {
        return CartProductBaseResponse.class;
    }

    public long getSku_id() {
        return sku_id;
    }

    public void setSku_id(long sku_id) {
        this.sku_id = sku_id;
    }

    public long getCart_goods_id() {
        return cart_goods_id;
    }

    public void setCart_goods_id(long cart_goods_id) {
        this.cart_goods_id = cart_goods_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
