/*
 * Builds the order-creation body for the cart_operate method, with the reply read as
 * OrderCommitNewResponse. setParams always sends user_id, user_token, address_id, the product list
 * and the fixed type "create_order". It adds goods_seckill_id, credit, coupon_record_id and
 * coupon_sn only when they hold a value. Callers set every field through setters before the body
 * is built, and nothing here checks them.
 */
package com.wellavik.market.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.response.OrderCommitNewResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCommitNewRequest extends BaseRequest<OrderCommitNewResponse> {

    private long user_id;
    private String user_token;
    private long address_id;
    private int goods_seckill_id;

    private String coupon_sn;

    /**
     * Like goods_seckill_id and credit, 0 means none: only values above 0 reach the body.
     */
    private int coupon_record_id;

    private int credit;

    public List<ProductCartOrderBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductCartOrderBean> product) {
        this.product = product;
    }

    /**
     * Gson writes this list as a JSON array of ProductCartOrderBean objects under the key product.
     * setProduct stores the caller's own list, so the caller's later edits show up in any body
     * built afterwards.
     */
    private List<ProductCartOrderBean> product;

    private int product_id;
    private int product_count;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("user_token", user_token);
        params.put("address_id", address_id);
        if(goods_seckill_id > 0){
            params.put("goods_seckill_id", goods_seckill_id);
        }
        params.put("product",product);
        // This key goes out with every body this class builds, whatever the other fields hold.
        params.put("type","create_order");
        // Zero or negative credit is dropped: credit 0 or -5 sends no credit key, while credit 200
        // sends "credit":200.
        if (credit > 0){
            params.put("credit",credit);
        }
        if(coupon_record_id > 0){
            params.put("coupon_record_id", coupon_record_id);
        }
        // TextUtils.isEmpty is true for both null and "", so an unset coupon code adds no key. Any
        // other string, even whitespace, is sent as it is.
        if(!TextUtils.isEmpty(coupon_sn)){
            params.put("coupon_sn",coupon_sn);
        }
        // HashMap keeps no insertion order, so the keys may appear in the JSON in any order; the
        // order of the put calls above does not carry into the output.
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "cart_operate";
    }

    @Override
    public Class<OrderCommitNewResponse> getResponseClass() {
        return OrderCommitNewResponse.class;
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

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public long getAddress_id() {
        return address_id;
    }

    public void setAddress_id(long address_id) {
        this.address_id = address_id;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public int getCoupon_record_id() {
        return coupon_record_id;
    }

    public void setCoupon_record_id(int coupon_record_id) {
        this.coupon_record_id = coupon_record_id;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getGoods_seckill_id() {
        return goods_seckill_id;
    }

    public void setGoods_seckill_id(int goods_seckill_id) {
        this.goods_seckill_id = goods_seckill_id;
    }
}
