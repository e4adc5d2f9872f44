/*
 * Holds a favourite count, a list of image strings and the current user's fav flag, and serves as
 * fav_data in SpecialData and SpecialLikeResponseData. fav_img starts as an empty list, so its
 * getter is non-null until a setter stores null. fav_count is stored separately and is not the
 * list's size.
 */
package com.wellavik.market.response.data;

import java.util.ArrayList;

public class UserIconData {

	private int fav_count;
	private ArrayList<String> fav_img=new ArrayList<String>();
	private int fav;// 是否我收藏
	
	public int getFav_count() {
		return fav_count;
	}
	public void setFav_count(int fav_count) {
		this.fav_count = fav_count;
	}

	public ArrayList<String> getFav_img() {
		return fav_img;
	}
	public void setFav_img(ArrayList<String> fav_img) {
		this.fav_img = fav_img;
	}
	public int getFav() {
		return fav;
	}
	public void setFav(int fav) {
		this.fav = fav;
	}
}
