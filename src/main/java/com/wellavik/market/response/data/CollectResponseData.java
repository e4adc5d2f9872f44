/*
 * Carries one UserIconData under fav_data, the same type NewProductDetailResponseData uses for its
 * own fav_data.
 */
package com.wellavik.market.response.data;

public class CollectResponseData extends ResponseDataBase {
	private UserIconData fav_data;

	public UserIconData getFav_data() {
		return fav_data;
	}

	public void setFav_data(UserIconData fav_data) {
		this.fav_data = fav_data;
	}
}
