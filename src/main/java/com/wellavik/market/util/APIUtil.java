package com.wellavik.market.util;

import android.os.Build;

/**
 * 各api集合
 */
public class APIUtil {

    /**
     * 判断当前的api是否支持传入的新api
     * 
     * @param newApi
     *            新api的编号
     * @return true/false
     */
    public static boolean isSupport(int newApi) {
        // Inclusive check: a device running exactly newApi counts as supported.
        return Build.VERSION.SDK_INT >= newApi;
    }

}
