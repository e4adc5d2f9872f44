/*
 * Shows the user's reviews in two tabs: a ViewPager holds two MyCommentFragment pages, and two
 * buttons above it act as tab headers. Clicking a button moves the pager to that button's index.
 * The page-change listener then recolours the headers and moves the underline image, so clicks and
 * swipes share one highlighting path. initView sets the first tab's look by hand because the
 * listener is attached only after the initial page is set.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wellavik.market.R;
import com.wellavik.market.fragment.MyCommentFragment;
import com.wellavik.market.fragment.MyCommentFragmentAdapter;

import java.util.ArrayList;

/**
 * 我的评价列表界面
 */
public class MyCommentListActivity extends BaseActivity implements OnClickListener {

	private ProgressBar _progressbar;
	private Button bn1, bn2;
	private ImageView p_img1, p_img2;
	private ImageView topbar_back;
	private ViewPager pager = null;
	/**
	 * Index of the selected page; onPageSelected is the only place that updates it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private MyCommentFragment com1 = null;
	private MyCommentFragment com2 = null;

	/**
	 * Starts this screen from the given activity with no extras.
	 */
	public static void launch(Activity activity) {
		Intent i = new Intent(activity, MyCommentListActivity.class);
		activity.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycommentlist);
		initView();
	}

	private void initView() {

		topbar_back = (ImageView) findViewById(R.id.topbar_back);
		topbar_back.setOnClickListener(this);

		_progressbar = (ProgressBar) findViewById(R.id._progressbar);

		bn1 = (Button) findViewById(R.id.bn1);
		bn2 = (Button) findViewById(R.id.bn2);

		p_img1 = (ImageView) findViewById(R.id.p_img1);
		p_img2 = (ImageView) findViewById(R.id.p_img2);

		bn1.setOnClickListener(new MyOnClickListener(0));
		bn2.setOnClickListener(new MyOnClickListener(1));

		// Page 0 holds com1, built with 1, and page 1 holds com2, built with 0. The list order
		// decides which fragment each header button shows.
		com1 = new MyCommentFragment(1);
		com2 = new MyCommentFragment(0);

		pager = (ViewPager) findViewById(R.id.viewpage);
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(com1);
		list.add(com2);

		pager.setAdapter(new MyCommentFragmentAdapter(getSupportFragmentManager(), list));
		pager.setCurrentItem(0);

		// Initial highlight: the first header is pink with its underline shown, and the second is
		// grey with its underline hidden.
		bn1.setTextColor(Color.parseColor("#fd4a9b"));
		p_img1.setVisibility(View.VISIBLE);

		bn2.setTextColor(Color.parseColor("#333333"));
		p_img2.setVisibility(View.GONE);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Binds one header button to a fixed page index.
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	};

	@SuppressLint("ResourceAsColor")
	public class MyOnPageChangeListener implements OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Both headers are reset to grey first, then only the selected one is highlighted. An
		 * index other than 0 or 1 leaves both grey.
		 */
		public void onPageSelected(int arg0) {
			bn1.setTextColor(Color.parseColor("#333333"));
			bn2.setTextColor(Color.parseColor("#333333"));
			p_img1.setVisibility(View.GONE);
			p_img2.setVisibility(View.GONE);

			currIndex = arg0;

			if (currIndex == 0) {
				bn1.setTextColor(Color.parseColor("#fd4a9b"));
				p_img1.setVisibility(View.VISIBLE);
			} else if (currIndex == 1) {
				bn2.setTextColor(Color.parseColor("#fd4a9b"));
				p_img2.setVisibility(View.VISIBLE);
			}

		}

		public void onPageScrollStateChanged(int arg0) {

		}

	}

	@Override
	public void onClick(View v) {
		// Only the top-bar back image is routed here; the tab buttons have their own listeners.
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
