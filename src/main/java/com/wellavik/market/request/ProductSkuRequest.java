/*
 * Builds the body for product_skunum_get, with the reply read as ProductSkuResponse. The body
 * holds a product id plus at most one of color_id and size_id.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ProductSkuResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 商品信息类
 */

public class ProductSkuRequest extends BaseRequest<ProductSkuResponse> {

    /**
     * Always sent with no check, so an unset id goes out as 0.
     */
    private int product_id;

    // 尺码
    private int size_id = -1;
    // 颜色
    private int color_id = -1;

    // color_id takes precedence; size_id is sent only when no color is set
    @Override
    protected String setParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);

        // color_id 3 with size_id 7 sends product_id and color_id only; color_id -1 with size_id 7
        // sends size_id 7; both at -1 sends product_id alone. Only -1 is tested, so a value of 0
        // counts as set.
        if (color_id != -1) {
            params.put("color_id", color_id);
        } else if (size_id != -1) {
            params.put("size_id", size_id);
        }

        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "product_skunum_get";
    }

    @Override
    public Class<ProductSkuResponse> getResponseClass() {
        return ProductSkuResponse.class;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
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
}
