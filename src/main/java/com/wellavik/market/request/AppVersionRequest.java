/*
 * Builds the updateApp call, which carries one channel_id value and expects an AppVersionResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.AppVersionResponse;

import java.util.HashMap;
import java.util.Map;

public class AppVersionRequest extends BaseRequest<AppVersionResponse> {
    private String channel_id;

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("channel_id", channel_id);
        // Gson writes the map as a one-key JSON object; with Gson's default settings a null
        // channel_id is left out, giving "{}", which BaseRequest still sends as params.
        return new Gson().toJson(maps);
    }

    @Override
    public Class<AppVersionResponse> getResponseClass() {
        return AppVersionResponse.class;
    }

    @Override
    public String getApiMethodName() {
        return "updateApp";
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }


}
