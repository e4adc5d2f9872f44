/*
 * Requests one page of the brand list for a menu through brandlist_data_get, sending menu_id,
 * page_no and page_size as a JSON object.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.BrandListResponse;

import java.util.HashMap;
import java.util.Map;

public class BrandListRequest extends BaseRequest<BrandListResponse> {

    private int menu_id;
    private int page_no;
    private int page_size;

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("menu_id", menu_id);
        maps.put("page_no", page_no);
        maps.put("page_size", page_size);
        // All three are ints, so unset fields go out as 0 rather than being left out; e.g. menu 3,
        // page 2, size 20 gives menu_id 3, page_no 2 and page_size 20, with key order as the
        // HashMap yields it.
        return new Gson().toJson(maps);
    }


    @Override
    public String getApiMethodName() {
        return "brandlist_data_get";
    }

    @Override
    public Class<BrandListResponse> getResponseClass() {
        return BrandListResponse.class;
    }

    public int getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(int menu_id) {
        this.menu_id = menu_id;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

}
