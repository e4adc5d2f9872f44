/*
 * Builds the add_comment request. Callers fill the fields through setters, and setParams then
 * reads them at call time and returns them as one JSON object string. getApiMethodName and
 * getResponseClass override BaseRequest to supply the method name and AddCommentResponse as the
 * reply type. A field set after setParams has run is not in the string it already returned.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.AddCommentResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表评论或回复评论
 */
public class AddCommentRequest extends BaseRequest<AddCommentResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private int id;//活动或者商品id
	private String content;//评论内容
	private int reply_id;//回复评论id，0为直接评论
	private int reply_user_id;//回复用户id，0为直接评论
	private String type;//campaign 活动, goods 商品

	@Override
	protected String setParams() {
		// HashMap fixes no key order, so the JSON keys may come out in any order. Under Gson's
		// default settings, a null token, content or type is left out instead of being sent as
		// null.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("id", id);
		params.put("content", content);
		// When the reply fields are never set, both send 0, the int default, so a request built
		// without them goes out as a direct comment.
		params.put("reply_id", reply_id);
		params.put("reply_user_id", reply_user_id);
		params.put("type", type);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "add_comment";
	}

	@Override
	public Class<AddCommentResponse> getResponseClass() {
		return AddCommentResponse.class;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getReply_id() {
		return reply_id;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public int getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(int reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
