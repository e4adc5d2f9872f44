/*
 * Shows a list of image URLs as full-width image views and reports their combined display height
 * once. getView builds or reuses a DynamicHeightImageView and starts an async load through the
 * shared ImageLoader. The inner listener scales each loaded bitmap to the screen width and records
 * its height per URL. When every URL in the list has a height, it sums them in list order and
 * passes the total to the registered ListenerHeight. setList swaps the URLs and clears that state
 * so a new total can be reported.
 */
package com.wellavik.market.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.widget.DynamicHeightImageView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ProductDetailMorePicViewAdapter extends BaseAdapter {

	private final static String TAG = "ProductDetailMorePicAdapter";

	private BaseActivity headFragment;

	private String[] list;

	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Last total sent to listenerHeight, rebuilt from zero on each report.
	 */
	private int height;

	public ProductDetailMorePicViewAdapter(BaseActivity headFragment,
			String[] image) {
		this.headFragment = headFragment;
		this.list = image;
		imageLoader = ImageLoader.getInstance();
	}

	public void setListenterHeight(ListenerHeight listenerHeight) {
		this.listenerHeight = listenerHeight;
	}

	public void setList(String[] list) {
		this.list = list;
		// Clearing the map and the flag lets the new list report its own total instead of mixing
		// in heights from the old one.
		animateFirstListener.loadedHeights.clear();
		animateFirstListener.reported = false;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String url = list[position];
		View view = convertView;
		// Position 0 always gets a new view. Other positions reuse convertView only when it is
		// already a DynamicHeightImageView.
		if (!(view instanceof DynamicHeightImageView) || position == 0) {
			view = new DynamicHeightImageView(headFragment);
			view.setBackgroundColor(Color.WHITE);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
		}
		imageLoader.displayImage(url, (DynamicHeightImageView) view,
				animateFirstListener);
		Log.e(TAG, url);
		return view;
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		int count;
		int imageHeightDP = 0;
		final Map<String, Integer> loadedHeights = new HashMap<String, Integer>();
		boolean reported;

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			count++;
			imageHeightDP = 0;
			if (loadedImage != null) {
				DynamicHeightImageView imageView = (DynamicHeightImageView) view;
				FadeInBitmapDisplayer.animate(imageView, 500);
				int imageHeight = loadedImage.getHeight();
				int imageWidth = loadedImage.getWidth();
				int screenWidth = headFragment.getWindowManager()
						.getDefaultDisplay().getWidth();
				// Scales the bitmap height to the screen width, multiplying before dividing to
				// keep integer precision. Example: an 800x1600 bitmap on a 1080-pixel-wide screen
				// gives 1600 * 1080 / 800 = 2160.
				imageHeightDP = imageHeight * screenWidth / imageWidth;
				imageView.setHeightRatio(imageHeightDP);
			}
			// A null bitmap counts as zero height.
			loadedHeights.put(imageUri, imageHeightDP);
			// listenerHeight must be set before this runs. It fires once, after every image in the
			// list has loaded; repeated loads of an image replace its height instead of adding to it.
			if (!reported && loadedHeights.keySet().containsAll(Arrays.asList(list))) {
				// Sums by walking the list, not the map, so a URL listed twice is counted twice
				// from one map entry. Example: [a, a] with a = 300 gives 600.
				height = 0;
				for (String url : list) {
					height = height + loadedHeights.get(url);
				}
				reported = true;
				listenerHeight.returnHeight(height);
			}
		}
	}

	ListenerHeight listenerHeight;

	public interface ListenerHeight {
		void returnHeight(int height);
	}
}
