/*
 * Builds the body for orderpay_data_sub, with the reply read as PayWalletResultResponse. setParams
 * puts user_id, user_token, order_id and pay_pwd into a map and Gson writes it as JSON.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.PayWalletResultResponse;

import java.util.HashMap;
import java.util.Map;

public class PayWalletRequest extends BaseRequest<PayWalletResultResponse> {

    private long user_id;
    private String user_token;
    /**
     * If never set, it stays 0 and is still sent, because setParams puts every key without a
     * check.
     */
    private long order_id;

    /**
     * Put into the body exactly as the caller set it; nothing in this class changes or checks it.
     */
    private String pay_pwd;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("user_token", user_token);
        params.put("order_id", order_id);
        params.put("pay_pwd" , pay_pwd);
        // Each call builds a fresh map and a fresh Gson instance, so the body reflects the fields
        // as they are when setParams runs.
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "orderpay_data_sub";
    }

    @Override
    public Class<PayWalletResultResponse> getResponseClass() {
        return PayWalletResultResponse.class;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public String getPay_pwd() {
        return pay_pwd;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }
}
