/*
 * Pairs a user name with a prize text as two plain strings, each with a bare getter and setter.
 */
package com.wellavik.market.model;

public class PrizeRecordModel {

	private String user_name;
	private String user_prize;
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_prize() {
		return user_prize;
	}
	public void setUser_prize(String user_prize) {
		this.user_prize = user_prize;
	}
	
	
}
