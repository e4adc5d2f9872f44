/*
 * Wraps one list of SellsoonBean sections on top of ResponseDataBase. The list is null until
 * setSellsoonsections is called, and the getter returns that same list object.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.SellsoonBean;

import java.util.List;

public class SellsoonListResponseData extends ResponseDataBase {


	private List<SellsoonBean> sellsoonsections;

	public List<SellsoonBean> getSellsoonsections() {
		return sellsoonsections;
	}

	public void setSellsoonsections(List<SellsoonBean> sellsoonsections) {
		this.sellsoonsections = sellsoonsections;
	}
}
