/*
 * Loading dialog with a frame-animation spinner. show() attaches the data_loading animation and
 * starts it before the dialog appears; dismiss() and cancel() stop it before closing. The
 * constructor casts the context to Activity, so it must be given one.
 */
package com.wellavik.market.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.wellavik.market.R;

/**
 * @ClassName; LoadingDialog.java
 * @Description: loading展示
 */
public class LoadingDialog extends Dialog {
	private ImageView iv_loading;
	private AnimationDrawable loadingDrawable;
	private Activity context;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		this.context = (Activity) context;
		View view = View.inflate(context, R.layout.layout_dialog, null);
		setContentView(view);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
	}

	@Override
	public void show() {
		showLoadingAnimation();
		super.show();
	}

	private void showLoadingAnimation() {
		iv_loading.setBackgroundResource(R.anim.data_loading);
		loadingDrawable = (AnimationDrawable) iv_loading.getBackground();
		loadingDrawable.start();
	}

	@Override
	public void dismiss() {
		// Does nothing if the dialog is not showing or its Activity is finishing, so a repeated
		// dismiss or one during teardown is skipped.
		if (context == null || !isShowing() || context.isFinishing()) {
			return;
		}
		cleanDrawable();
		super.dismiss();
	}
	@Override
	public void cancel() {
		if (context == null || !isShowing() || context.isFinishing()) {
			return;
		}
		cleanDrawable();
		super.cancel();
	}
	
	/**
	 * Stops the animation and clears the reference, but only while it is running.
	 */
	public void cleanDrawable(){// 停止并清理加载动画
		if(loadingDrawable != null && loadingDrawable.isRunning()) {
			loadingDrawable.stop();
			loadingDrawable = null;
		}
	}

}
