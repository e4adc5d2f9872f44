/*
 * Files a return or refund request for an order through order_return_request. It sends the user's
 * id and token, the order id, contact, pickup method, reason and out_express_name. The reply is
 * read as a NormalResultResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.NormalResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <strong>退款申请 order_return_request</strong>
 */
public class TuikuanRequest extends BaseRequest<NormalResultResponse> {

    /**
     * user_id and order_id are longs, so ids beyond the int range fit. When left unset they are
     * sent as 0.
     */
    private long user_id;
    private String user_token;

    // order_id    订单ID
    private long order_id;
    // contact 联系人
    private String contact;
    // logistics   取货方式
    private String logistics;
    // reason 退货原因
    private String reason;
    /**
     * out_express_name is sent under its own name. Like the other strings, it is dropped from the
     * JSON when null, so callers who skip it send no such key.
     */
    private String out_express_name;

    @Override
    protected String setParams() {
        // For example, user 7, token "t", order 1001 and reason "damaged", with the rest null,
        // give {"user_id":7,"user_token":"t","order_id":1001,"reason":"damaged"}, key order aside.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id",user_id);
        params.put("user_token", user_token);
        params.put("order_id",order_id);
        params.put("contact",contact);
        params.put("logistics",logistics);
        params.put("reason",reason);
        params.put("out_express_name",out_express_name);
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "order_return_request";
    }

    @Override
    public Class<NormalResultResponse> getResponseClass() {
        return NormalResultResponse.class;
    }

    public String getOut_express_name() {
        return out_express_name;
    }

    public void setOut_express_name(String out_express_name) {
        this.out_express_name = out_express_name;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
