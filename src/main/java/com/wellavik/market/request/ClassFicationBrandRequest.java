/*
 * Requests the brand list through get_brand_list with no arguments.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ClassFicationBrandResponse;

import java.util.HashMap;
import java.util.Map;

public class ClassFicationBrandRequest extends BaseRequest<ClassFicationBrandResponse> {

	
	@Override
	protected String setParams() {
		Map<String, Object> maps = new HashMap<String, Object>();
		// The empty map serializes to "{}", which is non-empty, so BaseRequest still adds a params
		// entry.
		return new Gson().toJson(maps);
	}

	@Override
	public Class<ClassFicationBrandResponse> getResponseClass() {
		return ClassFicationBrandResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "get_brand_list";
	}
}
