/*
 * Requests the category list through get_category_list, with no arguments of its own.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ClassFicationResponse;

import java.util.HashMap;
import java.util.Map;

public class ClassFicationRequest extends BaseRequest<ClassFicationResponse> {

	
	@Override
	protected String setParams() {
		Map<String, Object> maps = new HashMap<String, Object>();
		// Serializes to "{}"; BaseRequest still sends it as params since only null or "" is
		// skipped.
		return new Gson().toJson(maps);
	}

	@Override
	public Class<ClassFicationResponse> getResponseClass() {
		return ClassFicationResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "get_category_list";
	}
}
