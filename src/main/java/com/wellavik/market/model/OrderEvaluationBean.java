/*
 * Holds one order-part review: text, an overall rate, three scores and a set of image URLs.
 */
package com.wellavik.market.model;

import java.util.Set;

/**
 * 订单评价外层数据对象
 *
 * 
 */
public class OrderEvaluationBean {

	private String order_part_id;
	private String content;

	/**
	 * Rate and scores are kept as strings, so callers parse them before doing any arithmetic.
	 */
	private String rate;
	private String description_score;
	private String delivery_score;
	private String express_score;

	/**
	 * A Set, so adding the same URL twice keeps one copy; iteration order depends on the Set
	 * implementation passed to the setter.
	 */
	private Set<String> image_urls;

	public String getOrder_part_id() {
		return order_part_id;
	}

	public void setOrder_part_id(String order_part_id) {
		this.order_part_id = order_part_id;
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

	public String getDescription_score() {
		return description_score;
	}

	public void setDescription_score(String description_score) {
		this.description_score = description_score;
	}

	public String getDelivery_score() {
		return delivery_score;
	}

	public void setDelivery_score(String delivery_score) {
		this.delivery_score = delivery_score;
	}

	public String getExpress_score() {
		return express_score;
	}

	public void setExpress_score(String express_score) {
		this.express_score = express_score;
	}

	public Set<String> getImage_urls() {
		return image_urls;
	}

	public void setImage_urls(Set<String> image_urls) {
		this.image_urls = image_urls;
	}

}
