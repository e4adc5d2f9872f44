/*
 * Uploads shipping details for a return through upload_express_info. The return part id, courier
 * company id and tracking number, plus the user's id and token, are serialized with Gson. The
 * reply is read as an UploadExpressResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.UploadExpressResponse;

import java.util.HashMap;

/**
 * 上传快递单
 */

public class UploadExpressResquest extends BaseRequest<UploadExpressResponse> {


    /**
     * order_part_id is a String, unlike the numeric ids, so it is passed through exactly as given,
     * including leading zeros or letters.
     */
    private String order_part_id;
    /**
     * An unset express_id goes out as 0, since int fields cannot be null and are never omitted.
     */
    private int express_id;
    private String express_num;
    private long user_id;
    private String user_token;

    @Override
    protected String setParams() {
        HashMap<String,Object> params = new HashMap<String,Object>();
        //order_part_id 退货订单id,  express_id 快递公司id express_num 快递单号
        params.put("order_part_id",order_part_id);
        params.put("express_id",express_id);
        params.put("express_num",express_num);
        params.put("user_id",user_id);//用户id
        params.put("user_token",user_token);//用户token

        // For part "P1", courier 3, number "N100", user 7 and token "t", the result is
        // {"order_part_id":"P1","express_id":3,"express_num":"N100","user_id":7,"user_token":"t"},
        // key order aside.
        return new Gson().toJson(params);
    }

    @Override
    public Class<UploadExpressResponse> getResponseClass() {
        return UploadExpressResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "upload_express_info";
    }

    public String getOrder_part_id() {
        return order_part_id;
    }

    public void setOrder_part_id(String order_part_id) {
        this.order_part_id = order_part_id;
    }

    public int getExpress_id() {
        return express_id;
    }

    public void setExpress_id(int express_id) {
        this.express_id = express_id;
    }

    public String getExpress_num() {
        return express_num;
    }

    public void setExpress_num(String express_num) {
        this.express_num = express_num;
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
}
