/*
 * Builds a full-width, content-height popup from a layout and sends clicks on both the buy button
 * and the row around it to the one listener the caller passes, so the caller tells them apart by
 * view. The popup is focusable, animated by a style resource and given a translucent color
 * background; the caller still has to show it at a position.
 */
package com.wellavik.market.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellavik.market.R;

public class CustomPopupWindos extends PopupWindow {

    private View mMenuView;
	private Button btn_cancel;
	private LinearLayout ll_buy_immediately;//链接到组件
	/**
	 * These fields only hold views found inside mMenuView and are read nowhere after the
	 * constructor.
	 */
	private Button productdetail_buy_immediately;
	
    public CustomPopupWindos(Activity context,View.OnClickListener itemsOnClick) {
    	super(context);
    	
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup's size comes from the setWidth and setHeight calls
		// rather than the layout root.
		mMenuView = inflater.inflate(R.layout.widget_popwindows, null);
		ll_buy_immediately = (LinearLayout) mMenuView.findViewById(R.id.ll_buy_immediately);
		productdetail_buy_immediately =(Button)  mMenuView.findViewById(R.id.productdetail_buy_immediately);
		productdetail_buy_immediately.setOnClickListener(itemsOnClick);
//   	把LinearLayout加上监听
		ll_buy_immediately.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.widget_popwindow_style);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);		
		
	}

}
