/*
 * Builds the body for get_recommend_goods from a single product_id, written as JSON by Gson, with
 * the reply read as RecommendGoodsResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.RecommendGoodsResponse;

import java.util.HashMap;

/**
 * @description: 为你推荐的接口请求类
 */

public class RecommendGoodsRequest extends BaseRequest<RecommendGoodsResponse> {
    private int product_id;

    @Override
    protected String setParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Put without a check, so an unset id goes out as 0; a product_id of 15 gives the body
        // {"product_id":15}.
        params.put("product_id", product_id);
        return new Gson().toJson(params);
    }

    @Override
    public Class<RecommendGoodsResponse> getResponseClass() {
        return RecommendGoodsResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "get_recommend_goods";
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

}
