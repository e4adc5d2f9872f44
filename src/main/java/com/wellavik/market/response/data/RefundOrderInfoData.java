/*
 * Holds the state of one refund or return request for display: a status code and texts, reason and
 * refusal texts, return shipping details, a part id, an order time and partner info. It does not
 * extend ResponseDataBase. Each field changes only through its own setter, which stores values as
 * given. Ints and longs read 0, and strings and lists read null, when never set.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.PartnerInfoBean;

import java.util.List;

public class RefundOrderInfoData {

    /**
     * The reason and refusal strings are independent fields. None of them is cleared when
     * refund_status changes, so a stale text can stay beside a new status.
     */
    private String refund_money_service; //	服务费错误提示
    private String refuse_reason;	//	拒绝原因
    private String refund_partner_message; //	门店给留主信息
    /**
     * Stored and returned by reference, with no copy.
     */
    private List<String> refund_success_arr; //	申请成功渲染数组
    private String fail_reason;	//	再次申请原因

    private String refund_note;	//	状态描述 2-3 4（款项已原路退回）
    /**
     * The setter accepts any int, and the value reads 0 when unset. Code that branches on it
     * should handle 0 and any value outside 2 to 4 explicitly.
     */
    private int refund_status;	//	2-申请 3-已通过  4已完成 （ 退款/退货进度）
    private String refund_status_name;	//	申请退款/申请退货 再次申请
    private String title;	//	申请退款 申请退货 上次申请失败原因
    private String content;	//	通过后的退货地址 处理后的退款说明 拒绝的理由

    private String refund_comment;	//	退款原因
    /**
     * Coded as 1 or 2 rather than a boolean, so an unset 0 matches neither value; test for the
     * exact code you need.
     */
    private int need_refund_goods;	//	1-需要寄回货物 2-不需要

    /**
     * Both shipping strings may be null when not set, so check them before display.
     */
    private String refund_express_name;	//	物流公司
    private String refund_express_num;	//	运单号

    private int order_part_id;	//	退货id
    /**
     * As the field comment describes, 0 means a waybill number is filled in and 1 means it is not.
     * Here 0 is not the empty state, even though 0 is also what an unset int reads.
     */
    private int refund_express_status;	//  0表示填写运单号可点击 修改按钮 去除 1表示运单号未填写  ；申请退货 退货成功后会有物流公司/ 运单号 显示

    public int getOrder_part_id() {
        return order_part_id;
    }

    public void setOrder_part_id(int order_part_id) {
        this.order_part_id = order_part_id;
    }

    public String getRefund_express_name() {
        return refund_express_name;
    }

    public void setRefund_express_name(String refund_express_name) {
        this.refund_express_name = refund_express_name;
    }

    public String getRefund_express_num() {
        return refund_express_num;
    }

    public void setRefund_express_num(String refund_express_num) {
        this.refund_express_num = refund_express_num;
    }

    public String getRefund_note() {
        return refund_note;
    }

    public void setRefund_note(String refund_note) {
        this.refund_note = refund_note;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_status_name() {
        return refund_status_name;
    }

    public void setRefund_status_name(String refund_status_name) {
        this.refund_status_name = refund_status_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRefund_express_status() {
        return refund_express_status;
    }

    public void setRefund_express_status(int refund_express_status) {
        this.refund_express_status = refund_express_status;
    }

    /**
     * Declared among the accessors. It is a long returned unchanged, and it reads 0 when never
     * set.
     */
    private long order_time;

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public int getNeed_refund_goods() {
        return need_refund_goods;
    }

    public void setNeed_refund_goods(int need_refund_goods) {
        this.need_refund_goods = need_refund_goods;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public String getRefund_comment() {
        return refund_comment;
    }

    public void setRefund_comment(String refund_comment) {
        this.refund_comment = refund_comment;
    }

    public String getRefund_money_service() {
        return refund_money_service;
    }

    public void setRefund_money_service(String refund_money_service) {
        this.refund_money_service = refund_money_service;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public String getRefund_partner_message() {
        return refund_partner_message;
    }

    public void setRefund_partner_message(String refund_partner_message) {
        this.refund_partner_message = refund_partner_message;
    }

    public List<String> getRefund_success_arr() {
        return refund_success_arr;
    }

    public void setRefund_success_arr(List<String> refund_success_arr) {
        this.refund_success_arr = refund_success_arr;
    }

    /**
     * A nested bean held by reference. It is declared near the end of the class but behaves like
     * the other fields.
     */
    private PartnerInfoBean partner_info;

    public PartnerInfoBean getPartner_info() {
        return partner_info;
    }

    public void setPartner_info(PartnerInfoBean partner_info) {
        this.partner_info = partner_info;
    }

}
