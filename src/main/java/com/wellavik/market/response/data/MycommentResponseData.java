/*
 * count is a separate int beside comments_list. Neither has a setter, so only Gson fills them.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.MycommentModel;

import java.util.List;

public class MycommentResponseData {

	private int count;
	private List<MycommentModel> comments_list;

	public int getCount() {
		return count;
	}

	public List<MycommentModel> getComments_list() {
		return comments_list;
	}
}
