/*
 * Wraps a single UserIconData favourite block, which is null until setFav_data is called.
 */
package com.wellavik.market.response.data;

public class SpecialLikeResponseData extends ResponseDataBase {
	private UserIconData  fav_data;

	
	public UserIconData getFav_data() {
		return fav_data;
	}
	public void setFav_data(UserIconData fav_data) {
		this.fav_data = fav_data;
	}
}
