/*
 * Builds the body for get_refund_info from the user's id and token, a sub-order number and a
 * status, with the reply read as RefundOrderInfoResponse. Each call to setParams puts every field,
 * so the body reflects the fields as they are at that time.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.RefundOrderInfoResponse;

import java.util.HashMap;

/**
 * @description: 退款单详情的接口请求类
 */

public class RefundOrderInfoRequest extends BaseRequest<RefundOrderInfoResponse> {

    //子订单编号
    private String order_part_id;
    //状态
    private int refund_express_status;
    //用户id
    private long user_id;
    //用户登陆的token
    private String user_token;

    @Override
    protected String setParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike in OrderRefundRequest, user_id is a long here, so Gson writes it as a JSON number
        // rather than a string.
        params.put("user_id", user_id);
        params.put("user_token", user_token);
        params.put("order_part_id", order_part_id);
        // Sent even when unset, as 0; the class puts no range on the status.
        params.put("refund_express_status", refund_express_status);
        return new Gson().toJson(params);
    }

    @Override
    public Class<RefundOrderInfoResponse> getResponseClass() {
        return RefundOrderInfoResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "get_refund_info";
    }

    public int getRefund_express_status() {
        return refund_express_status;
    }

    public void setRefund_express_status(int refund_express_status) {
        this.refund_express_status = refund_express_status;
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

    public String getOrder_part_id() {
        return order_part_id;
    }

    public void setOrder_part_id(String order_part_id) {
        this.order_part_id = order_part_id;
    }
}
