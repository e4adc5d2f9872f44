/*
 * Gathers what a product detail view reads into one object: picture paths, title, two prices,
 * color and size choices, a SKU property table, a favorite flag, a cart count and cart limits, and
 * links to fuller detail. Every member is a private field with a plain getter and setter. These
 * store and return values as given, with no checks, defaults or copies, so a list stays null
 * unless it is set.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.DetailColorBean;
import com.wellavik.market.model.DetailSizeBean;
import com.wellavik.market.model.ExtraKeyValueBean;
import com.wellavik.market.model.ProductDetailCartListBean;
import com.wellavik.market.model.PropSkuInfoBean;

import java.util.List;

public class ProductDetailResponseData extends ResponseDataBase {

	private List<String> pictures; // 商品图片路由数组

	private String title; // 商品标题

	/**
	 * Both prices are float, so decimal amounts are approximate; compare them with a tolerance and
	 * round only for display.
	 */
	private float our_price; // 我们卖的价格

	private float market_price; // 市场价格

	private String sale_tip; // 优惠信息

	private String size_table_pic; // 尺码表

	private List<DetailColorBean> color_info; // 颜色信息

	private List<DetailSizeBean> size_info; // 尺寸信息

	private List<ExtraKeyValueBean> extra_info; // 额外信息key/values列表,选填

	private String more_detail; // h5页面商品详情路由

	/**
	 * This is a primitive boolean, so it reads as false when never set.
	 */
	private boolean sold_out;

	private String product_url;

	/**
	 * These label strings are held beside color_info and size_info, but nothing in this class
	 * links the labels to those lists.
	 */
	private String color_prop_name;

	private String size_prop_name;

	/**
	 * This is a primitive int, so it returns 0 when no id was set. A caller cannot tell that case
	 * apart from a real id of 0.
	 */
	private int sku_id;

	/**
	 * Because the field name starts with is_, its getter comes out as isIs_faved. Renaming the
	 * field changes the accessor names that callers use.
	 */
	private boolean is_faved;

	private List<PropSkuInfoBean> prop_table;

	/**
	 * A count held apart from cart_list; nothing keeps the two in step.
	 */
	private int cart_num;

	private List<String> more_detail_img;

	private List<ProductDetailCartListBean> cart_list;//加入购物车限制数据

	public List<ProductDetailCartListBean> getCart_list() {
		return cart_list;
	}

	public void setCart_list(List<ProductDetailCartListBean> cart_list) {
		this.cart_list = cart_list;
	}

	public List<String> getMore_detail_img() {
		return more_detail_img;
	}

	public void setMore_detail_img(List<String> more_detail_img) {
		this.more_detail_img = more_detail_img;
	}

	public int getCart_num() {
		return cart_num;
	}

	public void setCart_num(int cart_num) {
		this.cart_num = cart_num;
	}

	public List<PropSkuInfoBean> getProp_table() {
		return prop_table;
	}

	public void setProp_table(List<PropSkuInfoBean> prop_table) {
		this.prop_table = prop_table;
	}

	public int getSku_id() {
		return sku_id;
	}

	public void setSku_id(int sku_id) {
		this.sku_id = sku_id;
	}

	public boolean isIs_faved() {
		return is_faved;
	}

	public void setIs_faved(boolean is_faved) {
		this.is_faved = is_faved;
	}

	public String getColor_prop_name() {
		return color_prop_name;
	}

	public void setColor_prop_name(String color_prop_name) {
		this.color_prop_name = color_prop_name;
	}

    /**
     * Declared among the methods rather than with the other fields; its position has no effect on
     * the accessors below.
     */
    private String brand_title; // 品牌

    public String getSize_prop_name() {
        return size_prop_name;
    }

    public void setSize_prop_name(String size_prop_name) {
        this.size_prop_name = size_prop_name;
    }

    public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's data.
     */
    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getOur_price() {
        return our_price;
    }

    public void setOur_price(float our_price) {
        this.our_price = our_price;
    }

    public float getMarket_price() {
        return market_price;
    }

    public void setMarket_price(float market_price) {
        this.market_price = market_price;
    }

    public String getSale_tip() {
        return sale_tip;
    }

    public void setSale_tip(String sale_tip) {
        this.sale_tip = sale_tip;
    }

    public String getSize_table_pic() {
        return size_table_pic;
    }

    public void setSize_table_pic(String size_table_pic) {
        this.size_table_pic = size_table_pic;
    }

    public List<DetailColorBean> getColor_info() {
        return color_info;
    }

    public void setColor_info(List<DetailColorBean> color_info) {
        this.color_info = color_info;
    }

    public List<DetailSizeBean> getSize_info() {
        return size_info;
    }

    public void setSize_info(List<DetailSizeBean> size_info) {
        this.size_info = size_info;
    }

    public List<ExtraKeyValueBean> getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(List<ExtraKeyValueBean> extra_info) {
        this.extra_info = extra_info;
    }

    public String getMore_detail() {
        return more_detail;
    }

    public void setMore_detail(String more_detail) {
        this.more_detail = more_detail;
    }

    public boolean isSold_out() {
        return sold_out;
    }

    public void setSold_out(boolean sold_out) {
        this.sold_out = sold_out;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }
}
