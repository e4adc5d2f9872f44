package com.wellavik.market.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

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
		// Position 0 always gets a new view, as does any recycled view that is not a
		// DynamicHeightImageView; other rows reuse convertView.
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

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			count++;
			if (loadedImage != null) {
				DynamicHeightImageView imageView = (DynamicHeightImageView) view;
				FadeInBitmapDisplayer.animate(imageView, 500);
				int imageHeight = loadedImage.getHeight();
				int imageWidth = loadedImage.getWidth();
				int screenWidth = headFragment.getWindowManager()
						.getDefaultDisplay().getWidth();
				// Scales the bitmap height to the screen width, e.g. a bitmap 600 high and 800
				// wide on a 1080-wide screen gives 600 * 1080 / 800 = 810. Integer division
				// truncates.
				imageHeightDP = imageHeight * screenWidth / imageWidth;
				imageView.setHeightRatio(imageHeightDP);
			}
			// imageHeightDP is a field, so a null bitmap adds the height kept from the last image
			// that loaded.
			height = height + imageHeightDP;
			// count is never reset, and listenerHeight must be set before this runs. With 5 images
			// it fires on the 4th completion.
			if (count == list.length - 1) {
				listenerHeight.returnHeight(height);
			}
		}
	}

	ListenerHeight listenerHeight;

	public interface ListenerHeight {
		void returnHeight(int height);
	}
}
