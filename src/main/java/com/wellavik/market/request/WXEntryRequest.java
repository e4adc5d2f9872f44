/*
 * Calls weixinpay_prepay for one order, sending only the order number in a one-key JSON object.
 * The reply is read as a WXEntryRespone.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.WXEntryRespone;

import java.util.HashMap;
import java.util.Map;

public class WXEntryRequest extends BaseRequest<WXEntryRespone> {

    private long user_id;
    private String user_token;
    private String order_no;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The value of order_no goes out under the key order_id. For order_no "20A" the body is
        // {"order_id":"20A"}, and a null order_no gives {}.
        params.put("order_id", order_no);
        return new Gson().toJson(params);
    }

    @Override
    public Class<WXEntryRespone> getResponseClass() {
        return WXEntryRespone.class;
    }

    @Override
    public String getApiMethodName() {
        return "weixinpay_prepay";
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
