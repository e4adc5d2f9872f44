/*
 * Holds a trade list and a total count. total_count is set independently and need not equal
 * trade_list's size, and the list is null until set.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.TradeBean;

import java.util.List;

public class WalletDetailResponseData extends ResponseDataBase {

	private int total_count;
	private List<TradeBean> trade_list;

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public List<TradeBean> getTrade_list() {
		return trade_list;
	}

	public void setTrade_list(List<TradeBean> trade_list) {
		this.trade_list = trade_list;
	}

}
