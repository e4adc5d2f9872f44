/*
 * Fades an image in only the first time each URI finishes loading and shows it at once after that.
 * The record of seen URIs is a static synchronized list shared by every instance, so clearing it
 * through any instance resets fading for all of them.
 */
package com.wellavik.market.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片第一次显示时淡入，之后（已记录的地址）直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	// 淡入时长（毫秒）
	private static final int FADE_IN_TIME = 500;

	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Loads that return no bitmap, or targets that are not ImageViews, are ignored and not
		// recorded, so that URI still fades in on a later successful load.
		if (loadedImage != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, FADE_IN_TIME);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * 清除已显示记录，之后的图片重新淡入
	 */
	public void cleanAnimImageList() {
		displayedImages.clear();
	}
}
