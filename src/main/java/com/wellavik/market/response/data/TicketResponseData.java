/*
 * Wraps one list of TicketBean vouchers on ResponseDataBase. The list is null until
 * setVoucher_list is called, and the getter returns that same object.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.TicketBean;

import java.util.List;

public class TicketResponseData extends ResponseDataBase {

	private List<TicketBean> voucher_list;

	public List<TicketBean> getVoucher_list() {
		return voucher_list;
	}

	public void setVoucher_list(List<TicketBean> voucher_list) {
		this.voucher_list = voucher_list;
	}
}
