/*
 * Shows one of three states for a network request: a loading panel with a spinner, a failure panel
 * with a retry button, or nothing at all. initViews builds both panels in code and stacks them in
 * this vertical layout. setStatus alone decides which panel is visible and whether the whole view
 * is gone. A tap on the retry button, or anywhere on the failure panel, switches the view to
 * loading before passing the click to the listener set by setReLoadListener, so callers only
 * report the outcome with STATUS_SUCCESS or STATUS_FAILED.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络加载状态视图：加载中显示转圈，加载失败显示提示和"重新加载"按钮，成功后隐藏自己
 */
public class WidgetHttpLoadView extends LinearLayout {

	/** 加载成功：隐藏 */
	public static final int STATUS_SUCCESS = 0;
	/** 加载中 */
	public static final int STATUS_LOADING = 1;
	/** 加载失败 */
	public static final int STATUS_FAILED = 2;

	private LinearLayout loadingLayout;
	private LinearLayout failedLayout;
	private Button reloadBtn;
	private OnClickListener reLoadListener;
	/**
	 * Starts as success, and initViews applies it too, so a new view stays hidden until a caller
	 * asks for loading or failure.
	 */
	private int status = STATUS_SUCCESS;

	public WidgetHttpLoadView(Context context) {
		super(context);
		initViews(context);
	}

	public WidgetHttpLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Converts dp to pixels for the current density and truncates; for example, 10dp at density
	 * 2.0 gives 20px.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		// 加载中
		loadingLayout = new LinearLayout(context);
		loadingLayout.setOrientation(VERTICAL);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.addView(new ProgressBar(context));
		TextView loadingText = new TextView(context);
		loadingText.setText("正在加载...");
		loadingText.setTextColor(Color.GRAY);
		loadingLayout.addView(loadingText);
		addView(loadingLayout);

		// 加载失败
		failedLayout = new LinearLayout(context);
		failedLayout.setOrientation(VERTICAL);
		failedLayout.setGravity(Gravity.CENTER);
		TextView failedText = new TextView(context);
		failedText.setText("网络不给力，请检查网络后重试");
		failedText.setTextColor(Color.GRAY);
		failedLayout.addView(failedText);
		reloadBtn = new Button(context);
		reloadBtn.setText("重新加载");
		LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnParams.topMargin = dp(10);
		failedLayout.addView(reloadBtn, btnParams);
		addView(failedLayout);

		reloadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing and the status stays failed; with one,
				// the spinner is shown before the listener starts its request.
				if (reLoadListener != null) {
					setStatus(STATUS_LOADING);
					reLoadListener.onClick(v);
				}
			}
		});
		// 整个失败视图都可以点击重试
		failedLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends panel taps through the button so both paths share the listener check and
				// the switch to loading.
				reloadBtn.performClick();
			}
		});
		// Setup ends hidden, with both panels gone.
		setStatus(STATUS_SUCCESS);
	}

	/**
	 * 设置状态
	 * @param status 0：加载成功（隐藏）；1：加载中；2：加载失败
	 */
	public void setStatus(int status) {
		this.status = status;
		// Any value other than loading or failed falls to the default branch and hides everything,
		// so an unknown code behaves like success.
		switch (status) {
		case STATUS_LOADING:
			setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.GONE);
			break;
		case STATUS_FAILED:
			setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			failedLayout.setVisibility(View.VISIBLE);
			break;
		default:
			loadingLayout.setVisibility(View.GONE);
			failedLayout.setVisibility(View.GONE);
			setVisibility(View.GONE);
			break;
		}
	}

	public int getStatus() {
		return status;
	}

	/** 设置"重新加载"的点击事件 */
	public void setReLoadListener(OnClickListener listener) {
		this.reLoadListener = listener;
	}
}
