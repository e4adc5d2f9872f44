package com.wellavik.market.util;

import android.content.Context;

/**
 * 短提示，同 ToastUtil.shortToast
 */
public class UtilToast {

	public static void show(Context context, String msg) {
		ToastUtil.shortToast(context, msg);
	}
}
