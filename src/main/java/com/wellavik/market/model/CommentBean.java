/*
 * Read-only comment with a user name, content, a long create_at and a list of Guige entries;
 * getGuige returns that list itself, or null when none was set.
 */
package com.wellavik.market.model;

import java.util.List;

public class CommentBean {

	private String user_name;
	private String content;
	private long create_at;
	private List<Guige> guige;

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}

	public long getCreate_at() {
		return create_at;
	}

	public List<Guige> getGuige() {
		return guige;
	}
}
