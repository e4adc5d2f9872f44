/*
 * Records one trade entry with a long id and time, a type name, and a float amount and remaining
 * balance, exposed through plain accessors.
 */
package com.wellavik.market.model;

public class TradeBean {
	private long id;
	private long time;
	private String type_name;
	private float values;
	/**
	 * remain is stored as given and is not computed from values.
	 */
	private float remain;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public float getRemain() {
		return remain;
	}
	public void setRemain(float remain) {
		this.remain = remain;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public float getValues() {
		return values;
	}
	public void setValues(float values) {
		this.values = values;
	}

}
