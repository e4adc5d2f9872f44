/*
 * Shows full-screen images in a pager, in one of two modes chosen by the intent extras. With
 * "image_path" it shows that single image, and a tap closes the screen. With "data" it parses the
 * startup JSON into tutorial images; a tap moves to the next image, and a tap on the last one
 * opens the main screen with the JSON passed on. startData doubles as the mode flag: null means
 * single-image mode.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.response.data.StartInfoResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看：
 * 1. 商品详情点开的图片（"image_path"），点击图片关闭；
 * 2. 启动页 is_show 为 1 时的引导图（"data" 为启动接口数据的 json），
 *    翻到最后一张点击进入首页，启动数据原样交给首页。
 */
public class ImageDetailsActivity extends BaseActivity {

	private ViewPager mPager;
	private List<String> images = new ArrayList<String>();
	/** 启动接口数据，非空表示是引导图 */
	private String startData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_details);
		String imagePath = getIntent().getStringExtra("image_path");
		startData = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(imagePath)) {
			images.add(imagePath);
			// image_path takes precedence over data; clearing startData makes taps close the
			// screen instead of navigating.
			startData = null;
		} else if (startData != null) {
			// If parsing fails, images stays empty and the branch below goes straight to the main
			// screen.
			try {
				StartInfoResponseData data = new Gson().fromJson(startData, StartInfoResponseData.class);
				if (data != null && data.getTutorials() != null) {
					images.addAll(data.getTutorials());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 没有引导图直接进首页
			if (images.isEmpty()) {
				gotoMain();
				// Returning here skips the pager setup, because gotoMain has already finished this
				// activity.
				return;
			}
		}
		// With neither extra present, the pager is created with zero pages.
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new ImagePagerAdapter());
	}

	private void onImageClick(int position) {
		if (startData == null) {
			finish();
		} else if (position == images.size() - 1) {
			gotoMain();
		} else {
			mPager.setCurrentItem(position + 1);
		}
	}

	private void gotoMain() {
		Intent intent = new Intent(mContext, NewMainActivity.class);
		intent.putExtra("data", startData);
		startActivity(intent);
		finish();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page gets a new ImageView whose click handler captures that page's position.
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onImageClick(position);
				}
			});
			imageLoader.displayImage(images.get(position), imageView);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
