/*
 * Holds a limited product list with a sell-time value, an activity tip string, a total count and
 * the product beans. All are plain fields with accessors that store values as given.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ProductBean;

import java.util.List;

public class ProductListLimitNumResponseData extends ResponseDataBase {

    /**
     * Stored as a long and returned unchanged; reads 0 when never set.
     */
    private long sell_time_to;

    public long getSell_time_to() {
        return sell_time_to;
    }

    public void setSell_time_to(long sell_time_to) {
        this.sell_time_to = sell_time_to;
    }

    private String activity_tip;
    public String getActivity_tip() {
        return activity_tip;
    }

    public void setActivity_tip(String activity_tip) {
        this.activity_tip = activity_tip;
    }

    /**
     * Set on its own, so it need not equal the size of productlist.
     */
    private int total_count;	

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    //	商品列表	商品信息列表
    private List<ProductBean> productlist;

    public List<ProductBean> getProductlist() {
        return productlist;
    }

    public void setProductlist(List<ProductBean> productlist) {
        this.productlist = productlist;
    }


}
