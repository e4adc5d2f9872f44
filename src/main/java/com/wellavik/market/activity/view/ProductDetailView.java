/*
 * Shows a product's detail images in a single-column StaggeredGridView. The constructor stores its
 * inputs and calls initData, which builds the adapter and attaches it to the grid.
 * listenerReturnHeight passes a height listener on to that adapter, which it can do because the
 * constructor has already created it.
 */
package com.wellavik.market.activity.view;

import android.annotation.TargetApi;
import android.os.Build;

import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.ProductDetailMorePicViewAdapter;
import com.wellavik.market.widget.grid.StaggeredGridView;

/**
 * 商品详情摘取控件
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) @SuppressWarnings("deprecation")
public class ProductDetailView {

	BaseActivity context;
	StaggeredGridView grivView;
	ProductDetailMorePicViewAdapter adapter;

	String[] image;

	public ProductDetailView(BaseActivity context, StaggeredGridView grivView,
			String[] image) {
		super();
		this.context = context;
		this.grivView = grivView;
		this.image = image;
		initData();
	}

	private void initData() {

		// The null check means a repeated initData call reuses the same adapter.
		if (adapter == null) {
			adapter = new ProductDetailMorePicViewAdapter(context, image);
		}

		grivView.setColumnCount(1);
		grivView.setAdapter(adapter);
	}

	public void listenerReturnHeight(ProductDetailMorePicViewAdapter.ListenerHeight listenerHeight) {
		adapter.setListenterHeight(listenerHeight);
	}
}
