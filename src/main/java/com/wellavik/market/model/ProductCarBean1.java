/*
 * Holds one selectable line of a shopping cart: product and item ids, SKU, brand and name, two
 * float prices, a quantity, a list of option entries and a selection flag, each exposed through a
 * plain getter and setter.
 */
package com.wellavik.market.model;

import java.util.List;

public class ProductCarBean1 {
    private float sell_price;
    /**
     * The list is stored and returned by reference and stays null until setOptions is called.
     */
    private List<CarExtraKeyValueBean> options;
    private int item_id;
    private String brand_name;
    private float original_price;
    private int product_id;
    private String product_name;
    /**
     * No total is computed here; a line total such as qty 2 at sell_price 9.9f is left to callers.
     * The setter accepts zero or negative quantities unchanged.
     */
    private int qty;
    private String  sku;
    /**
     * Defaults to false, so a newly built cart line starts unselected.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public float getSell_price() {
        return sell_price;
    }

    public void setSell_price(float sell_price) {
        this.sell_price = sell_price;
    }

    public List<CarExtraKeyValueBean> getOptions() {
        return options;
    }

    public void setOptions(List<CarExtraKeyValueBean> options) {
        this.options = options;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
