/*
 * Fetches one page of the brand list by page number, sent as JSON via Gson to
 * HttpMethods.GET_BRAND_TUAN_LIST. The reply is parsed as HomeListRespone.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌馆列表
 */
public class BrandTeamRequest extends BaseRequest<HomeListRespone> {

	/**
	 * When unset, page_no is sent as 0.
	 */
	private int page_no;//页码

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page_no", page_no);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.GET_BRAND_TUAN_LIST;
	}

	@Override
	public Class<HomeListRespone> getResponseClass() {
		return HomeListRespone.class;
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}
}
