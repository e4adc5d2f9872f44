/*
 * Favourites list in favlist plus total_count, read-only and filled by Gson; favlist is null if
 * its key is absent.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.CollectBean;

import java.util.List;

public class CollectListResponseData extends ResponseDataBase {

	private int total_count;
	private List<CollectBean> favlist;

	public int getTotal_count() {
		return total_count;
	}

	public List<CollectBean> getFavlist() {
		return favlist;
	}
}
