/*
 * Builds the body for get_refund_order_by_part_id, with the reply read as OrderRefundNewResponse.
 * Every time setParams runs, it puts all four fields into a fresh map and turns them into JSON
 * with Gson, so callers set them through setters first.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.OrderRefundNewResponse;

import java.util.HashMap;
import java.util.Map;

public class OrderRefundRequest extends BaseRequest<OrderRefundNewResponse> {
    private String order_part_id;// 子订单号
    /**
     * Has no default, so an unset status is sent as 0.
     */
    private int refund_express_status ;
    /**
     * Held as a String, so Gson writes it as a JSON string, unlike the numeric user_id in most of
     * the other requests.
     */
    private String user_id;
    private String user_token;

    @Override
    protected String setParams() {
        Map<String,Object> params = new HashMap<>();
        // None of the keys is conditional: each field is put whatever its value, and an unset
        // String field is null at this point.
        params.put("order_part_id",order_part_id);
        params.put("refund_express_status",refund_express_status);
        params.put("user_id",user_id);
        params.put("user_token",user_token);
        return new Gson().toJson(params);
    }

    @Override
    public Class<OrderRefundNewResponse> getResponseClass() {
        return OrderRefundNewResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "get_refund_order_by_part_id";
    }

    public String getOrder_part_id() {
        return order_part_id;
    }

    public void setOrder_part_id(String order_part_id) {
        this.order_part_id = order_part_id;
    }

    public int getRefund_express_status() {
        return refund_express_status;
    }

    public void setRefund_express_status(int refund_express_status) {
        this.refund_express_status = refund_express_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
