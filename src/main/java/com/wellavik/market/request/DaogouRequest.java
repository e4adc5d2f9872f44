/*
 * Fetches a guide-product detail under get_daogou_detail from a product id and a source platform,
 * serialized by Gson. The reply maps to DaogouResponse. No user id or token is sent.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.DaogouResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 导购商品详情
 */
public class DaogouRequest extends BaseRequest<DaogouResponse> {

	private int product_id;//商品id
	/**
	 * source_platform is passed through as given and left out of the JSON when null, while
	 * product_id goes out as 0 if unset.
	 */
	private String source_platform;//来源平台

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("product_id", product_id);
		params.put("source_platform", source_platform);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "get_daogou_detail";
	}

	@Override
	public Class<DaogouResponse> getResponseClass() {
		return DaogouResponse.class;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getSource_platform() {
		return source_platform;
	}

	public void setSource_platform(String source_platform) {
		this.source_platform = source_platform;
	}
}
