/*
 * Shows a full-window activity with a centred image at 80% of screen width and a "×" close button
 * in the top-right corner. The image address comes from the "imageurl" extra, or, when that is
 * empty, from the first brand item parsed out of the "data" extra's JSON. Tapping the image opens
 * that brand's page when one was parsed, and every way out, including the image, the close button
 * and Back, goes through close(), which sets RESULT_CONFIRMED and finishes.
 */
package com.wellavik.market.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.model.BrandHomeBean;

/**
 * 活动弹窗：显示一张活动图片，右上角可关闭。
 * 图片来自 "imageurl"（注册成功后的提示），或 "data"（活动数据的 JSON，取 brand 中第一项，点击图片按其类型打开页面）。
 * 关闭或点击后结果为 300（提示框已确认）
 */
public class AlertDialogActivity extends Activity {

	/** 提示框已确认 */
	public static final int RESULT_CONFIRMED = 300;

	private BrandHomeBean brandHomeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the window do not finish the activity, so the result is always set
		// through close().
		setFinishOnTouchOutside(false);

		String imageUrl = getIntent().getStringExtra("imageurl");
		String data = getIntent().getStringExtra("data");
		// "data" is parsed even when "imageurl" is present, so the image can then show one picture
		// while a tap opens the parsed brand's page.
		if (!TextUtils.isEmpty(data)) {
			brandHomeBean = parseBrand(data);
			if (brandHomeBean != null && TextUtils.isEmpty(imageUrl)) {
				imageUrl = brandHomeBean.getPic();
			}
		}

		int width = getResources().getDisplayMetrics().widthPixels;
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		FrameLayout root = new FrameLayout(this);
		ImageView imageView = new ImageView(this);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(imageView, new FrameLayout.LayoutParams((int) (width * 0.8),
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// With no address the image view stays empty but still fills the layout slot and still
		// reacts to taps.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, imageView);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no brand was parsed, tapping the image only closes the activity.
				if (brandHomeBean != null) {
					BeandOpenManager.openBeandPage(AlertDialogActivity.this, brandHomeBean);
				}
				close();
			}
		});

		TextView closeView = new TextView(this);
		closeView.setText("×");
		closeView.setTextSize(24);
		closeView.setTextColor(Color.WHITE);
		closeView.setPadding(pad, 0, pad, 0);
		root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		setContentView(root);
	}

	/** 取活动数据中 brand 的第一项 */
	private BrandHomeBean parseBrand(String data) {
		// Expects JSON shaped like {"brand":[{...}, ...]} and maps the first array entry to
		// BrandHomeBean; any other shape, an empty array or a parse failure yields null.
		try {
			JsonElement element = new JsonParser().parse(data);
			if (element == null || !element.isJsonObject()) {
				return null;
			}
			JsonObject object = element.getAsJsonObject();
			if (!object.has("brand") || !object.get("brand").isJsonArray()) {
				return null;
			}
			JsonArray brands = object.getAsJsonArray("brand");
			if (brands.size() == 0) {
				return null;
			}
			return new Gson().fromJson(brands.get(0), BrandHomeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void close() {
		// Every exit uses result 300, whether the user tapped the image, the close button or Back.
		setResult(RESULT_CONFIRMED);
		finish();
	}

	@Override
	public void onBackPressed() {
		close();
	}
}
