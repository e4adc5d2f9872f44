/*
 * Static logging helpers that write to Android's log only while a file named shl.debug sits in the
 * external storage root, checked afresh on every call. Most methods drop null or empty messages;
 * the tag is devlog, devlog.subTAG for the two-argument d, or the caller's own tag for w.
 */
package com.wellavik.market.widget;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class ULog {

    public static final int TEST_TAG = 0x00000002;
    private static final String TAG = "devlog";

    /**
     * 基本输出
     *
     * @param info
     */
    public static void d(String info) {
        if (isDebug()) {
            if (TextUtils.isEmpty(info)) {
                return;
            }

            Log.d(TAG, info);
        }
    }

    public static void w(String tag, String info) {
        if (isDebug()) {
            if (TextUtils.isEmpty(info)) {
                return;
            }
            Log.w(tag, info);
        }
    }

    public static void i(String info) {
        if (isDebug()) {
            if (TextUtils.isEmpty(info)) {
                return;
            }
            Log.i(TAG, info);
        }

    }

    /**
     * 输出各种数据
     *
     * @param info
     * @param subTAG
     */
    public static void d(String info, String subTAG) {
        if (isDebug()) {
            // Unlike the other methods, this one passes an empty info on to Log.d; a subTAG of
            // "net" logs under devlog.net.
            Log.d(TAG + "." + subTAG, info);
        }
    }

    /**
     * 错误输出： 出现一些错误导致流程异常
     *
     * @param info
     */
    public static void e(String info) {
        if (isDebug()) {
            if (TextUtils.isEmpty(info)) {
                return;
            }
            Log.e(TAG, info);
        }
    }

    /**
     * 外部存储根目录下存在 shl.debug 文件时开启调试输出
     */
    public static boolean isDebug() {
        // The lookup touches storage on each call, and a directory named shl.debug does not turn
        // logging on.
        File file = new File(Environment.getExternalStorageDirectory() + "/shl.debug");
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    public static void systemOut(String field) {
        isDebug();
    }
}
