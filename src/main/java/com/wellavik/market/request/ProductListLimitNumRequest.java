/*
 * Requests a page of limited goods in a channel. It sends the type, channel id and page number as
 * JSON under get_channel_limit_goods and reads the reply as ProductListResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ProductListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 频道限量商品列表
 */
public class ProductListLimitNumRequest extends BaseRequest<ProductListResponse> {

	private String type;//goods
	private int channel_id;//频道id
	private int page_no;//页码

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("channel_id", channel_id);
		params.put("page_no", page_no);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "get_channel_limit_goods";
	}

	@Override
	public Class<ProductListResponse> getResponseClass() {
		return ProductListResponse.class;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}
}
