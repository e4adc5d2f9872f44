/*
 * Submits the user's return-and-refund form to user_apply_refund. setParams puts every field,
 * including the image list, into a map, and Gson writes it as one JSON object. The reply is read
 * as a UserApplyRefundResponse. Numeric fields always appear, as 0 when unset. Null strings and a
 * null image list are dropped by Gson's defaults.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.UserApplyRefundResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户退货申请表单提交
 */
public class UserApplyRefundRequest extends BaseRequest<UserApplyRefundResponse> {

    private long user_id;//	用户id
    private String user_token;	//  String 用户token
    private String order_part_id;	//  String 订单子id
    private String user_realname;   //用户真名
    private String user_mobile;	//  String 手机
    private String refund_comment;	//  String 退货原因（说明）
    /**
     * Passed through as given; this class enforces no range on the quantity, and it defaults to 0.
     */
    private int refund_quantity;	// 退货数量
    private int refund_express_status;	// 发货状态
    /**
     * Two separate reason codes are sent side by side as plain numbers. The class defines no named
     * values for either, and both default to 0.
     */
    private int refund_reason;
    private int refund_reason2;
    /**
     * Serialized as a JSON array of strings in list order. An empty list still sends "images":[],
     * while null drops the key entirely.
     */
    private ArrayList<String> images;	//图片

    @Override
    protected String setParams() {
        // For example, quantity 2, reason codes 1 and 3, and images ["a.jpg","b.jpg"] contribute
        // "refund_quantity":2,"refund_reason":1,"refund_reason2":3,"images":["a.jpg","b.jpg"] to
        // the object.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("user_token", user_token);
        params.put("user_realname", user_realname);
        params.put("user_mobile", user_mobile);
        params.put("refund_comment", refund_comment);
        params.put("refund_quantity", refund_quantity);
        params.put("refund_express_status", refund_express_status);
        params.put("order_part_id", order_part_id);
        params.put("refund_reason", refund_reason);
        params.put("refund_reason2", refund_reason2);
        // The list goes into the map by reference and is only read when toJson runs. Whatever it
        // holds at the moment setParams is called is what gets sent.
        params.put("images", images);
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "user_apply_refund";
    }

    @Override
    public Class<UserApplyRefundResponse> getResponseClass() {
        return UserApplyRefundResponse.class;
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

    public String getUser_realname() {
        return user_realname;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getRefund_comment() {
        return refund_comment;
    }

    public void setRefund_comment(String refund_comment) {
        this.refund_comment = refund_comment;
    }

    public int getRefund_quantity() {
        return refund_quantity;
    }

    public void setRefund_quantity(int refund_quantity) {
        this.refund_quantity = refund_quantity;
    }

    public int getRefund_express_status() {
        return refund_express_status;
    }

    public void setRefund_express_status(int refund_express_status) {
        this.refund_express_status = refund_express_status;
    }

    public int getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(int refund_reason) {
        this.refund_reason = refund_reason;
    }

    public int getRefund_reason2() {
        return refund_reason2;
    }

    public void setRefund_reason2(int refund_reason2) {
        this.refund_reason2 = refund_reason2;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
