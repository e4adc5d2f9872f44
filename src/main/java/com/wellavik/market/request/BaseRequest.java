/*
 * Shared base for the request classes: a subclass names the server method, turns its own fields
 * into a params string and names the class the reply is parsed into. getTextParams merges that
 * string with fixed app, device and network fields into one name-value list. Each call reads
 * device state and preferences and may write the FIRST_LOAD preference.
 */
package com.wellavik.market.request;

import android.content.Context;
import android.util.Log;

import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.SharedPreferencesUtil;
import com.wellavik.market.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRequest<T extends BaseResponse>   {

    public abstract String getApiMethodName();

    /**
     * Returns the call-specific JSON text, or null or empty to send no params entry at all;
     * getTextParams calls it once per list it builds.
     */
    protected abstract String setParams();

    public abstract Class<T> getResponseClass();

    public List<NameValuePair> getTextParams(Context mContext){
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String method=getApiMethodName();
        // Seconds since the epoch, computed once so the sign and the timestamp field use the same
        // value.
        long curTime = System.currentTimeMillis() / 1000;
        list.add(new BasicNameValuePair("app_key", "APP_KEY_PLACEHOLDER"));
        list.add(new BasicNameValuePair("app_sign", HttpUtil.getSign(method,curTime)));
        list.add(new BasicNameValuePair("app_name", "shop_android"));
        list.add(new BasicNameValuePair("app_version",Util.getAppVersionCode(mContext)+""));
        list.add(new BasicNameValuePair("client", "android"));
        list.add(new BasicNameValuePair("imei", Util.getImeiNumber(mContext)));
        list.add(new BasicNameValuePair("mac", Util.getMacAddresses(mContext)));
        // Passes "1000" as the fallback for the UMENG_CHANNEL meta-data lookup; frm below repeats
        // the same lookup with an android_ prefix.
        list.add(new BasicNameValuePair("ditch_number", Util.getMetaDataValue(mContext,"UMENG_CHANNEL","1000")));
        list.add(new BasicNameValuePair("user_uuid", Util.getPreferenceString(mContext,"USER_UUID")));
        String netinfo;
        // Reports WIFI when on Wi-Fi, otherwise whatever network type string HttpUtil returns.
        if(HttpUtil.isWifi(mContext)){
            netinfo="WIFI";
        }else{
            netinfo=HttpUtil.getNetworkType(mContext);
        }
        list.add(new BasicNameValuePair("net",netinfo));
        list.add(new BasicNameValuePair("timestamp", curTime+""));
        list.add(new BasicNameValuePair("device_id", YingmeiApplication.iemiCode));
        list.add(new BasicNameValuePair("method", method));
        list.add(new BasicNameValuePair("mobile_brand", android.os.Build.MANUFACTURER));
        list.add(new BasicNameValuePair("mobile_operator",HttpUtil.getOperatorName(mContext)));
        list.add(new BasicNameValuePair("screen_size", Util.getPreferenceString(mContext, "screen")));
        list.add(new BasicNameValuePair("client", "android"));
        list.add(new BasicNameValuePair("mobile_model", android.os.Build.MODEL));
        list.add(new BasicNameValuePair("system_version", android.os.Build.VERSION.RELEASE));

        list.add(new BasicNameValuePair("cid", SharedPreferencesUtil.getStringValueByKey("clientid","clientid")));

        String apiParams = setParams();
        // An empty string counts like null, so a class whose setParams returns null, such as
        // AdvertRequest, sends no params field, while an empty Gson map still sends "{}".
        if(apiParams != null && !apiParams.equals("")){
            // params may hold tokens and passwords, so only the method is logged
            Log.e("BaseRequest", "apiParams set for "+method);
            list.add(new BasicNameValuePair("params", apiParams));
        }
        list.add(new BasicNameValuePair("frm", "android_"+ Util.getMetaDataValue(mContext,"UMENG_CHANNEL","1000")));

        // The first call that finds no FIRST_LOAD preference (default true) reports isNewUser=true
        // and then stores false, so every later request reports false.
        boolean isFirst = Util.getPreferenceBoolean(mContext, "FIRST_LOAD", true);
        list.add(new BasicNameValuePair("isNewUser", isFirst?"true":"false"));
        if(isFirst){
            Util.putPreferenceBoolean(mContext, "FIRST_LOAD", false);
        }

        return list;
    }

}
