/*
 * Places a flash-sale purchase. setParams packs the product, SKU, quantity and user fields into
 * JSON for the shared cart_operate method. A fixed type value marks the call as a seckill goods
 * order rather than another cart operation. The reply is parsed as a SeckillOrderResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.SeckillOrderResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 秒杀抢购
 */
public class SeckillOrderRequest extends BaseRequest<SeckillOrderResponse> {

    /**
     * The numeric fields are primitives, so any that are not set go out as 0 rather than being
     * left out; only product_sku can be omitted, when it is null.
     */
    private int seckill_id;
    private int product_id;
    private int quantity;
    private long user_id;
    private String product_sku;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("seckill_id",seckill_id);
        params.put("product_id",product_id);
        params.put("quantity",quantity);
        params.put("user_id",user_id);
        params.put("product_sku",product_sku);
        // Hard-coded discriminator; SeckillRequest uses the same method name with "seckill_list".
        params.put("type","seckill_goods");
        return new Gson().toJson(params);
    }

    @Override
    public Class<SeckillOrderResponse> getResponseClass() {
        return SeckillOrderResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "cart_operate";
    }

    public int getSeckill_id() {
        return seckill_id;
    }

    public void setSeckill_id(int seckill_id) {
        this.seckill_id = seckill_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }
}
