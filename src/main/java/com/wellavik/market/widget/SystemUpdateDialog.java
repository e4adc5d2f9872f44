/*
 * A Dialog built entirely in code: a title, a horizontal progress bar and a right-aligned size
 * line. It is sized to 80% of the screen width. setpress updates both the bar and the text from
 * byte counts.
 */
package com.wellavik.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 强制升级时的下载进度对话框：进度条和"已下载M/总大小M"
 */
public class SystemUpdateDialog extends Dialog {

	private ProgressBar progressBar;
	private TextView tv_progress;

	public SystemUpdateDialog(Context context, int theme) {
		super(context, theme);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(context);
		title.setText("正在下载新版本");
		title.setTextSize(16);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		layout.addView(title);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Starting max. setpress replaces it with the byte total as soon as a positive total
		// arrives.
		progressBar.setMax(100);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = pad / 2;
		layout.addView(progressBar, params);

		tv_progress = new TextView(context);
		tv_progress.setTextColor(Color.GRAY);
		tv_progress.setGravity(Gravity.RIGHT);
		layout.addView(tv_progress, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		int width = context.getResources().getDisplayMetrics().widthPixels;
		// 80% of the screen's pixel width, taken from display metrics at construction time.
		setContentView(layout, new ViewGroup.LayoutParams((int) (width * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 刷新进度
	 * @param press 已下载字节数
	 * @param max 总字节数
	 */
	public void setpress(int press, int max) {
		// The bar is only updated when the total is known. The text below is always updated, and
		// shows 0.0M as the total when max is 0.
		if (max > 0) {
			progressBar.setMax(max);
			progressBar.setProgress(press);
		}
		// Sizes are shown in megabytes truncated to two decimals. For example, 5,000,000 bytes is
		// 4.768 MB, which gives 476 and then 4.76M.
		int o2 = (int) (((double) press) / 1024 / 1024 * 100);
		int m2 = (int) (((double) max) / 1024 / 1024 * 100);
		tv_progress.setText((o2 / 100.0) + "M" + "/" + (m2 / 100.0) + "M");
	}
}
