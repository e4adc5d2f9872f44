package com.wellavik.market.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕参数：启动页调用 SetDisplayMetrics 保存，之后各处直接读取
 */
public class SettingUtil {

	private static DisplayMetrics displayMetrics;

	public static void SetDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayMetrics = dm;
	}

	private static DisplayMetrics getDisplayMetrics() {
		// 未经启动页保存时使用系统的屏幕参数
		return displayMetrics != null ? displayMetrics : Resources.getSystem().getDisplayMetrics();
	}

	public static int getDisplaywidthPixels() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getDisplayheightPixels() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * dp 转 px（按保存的屏幕密度）
	 */
	public static int dip2px(float dpValue) {
		return (int) (dpValue * getDisplayMetrics().density + 0.5f);
	}
}
