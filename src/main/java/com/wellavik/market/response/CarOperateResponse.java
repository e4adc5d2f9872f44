/*
 * Wraps a cart operation result plus two client-side fields. sku and num are not transient, so
 * Gson would still fill them if the server ever sent keys with those names.
 */
package com.wellavik.market.response;

/**
 * 购物车操作（加入、修改、删除）的返回。sku 和 num 不是服务器字段：加入购物车成功后由商品详情头部写入，
 * 再随通知交给观察者。
 */
public class CarOperateResponse extends BaseResponse {
	private CarOperateData data;
	private String sku;
	private int num;

	public CarOperateData getData() {
		return data;
	}

	public void setData(CarOperateData data) {
		this.data = data;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
