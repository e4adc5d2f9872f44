/*
 * Loads a web page given in the launching Intent into a WebView, after adding a channel query
 * parameter, cookies saved earlier and a device-describing user-agent suffix. A chrome client
 * copies each page title into the title bar. A view client keeps every navigation inside the view,
 * posts a count request for links containing "h5", shows and hides the loading dialog, and saves
 * cookies after a URL containing "welcome.htm" finishes loading. Each onStart without red-package
 * data sends a request whose reply reaches handler and fills data. The share button builds share
 * content from JSON kept in preferences, falling back to the current URL and title.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.manager.UmengShareManger;
import com.wellavik.market.request.RedPackageRequest;
import com.wellavik.market.request.WebViewCountRequest;
import com.wellavik.market.response.RedPackageResponse;
import com.wellavik.market.response.data.RedPackageResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.InJavaScriptLocalObj;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;

/**
 * 活动详情
 */
public class CommodityWebviewActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Target address with the frm parameter already appended by onCreate; also used as the share
     * fallback and as the URL sent in the red-package request.
     */
    StringBuffer URL = null;
    String netinfo;
    /**
     * Time of the last dialog show in onPageStarted, used to skip showing it again within one
     * second.
     */
    private long exittime;
    String webtitle = "";
    private TitleManager manager;
    /**
     * Red-package data from the last reply with code 0; while it stays null, every onStart sends
     * the request again.
     */
    private RedPackageResponseData data;
    private String fenx = "辣妈汇辣妈节，全场母婴用品直降40%，满199送200！还有1212元大红包等你来抢";

    /**
     * Receives HttpHandler results on the main thread and acts only on what 1 carrying a
     * RedPackageResponse. Code 0 stores data; any other code shows the message, and -102 also logs
     * out and opens login with request code 10001.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                if (msg.obj instanceof RedPackageResponse) {
                    RedPackageResponse response = (RedPackageResponse) msg.obj;
                    if (response == null || response.getData() == null) {
                        HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
                    } else {
                        if (response.getCode() == 0) {
                            data = response.getData();
                        } else {
                            HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
                            if (response.getCode() == -102) {
                                mApplication.loginOut();
                                startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
                            }
                        }
                    }
                }
                break;
            }
        };
    };

    /**
     * Last URL intercepted by shouldOverrideUrlLoading; shareRedPackage compares it with a fixed
     * address to pick the share form.
     */
    private String load_url = "";

    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @SuppressWarnings("deprecation")
    @SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webtaobao);

        // Channel from manifest metadata, used both in the frm parameter and in the CHANNEL token
        // of the user agent.
        String channel = HttpUtil.getAppMetaData(this, "UMENG_CHANNEL");

        String weburl = this.getIntent().getStringExtra("url");

        // finish() only schedules closing, so onCreate keeps running; a null url makes the
        // StringBuffer constructor below throw, and the catch turns that into an empty buffer.
        if (weburl == null) {
            ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
            finish();
        }
        CookieSyncManager.createInstance(mContext);  

        CookieManager cookieManager = CookieManager.getInstance();

        if (cookieManager != null) {
            cookieManager.getCookie(weburl);
        }

        webtitle = this.getIntent().getStringExtra("title");

        String platform = this.getIntent().getStringExtra("platform");

        try {
            URL = new StringBuffer(weburl);
        } catch (Exception e) {
            URL = new StringBuffer();
        }

        URL.append((URL.indexOf("?") >= 0 ? "&" : "?") + "frm=android_" + channel);

        manager = new TitleManager(this);
        manager.showBackAndSettingTitle();
        manager.hideRightButton();

        // The two store platform values add home and cart buttons; every platform except the first
        // value also gets the share button.
        if ("taobao".equals(platform) || "tmall".equals(platform)) {
            manager.showHomeButton();
            manager.showCartButton();
        }

        manager.setTitleName(webtitle);

        if (!"taobao".equals(platform)) {
            manager.showShareButton();
        }

        findViewById(R.id.topbar_back_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.wv_tb);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(this), "local_obj");
        mWebView.getSettings().setBuiltInZoomControls(true);

//        配置阻塞图片加载
        mWebView.getSettings().setBlockNetworkImage(true);
