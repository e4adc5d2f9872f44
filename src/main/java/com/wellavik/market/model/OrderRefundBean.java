/*
 * Holds the data for a refund request on one order part: order and part ids, the maximum
 * refundable money, quantity, contact name and mobile, and two forms of reason list. It extends
 * ResponseDataBase, so it can be used wherever that type is expected. It is also Serializable with
 * a fixed serialVersionUID.
 */
package com.wellavik.market.model;

import com.wellavik.market.response.data.ResponseDataBase;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderRefundBean extends ResponseDataBase implements Serializable{

	/**
	 * Kept fixed, so adding a compatible field does not by itself stop older serialized forms from
	 * reading back.
	 */
	private static final long serialVersionUID = 1L;
	private String order_id;
	private int order_part_id;
	private float max_money;
	private int quantity;
	private String realname;
	private String mobile;
	/**
	 * Both reason getters return the stored array or list itself, so a caller that edits an entry,
	 * including an inner String[] of reason_type2, changes this bean too.
	 */
	private String[] reason_type;
	private ArrayList<String[]> reason_type2;
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public int getOrder_part_id() {
		return order_part_id;
	}
	public void setOrder_part_id(int order_part_id) {
		this.order_part_id = order_part_id;
	}
	
	public float getMax_money() {
		return max_money;
	}
	public void setMax_money(float max_money) {
		this.max_money = max_money;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String[] getReason_type() {
		return reason_type;
	}
	public void setReason_type(String[] reason_type) {
		this.reason_type = reason_type;
	}
	
	public ArrayList<String[]> getReason_type2() {
		return reason_type2;
	}
	public void setReason_type2(ArrayList<String[]> reason_type2) {
		this.reason_type2 = reason_type2;
	}
	
}
