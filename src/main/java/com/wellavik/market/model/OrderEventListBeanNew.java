/*
 * Holds one event group of an order: its logo, name, partner, refund amount, payment status code
 * and status name, plus the list of OrderGoodsBean lines in it. The static int codes give names to
 * pay_status values. OrderInfoBean and OrderListNewBean each keep a list of these beans.
 */
package com.wellavik.market.model;

import java.util.List;

public class OrderEventListBeanNew {

	/**
	 * These codes are not contiguous: they run 1 to 6, then 9, 10, 14 and 15. A range check would
	 * therefore also admit unnamed values such as 7.
	 */
	public static final int NO_SEND = 1;//未发货
	public static final int NO_RECEIVE = 2;//未收货
	public static final int RECEIVE = 3;//已收货
	public static final int NO_PAY = 4;//未付款
	public static final int OTHER = 5;//其他状态
	
	public static final int TUI_HUO = 6;//退货中
	
	public static final int TUI_KUAN_END = 9;//已完成退款
	public static final int TUI_KUAN_ORDER = 10;//退款中
	
	public final static int TUI_EVALUATE_ED = 14;//已评论
	public final static int TUI_EVALUATE = 15;//待评价
	private String event_logo;
	private int partner_id;
	private float refund_money;
	private String pay_status_name;
	private String event_name;
	/**
	 * The setter stores any int as given, including one that matches none of the constants;
	 * nothing in this class checks it against them.
	 */
	private int pay_status;
	private List<OrderGoodsBean> goods;
	public String getEvent_logo() {
		return event_logo;
	}
	public void setEvent_logo(String event_logo) {
		this.event_logo = event_logo;
	}
	public int getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(int partner_id) {
		this.partner_id = partner_id;
	}
	public float getRefund_money() {
		return refund_money;
	}
	public void setRefund_money(float refund_money) {
		this.refund_money = refund_money;
	}
	public String getPay_status_name() {
		return pay_status_name;
	}
	public void setPay_status_name(String pay_status_name) {
		this.pay_status_name = pay_status_name;
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	public List<OrderGoodsBean> getGoods() {
		return goods;
	}
	public void setGoods(List<OrderGoodsBean> goods) {
		this.goods = goods;
	}
	public int getPay_status() {
		return pay_status;
	}
	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	
}
