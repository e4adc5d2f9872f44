/*
 * Reports a stock check as two lists that use the same bean type, each returned as the same
 * reference that was set.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ProductQtyResponseBean;

import java.util.List;

public class ProductQtyResponseData extends ResponseDataBase {

    /**
     * Nothing here keeps the two lists consistent, and both share one bean type, so a caller must
     * take care to use the intended getter.
     */
    private List<ProductQtyResponseBean> product_no_stock; //库存不足商品列表

    private List<ProductQtyResponseBean> product_stock;//全部商品信息（库存不足和库存充足）

    public List<ProductQtyResponseBean> getProduct_no_stock() {
        return product_no_stock;
    }

    public void setProduct_no_stock(List<ProductQtyResponseBean> product_no_stock) {
        this.product_no_stock = product_no_stock;
    }

    public List<ProductQtyResponseBean> getProduct_stock() {
        return product_stock;
    }

    public void setProduct_stock(List<ProductQtyResponseBean> product_stock) {
        this.product_stock = product_stock;
    }

}
