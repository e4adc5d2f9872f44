/*
 * Carries the detail of one product: ids, title, type, sale flags and tips, buy limits and several
 * prices. It also holds picture and detail-image URLs, SKU, colour and size tables, origin and
 * delivery notes, and four long time values. Almost every member is a plain field with a getter
 * and setter. The one exception is getHtml_more_detail, which builds an HTML page from
 * more_detail_img instead of returning its own field. Arrays and the list are returned as the
 * stored objects, so edits made through them change the bean.
 */
package com.wellavik.market.model;

import java.util.List;

public class Producr_detail_new_Bean {

	private int product_id;
	private String title;
	private String type;
	/**
	 * is_start_buy and add_cart are int while sold_out and is_faved are boolean. The int ones
	 * accept any value, since nothing here limits them to 0 and 1.
	 */
	private int is_start_buy;
	private String new_user_tag;
	private String sale_tip;
	private boolean sold_out;
	private int comments_count;
	// 限量
	private int user_buy_max;
	// 活动情况
	private List<ProInfoModel> event_arr;
	private boolean is_faved;
	private int brand_id;

	/**
	 * our_price, sales_price, market_price and exclusive_price are floats, and oversea_price is a
	 * String. No method here relates them or picks one, so a caller decides which to show, for
	 * example by reading is_exclusive_price.
	 */
	private float our_price;

	private float sales_price;

	private float market_price;

	private boolean is_exclusive_price;

	private float exclusive_price;

	private String product_url;
	private int add_cart;

	/**
	 * Written by its setter but not read by getHtml_more_detail, whose output comes from
	 * more_detail_img alone.
	 */
	private String html_more_detail;
	private String[] more_detail_img;
	private ExtraBean[] extra_info;
	private String[] pictures;

	/**
	 * user_buy_min and user_buy_max are kept separately, with no check here that the minimum is at
	 * most the maximum.
	 */
	private int user_buy_min;
	private ProductSkuBean[] prop_table;
	// 颜色
	private String color_prop_name;
	private ColorDetailBean[] color_info;

	// 尺寸
	private String size_prop_name;
	private SizeDetailBean[] size_info;

	private String national_flag;
	private String country_name;

	private String oversea_price;

	private String delivery_care_title;

	private String delivery_care_content;

	/**
	 * Four long time values with no conversion here; their units and how diff_time relates to
	 * begin_at, end_at and now_time are set by whoever fills them.
	 */
	private long diff_time;

	private long begin_at;

	private long end_at;

	private long now_time;
	public String getNational_flag() {
		return national_flag;
	}

