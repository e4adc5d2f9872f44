/*
 * Starts a password reset by email through email_password_request, sending only the email address.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.FindPwdEmailResponse;

import java.util.HashMap;
import java.util.Map;

public class FindPwdEmailRequest extends BaseRequest<FindPwdEmailResponse> {

    private String email;

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // The address is sent as given, with no format check in this class; a null email leaves
        // the object empty, "{}".
        maps.put("email", email);
        return new Gson().toJson(maps);
    }

    @Override
    public String getApiMethodName() {
        return "email_password_request";
    }

    @Override
    public Class<FindPwdEmailResponse> getResponseClass() {
        return FindPwdEmailResponse.class;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


}
