/*
 * Message page holder. massage_date keeps the server's key spelling because Gson matches field
 * names to JSON keys. Renaming the field would leave the list null.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.MessageModel;

import java.util.List;

/**
 * 一页消息和消息总数。
 */
public class MessageData {
	private List<MessageModel> massage_date;
	private int total;

	public List<MessageModel> getMassage_date() {
		return massage_date;
	}

	public void setMassage_date(List<MessageModel> massage_date) {
		this.massage_date = massage_date;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
