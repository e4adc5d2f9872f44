/*
 * Holds a cart-state object together with a list of sales entries, reached through plain getters
 * and setters.
 */
package com.wellavik.market.model;

import java.util.List;

public class AjaxCartAndSalesInfBean {
    private AjaxCartInfoBean cart_info;

    public AjaxCartInfoBean getCart_info() {
        return cart_info;
    }

    public void setCart_info(AjaxCartInfoBean cart_info) {
        this.cart_info = cart_info;
    }

    public List<AjaxSalesInfoBean> getSales_info() {
        return sales_info;
    }

    public void setSales_info(List<AjaxSalesInfoBean> sales_info) {
        this.sales_info = sales_info;
    }

    private List<AjaxSalesInfoBean> sales_info;
}
