package com.wellavik.market.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellavik.market.base.YingmeiApplication;

/**
 * 不需要传入Context的偏好设置读写，使用应用的Context（YingmeiApplication.getInstance()），
 * 与 Util 的偏好设置是同一个文件
 */
public class SharedPreferencesUtil {

	private static SharedPreferences getPreferences() {
		YingmeiApplication application = YingmeiApplication.getInstance();
		if (application == null) {
			return null;
		}
		return application.getSharedPreferences(Util.PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringValueByKey(String key, String defValue) {
		SharedPreferences sp = getPreferences();
		return sp == null ? defValue : sp.getString(key, defValue);
	}

	public static void setStringValueByKey(String key, String value) {
		SharedPreferences sp = getPreferences();
		if (sp != null) {
			sp.edit().putString(key, value).commit();
		}
	}

	public static boolean getBooleanValueByKey(String key, boolean defValue) {
		SharedPreferences sp = getPreferences();
		return sp == null ? defValue : sp.getBoolean(key, defValue);
	}

	/**
	 * 保存布尔值（如创建快捷方式后置 "createShortcut" 为 true）
	 */
	public static void setBooleanValueByKey(String key, boolean value) {
		SharedPreferences sp = getPreferences();
		if (sp != null) {
			sp.edit().putBoolean(key, value).commit();
		}
	}
}
