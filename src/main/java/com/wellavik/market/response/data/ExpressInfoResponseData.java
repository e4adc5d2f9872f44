/*
 * Express name, number and a list of ExpressBean detail entries, read-only and filled by Gson.
 * express_num is a String, so leading zeros survive.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ExpressBean;

import java.util.List;

public class ExpressInfoResponseData {

	private String express_name;
	private String express_num;
	private List<ExpressBean> express_detail;

	public String getExpress_name() {
		return express_name;
	}

	public String getExpress_num() {
		return express_num;
	}

	public List<ExpressBean> getExpress_detail() {
		return express_detail;
	}
}
