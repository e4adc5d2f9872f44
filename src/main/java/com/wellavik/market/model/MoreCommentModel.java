/*
 * Has the same eight fields as EvaluateBean but getters only, so instances cannot be edited
 * through public methods. The two types share no supertype, so values move between them only by
 * copying.
 */
package com.wellavik.market.model;

public class MoreCommentModel {

	private int id;
	private int user_id;
	private String nickname;
	private String avatar;
	private String content;
	private String create_at;
	private String reply_nickname;
	private int reply_user_id;

	public int getId() {
		return id;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getReply_nickname() {
		return reply_nickname;
	}

	public int getReply_user_id() {
		return reply_user_id;
	}
}
