/*
 * Fetches one page of a product's comments under get_goods_comment. It sends the product id and
 * page number as Gson JSON, and the reply maps to CommentsResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CommentsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品评论列表
 */
public class CommentsRequest extends BaseRequest<CommentsResponse> {

	/**
	 * product_id is an int here, so Gson writes it as a JSON number, unlike the String product ids
	 * of the cart and favorites requests.
	 */
	private int product_id;//商品id
	private int page_no;//页码

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("product_id", product_id);
		params.put("page_no", page_no);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "get_goods_comment";
	}

	@Override
	public Class<CommentsResponse> getResponseClass() {
		return CommentsResponse.class;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}
}
