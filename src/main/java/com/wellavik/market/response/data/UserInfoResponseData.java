/*
 * Holds a user's account summary: names, money, order and cart counts, credit, image, VIP values
 * and an order page address. Besides extending ResponseDataBase, it implements Serializable with a
 * fixed version id and offers a toString. Every value is stored as set, with no checks and no
 * derived fields.
 */
package com.wellavik.market.response.data;

import java.io.Serializable;

public class UserInfoResponseData extends ResponseDataBase implements Serializable {


	/**
	 * 序列版本号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * VIP1 to VIP5 equal 1 to 5. vip and user_vip are plain ints, so nothing here restricts them
	 * to these constants, and both default to 0.
	 */
	public static final int VIP1=1;
	public static final int VIP2=2;
	public static final int VIP3=3;
	public static final int VIP4=4;
	public static final int VIP5=5;
	
	
	/**
	 * user_name and username are two separate fields with their own setters, and neither is copied
	 * into the other.
	 */
	private String user_name;
	private String username;
	/**
	 * A float amount that holds exactly what setMoney stored, within float precision.
	 */
	private float money;
	private int order_wait_pay;
	private int order_already_pay;
	private int order_aftersales;
	private int cart_num;
	private int credit;
	/**
	 * Separate from credit, and this class never adds or subtracts the two.
	 */
	private int freeze_credit;
	private String user_image;
	private int user_vip;
	private int vip;//VIP等级1:VIP1，2：VIP2，3:VIP3，4：VIP4，5：VIP5
	private String vip_name;//VIP名称
	/**
	 * 到淘宝订单页的地址
	 */
	private String taobao_order_url;
	
	


	@Override
	public String toString() {
		// Prints every field except taobao_order_url. A null String field prints as the text null.
		return "UserInfoResponseData [user_name=" + user_name + ", username="
				+ username + ", money=" + money + ", order_wait_pay="
				+ order_wait_pay + ", order_already_pay=" + order_already_pay
				+ ", order_aftersales=" + order_aftersales + ", cart_num="
				+ cart_num + ", credit=" + credit + ", freeze_credit="
				+ freeze_credit + ", user_image=" + user_image + ", user_vip="
				+ user_vip + ", vip=" + vip + ", vip_name=" + vip_name + "]";
	}
	
	
	public String getTaobao_order_url() {
		return taobao_order_url;
	}

	public void setTaobao_order_url(String taobao_order_url) {
		this.taobao_order_url = taobao_order_url;
	}

	public  int  getUser_vip() {
		return user_vip;
	}

	public void setUser_vip(int user_vip) {
		this.user_vip = user_vip;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public int getFreeze_credit() {
		return freeze_credit;
	}

	public void setFreeze_credit(int freeze_credit) {
		this.freeze_credit = freeze_credit;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getOrder_wait_pay() {
		return order_wait_pay;
	}

	/**
	 * The parameter name differs from the field, but the value is assigned straight to
	 * order_wait_pay.
	 */
	public void setOrder_wait_pay(int order_waiting_pay) {
		this.order_wait_pay = order_waiting_pay;
	}

	public int getOrder_already_pay() {
		return order_already_pay;
	}

	public void setOrder_already_pay(int order_already_pay) {
		this.order_already_pay = order_already_pay;
	}

	public int getOrder_aftersales() {
		return order_aftersales;
	}

	public void setOrder_aftersales(int order_aftersales) {
		this.order_aftersales = order_aftersales;
	}

	public int getCart_num() {
		return cart_num;
	}

	public void setCart_num(int cart_num) {
		this.cart_num = cart_num;
	}


	public int getVip() {
		return vip;
	}


	public void setVip(int vip) {
		this.vip = vip;
	}


	public String getVip_name() {
		return vip_name;
	}


	public void setVip_name(String vip_name) {
		this.vip_name = vip_name;
	}


	public String getUsername() {
		return username;
	}


	public void setUsername(String username) {
		this.username = username;
	}

	

}
