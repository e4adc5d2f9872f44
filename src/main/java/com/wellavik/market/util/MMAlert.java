package com.wellavik.market.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出的选择框（如拍照/相册/取消），同一时间只显示一个，由 hideAlert 关闭
 */
public class MMAlert {

	private static Dialog sDialog;

	public static Dialog showAlert(Context context, String title, View view) {
		hideAlert();
		// 同一个View可能多次弹出，先从上次的父控件中移除
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		dialog.show();
		sDialog = dialog;
		return dialog;
	}

	public static void hideAlert() {
		if (sDialog != null) {
			try {
				if (sDialog.isShowing()) {
					sDialog.dismiss();
				}
			} catch (Exception e) {
				// 所属页面已关闭
			}
			sDialog = null;
		}
	}
}
