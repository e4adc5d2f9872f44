/*
 * Builds the request that saves a user's evaluations, one per sub-order, in a single call.
 * setParams places the evaluation set beside the user id and token in JSON. The overrides name
 * HttpMethods.USER_EVALUATION_SAVE and OrderEvaluationResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.model.OrderEvaluationBean;
import com.wellavik.market.response.OrderEvaluationResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用户评价保存
 */
public class OrderEvaluationRequest extends BaseRequest<OrderEvaluationResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * Serialized as a JSON array in the set's iteration order; which entries count as duplicates
	 * depends on OrderEvaluationBean's equals and hashCode.
	 */
	private Set<OrderEvaluationBean> evaluationarr;//每个子订单的评价

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("evaluationarr", evaluationarr);
		// A null set drops the evaluationarr key, while an empty set sends an empty array.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.USER_EVALUATION_SAVE;
	}

	@Override
	public Class<OrderEvaluationResponse> getResponseClass() {
		return OrderEvaluationResponse.class;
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

	public Set<OrderEvaluationBean> getEvaluationarr() {
		return evaluationarr;
	}

	public void setEvaluationarr(Set<OrderEvaluationBean> evaluationarr) {
		this.evaluationarr = evaluationarr;
	}
}
