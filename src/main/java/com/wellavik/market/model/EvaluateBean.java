/*
 * Mutable comment record holding an id, the author's user_id, nickname and avatar, the content, a
 * create_at string, and the nickname and user id being replied to. Every field except user_id has
 * a setter. create_at is a String here, unlike the long create_at in CommentBean, so no date
 * parsing happens in this class.
 */
package com.wellavik.market.model;

public class EvaluateBean {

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

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	public String getReply_nickname() {
		return reply_nickname;
	}

	public void setReply_nickname(String reply_nickname) {
		this.reply_nickname = reply_nickname;
	}

	/**
	 * An unset reply user id reads as 0, the int default.
	 */
	public int getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(int reply_user_id) {
		this.reply_user_id = reply_user_id;
	}
}
