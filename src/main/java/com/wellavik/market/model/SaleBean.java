/*
 * Records a product's click count and an int sale status, and implements Serializable; this class
 * does not define what each salestatus code means.
 */
package com.wellavik.market.model;

import java.io.Serializable;

/**
 * 售罄商品bean 售罄商品本季无货，同时其它商品有货（偶尔抢光，不属于售罄） 售罄商品本季无货，同时其他商品有余货（尾货清仓）
 * 售罄商品本季无货，其它商品本季也无货
 *
 */
public class SaleBean implements Serializable {
    private int clickcount;
    private int salestatus;

    public int getClickcount() {
        return clickcount;
    }

    public void setClickcount(int clickcount) {
        this.clickcount = clickcount;
    }

    public int getSalestatus() {
        return salestatus;
    }

    public void setSalestatus(int salestatus) {
        this.salestatus = salestatus;
    }
}
