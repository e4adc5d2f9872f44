/*
 * Holds an evaluate_count and an evaluate_data list of MoreCommentModel; the count can differ from
 * the list size.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.MoreCommentModel;

import java.util.List;

public class MoreCommentResponseData extends ResponseDataBase {
	private int evaluate_count;
	/**
	 * Unlike EvaluateResponseData's list, this one starts null, so a reader must check it before
	 * iterating.
	 */
	private List<MoreCommentModel> evaluate_data;

	public int getEvaluate_count() {
		return evaluate_count;
	}

	public void setEvaluate_count(int evaluate_count) {
		this.evaluate_count = evaluate_count;
	}

	public List<MoreCommentModel> getEvaluate_data() {
		return evaluate_data;
	}

	public void setEvaluate_data(List<MoreCommentModel> evaluate_data) {
		this.evaluate_data = evaluate_data;
	}
}
