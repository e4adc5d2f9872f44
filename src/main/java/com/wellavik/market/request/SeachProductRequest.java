/*
 * Searches goods by keyword. setParams writes the keyword, page number and sort into a JSON
 * object, which is sent under HttpMethods.SEARCH_GOODS_BY_KEYWORD, and the reply is read as
 * HomeListRespone.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索商品
 */
public class SeachProductRequest extends BaseRequest<HomeListRespone> {

	private String keyword;//关键字
	private int page_no;//页码
	private int sort;//排序

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// No user id or token goes out. A null keyword is left out of the JSON, while page_no and
		// sort default to 0.
		params.put("keyword", keyword);
		params.put("page_no", page_no);
		params.put("sort", sort);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.SEARCH_GOODS_BY_KEYWORD;
	}

	@Override
	public Class<HomeListRespone> getResponseClass() {
		return HomeListRespone.class;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
