/*
 * Requests jump dialog information through get_jump_info with no arguments; the reply is a
 * JumpDialogInfoResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.JumpDialogInfoResponse;

import java.util.HashMap;

public class JumpDialogInfoRequest extends BaseRequest<JumpDialogInfoResponse>{

	@Override
	protected String setParams() {
		HashMap<String ,Object> hashmap = new HashMap<String ,Object>();
		// The empty map gives "{}", which BaseRequest still sends as params.
		return new Gson().toJson(hashmap);
	}

	@Override
	public Class<JumpDialogInfoResponse> getResponseClass() {
		return JumpDialogInfoResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "get_jump_info";
	}

}
