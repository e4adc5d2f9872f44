/*
 * Creates a home-screen shortcut by broadcasting the launcher INSTALL_SHORTCUT intent with the app
 * label, the launcher icon and an intent that opens SplashActivity. It then records in shared
 * preferences that the shortcut was made.
 */
package com.wellavik.market.manager;

import android.content.Context;
import android.content.Intent;

import com.wellavik.market.R;
import com.wellavik.market.activity.SplashActivity;
import com.wellavik.market.util.SharedPreferencesUtil;

/**
 * 桌面快捷方式管理
 */
public class ShutCutManager {

	/** 桌面安装快捷方式的广播 */
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * 添加桌面快捷方式（打开启动页），并记下已创建，之后不再添加
	 */
	public static void addShortcut(Context context) {
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		// 快捷方式的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		// 不允许重复创建
		shortcut.putExtra("duplicate", false);
		// 点击快捷方式打开启动页
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		// The explicit class plus ACTION_MAIN and CATEGORY_LAUNCHER make a shortcut tap start the
		// splash screen the same way the launcher icon does.
		launchIntent.setClass(context.getApplicationContext(), SplashActivity.class);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context,
				R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// The broadcast gets no reply, so the flag below is written once it is sent, whether or
		// not a launcher acted on it.
		context.sendBroadcast(shortcut);
		SharedPreferencesUtil.setBooleanValueByKey("createShortcut", true);
	}
}
