package com.wellavik.market.response.data;

/**
 * Carries the same paymsg field and accessors as OrderPayResponseData.
 */
public class PayResponseData extends ResponseDataBase{
	
	private String paymsg;	//money ： 支付宝 money_yop : 易宝支付 money_wechat ： 微信支付 票到付款为null
	
	  /**
     * 支付对应的参数
     */
    public String getPaymsg() {
        return paymsg;
    }

    public void setPaymsg(String paymsg) {
        this.paymsg = paymsg;
    }
}
