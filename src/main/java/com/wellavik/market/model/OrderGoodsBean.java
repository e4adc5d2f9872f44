/*
 * Describes one goods line inside an order event. It carries prices, quantity, ids, title and
 * image, the guige and iguige label/value pairs, the part order status, the buttons for the line,
 * and review data (content, rate, three int scores and image URLs). OrderEventListBeanNew keeps a
 * list of these. Since the class implements Serializable, each bean can be serialized on its own.
 * Every field has a plain getter and setter, with no checks or derived values.
 */
package com.wellavik.market.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or renaming a
 * field changes that value, and older serialized forms then fail to read back.
 */
public class OrderGoodsBean implements Serializable {

	private String content;
	private int description_score;
	private int delivery_score;
	private int express_score;
	private String rate;
	/**
	 * Review image list; the getter returns the stored list itself, so changes a caller makes to
	 * it show up in this bean.
	 */
	private List<String> image_urls;
	
	/**
	 * Both prices are float, so an amount like 0.1 is stored inexactly, and sums over many lines
	 * can drift by small fractions.
	 */
	private float sales_price;
	private float market_price;
	private String part_order_status;
	private String goods_title;
	private String image;
	private String goods_guige_label;
	private String goods_guige_value;
	private String goods_iguige_label;
	private String goods_iguige_value;
	/**
	 * order_part_id is a String here while OrderRefundBean keeps its order_part_id as an int, so
	 * moving the value from one to the other needs a conversion.
	 */
	private String order_part_id;
	private int brand_id;
	private int quantity;
	private int goods_id;
	private String pay_orderstatus_name;
	/**
	 * Holds the OrderButtonBean entries attached to this goods line. It stays null until set, so
	 * readers should check before iterating.
	 */
	private List<OrderButtonBean> order_button;	
	private String order_id;
	
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getPay_orderstatus_name() {
		return pay_orderstatus_name;
	}
	public void setPay_orderstatus_name(String pay_orderstatus_name) {
		this.pay_orderstatus_name = pay_orderstatus_name;
	}
	public List<OrderButtonBean> getOrder_button() {
		return order_button;
	}
	public void setOrder_button(List<OrderButtonBean> order_button) {
		this.order_button = order_button;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	
	public int getDescription_score() {
		return description_score;
	}
	public void setDescription_score(int description_score) {
		this.description_score = description_score;
	}
	public int getDelivery_score() {
		return delivery_score;
	}
	public void setDelivery_score(int delivery_score) {
		this.delivery_score = delivery_score;
	}
	public int getExpress_score() {
		return express_score;
	}
	public void setExpress_score(int express_score) {
		this.express_score = express_score;
	}
	public List<String> getImage_urls() {
		return image_urls;
	}
	public void setImage_urls(List<String> image_urls) {
		this.image_urls = image_urls;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
	
	
	public String getOrder_part_id() {
		return order_part_id;
	}
	public void setOrder_part_id(String order_part_id) {
		this.order_part_id = order_part_id;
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
	
	public String getPart_order_status() {
		return part_order_status;
	}
	public void setPart_order_status(String part_order_status) {
		this.part_order_status = part_order_status;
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
	
	
}
