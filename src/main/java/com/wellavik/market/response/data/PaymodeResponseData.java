package com.wellavik.market.response.data;

import com.wellavik.market.model.PaymodeBean;

import java.util.List;

/**
 * Holds the list of payment mode beans offered for an order plus an integer order_credit, with the
 * list reference kept exactly as set.
 */
public class PaymodeResponseData extends ResponseDataBase{
	private List<PaymodeBean> paymentlist;
	private int order_credit;
	
	
	public List<PaymodeBean> getPaymentlist() {
		return paymentlist;
	}
	public void setPaymentlist(List<PaymodeBean> paymentlist) {
		this.paymentlist = paymentlist;
	}
	public int getOrder_credit() {
		return order_credit;
	}
	public void setOrder_credit(int order_credit) {
		this.order_credit = order_credit;
	}
	
}
