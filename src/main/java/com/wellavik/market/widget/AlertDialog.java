/*
 * Builds a rounded white dialog with a title, a message and up to two buttons, all created hidden
 * in builder(). The setters only fill in text, store click handlers and raise showTitle, showMsg,
 * showPosBtn and showNegBtn. show() runs setLayout, which turns those flags into visibility,
 * adding a default title or button when none was set. builder() must be called before any setter
 * or show, since every view and the dialog are created there.
 */
package com.wellavik.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;

/**
 * 仿iOS样式的提示框：标题、内容、确定/取消按钮。
 * 用法：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show();
 * 点击任一按钮都会先关闭对话框，再回调监听
 */
public class AlertDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View line_btn;
	/**
	 * These flags record which setters were called; views stay hidden until setLayout reads them
	 * in show().
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/** 创建对话框的视图 */
	public AlertDialog builder() {
		lLayout_bg = new LinearLayout(context);
		lLayout_bg.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		// setBackgroundDrawable is used to apply the rounded white shape.
		lLayout_bg.setBackgroundDrawable(bg);

		txt_title = new TextView(context);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setTextColor(Color.BLACK);
		txt_title.setTextSize(18);
		txt_title.getPaint().setFakeBoldText(true);
		txt_title.setPadding(dp(15), dp(15), dp(15), dp(5));
		txt_title.setVisibility(View.GONE);
		lLayout_bg.addView(txt_title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		txt_msg = new TextView(context);
		txt_msg.setGravity(Gravity.CENTER);
		txt_msg.setTextColor(Color.BLACK);
		txt_msg.setTextSize(16);
		txt_msg.setPadding(dp(15), dp(5), dp(15), dp(15));
		txt_msg.setVisibility(View.GONE);
		lLayout_bg.addView(txt_msg, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.rgb(0xc6, 0xc6, 0xc6));
		lLayout_bg.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btn_neg = createButton();
		btn_pos = createButton();
		line_btn = new View(context);
		line_btn.setBackgroundColor(Color.rgb(0xc6, 0xc6, 0xc6));
		// Both buttons have weight 1 and zero width, so they share the row equally around the 1px
		// divider.
		btnLayout.addView(btn_neg, new LinearLayout.LayoutParams(0, dp(43), 1));
		btnLayout.addView(line_btn, new LinearLayout.LayoutParams(1, dp(43)));
		btnLayout.addView(btn_pos, new LinearLayout.LayoutParams(0, dp(43), 1));
		lLayout_bg.addView(btnLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The buttons and their divider stay hidden until setLayout decides which ones to show.
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		line_btn.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.CustomDialogStyle);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The content is set at 80% of the screen width with wrapped height.
		dialog.setContentView(lLayout_bg, new ViewGroup.LayoutParams((int) (width * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	private Button createButton() {
		Button btn = new Button(context);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setTextSize(16);
		btn.setTextColor(Color.rgb(0x03, 0x7b, 0xff));
		return btn;
	}

	public AlertDialog setTitle(String title) {
		showTitle = true;
		// An empty or null title is replaced by the placeholder text "标题" rather than left blank.
		txt_title.setText(TextUtils.isEmpty(title) ? "标题" : title);
		return this;
	}

	public AlertDialog setTitle(int resId) {
		return setTitle(context.getString(resId));
	}

	/** 标题是否加粗，默认加粗 */
	public AlertDialog setTitleFakeBold(boolean bold) {
		txt_title.getPaint().setFakeBoldText(bold);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = true;
		txt_msg.setText(TextUtils.isEmpty(msg) ? "内容" : msg);
		return this;
	}

	public AlertDialog setMsg(int resId) {
		return setMsg(context.getString(resId));
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
		// The dialog is dismissed before the caller's listener runs, and a null listener just
		// dismisses.
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	private void setLayout() {
		// With neither title nor message set, the title row shows "提示" so the dialog is never
		// empty.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
		// 没有设置按钮时显示一个"确定"按钮
		if (!showPosBtn && !showNegBtn) {
			setPositiveButton("确定", null);
		}
		// If only the negative button was set, showPosBtn is false and showNegBtn true, so the
		// positive button stays hidden.
		btn_pos.setVisibility(showPosBtn || !showNegBtn ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		// The divider between buttons appears only when both are visible.
		line_btn.setVisibility(btn_pos.getVisibility() == View.VISIBLE && showNegBtn ? View.VISIBLE : View.GONE);
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	public boolean isShowing() {
		// Guards against a dialog that was never built, since only builder() creates it.
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
