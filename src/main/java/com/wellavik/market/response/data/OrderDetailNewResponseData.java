/*
 * Groups three independent beans, an OrderInfoBean, an ExpressInfoBean and a UserInfoBean, on top
 * of ResponseDataBase, each null until its setter runs.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ExpressInfoBean;
import com.wellavik.market.model.OrderInfoBean;
import com.wellavik.market.model.UserInfoBean;

public class OrderDetailNewResponseData extends ResponseDataBase {
	private OrderInfoBean order_info;
	private ExpressInfoBean express_info;
	/**
	 * A UserInfoBean from the model package, not the UserInfoResponseData that UserInfoResponse
	 * carries; the two types are unrelated here.
	 */
	private UserInfoBean user_info;

	public OrderInfoBean getOrder_info() {
		return order_info;
	}

	public void setOrder_info(OrderInfoBean order_info) {
		this.order_info = order_info;
	}

	public ExpressInfoBean getExpress_info() {
		return express_info;
	}

	public void setExpress_info(ExpressInfoBean express_info) {
		this.express_info = express_info;
	}

	public UserInfoBean getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfoBean user_info) {
		this.user_info = user_info;
	}

}