//        启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);

        // Cookies stored by onPageFinished after a login page are written onto the target URL
        // before the first load, so the page opens with that session.
        String cookies = com.wellavik.market.util.Util.getPreferenceString(this, "taobaoCookies");
        synCookies(this, URL.toString(), cookies);
        mWebView.loadUrl(URL.toString());

        // Closes the loading dialog after 3 seconds even if onPageFinished never arrives; the
        // checks avoid touching a finishing activity or a missing dialog.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }, 3000);

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                manager.setTitleName(title);
                webtitle = title;
            }
        };
        WebSettings webseting = mWebView.getSettings();
        if (HttpUtil.isWifi(this)) {
            netinfo = "WIFI";
        } else {
            netinfo = HttpUtil.getNetworkType(this);
        }
        String screen = com.wellavik.market.util.Util.getPreferenceString(this, "screen");
        String mobile_operator = HttpUtil.getOperatorName(this);

        // Appends space-separated KEY/value tokens to the default agent, with no separator before
        // the first; the last one reads "LMH_ANDROID_<versionName>_<channel>", where the channel
        // falls back to "1000".
        webseting.setUserAgentString(webseting.getUserAgentString() + "UID/" + YingmeiApplication.iemiCode + " "
                + "SCR/" + screen + " " 
                + "NET/" + netinfo + " "
                + "BRAND/" + Build.MANUFACTURER + " " 
                + "MODEL/" + Build.MODEL + " "
                + "OPERATOR/" + mobile_operator + " " 
                + "SYSVER/" + Build.VERSION.RELEASE + " " 
                + "CHANNEL/" + channel + " " 
                + "VER/" + "LMH_ANDROID_"+ Util.getAppVersionName(this) + "_"
                + Util.getMetaDataValue(this, "UMENG_CHANNEL", "1000"));

        mWebView.setWebChromeClient(wvcc);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is loaded in this same view and true is returned, so links never open
                // elsewhere; null becomes "" so contains() below cannot throw.
                if (url == null)
                    url = "";
                load_url = url;
                view.loadUrl(url);
                /**
                 * add http count
                 */
                if (url.contains("h5")) {
                    // User id and token are sent only when logged in; the reply goes to handler,
                    // which ignores any object that is not a RedPackageResponse.
                    WebViewCountRequest webRequet = new WebViewCountRequest();
                    if (mApplication.isLogin()) {
                        webRequet.setUser_id(mApplication.getUserId_2());
                        webRequet.setUser_token(mApplication.getUserToken());
                    }
                    webRequet.setUrl(url);
                    HttpUtil.doPost(mContext, webRequet.getTextParams(mContext), new HttpHandler(mContext, handler,
                            webRequet));
                }
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the dialog at most once per second of page starts; for example, two
                // redirects 300 ms apart show it only once.
                if ((System.currentTimeMillis() - exittime) > 1000) {
                    exittime = System.currentTimeMillis();
                    if (!isFinishing() && dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            };

            @Override
            public void onPageFinished(WebView view, String url) {
                if (url == null) {
                    url = "";
                }
                // Lifts the image block set before the first load, so images are fetched once a
                // page has finished.
                mWebView.getSettings().setBlockNetworkImage(false);
                if (url.indexOf("welcome.htm") > 0) // 淘宝登录成功
                {
                    // After the login page finishes, reads that URL's cookie string and stores it
                    // under the same key onCreate reads, so later openings reuse the session.
                    CookieSyncManager.createInstance(mContext);
                    CookieManager cookieManager = CookieManager.getInstance();
                    String CookieStr = cookieManager.getCookie(url);
                    com.wellavik.market.util.Util.putPreferenceString(CommodityWebviewActivity.this,
                            "taobaoCookies", CookieStr);
                }
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        });

        ImageButton topbar_rightbtn_setting = (ImageButton) findViewById(R.id.topbar_rightbtn_setting);
        topbar_rightbtn_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharePackageData();
            }
        });
    }

    /**
     * Does nothing when no share JSON has been saved. Otherwise it parses the JSON with Gson, uses
     * the current URL when the saved one is null, empty or "undefined", and uses the latest page
     * title when the saved title is missing.
     */
    private void sharePackageData() {

        String data = com.wellavik.market.util.Util.getPreferenceString(this, "SAVE_SHARE_JSON");
        if (data != null && !"".equals(data) && !TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            RedPackageResponseData redpackdata = gson.fromJson(data, RedPackageResponseData.class);
            if(redpackdata == null){
                redpackdata = new RedPackageResponseData();
            }
            if(redpackdata.getUrl() == null || "".equals(redpackdata.getUrl()) || "undefined".equals(redpackdata.getUrl())){
                redpackdata.setUrl(URL.toString());
            }       
            if(redpackdata.getShare_title() == null || "".equals(redpackdata.getShare_title())){
                redpackdata.setShare_title(webtitle);
            }
            UmengShareManger umengShareManger = new UmengShareManger(mContext);
            umengShareManger.setWebviewPagageContent(redpackdata, "");
            umengShareManger.startShare();
        }
    }

    /**
     * 同步一下cookie
     */
    public static void synCookies(Context context, String url, String cookies) {
        // Splits the stored string on ';' and sets each trimmed pair on the URL, e.g. "a=1; b=2"
        // gives "a=1" and "b=2"; sync() then flushes them to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies.split(";")) {
            cookieManager.setCookie(url, cookie.trim());
        }
        CookieSyncManager.getInstance().sync();
    }

    protected void getHttpUtil() {
        // Posts the user id and current URL; handler stores the returned data, which stops further
        // requests from onStart.
        RedPackageRequest request = new RedPackageRequest();
        request.setUser_id(mApplication.getUserId_2());
        request.setUrl(URL.toString());
        HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(this, handler, request));
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history; with none left it clicks the title-bar
        // back button, whose listener finishes the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        findViewById(R.id.topbar_back_setting).performClick();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart on every start until data is set, so returning from the login
        // screen retries the request.
        if (data == null) {
            getHttpUtil();
        }
        super.onStart();
    }

    private void shareRedPackage() {
        UmengShareManger umengShareManger = new UmengShareManger(mContext);
        // Only for the fixed red-package address: logged-in users with a positive id get appuserid
        // added to the share URL, and everyone else is sent to login first; other pages share data
        // with the fenx text.
        if(load_url.equalsIgnoreCase("http://wap.shop.example/hongbao/wget")){
            if (mApplication.isLogin() && mApplication.getUserId_2() > 0) {
                data.setUrl(data.getUrl() + "&appuserid=" + mApplication.getUserId_2());
                umengShareManger.setRedPagageContent(data);
                umengShareManger.startShare();
            } else {
                startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
            }
        }else{
            umengShareManger.setWebviewPagageContent(data, fenx);
            umengShareManger.startShare(); 
        }
    }
}
