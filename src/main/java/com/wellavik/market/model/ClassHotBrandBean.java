/*
 * Holds one item in a brand or product list, with constants for the hot flag and for the item
 * type.
 */
package com.wellavik.market.model;

public class ClassHotBrandBean {
	
	/**
	 * Compared against is_hot; the setter accepts any int, so values other than 1 and 0 can still
	 * be stored.
	 */
	public final static int IS_HOT_TRUE = 1;//热门品牌标志
	
	public final static int IS_HOT_FALSE = 0;//非热门品牌
	
	/**
	 * Compared against item_type; TYPE_PRODUCT (0) is also the default of an unset int field, so
	 * an item with no type reads as a product.
	 */
	public final static int TYPE_PRODUCT = 0;//商品
	
	public final static int TYPE_BRAND = 1;//品牌
	
	private int is_hot;           //是否是热门品牌1热门品牌
	private int item_type;        //0:商品 1:品牌

	/**
	 * Per the item_type values above, pic goes with products, and logo_pic and first_letter go
	 * with brands.
	 */
	private String pic;           //商品广告图
	private String logo_pic;
	private String first_letter;  //品牌首字母

	private int item_id;
	private String item_name;
	private String sale_tip;      //商品特价提示语
	private String sale_info;     //商品特价信息

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLogo_pic() {
		return logo_pic;
	}

	public void setLogo_pic(String logo_pic) {
		this.logo_pic = logo_pic;
	}

	public String getFirst_letter() {
		return first_letter;
	}

	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getSale_tip() {
		return sale_tip;
	}

	public void setSale_tip(String sale_tip) {
		this.sale_tip = sale_tip;
	}

	public String getSale_info() {
		return sale_info;
	}

	public void setSale_info(String sale_info) {
		this.sale_info = sale_info;
	}

}
