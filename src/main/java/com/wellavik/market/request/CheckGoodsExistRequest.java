/*
 * Asks check_goods_exist about a product, sending only product_id and reading a
 * CheckGoodsExistResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CheckGoodsExistResponse;

import java.util.HashMap;

public class CheckGoodsExistRequest extends BaseRequest<CheckGoodsExistResponse> {
    
    private int product_id;
    
    @Override
    protected String setParams() {
        HashMap<String , Object> hashmap = new HashMap<String , Object>();
        // An unset product_id is sent as 0, giving {"product_id":0}, not omitted, because it is a
        // primitive int.
        hashmap.put("product_id", product_id);
        return new Gson().toJson(hashmap);
    }

    @Override
    public Class<CheckGoodsExistResponse> getResponseClass() {
        return CheckGoodsExistResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "check_goods_exist";
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

}
