/*
 * Holds one list of filter category beans, stored and returned as the same reference with no copy
 * or null check.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ProductFilterBean;

import java.util.List;

public class ProductFilterResponseData extends ResponseDataBase {


    private List<ProductFilterBean> catelist;

    public List<ProductFilterBean> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<ProductFilterBean> catelist) {
        this.catelist = catelist;
    }

}
