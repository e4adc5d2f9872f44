/*
 * Recommended goods reply where data is a JSON array mapped directly to an ArrayList of
 * ProductBean.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.ProductBean;

import java.util.ArrayList;

public class RecommendGoodsResponse extends BaseResponse {
	private ArrayList<ProductBean> data;

	public ArrayList<ProductBean> getData() {
		return data;
	}

	public void setData(ArrayList<ProductBean> data) {
		this.data = data;
	}
}
