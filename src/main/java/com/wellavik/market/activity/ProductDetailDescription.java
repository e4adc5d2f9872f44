/*
 * Shows three pages of product detail in a ViewPager: HTML detail in a WebView, a spec/size view,
 * and a comments view. Three tab labels are kept in sync with the pages. Product JSON from "data"
 * is parsed once. If it is missing or malformed, data stays null and the first two pages stay
 * empty, while the comments page is still built from productId. Tab clicks move the pager, and
 * page selection recolors the tabs, so both stay consistent. finish plays a slide-out animation.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.view.ChiMaView;
import com.wellavik.market.activity.view.CommentsView2;
import com.wellavik.market.response.data.NewProductDetailResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的更多信息：图文详情、规格参数、评价三页。
 * "data" 为商品详情数据的 json，"productId" 商品id，"currIndex" 打开时显示的页（0 图文，1 参数，2 评价）。
 */
public class ProductDetailDescription extends BaseActivity implements View.OnClickListener {

	private ViewPager mPager;
	private TextView[] tabs;
	private NewProductDetailResponseData data;
	private int productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail_description);
		// Falls back to 0 when the extra is missing.
		productId = getIntent().getIntExtra("productId", 0);
		try {
			// A missing extra makes Gson return null, and malformed JSON is caught below; either
			// way data stays null.
			data = new Gson().fromJson(getIntent().getStringExtra("data"),
					NewProductDetailResponseData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.topbar_back).setOnClickListener(this);
		// Tab order must match the page order from initPages and the indexes used in onClick: 0
		// detail, 1 spec, 2 comments.
		tabs = new TextView[] { (TextView) findViewById(R.id.bt_tuwen),
				(TextView) findViewById(R.id.bt_chima), (TextView) findViewById(R.id.bt_pingjia) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new DescriptionPagerAdapter(initPages()));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		int currIndex = getIntent().getIntExtra("currIndex", 0);
		// An out-of-range index falls back to the first page; for example, 5 becomes 0.
		if (currIndex < 0 || currIndex >= tabs.length) {
			currIndex = 0;
		}
		mPager.setCurrentItem(currIndex);
		// selectTab is called directly because the pager does not report selecting the page it is
		// already on, so index 0 would otherwise leave every tab gray.
		selectTab(currIndex);
	}

	@SuppressLint("InflateParams")
	private List<View> initPages() {
		List<View> pages = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// 图文详情
		WebView webView = new WebView(this);
		if (data != null && data.getProduct_info() != null
				&& data.getProduct_info().getHtml_more_detail() != null) {
			webView.loadDataWithBaseURL("about:blank", data.getProduct_info().getHtml_more_detail(),
					"text/html", "utf-8", "");
		}
		pages.add(webView);
		// 规格参数
		View chimaView = inflater.inflate(R.layout.product_description_chima, null);
		if (data != null) {
			// ChiMaView receives product_info, which may itself be null.
			new ChiMaView(this, chimaView, data.getProduct_info()).init();
		}
		pages.add(chimaView);
		// 评价
		View commentView = inflater.inflate(R.layout.product_description_comments, null);
		new CommentsView2(this, commentView, productId).init();
		pages.add(commentView);
		return pages;
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// The selected tab uses the pink resource color, and the others use gray
			// rgb(114,114,114).
			tabs[i].setTextColor(i == position ? getResources().getColor(R.color.main_pink)
					: Color.rgb(114, 114, 114));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.bt_tuwen:
			mPager.setCurrentItem(0);
			break;
		case R.id.bt_chima:
			mPager.setCurrentItem(1);
			break;
		case R.id.bt_pingjia:
			mPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation must be set right after finish so it applies to this transition.
		overridePendingTransition(R.anim.push_up_normat, R.anim.push_up_out);
	}

	/**
	 * Pages are prebuilt views: instantiateItem adds the same instance each time and destroyItem
	 * only detaches it, so a page keeps its state when it comes back.
	 */
	private static class DescriptionPagerAdapter extends PagerAdapter {
		private List<View> pages;

		DescriptionPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
