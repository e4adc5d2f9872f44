/*
 * Sends a like action for a campaign to get_activity_like. It packs the campaign id, user id,
 * token and an action type into JSON and reads the reply as a SpecialLikeResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.SpecialLikeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <strong>专题--点赞 get_activity_like</strong>
 */
public class SpecialLikeRequest extends BaseRequest<SpecialLikeResponse> {

    private long campaign_id;
    private long user_id;
    private String user_token;
    /**
     * The class gives no named values for type. An unset type goes out as 0, like the unset ids.
     */
    private int type;

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // For campaign 12, user 7, token "abc" and type 1, the body is
        // {"campaign_id":12,"user_id":7,"user_token":"abc","type":1}, key order aside.
        params.put("campaign_id",campaign_id);
        params.put("user_id",user_id);
        params.put("user_token",user_token);
        params.put("type",type);
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "get_activity_like";
    }

    @Override
    public Class<SpecialLikeResponse> getResponseClass() {
        return SpecialLikeResponse.class;
    }

    public long getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(long campaign_id) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
