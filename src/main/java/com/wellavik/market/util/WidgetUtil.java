package com.wellavik.market.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 控件工具
 */
public class WidgetUtil {

	/**
	 * 清除页面内容区域上次设置的固定高度，恢复为充满窗口
	 */
	public static void cleanHeight(Activity activity) {
		if (activity == null) {
			return;
		}
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null || content.getChildCount() == 0) {
			return;
		}
		View root = content.getChildAt(0);
		ViewGroup.LayoutParams params = root.getLayoutParams();
		if (params != null && params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			root.setLayoutParams(params);
		}
	}
}
