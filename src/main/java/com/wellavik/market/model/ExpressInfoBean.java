/*
 * Read-only express name plus a list of ExpressBean entries, returned by reference.
 */
package com.wellavik.market.model;

import java.util.List;

public class ExpressInfoBean {

	private String express_name;
	private List<ExpressBean> express_detail;

	public String getExpress_name() {
		return express_name;
	}

	public List<ExpressBean> getExpress_detail() {
		return express_detail;
	}
}
