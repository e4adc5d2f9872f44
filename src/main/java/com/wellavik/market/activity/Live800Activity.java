/*
 * Shows a customer-service chat page in a WebView that is created in code and added to ll_content.
 * The view loads DEFAULT_URL with JavaScript enabled and keeps followed links inside itself. It is
 * destroyed in onDestroy.
 */
package com.wellavik.market.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.wellavik.market.R;
import com.wellavik.market.manager.TitleManager;

public class Live800Activity extends BaseActivity {

    /**
     * The chat page URL. Its query parameters are sent as written.
     */
    protected static final String DEFAULT_URL = "http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&enterurl=APP%E5%92%A8%E8%AF%A2";
    LinearLayout ll_content;
    private WebView myWebView;
    private WebSettings webSet;
    TitleManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        manager = new TitleManager(this);
        manager.showBackAndSettingTitle();
        manager.hideRightButton();
        manager.setTitleName("联系客服");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        myWebView = new WebView(this);
        // MATCH_PARENT in both directions makes the WebView fill ll_content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        myWebView.setLayoutParams(lp);
        webSet = myWebView.getSettings();
        // 设置默认缩放方式尺寸是far
        webSet.setSupportZoom(true);
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSet.setJavaScriptEnabled(true);// 设置使用够执行JS脚本

        myWebView.loadUrl(DEFAULT_URL);// 设置默认浏览的网页
        myWebView.setWebViewClient(new WebViewClient() {// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true tells WebView the navigation is handled,
                // so the page opens in this view.
                view.loadUrl(url);
                return true;
            }
        });
        ll_content.addView(myWebView);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy(). The field is then set to null so nothing can
        // use the destroyed view.
        if (myWebView != null) {
            myWebView.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
        super.onDestroy();
    }
}
