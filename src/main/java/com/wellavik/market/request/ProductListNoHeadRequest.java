/*
 * Requests one page of a category's goods. setParams serializes the user id, token, parent
 * category id, category id, page number and sort set on the object into a JSON object for
 * get_category_goods, and the reply is parsed as ProductListNoTitleResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ProductListNoTitleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类商品列表（无头部）
 */
public class ProductListNoHeadRequest extends BaseRequest<ProductListNoTitleResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private int pid;//父分类id
	private int cate_id;//分类id
	private int page_no;//页码
	private int sort;//排序

	@Override
	protected String setParams() {
		// All four int fields default to 0 and are always sent, so a caller that skips setPid or
		// setSort sends pid 0 and sort 0. Only a null token is dropped from the JSON.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("pid", pid);
		params.put("cate_id", cate_id);
		params.put("page_no", page_no);
		params.put("sort", sort);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "get_category_goods";
	}

	@Override
	public Class<ProductListNoTitleResponse> getResponseClass() {
		return ProductListNoTitleResponse.class;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getCate_id() {
		return cate_id;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
