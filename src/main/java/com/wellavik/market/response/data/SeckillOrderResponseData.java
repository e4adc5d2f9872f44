/*
 * Carries the result of placing one seckill order: a status code, the order id, three money
 * amounts and a count of unpaid orders. Unlike most classes in this package, it does not extend
 * ResponseDataBase.
 */
package com.wellavik.market.response.data;

public class SeckillOrderResponseData {

	/**
	 * The status constants run from 2 to 6. setStatus accepts any int, and a new object has status
	 * 0, which matches none of them.
	 */
	public static final int HAS_BUY = 6; // 已经下单了
	public static final int SUCCESS = 5; // 获取成功
	public static final int UN_START = 4; // 未开始
	public static final int SOLD_OUT = 3; // 余额为0
	public static final int FINISHING = 2; // 即将结束

	private int status;
	private String order_id;
	
	/**
	 * totalMoney, freightPrice and payMoney are set independently, and payMoney is not derived
	 * from the other two here.
	 */
	private float totalMoney; 
	private float freightPrice;
	private float payMoney;
	private int unpay_order_count;
	

	public int getUnpay_order_count() {
		return unpay_order_count;
	}

	public void setUnpay_order_count(int unpay_order_count) {
		this.unpay_order_count = unpay_order_count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
	public float getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(float totalMoney) {
		this.totalMoney = totalMoney;
	}
	
	public float getFreightPrice() {
		return freightPrice;
	}

	public void setFreightPrice(float freightPrice) {
		this.freightPrice = freightPrice;
	}

	public float getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}
}
