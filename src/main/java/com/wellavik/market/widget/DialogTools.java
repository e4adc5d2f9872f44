/*
 * Shows and closes one app-wide waiting dialog kept in a static field, so these methods track at
 * most one dialog at a time. showWaittingDialog dismisses any earlier dialog and builds a
 * non-cancelable one with a spinning image. After three seconds a timer makes it cancelable.
 * closeWaittingDialog dismisses it and clears the field.
 */
package com.wellavik.market.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.wellavik.market.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogTools {

	/**
	 * Shared by both methods; null means no dialog is tracked.
	 */
	private static ProgressDialog mWaittingDialog = null;

	public static void showWaittingDialog(Context context) {
		try {
			if (mWaittingDialog != null) {
				mWaittingDialog.dismiss();
				mWaittingDialog = null;
			}

			mWaittingDialog = new ProgressDialog(context,
					R.style.waitting_dialog);
			mWaittingDialog.setCancelable(false);

			View mView = mWaittingDialog.getLayoutInflater().inflate(
					R.layout.layout_waitting_dialog, null);

			// 设置动画

			Animation rotateAnimation = new RotateAnimation(0f, +360f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			LinearInterpolator lir = new LinearInterpolator();
			rotateAnimation.setInterpolator(lir);

			// One full turn every 1000 ms, repeated without end; the linear interpolator keeps the
			// speed even through each turn.
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(1000);

			((ImageView) mView.findViewById(R.id.loadingImageView))
					.setAnimation(rotateAnimation);
			((ImageView) mView.findViewById(R.id.loadingImageView))
					.startAnimation(rotateAnimation);

			mWaittingDialog.show();
			mWaittingDialog.setContentView(mView);

			// 开启计时器
			TimerTask task = new TimerTask() {
				public void run() {
					if (mWaittingDialog != null) {
						mWaittingDialog.setCancelable(true);
					}
				}
			};
			// Daemon timer (true), so it does not keep the process alive. The task reads the
			// static field when it fires, so it acts on whatever dialog is current three seconds
			// later, or on none if it was closed.
			Timer timer = new Timer(true);
			timer.schedule(task, 3000);
		} catch (Exception e) {
			// Failures are only logged, so callers get no signal that the dialog did not appear.
			e.printStackTrace();
		}
	}

	public static void closeWaittingDialog() {
		try {
			if (mWaittingDialog != null) {
				mWaittingDialog.dismiss();
			}
			mWaittingDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
