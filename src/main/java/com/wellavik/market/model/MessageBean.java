/*
 * Read-only message: content, a long time, a user image string and a form_client flag.
 */
package com.wellavik.market.model;

public class MessageBean {

	private String content;
	private long time;
	private String user_img;
	private boolean form_client;

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	public String getUser_img() {
		return user_img;
	}

	public boolean isForm_client() {
		return form_client;
	}
}
