package com.wellavik.market.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：静态方法传入Context，实例方法使用构造时的Context
 */
public class ToastUtil {

	private Context mContext;

	public ToastUtil(Context context) {
		mContext = context;
	}

	public void shortToast(String msg) {
		shortToast(mContext, msg);
	}

	public void shortToast(int resId) {
		shortToast(mContext, resId);
	}

	public static void shortToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void shortToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void longToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String msg, int duration) {
		// 空内容不提示
		if (context == null || msg == null || msg.length() == 0) {
			return;
		}
		Toast.makeText(context, msg, duration).show();
	}
}
