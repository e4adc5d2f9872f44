/*
 * comments_sroce is a String beside the comments list. Both names must match the JSON keys exactly
 * for Gson to fill them.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.CommentBean;

import java.util.List;

public class CommentsData {

	private String comments_sroce;
	private List<CommentBean> comments;

	public String getComments_sroce() {
		return comments_sroce;
	}

	public List<CommentBean> getComments() {
		return comments;
	}
}
