/*
 * Serializable data holder for one sub-order line: goods id and title, image, sale and market
 * price, quantity, brand, two spec label/value pairs, and a status code with its display name. The
 * fields are read and written only through plain getters and setters, with no checks or derived
 * values. Because it implements Serializable, a whole instance can be put into an Intent extra or
 * Bundle, as long as every field stays serializable.
 */
package com.wellavik.market.model;

import java.io.Serializable;

public class PartOrderBean implements Serializable{

    private int goods_id; //int  商品ID
    /**
     * Kept as a string, unlike the numeric goods and brand ids.
     */
    private String order_part_id; //string  分订单ID
    /**
     * Prices are float, so amounts with many decimals may not be exact; e.g. 0.1 has no exact
     * float form.
     */
    private float sales_price; //price  商品销售价
    private float market_price; //price 零售价
    private String goods_title; //string  商品名称
    private String image; //string  商品图片
    private int quantity; //int 数量
    /**
     * Holds the label half of a spec pair; the matching value sits in goods_guige_value, and the
     * two are set independently.
     */
    private String goods_guige_label; //string  品牌规格自定义名称
    private String goods_guige_value; //string  品牌规格自定义值
    /**
     * A second label/value pair, separate from the one above.
     */
    private String goods_iguige_label; //string  品牌自定义表格名称
    private String goods_iguige_value; //string  品牌自定义表格值
    private int brand_id;//int  品牌ID
    /**
     * Numeric status code; part_order_status_name holds the text to display, and nothing here
     * keeps the two in step.
     */
    private int part_order_status; // int  订单状态
    private String part_order_status_name; //string  状态名称

    /**
     * Leaves every field at its default: 0 for numbers and null for strings, until setters run.
     */
    public PartOrderBean() {
        super();
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getOrder_part_id() {
        return order_part_id;
    }

    public void setOrder_part_id(String order_part_id) {
        this.order_part_id = order_part_id;
    }

    public float getSales_price() {
        return sales_price;
    }

    public void setSales_price(float sales_price) {
        this.sales_price = sales_price;
    }

    public float getMarket_price() {
        return market_price;
    }

    public void setMarket_price(float market_price) {
        this.market_price = market_price;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getGoods_guige_label() {
        return goods_guige_label;
    }

    public void setGoods_guige_label(String goods_guige_label) {
        this.goods_guige_label = goods_guige_label;
    }

    public String getGoods_guige_value() {
        return goods_guige_value;
    }

    public void setGoods_guige_value(String goods_guige_value) {
        this.goods_guige_value = goods_guige_value;
    }

    public String getGoods_iguige_label() {
        return goods_iguige_label;
    }

    public void setGoods_iguige_label(String goods_iguige_label) {
        this.goods_iguige_label = goods_iguige_label;
    }

    public String getGoods_iguige_value() {
        return goods_iguige_value;
    }

    public void setGoods_iguige_value(String goods_iguige_value) {
        this.goods_iguige_value = goods_iguige_value;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getPart_order_status() {
        return part_order_status;
    }

    public void setPart_order_status(int part_order_status) {
        this.part_order_status = part_order_status;
    }

    public String getPart_order_status_name() {
        return part_order_status_name;
    }

    public void setPart_order_status_name(String part_order_status_name) {
        this.part_order_status_name = part_order_status_name;
    }
}
