/*
 * Builds a bottom-anchored, screen-wide dialog in code: an optional title row, a scrolling column
 * of text rows and a cancel row. builder() creates the dialog and every view, so it must run
 * before any setter, addSheetList or show. addSheetList replaces the rows each time and reports
 * taps to the listener by 1-based position. The scroll view's height limit is computed in builder
 * and handed to addSheetList through the scroll view's tag.
 */
package com.wellavik.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellavik.market.R;

import java.util.List;

/**
 * 底部弹出的选择列表（地址、退款原因、快递公司等）。
 * 条目的点击位置从1开始：点第一条回调 onClick(1)
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	/**
	 * Pixel height of the title, cancel and list rows, set from 45dp in builder and reused to
	 * estimate the list's height.
	 */
	private int itemHeight;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	public ActionSheetDialog builder() {
		itemHeight = dp(45);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(0xef, 0xef, 0xf4));
		root.setPadding(dp(8), dp(8), dp(8), dp(8));

		txt_title = new TextView(context);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setTextColor(Color.GRAY);
		txt_title.setTextSize(13);
		txt_title.setBackgroundColor(Color.WHITE);
		txt_title.setVisibility(View.GONE);
		root.addView(txt_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

		ScrollView scroll = new ScrollView(context);
		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(lLayout_content);
		// Half the screen height is the most the list may take; it is stored as the scroll view's
		// tag because addSheetList reaches the scroll view only through the content layout's
		// parent.
		int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		scroll.setTag(Integer.valueOf(maxHeight));

		TextView txt_cancel = new TextView(context);
		txt_cancel.setText("取消");
		txt_cancel.setGravity(Gravity.CENTER);
		txt_cancel.setTextSize(18);
		txt_cancel.setTextColor(Color.BLACK);
		txt_cancel.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		cancelParams.topMargin = dp(8);
		root.addView(txt_cancel, cancelParams);
		// Cancel only dismisses; no sheet listener is told.
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The root's minimum width and the window width both use the full screen width so the
		// sheet spans edge to edge.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		root.setMinimumWidth(width);
		dialog = new Dialog(context, R.style.CustomDialogStyle);
		dialog.setContentView(root);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			// Anchors the window to the bottom-left corner with zero offsets, so it sits flush
			// with the bottom of the screen.
			dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = 0;
			lp.width = width;
			dialogWindow.setAttributes(lp);
		}
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setTitle(int resId) {
		return setTitle(context.getString(resId));
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 用字符串列表替换全部条目，点击位置从1开始
	 */
	public ActionSheetDialog addSheetList(List<String> list, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// Rows from any earlier call are removed first; a null list leaves the sheet empty.
		lLayout_content.removeAllViews();
		if (list == null) {
			return this;
		}
		for (int i = 0; i < list.size(); i++) {
			// Positions passed to the listener start at 1, so the first row reports 1, not 0.
			final int index = i + 1;
			TextView item = new TextView(context);
			item.setText(list.get(i));
			item.setTextSize(18);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundColor(Color.WHITE);
			// A null colour falls back to Blue; the enum's name string is parsed as a hex colour.
			item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
			// Rows after the first get a 1px top margin, leaving a thin gap where the grey root
			// background shows as a divider.
			params.topMargin = i == 0 ? 0 : 1;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(index);
					}
				}
			});
			lLayout_content.addView(item, params);
		}
		// 条目过多时限制高度为屏幕一半，内部滚动
		View scroll = (View) lLayout_content.getParent();
		int maxHeight = (Integer) scroll.getTag();
		// Each row is estimated at itemHeight plus its 1px gap; for example at 45dp = 90px and a
		// 1920px screen the cap is 960px, so 11 rows (11 × 91 = 1001) get the fixed height and
		// scroll inside.
		if (list.size() * (itemHeight + 1) > maxHeight) {
			scroll.getLayoutParams().height = maxHeight;
		}
		return this;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