	public void setNational_flag(String national_flag) {
		this.national_flag = national_flag;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getOversea_price() {
		return oversea_price;
	}

	public void setOversea_price(String oversea_price) {
		this.oversea_price = oversea_price;
	}

	public String getDelivery_care_title() {
		return delivery_care_title;
	}

	public void setDelivery_care_title(String delivery_care_title) {
		this.delivery_care_title = delivery_care_title;
	}

	public String getDelivery_care_content() {
		return delivery_care_content;
	}

	public void setDelivery_care_content(String delivery_care_content) {
		this.delivery_care_content = delivery_care_content;
	}

	public int getIs_start_buy() {
		return is_start_buy;
	}

	public void setIs_start_buy(int is_start_buy) {
		this.is_start_buy = is_start_buy;
	}

	public int getProduct_id() {
		return product_id;
	}

	public float getSales_price() {
		return sales_price;
	}

	public void setSales_price(float sales_price) {
		this.sales_price = sales_price;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getUser_buy_min() {
		return user_buy_min;
	}

	public void setUser_buy_min(int user_buy_min) {
		this.user_buy_min = user_buy_min;
	}

	/**
	 * Builds the page text anew on each call. For each entry of more_detail_img it adds one
	 * full-width img tag, wraps the result in body and center tags, and returns null when the
	 * array is null. An empty array yields just "<body><center></center></body>". Every entry must
	 * be non-null, because calling startsWith on a null entry throws NullPointerException.
	 */
	public String getHtml_more_detail() {
		if (more_detail_img != null) {
			StringBuffer sb = new StringBuffer("<body><center>");
			for (int i = 0; i < more_detail_img.length; i++) {
				String img = more_detail_img[i];
				if (!img.startsWith("http://") && !img.startsWith("https://")) {
					img = "http://" + img;
				}
				// Each entry produces one img tag followed by <br/>, so three entries give three
				// tags in array order.
				sb.append("<img width='100%' border='0' alt='' src='" + img
						+ "' /><br/>");
			}
			sb.append("</center></body>");
			return sb.toString();
		}
		return null;
	}

	public void setHtml_more_detail(String html_more_detail) {
		this.html_more_detail = html_more_detail;
	}

	public float getExclusive_price() {
		return exclusive_price;
	}

	public void setExclusive_price(float exclusive_price) {
		this.exclusive_price = exclusive_price;
	}

	public boolean isIs_exclusive_price() {
		return is_exclusive_price;
	}

	public void setIs_exclusive_price(boolean is_exclusive_price) {
		this.is_exclusive_price = is_exclusive_price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getBegin_at() {
		return begin_at;
	}

	public void setBegin_at(long begin_at) {
		this.begin_at = begin_at;
	}

	public long getNow_time() {
		return now_time;
	}

	public void setNow_time(long now_time) {
		this.now_time = now_time;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public long getDiff_time() {
		return diff_time;
	}

	public void setDiff_time(long diff_time) {
		this.diff_time = diff_time;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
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

	public long getEnd_at() {
		return end_at;
	}

	public void setEnd_at(long end_at) {
		this.end_at = end_at;
	}

	public boolean isIs_faved() {
		return is_faved;
	}

	public void setIs_faved(boolean is_faved) {
		this.is_faved = is_faved;
	}

	public String getSale_tip() {
		return sale_tip;
	}

	public void setSale_tip(String sale_tip) {
		this.sale_tip = sale_tip;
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

	public ExtraBean[] getExtra_info() {
		return extra_info;
	}

	public void setExtra_info(ExtraBean[] extra_info) {
		this.extra_info = extra_info;
	}

	/**
	 * Returns the stored array itself, so replacing or editing an entry changes what
	 * getHtml_more_detail builds on its next call.
	 */
	public String[] getMore_detail_img() {
		return more_detail_img;
	}

	public void setMore_detail_img(String[] more_detail_img) {
		this.more_detail_img = more_detail_img;
	}

	public String[] getPictures() {
		return pictures;
	}

	public void setPictures(String[] pictures) {
		this.pictures = pictures;
	}

	public String getColor_prop_name() {
		return color_prop_name;
	}

	public void setColor_prop_name(String color_prop_name) {
		this.color_prop_name = color_prop_name;
	}

	public String getSize_prop_name() {
		return size_prop_name;
	}

	public void setSize_prop_name(String size_prop_name) {
		this.size_prop_name = size_prop_name;
	}

	public ColorDetailBean[] getColor_info() {
		return color_info;
	}

	public void setColor_info(ColorDetailBean[] color_info) {
		this.color_info = color_info;
	}

	public SizeDetailBean[] getSize_info() {
		return size_info;
	}

	public void setSize_info(SizeDetailBean[] size_info) {
		this.size_info = size_info;
	}

	/**
	 * prop_table, color_info and size_info are independent arrays; nothing here ties a SKU entry
	 * to a colour or size entry by index or id.
	 */
	public ProductSkuBean[] getProp_table() {
		return prop_table;
	}

	public void setProp_table(ProductSkuBean[] prop_table) {
		this.prop_table = prop_table;
	}

	public int getComments_count() {
		return comments_count;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public int getUser_buy_max() {
		return user_buy_max;
	}

	public void setUser_buy_max(int user_buy_max) {
		this.user_buy_max = user_buy_max;
	}

	public String getNew_user_tag() {
		return new_user_tag;
	}

	public void setNew_user_tag(String new_user_tag) {
		this.new_user_tag = new_user_tag;
	}

	public List<ProInfoModel> getEvent_arr() {
		return event_arr;
	}

	public void setEvent_arr(List<ProInfoModel> event_arr) {
		this.event_arr = event_arr;
	}

	public int getAdd_cart() {
		return add_cart;
	}

	public void setAdd_cart(int add_cart) {
		this.add_cart = add_cart;
	}

}
