/*
 * Holds an evaluate_count and a list of EvaluateBean entries; the count is set separately and is
 * not kept in step with the list size.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.EvaluateBean;

import java.util.ArrayList;

public class EvaluateResponseData extends ResponseDataBase {
	private int evaluate_count;
	/**
	 * Starts as an empty list, so a fresh object returns it rather than null, though passing null
	 * to setEvaluate_list can still make it null.
	 */
	private ArrayList<EvaluateBean> evaluate_list = new ArrayList<EvaluateBean>();

	public int getEvaluate_count() {
		return evaluate_count;
	}

	public void setEvaluate_count(int evaluate_count) {
		this.evaluate_count = evaluate_count;
	}

	public ArrayList<EvaluateBean> getEvaluate_list() {
		return evaluate_list;
	}

	public void setEvaluate_list(ArrayList<EvaluateBean> evaluate_list) {
		this.evaluate_list = evaluate_list;
	}
}
