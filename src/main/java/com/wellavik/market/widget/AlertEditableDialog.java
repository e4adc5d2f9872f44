/*
 * Builds a rounded dialog whose top row reads title text, a numeric input box and trailing text,
 * above two buttons split by a 1px divider. builder() creates the views and the dialog, so it must
 * be called before any setter, getEtMsg or show. Both buttons start out only dismissing;
 * setPositiveButton and setNegativeButton swap in handlers that dismiss first and then call the
 * caller's listener. Callers read the entered number through getEtMsg, which returns raw text.
 */
package com.wellavik.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;

/**
 * 带数字输入框的提示框：标题 + [输入框] + 单位文字 + 两个按钮（如"使用 [100] 金豆"）。
 * 点击按钮先关闭对话框，再回调监听
 */
public class AlertEditableDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private EditText et_msg;
	private Button btn_neg;
	private Button btn_pos;

	public AlertEditableDialog(Context context) {
		this.context = context;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	public AlertEditableDialog builder() {
		LinearLayout bgLayout = new LinearLayout(context);
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		bgLayout.setBackgroundDrawable(bg);

		// 标题 输入框 单位
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(dp(15), dp(20), dp(15), dp(20));
		txt_title = new TextView(context);
		txt_title.setTextColor(Color.BLACK);
		txt_title.setTextSize(16);
		et_msg = new EditText(context);
		// The number input type brings up a digit keyboard; getEtMsg can still return an empty
		// string, so callers must handle that before parsing.
		et_msg.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_msg.setSingleLine(true);
		et_msg.setGravity(Gravity.CENTER);
		et_msg.setTextSize(16);
		txt_msg = new TextView(context);
		txt_msg.setTextColor(Color.BLACK);
		txt_msg.setTextSize(16);
		content.addView(txt_title);
		// The input box is fixed at 100dp wide while the texts around it wrap their content.
		content.addView(et_msg, new LinearLayout.LayoutParams(dp(100), ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(txt_msg);
		bgLayout.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.rgb(0xc6, 0xc6, 0xc6));
		bgLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout btnLayout = new LinearLayout(context);
		btn_neg = createButton("取消");
		btn_pos = createButton("确定");
		View lineBtn = new View(context);
		lineBtn.setBackgroundColor(Color.rgb(0xc6, 0xc6, 0xc6));
		btnLayout.addView(btn_neg, new LinearLayout.LayoutParams(0, dp(43), 1));
		btnLayout.addView(lineBtn, new LinearLayout.LayoutParams(1, dp(43)));
		btnLayout.addView(btn_pos, new LinearLayout.LayoutParams(0, dp(43), 1));
		bgLayout.addView(btnLayout);
		// Until a button handler is set, tapping either button only closes the dialog.
		btn_neg.setOnClickListener(dismissListener(null));
		btn_pos.setOnClickListener(dismissListener(null));

		dialog = new Dialog(context, R.style.CustomDialogStyle);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		dialog.setContentView(bgLayout, new ViewGroup.LayoutParams((int) (width * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	private Button createButton(String text) {
		Button btn = new Button(context);
		btn.setText(text);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setTextSize(16);
		btn.setTextColor(Color.rgb(0x03, 0x7b, 0xff));
		return btn;
	}

	/**
	 * Dismissing first and calling the listener after still lets the listener read the input,
	 * since the EditText keeps its text after the dialog closes.
	 */
	private View.OnClickListener dismissListener(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		};
	}

	public AlertEditableDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertEditableDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	/** 输入框的初始值 */
	public AlertEditableDialog setEtMsg(int num) {
		et_msg.setText(String.valueOf(num));
		// Puts the cursor after the preset number so typing continues from the end.
		et_msg.setSelection(et_msg.getText().length());
		return this;
	}

	/** 输入框当前的文字 */
	public String getEtMsg() {
		return et_msg.getText().toString();
	}

	public AlertEditableDialog setPositiveButton(String text, View.OnClickListener listener) {
		// Unlike the default labels set in builder, the text given here is used as is, so null or
		// empty text leaves a blank button.
		btn_pos.setText(text);
		// Replaces the dismiss-only handler from builder with one that dismisses and then calls
		// the given listener.
		btn_pos.setOnClickListener(dismissListener(listener));
		return this;
	}

	public AlertEditableDialog setNegativeButton(String text, View.OnClickListener listener) {
		btn_neg.setText(text);
		btn_neg.setOnClickListener(dismissListener(listener));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
