/*
 * Builds the request that asks the send_identify method to send a verification code to one mobile
 * number. The number is the only parameter, and Gson serializes it into a one-key JSON object.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.RegistGetIdentifyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以通过此接口发送验证码.
 */
public class RegistGetIdentifyRequest extends BaseRequest<RegistGetIdentifyResponse> {

    /**
     * Target phone number. If it is left null, Gson's default settings drop the key, so the body
     * becomes an empty object {}.
     */
    private String mobile;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile",mobile);
        return new Gson().toJson(params);
    }

    @Override
    public Class<RegistGetIdentifyResponse> getResponseClass() {
        return RegistGetIdentifyResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "send_identify";
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
