/*
 * Shows a titled page from the "data" extra. An image address is wrapped in a minimal HTML page
 * sized to screen width; any other address is loaded directly. Back steps through the WebView
 * history before leaving, and the WebView is destroyed together with the activity.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellavik.market.R;

/**
 * 简单网页/图片页（如商品的尺码表）："title" 为标题，"data" 为网址或图片地址
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		TextView titleLbl = (TextView) findViewById(R.id.topbar_title);
		titleLbl.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		String data = getIntent().getStringExtra("data");
		// With no data the page stays blank.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		// The extension test ignores case, so "A.JPG" is shown as an image, but "x.jpg?w=1" does
		// not match and is loaded with loadUrl.
		String lower = data.toLowerCase();
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
				|| lower.endsWith(".gif")) {
			// 图片按屏幕宽度显示
			String html = "<html><body style=\"margin:0\"><img src=\"" + TextUtils.htmlEncode(data)
					+ "\" style=\"width:100%\"/></body></html>";
			// htmlEncode escapes quotes, so the address cannot break out of the src attribute.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else {
			webView.loadUrl(data);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
