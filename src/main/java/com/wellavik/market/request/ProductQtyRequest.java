/*
 * Builds the body for updateCartGoodsNum, with the reply read as ProductQtyResponse. setParams
 * identifies the cart by cart_id or by user_id with user_token, never both. It always adds the
 * products list under the key product. Callers fill products with ProductCartOrderBean entries
 * before the body is built.
 */
package com.wellavik.market.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.response.ProductQtyResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductQtyRequest extends BaseRequest<ProductQtyResponse> {

    private long user_id;
    private String user_token;

    private int product_id;
    private int product_count;
    private int color_id;
    private int size_id;
    private long coupon_id;

    private String cart_id;

    public List<ProductCartOrderBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductCartOrderBean> products) {
        this.products = products;
    }

    /**
     * The field is null until setProducts is called. The caller's own list is stored, so the
     * caller's later edits show up in the next body built.
     */
    private List<ProductCartOrderBean> products;


    @Override
    protected String setParams() {
        // A cart id identifies the cart on its own; otherwise the user credentials are sent
        Map<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike. A cart_id of "A1" sends only cart_id, while
        // null or "" sends user_id and user_token instead.
        if(!TextUtils.isEmpty(cart_id)){
            params.put("cart_id", cart_id);
        }else{
            params.put("user_id", user_id);
            params.put("user_token",user_token);
        }
        // Put after the branch, so it goes out whichever way the cart is identified.
        params.put("product", products);
        return new Gson().toJson(params);

    }

    @Override
    public String getApiMethodName() {
        return "updateCartGoodsNum";
    }

    @Override
    public Class<ProductQtyResponse> getResponseClass() {
        return ProductQtyResponse.class;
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

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public int getColor_id() {
        return color_id;
    }

    public void setColor_id(int color_id) {
        this.color_id = color_id;
    }

    public int getSize_id() {
        return size_id;
    }

    public void setSize_id(int size_id) {
        this.size_id = size_id;
    }

    public long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }
}
