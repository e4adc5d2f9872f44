/*
 * Requests a page of topic goods for a category. setParams serializes the user id, token, page
 * number and category id into JSON for get_subject_list, and the reply maps to SubjectResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.SubjectResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题商品列表
 */
public class SubjectRequest extends BaseRequest<SubjectResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private int page_no;//页码
	/**
	 * Named cateId in Java but sent under the key cate_id, so renaming this field does not change
	 * the JSON. A null value is left out.
	 */
	private String cateId;//分类id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("page_no", page_no);
		params.put("cate_id", cateId);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "get_subject_list";
	}

	@Override
	public Class<SubjectResponse> getResponseClass() {
		return SubjectResponse.class;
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

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
}
