/*
 * Builds the paged body for productlist_data_get, with the reply read as ProductListResponse.
 * Callers set the filters, sort and page through setters. setParams always writes brand_id,
 * filter_stock, product_id, sort, page_no, page_size, user_id, user_token and source_platform. It
 * adds cate_id and size_id only when they are 0 or more, and Gson turns the map into the JSON
 * body.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ProductListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 商品列表的请求类
 */

public class ProductListRequest extends BaseRequest<ProductListResponse> {

    private int brand_id;
    private int filter_stock;
    /**
     * -1 marks no category: the check in setParams sends the key only for values above -1.
     */
    private int cate_id = -1;
    private int size_id = -1;
    /**
     * Unset, it is 0. The class neither checks nor derives the page number, so whatever numbering
     * the caller uses goes out unchanged.
     */
    private int page_no;
    /**
     * This class has no setter for it, so every body built here asks for 20 items per page.
     */
    private int page_size = 20;
    private int sort;
    private String user_token = "";
    private long user_id = 0;
    private int product_id = 0;

    private String source_platform;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", brand_id);
        params.put("filter_stock", filter_stock);

        // With the default -1 the key is left out, and any value below -1 is left out too. Setting
        // 0 sends "cate_id":0, since 0 > -1.
        if (cate_id > -1) {
            params.put("cate_id", cate_id);
        }

        // Follows the same rule as cate_id: size_id 4 sends "size_id":4, and the default -1 sends
        // nothing.
        if (size_id > -1) {
            params.put("size_id", size_id);
        }
        params.put("product_id", product_id);
        params.put("sort", sort);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("user_id", user_id);
        params.put("user_token", user_token);
        // Has no default, so unless setSource_platform has been called, the value is null when it
        // is put here.
        params.put("source_platform", source_platform);
        return new Gson().toJson(params);
    }

    public String getSource_platform() {
        return source_platform;
    }

    public void setSource_platform(String source_platform) {
        this.source_platform = source_platform;
    }

    public String getUser_token() {

        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public long getUser_id() {
        return user_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }


    @Override
    public String getApiMethodName() {
        return "productlist_data_get";
    }

    @Override
    public Class<ProductListResponse> getResponseClass() {
        return ProductListResponse.class;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getFilter_stock() {
        return filter_stock;
    }

    public void setFilter_stock(int filter_stock) {
        this.filter_stock = filter_stock;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public int getSize_id() {
        return size_id;
    }

    public void setSize_id(int size_id) {
        this.size_id = size_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }
}
