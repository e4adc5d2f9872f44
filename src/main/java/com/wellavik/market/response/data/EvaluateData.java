/*
 * Wraps an EvaluateResponseData in evaluate_data, adding one level of nesting above it; it extends
 * nothing.
 */
package com.wellavik.market.response.data;

public class EvaluateData {

	private EvaluateResponseData evaluate_data;

	public EvaluateResponseData getEvaluate_data() {
		return evaluate_data;
	}

	public void setEvaluate_data(EvaluateResponseData evaluate_data) {
		this.evaluate_data = evaluate_data;
	}

}
