/*
 * Holds brand or item fields, all private, with no accessors.
 */
package com.wellavik.market.model;

public class BrandTuanBean {
    private int is_hot;
    private int item_type;
    private String  pic;
    private String logo_pic;
    private int    item_id;
    private String item_name;
    private String sale_tip;
    private String sale_info;
}
