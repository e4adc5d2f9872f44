/*
 * Loads a campaign page from get_activity_page, identified by campaign id along with the user's id
 * and token. The reply is parsed as a SpecialResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.SpecialResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <strong>专题 get_activity_page</strong>
 */
public class SpecialRequest extends BaseRequest<SpecialResponse> {

    /**
     * campaign_id is an int here, while SpecialLikeRequest holds the same key as a long. Both
     * serialize as a JSON number, so values within int range look identical on the wire.
     */
    private int campaign_id;
    private long user_id;
    private String user_token;

    @Override
    protected String setParams() {
        // A null user_token is omitted, but user_id is always sent, as 0 if not set.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("campaign_id",campaign_id);
        params.put("user_id",user_id);
        params.put("user_token",user_token);
        return new Gson().toJson(params);
    }


    @Override
    public Class<SpecialResponse> getResponseClass() {
        return SpecialResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "get_activity_page";
    }

    public int getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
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
