/*
 * Shows a web page in a WebView built at runtime, adds user id, token and a from=android marker to
 * shop pages, and keeps its own stack of loaded URLs so the title-bar back button and the back key
 * can step back by URL. Links caught in shouldOverrideUrlLoading are pushed onto that stack,
 * reported to a visit-count endpoint when they contain "h5", and scanned for an id= value that the
 * back logic uses to skip pages. A red-package request runs from onStart while no data is held,
 * and again after any activity result; its reply lands in the shared Handler, and the stored data
 * enables the share button. Cookies saved from the login welcome page are set in CookieManager
 * before the first page load, and wap_login passes the app login to shop pages on each resume.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;
import com.wellavik.market.R;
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

import java.util.Stack;

public class NewWebViewActivity extends BaseActivity {
	private WebView mWebView;
	/**
	 * Built from the "url" extra; it is a StringBuffer so query parameters can be appended before
	 * loading, and the back handlers and getHttpUtil read the final value.
	 */
	StringBuffer URL = null;
	String title = "";
	/**
	 * Set by getTbiD; the back logic skips a history entry that contains it past index 5. While it
	 * is empty, indexOf("") returns 0, so no entry is skipped.
	 */
	String urlLoadId = "";
	private LinearLayout ll_content;
	private TitleManager manager;
	private String load_url = "";
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	
	private RedPackageResponseData data;
    /**
     * Share text used only by the saved-JSON branch of shareRedPackage.
     */
    private String fenx = "示例商城购物节，全场母婴用品直降40%，满199送200！还有1212元大红包等你来抢";
	/**
	 * The top entry is the page now shown; the initial URL is pushed in onCreate and each
	 * intercepted link in shouldOverrideUrlLoading.
	 */
	private Stack<String> loadHistoryUrls = new Stack<String>();
	/**
	 * Both network replies use what == 1, so the instanceof check separates the red-package reply
	 * from the visit-count reply, which is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				if (!(msg.obj instanceof RedPackageResponse)) {
					break; // the visit count's answer
				}
				RedPackageResponse response = (RedPackageResponse) msg.obj;
				if (response != null && response.getData() != null) {
					// Only a code-0 reply stores data, and that data is what lets the share button
					// act.
					if (response.getCode() == 0) {
						data = response.getData();
					} else {
						HttpHandler.throwError(NewWebViewActivity.this.mContext,
								new CustomHttpException(
										4, response.getMsg()));
						// Code -102 logs the app out and opens login with request 10001;
						// onActivityResult then requests the red-package data again.
						if (response.getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext,LoginActivity.class), 10001);
						}
					}
				} else {
					HttpHandler.throwError(NewWebViewActivity.this.mContext,
							new CustomHttpException(
									1, response.getMsg()));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_webview);
		String webUrl = getIntent().getStringExtra("url");
		Log.i("print", "NewWebViewActivity       webUrl  =  "+webUrl);
		title = getIntent().getStringExtra("title");
		String platform = getIntent().getStringExtra("platform");
		if (webUrl == null) {
			ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
			finish();
			return;
		}

		URL = new StringBuffer(webUrl);
		manager = new TitleManager(this);
		manager.showBackAndSettingTitle();
		manager.hideRightButton();
		// Home and cart buttons appear for both "taobao" and "tmall", but the share button is
		// hidden only for "taobao".
		if("taobao".equals(platform) || "tmall".equals(platform)) {
			manager.showHomeButton();
			manager.showCartButton();
		}
		manager.setTitleName(title);
		if (!"taobao".equals(platform))
			manager.showShareButton();
		findViewById(R.id.topbar_back_setting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goBackUrl = "";
						// If the start URL contains "taobao" and only the initial entry is on the
						// stack, there is nowhere to go back to, so the screen closes.
						if (URL.toString().contains("taobao")
								&& loadHistoryUrls.size() == 1) {
							finish();
							return;
						}
						if (mWebView.canGoBack()) {
							// Two pops drop the current page and take the one before it. With
							// stack [A, B, C], C is dropped, goBackUrl becomes B and [A] remains.
							if (!loadHistoryUrls.isEmpty()) {
								loadHistoryUrls.pop();
							}
							if (!loadHistoryUrls.isEmpty()) {
								goBackUrl = loadHistoryUrls.pop();
							}
							if (goBackUrl.indexOf(urlLoadId) > 5) {
								goBackUrl = "";
								if (!loadHistoryUrls.isEmpty()) {
									goBackUrl = loadHistoryUrls.pop();
								}
							}
							if (goBackUrl.indexOf("http://detail.m.tmall.com") >= 0
									&& goBackUrl.indexOf("my_bag.htm") <= 0) {
							} else {
								finish();
							}
							mWebView.loadUrl(goBackUrl);
						} else {
							finish();
						}
					}
				});
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		mWebView = new WebView(this);
		WebSettings settings = mWebView.getSettings();		
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		// Images stay blocked until onPageFinished turns them back on.
		mWebView.getSettings().setBlockNetworkImage(true); 
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(params);
		ll_content.addView(mWebView);
		initWebView();
		if (!URL.toString().contains("?"))
			URL.append("?");
		// The user id is added only when above zero, and the token only when it is non-empty, and
		// both only for URLs that HttpUtil.isShopPage accepts.
		boolean shopPage = HttpUtil.isShopPage(URL.toString());
		if (mApplication.getUserId_2() > 0 && shopPage)
			URL.append("&user=" + mApplication.getUserId_2());
		if (shopPage && mApplication.getUserToken() != null
				&& !mApplication.getUserToken().equalsIgnoreCase(""))
			URL.append("&token=" + mApplication.getUserToken());
		URL.append("&from=android");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(!isFinishing()){
					if (dialog != null && !dialog.isShowing())
						dialog.show();
				}
				load_url = url;
				// Requiring index > 5 skips an "id=" at the very start; getTbiD then keeps the
				// value for the back logic.
				if (url.indexOf("id=") > 5) {
					getTbiD(url);
				}
				updataServiceByUrl(url);
				loadHistoryUrls.push(url);
				// Returning false lets the WebView load the link itself after it has been
				// recorded.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if(!isFinishing()){
					dialog.dismiss();
				}
				mWebView.getSettings().setBlockNetworkImage(false);
				// Sends the page HTML to the local_obj interface registered in initWebView.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				// Cookies from the login welcome page are stored under "taobaoCookies", which
				// synCookies reads back when this screen is next created.
				if(url.contains("http://login.m.taobao.com/welcome.htm")) {
					CookieManager cookieManager = CookieManager.getInstance();
					String CookieStr = cookieManager.getCookie(url);
					Util.putPreferenceString(NewWebViewActivity.this, "taobaoCookies", CookieStr);
				}
			}
		});
		synCookies(URL.toString());
		loadHistoryUrls.push(URL.toString());
		updataServiceByUrl(URL.toString());
		mWebView.loadUrl(URL.toString());
		WebSettings webseting = mWebView.getSettings();   
		// Replaces the whole user agent with one made from the app version name and the
		// UMENG_CHANNEL metadata, which defaults to "1000".
		webseting.setUserAgentString("Mobile/LMH_ANDROID_"+Util.getAppVersionName(this)+"_"+Util.getMetaDataValue(this, "UMENG_CHANNEL", "1000"));
		
	
	findViewById(R.id.topbar_rightbtn_setting).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Does nothing until a red-package reply has stored data.
			if (data != null)
			shareRedPackage();
		}
	});
	}
	

	private void updataServiceByUrl(String url) {
		if(url== null ||  !url.contains("h5")) // 只统计含h5的地址
			return;
		WebViewCountRequest webRequet = new WebViewCountRequest();
		 // The user id and token are sent only when logged in; the URL is always sent, and the
		 // reply reaches handler case 1, where it is ignored.
		 if (mApplication.isLogin() ) {
		 webRequet.setUser_id(mApplication.getUserId_2());
		 webRequet.setUser_token(mApplication.getUserToken());
			 
		 }
		 webRequet.setUrl(url);
		HttpUtil.doPost(mContext, webRequet.getTextParams(mContext),
				new HttpHandler(mContext, handler, webRequet));
	}

	@Override
	protected void onResume() {
		wap_login();
		super.onResume();
	}
	public void synCookies(String url) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are cleared first, then each ";"-separated piece of the stored string is
		// set for the given URL with Domain=.taobao.com.
		cookieManager.removeSessionCookie();
		String cookies = Util.getPreferenceString(mContext, "taobaoCookies");
		if(url != null && cookies != null) {
			String[] arrayStr = cookies.split(";");
			if (arrayStr != null && arrayStr.length > 0) {
				for (String cookie : arrayStr) {
					cookieManager.setCookie(url, cookie + "; Domain=.taobao.com");
				}
			}
		}
		CookieSyncManager.getInstance().sync();
	}

	/*
	 * 获取TBid
	 */
	private void getTbiD(String url) {
		if (url != null) {
			String tempUrl = url
					.substring(url.indexOf("id=") + 3, url.length());
			int count = tempUrl.indexOf("&");
			if (count > 0) {
				urlLoadId = tempUrl.substring(0, count);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		
		// Exposed to page scripts as window.local_obj, which the script sent in onPageFinished
		// calls.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(this),
				"local_obj");
		// A blank document is loaded first, before the real URL is loaded in onCreate.
		mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		mWebView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		mWebView.getSettings().setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题
		// 以下是缓存机制
		if (HttpUtil.isNetworkAvailable(mContext))
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}
	protected void getHttpUtil(){
		// Posts the user id and the full URL, with its appended parameters; the reply is handled
		// in handler case 1.
		if(mApplication != null && URL != null )
		{
			RedPackageRequest request = new RedPackageRequest();
			request.setUser_id(mApplication.getUserId_2());
			request.setUrl(URL.toString());
			HttpUtil.doPost(mContext,request.getTextParams(mContext),new HttpHandler(NewWebViewActivity.this, handler,request));
		}
	}
	
	
	// 添加后退按钮的监听
	private String goBackUrl = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title-bar back logic, but hands the event to the default handling instead of
		// calling finish. It returns true only when it loads a tmall detail page, and the
		// first-page "taobao" check applies to every key.
		goBackUrl = "";
		if (URL.toString().contains("taobao")
				&& loadHistoryUrls.size() == 1) {
			return super.onKeyDown(keyCode, event);
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			if (!loadHistoryUrls.isEmpty()) {
				loadHistoryUrls.pop();
			}
			if (!loadHistoryUrls.isEmpty()) {
				goBackUrl = loadHistoryUrls.pop();
			}
			if (goBackUrl.indexOf(urlLoadId) > 5) {
				goBackUrl = "";
				if (!loadHistoryUrls.isEmpty()) {
					goBackUrl = loadHistoryUrls.pop();
				}
			}
			if (goBackUrl.indexOf("http://detail.m.tmall.com") >= 0
					&& goBackUrl.indexOf("my_bag.htm") <= 0) {

			} else {
				return super.onKeyDown(keyCode, event);
			}
			mWebView.loadUrl(goBackUrl);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		// Requests red-package data only while none has been stored.
		if(data==null)
		getHttpUtil();
		super.onStart();
	}

	/**
	 * 分享红包
	 */
	private void shareRedPackage(){
		UmengShareManger umengShareManger = new UmengShareManger(mContext);
		String save_share_json = Util.getPreferenceString(mContext, "SAVE_SHARE_JSON");//载入保存的json
		// Only this exact URL shares the red package. It needs a logged-in user with a positive id
		// and adds "&appuserid=" only once. If the URL differs and no saved JSON exists, nothing
		// is shared.
		if(load_url.equalsIgnoreCase("http://wap.shop.example/hongbao/wget")){
			if(mApplication.isLogin()&&mApplication.getUserId_2() > 0 ){
				if (!String.valueOf(data.getUrl()).contains("&appuserid="))
				 data.setUrl(data.getUrl()+"&appuserid="+mApplication.getUserId_2());
				umengShareManger.setRedPagageContent(data);
				umengShareManger.startShare();
				
			}else{
				startActivityForResult(new Intent(mContext,LoginActivity.class), 10001);
			}
			
		}else if(save_share_json!=null){
			// A parsed saved JSON replaces data; if parsing gives null, the earlier data is shared
			// with the fenx text.
			RedPackageResponseData data1 = new Gson().fromJson(save_share_json,RedPackageResponseData.class);//用保存成json解析
			if (data1!=null) {
				data = data1;
			}
			umengShareManger.setWebviewPagageContent(data,fenx);
			umengShareManger.startShare();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request code and result, so returning from login fetches the red-package
		// data again and passes the login to the page.
		getHttpUtil();
		wap_login();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//当app登陆的时候调用wap怎么登陆（只对本店的页面）
	private void wap_login(){
		// Calls the page's app_login script with the id and token, only for shop pages and only
		// when logged in.
		if(mApplication.isLogin() && HttpUtil.isShopPage(mWebView.getUrl())){
			long userId = mApplication.getUserId_2();
			mWebView.loadUrl("javascript:app_login('"+userId+"','"+mApplication.getUserToken()+"')");
		}
	}


	@Override
	public void onBackPressed() {
		// When "getui_back" is set, back reopens NewMainActivity with the stored "newMain_json"
		// and clears the flag; otherwise the screen simply closes.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		if(flag) {
			Intent intent = new Intent(mContext, NewMainActivity.class);
			intent.putExtra("data", Util.getPreferenceString(this, "newMain_json"));
			startActivity(intent);
			finish();
			Util.putPreferenceBoolean(this, "getui_back", false);
		} else finish();
	}
}
