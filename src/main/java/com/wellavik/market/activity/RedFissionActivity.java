/*
 * Shows a web page in a WebView and lets the user share a red packet from the title bar. onCreate
 * reads the target URL from the launching intent, adds the logged-in user's id and token to it for
 * shop pages, and initView then wires the title buttons, the JavaScript bridge and a progress
 * dialog before loading it. The right title button posts a request whose reply arrives on handler,
 * which either reports an error or passes the returned data to the share manager. onStart pushes
 * the login into the page through a javascript: URL, and the back keys walk the WebView history
 * before leaving.
 */
package com.wellavik.market.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.manager.UmengShareManger;
import com.wellavik.market.request.RedPackageRequest;
import com.wellavik.market.response.RedPackageResponse;
import com.wellavik.market.response.data.RedPackageResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.InJavaScriptLocalObj;
import com.wellavik.market.util.Util;

public class RedFissionActivity extends BaseActivity {

	WebView webView;

	TitleManager manager;
	
	String url;
	
	private WebSettings webSet;
	
	private ProgressDialog proDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red);
		
		if(getIntent()!=null){
			// The launching intent must carry the "url" extra.
			url = getIntent().getExtras().getString("url");
			// The URL only changes for a logged-in user on a page HttpUtil.isShopPage accepts; the
			// id goes first and then the token, so "a/b" with id 42 and token t becomes
			// "a/b/42/t".
			if(mApplication.isLogin() && HttpUtil.isShopPage(url)){
				// Append user id and token as path segments (only for the shop's own pages)
				url = url + "/"+mApplication.getUserId_2();
				url = url + "/"+ mApplication.getUserToken();
			}
		}
		
		initView();
	}

	private void initView() {
		manager = new TitleManager(this);
		manager.showOtherPageTitle();
		manager.showRightButton();
		manager.setTitleName("红包");
		
		findViewById(R.id.topbar_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Steps back through the WebView history first, and closes the activity
						// only when there is no earlier page.
						if(webView.canGoBack()){
							webView.goBack();
						}else{
							finish();
						}
					}
				});
		ImageButton topbar_rightbtn = (ImageButton) findViewById(R.id.topbar_rightbtn);
		topbar_rightbtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getHttpUtil();
					}
				});
		
		webView = (WebView) findViewById(R.id.webView);
		
		// Page scripts reach InJavaScriptLocalObj under the name local_obj; it is registered
		// before loadUrl so the first page already sees it.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(RedFissionActivity.this),"local_obj");
		
		webSet = webView.getSettings();
		webSet.setSupportZoom(true);
		webSet.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The dialog is created once and reused on every page start, so redirects show the
				// same dialog rather than stacking new ones.
				if (proDlg == null) {
					proDlg =  new ProgressDialog(RedFissionActivity.this);
					proDlg.setMessage("正在加载，请稍后。。。");
				}
				proDlg.show();
			};
			public void onPageFinished(WebView view, String url) {
				if(proDlg.isShowing()){
					proDlg.dismiss();
				}
			}
		});
		webView.loadUrl(url);
		
	}

	@Override
	protected void onStart() {
		// onStart runs after onCreate has built webView. Each time the activity becomes visible
		// again, such as after returning from the login screen, a shop page receives the login as
		// app_login(42,'t'): the id as a number and the token as a quoted string.
		if(mApplication.isLogin() && HttpUtil.isShopPage(webView.getUrl())){
			long userId = mApplication.getUserId_2();
		    String userToken = mApplication.getUserToken();
		    webView.loadUrl("javascript:app_login("+userId+",'"+userToken+"')");
		}
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This matches the title back button; when there is no history, default handling leads to
		// onBackPressed below.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The request carries only the user id, and HttpHandler delivers the parsed reply to handler.
	 */
	protected void getHttpUtil(){
		RedPackageRequest redReq = new RedPackageRequest();
		redReq.setUser_id(mApplication.getUserId_2());
		HttpUtil.doPost(mContext, redReq.getTextParams(mContext), new HttpHandler(
				RedFissionActivity.this, handler, redReq));
	}
	
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is acted on; any other message is ignored.
			switch (msg.what) {
			case 1:
				RedPackageResponse infoResponse = (RedPackageResponse)msg.obj;
				// A missing response or missing data is reported as an error, and nothing is
				// shared.
				if (infoResponse == null || infoResponse.getData() == null) {
					HttpHandler.throwError(
							mContext,
							new CustomHttpException(
									1,
									infoResponse == null ? null : infoResponse.getMsg()));
					return;
				}
				if (infoResponse.getCode() != 0) {
					HttpHandler.throwError(
							mContext,
							new CustomHttpException(
									4,
									infoResponse.getMsg()));
					// Code -102 clears the stored login and opens LoginActivity with request code
					// 10001.
					if (infoResponse.getCode() == -102) {
						mApplication.loginOut(); // 清除登录信息
						startActivityForResult(new Intent(mContext, LoginActivity.class),
								10001);
					}
					return;
				}
				RedPackageResponseData resultData = infoResponse.getData();
				shareRedPackage(resultData);
				break;
			}
		}
	};

	private void shareRedPackage(RedPackageResponseData infoResponseData) {
			// A new share manager is built for each share, filled with the red packet content, and
			// then started.
			UmengShareManger umengShareManger = new UmengShareManger(mContext);
			umengShareManger.setRedPagageContent(infoResponseData);
			
			umengShareManger.startShare();
	}


	@Override
	public void onBackPressed() {
		// When the stored back flag is set, back opens NewMainActivity with the saved JSON under
		// "data" instead of only closing. The flag is then reset, so later back presses just
		// finish.
		boolean isGeTui = Util.getPreferenceBoolean(RedFissionActivity.this, "getui_back", false);
		if(isGeTui){
			Intent intent = new Intent(mContext, NewMainActivity.class);
			intent.putExtra("data", 
					Util.getPreferenceString(RedFissionActivity.this, "newMain_json"));
			startActivity(intent);
			finish();
			Util.putPreferenceBoolean(RedFissionActivity.this, "getui_back", false);
		}else{
			finish();
		}
	}
}
