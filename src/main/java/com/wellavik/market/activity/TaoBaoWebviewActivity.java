/*
 * Shows a web page inside the app, starting from the "url" intent extra with a frm source
 * parameter added, and sets the title bar from the "platform" and "type" extras. Before loading,
 * it replays cookies saved in preferences, extends the user agent with device and channel details,
 * and blocks images until the first page finishes. Link taps stay inside the WebView, are reported
 * to analytics, and URLs containing "h5" are also posted to a counting request. Page file inputs
 * open a photo/file dialog, and the chosen Uri goes back to the page through onActivityResult.
 * onStart fetches red package data until the handler stores some, and the share button builds
 * share content from a saved JSON preference.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.dataanalysis.DataAnalysis;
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
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.grid.pulllistview.ElasticScrollView;

/**
 * One screen holds the WebView, the title bar and the bottom tabs, and publishes itself through
 * the static instance so other screens can close it with taobaoFinish.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TaoBaoWebviewActivity extends BaseActivity implements OnClickListener{
	
	private WebView mWebView;
	StringBuffer URL = null;
	/**
	 * Starts as the "title" extra and is replaced by every title the page reports;
	 * sharePackageData uses it when the saved share title is empty.
	 */
	String webtitle = ""; 
	private TitleManager manager;
	private TextView productCarNum,productUserNum;
	private ImageView mTab1;
	private ImageView mTab2;
	private ImageView mTab3;
	private ImageView mTab4;
	private ImageView mTab5;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	public static final String IS_ONLINE_SERVICE = "is_online_service";
	/**
	 * Holds the last URL passed through shouldOverrideUrlLoading.
	 */
	private String load_url="";
	private String fenx = "辣妈汇辣妈节，全场母婴用品直降40%，满199送200！还有1212元大红包等你来抢";
	
	/**
	 * Stays null until the handler gets a response with code 0, and onStart keeps requesting while
	 * it is null.
	 */
	private RedPackageResponseData data;
	
	/**
	 * Read from the IS_ONLINE_SERVICE extra; when true, onDestroy runs the page's chat-closing
	 * script before teardown.
	 */
	private boolean isOnlineService = false;
	private TextView tv_main_hold,tv_main_type,tv_main_huitemai,tv_mai_my,tv_main_char;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so a
	 * newer instance is not cleared when an older one is destroyed.
	 */
	public static TaoBaoWebviewActivity instance = null;//用于 需要关闭taobaoWebview时用
	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao_webview);
		// The manifest channel value feeds both the frm parameter and the CHANNEL token of the
		// user agent.
		String channel = HttpUtil.getAppMetaData(this, "UMENG_CHANNEL");
		String webUrl = getIntent().getStringExtra("url");
		String type = getIntent().getStringExtra("type");
		isOnlineService = getIntent().getBooleanExtra(IS_ONLINE_SERVICE, false);
		// An empty URL still gets the suffix below, giving just "?frm=android_<channel>".
		if(webUrl == null){
			webUrl = "";
		}
		findViewById(R.id.web_bottom).setVisibility(View.GONE);
		instance = this;
		try {
			CookieSyncManager.createInstance(mContext);
			CookieManager cookieManager = CookieManager.getInstance();
			if (cookieManager != null) {
				@SuppressWarnings("unused")
				String mCookie = cookieManager.getCookie(webUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		webtitle = getIntent().getStringExtra("title");
		final String platform = getIntent().getStringExtra("platform");
		
		try {
			URL = new StringBuffer(webUrl);	
		} catch (Exception e) {
			URL = new StringBuffer();
		}
		URL.append(webUrl.contains("?") ? "&frm=android_" : "?frm=android_");
		URL.append(channel);
		manager = new TitleManager(this);
		manager.showBackAndSettingTitle();
		manager.hideRightButton();
		// Home and cart buttons appear only for "taobao" or "tmall". Share appears for any other
		// platform, null included, and a "certificate" type hides the share buttons again
		// afterwards.
		if("taobao".equals(platform) || "tmall".equals(platform)){
			manager.showHomeButton();
			manager.showCartButton();
		}
		manager.setTitleName(webtitle);
		if(!"taobao".equals(platform))
			manager.showShareButton();
		if(type != null && type.equals("certificate")){
			manager.hideShareButtons();
		}
        findViewById(R.id.topbar_back_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each bottom tab switches the main screen to a fixed index (main 0, fenlei 1, temai 2,
        // char 3, user 4) and closes this one; it relies on NewMainActivity.instance being set.
        findViewById(R.id.ll_main).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	NewMainActivity.instance.gotoMain(0);
                finish();
            }
        });
        findViewById(R.id.ll_main_temai).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	NewMainActivity.instance.gotoMain(2);
                finish();
            }
        });
        findViewById(R.id.ll_main_fenlei).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	NewMainActivity.instance.gotoMain(1);
                finish();
            }
        });
        findViewById(R.id.ll_main_char).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	NewMainActivity.instance.gotoMain(3);
                finish();
            }
        });
        findViewById(R.id.ll_main_user).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	NewMainActivity.instance.gotoMain(4);
                finish();
            }
        });
		
		mWebView = (WebView) findViewById(R.id.wv_tb);
		
		mTab1 = (ImageView) findViewById(R.id.img_weixin);
		mTab2 = (ImageView) findViewById(R.id.pinpai);
		mTab3 = (ImageView) findViewById(R.id.img_huitemai);
		mTab4 = (ImageView) findViewById(R.id.img_friends);
		mTab5 = (ImageView) findViewById(R.id.img_settings);
		
		tv_main_hold = (TextView) findViewById(R.id.tv_main_hold);
		tv_main_type = (TextView) findViewById(R.id.tv_main_type);
		tv_main_huitemai = (TextView) findViewById(R.id.tv_main_huitemai);
		tv_mai_my = (TextView) findViewById(R.id.tv_mai_my);
		tv_main_char = (TextView) findViewById(R.id.tv_main_char);
		

		final ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );

		// JavaScript must be on for the "local_obj" bridge added below and for the javascript: URL
		// run by closeOnlineServiceChat.
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		mWebView.getSettings().setSupportZoom(true);
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(this), "local_obj");
		mWebView.getSettings().setBuiltInZoomControls(true);
		// Network images stay blocked until onPageFinished turns them back on.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		
		// Cookies saved under "taobaoCookies" by onPageFinished on an earlier visit are written
		// into CookieManager for the start URL before it loads.
		String cookies = Util.getPreferenceString(this, "taobaoCookies");
		synCookies(this,URL.toString(),cookies);
		// Fallback: dismisses the loading dialog after 3 seconds even if onPageFinished never
		// runs, unless the activity is already finishing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isFinishing()&&dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		}, 3000);
		
		  // netinfo becomes the NET token of the user agent: "WIFI" on Wi-Fi, otherwise whatever
		  // network type HttpUtil reports.
		  if(HttpUtil.isWifi(this)){
	            netinfo = "WIFI";
	        }else{
	            netinfo = HttpUtil.getNetworkType(this);
	        }
	    String screen = Util.getPreferenceString(this, "screen");
	    String mobile_operator = HttpUtil.getOperatorName(this);
        WebSettings webseting = mWebView.getSettings();
        // Appends space-separated NAME/value tokens; VER reads like
        // "LMH_ANDROID_<versionName>_<channel>", and the channel falls back to "1000" when the
        // metadata lookup finds none.
        webseting.setUserAgentString(webseting.getUserAgentString()+"UID/"+YingmeiApplication.iemiCode+" "+"SCR/"+screen+" "+"NET/"+netinfo+" "+"BRAND/"+Build.MANUFACTURER+" "+"MODEL/"+Build.MODEL+" "+"OPERATOR/"+mobile_operator+" "+"SYSVER/"+Build.VERSION.RELEASE+" "+"CHANNEL/"+channel+" "+"VER/"+"LMH_ANDROID_"+Util.getAppVersionName(this)+"_"+Util.getMetaDataValue(this, "UMENG_CHANNEL", "1000"));
		
		// Page titles update both the title bar and webtitle. All three openFileChooser overloads
		// funnel into the two-argument one, which only takes a new callback when none is pending,
		// so a second request while the dialog is open is ignored.
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				manager.setTitleName(title);
				webtitle = title;
			}
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				if (mUploadMessage == null) {
					mUploadMessage = uploadMsg;
					showAddPhotoPopWindow();
				}

			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}
		};
		
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    // Records the URL, loads it in this same WebView, marks it for analytics, and for
			    // any URL containing "h5" posts a count request, adding user id and token only
			    // when logged in.
			    load_url=url;
			    view.loadUrl(url);
			    DataAnalysis.setWebViewPoint(url);
			    if (url.contains("h5")) {
			       WebViewCountRequest webRequet = new WebViewCountRequest();
					if(mApplication.isLogin()){
						webRequet.setUser_id( mApplication.getUserId_2());
						webRequet.setUser_token( mApplication.getUserToken());
					}
			       webRequet.setUrl(url);
				   HttpUtil.doPost(mContext, webRequet.getTextParams(mContext), new HttpHandler(mContext, handler, webRequet));
			    }
			    // Returning true tells the WebView the app handled the navigation itself, since
			    // loadUrl was already called above.
			    return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows the loading dialog at every page start unless it is already showing or the
				// activity is finishing.
				if(!isFinishing()&&dialog!=null&&!dialog.isShowing()){
					dialog.show();
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Re-enables the images blocked in onCreate once any page has finished.
				mWebView.getSettings().setBlockNetworkImage(false);
				// indexOf greater than 0 means "welcome.htm" appears after the start of the URL.
				// That page's cookies are saved under "taobaoCookies" so the next onCreate replays
				// them through synCookies.
				if(url.indexOf("welcome.htm") > 0){
					try {
						CookieSyncManager.createInstance(mContext);
						CookieManager cookieManager = CookieManager.getInstance();
						String mCookie = "";
						if (cookieManager != null) {
							mCookie = cookieManager.getCookie(url);
						}
						Util.putPreferenceString(TaoBaoWebviewActivity.this, "taobaoCookies", mCookie);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(!isFinishing()&&dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		mWebView.setWebChromeClient(wvcc);
		
		ImageButton topbar_rightbtn_setting 	= (ImageButton) findViewById( R.id.topbar_rightbtn_setting );
		topbar_rightbtn_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title bar's right button shares the current page through sharePackageData.
				sharePackageData();
			}
		});
		
		// The start URL is recorded for analytics the same way as the links intercepted later.
		DataAnalysis.setWebViewPoint(URL.toString());
		mWebView.loadUrl(URL.toString());
	}

	private String goBackUrl = "";

	/**
	 * 底部标签切换时的处理
	 */
	public void onPageSelected(int position) {
		try {
			switch (position){
			case 0:
				mTab1.setImageDrawable(getResources().getDrawable(R.drawable.index_home_select));
				tv_main_hold.setTextColor(getResources().getColor(R.color.main_pink));
				
				mTab2.setImageDrawable(getResources().getDrawable(R.drawable.main_type_tab_normat));
				tv_main_type.setTextColor(Color.rgb(114, 114, 114));
				
				mTab3.setImageDrawable(getResources().getDrawable(R.drawable.icon_huitemai_normal));
				tv_main_huitemai.setTextColor(Color.rgb(114, 114, 114));
				
				mTab4.setImageDrawable(getResources().getDrawable(R.drawable.cart_tab_icon_dark));
				tv_main_char.setTextColor(Color.rgb(114, 114, 114));
				
				mTab5.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_normal));
				tv_mai_my.setTextColor(Color.rgb(114, 114, 114));				
				break;
			case 1:
				mTab2.setImageDrawable(getResources().getDrawable(R.drawable.main_type_tab_select));
				tv_main_type.setTextColor(getResources().getColor(R.color.main_pink));
				
				mTab1.setImageDrawable(getResources().getDrawable(R.drawable.index_home_normal));
				tv_main_hold.setTextColor(Color.rgb(114, 114, 114));
				
				mTab3.setImageDrawable(getResources().getDrawable(R.drawable.icon_huitemai_normal));
				tv_main_huitemai.setTextColor(Color.rgb(114, 114, 114));
				
				mTab4.setImageDrawable(getResources().getDrawable(R.drawable.cart_tab_icon_dark));
				tv_main_char.setTextColor(Color.rgb(114, 114, 114));
				
				mTab5.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_normal));
				tv_mai_my.setTextColor(Color.rgb(114, 114, 114));
				break;
			case 2:
				mTab3.setImageDrawable(getResources().getDrawable(R.drawable.icon_huitemai_select));
				tv_main_huitemai.setTextColor(getResources().getColor(R.color.main_pink));
				
				mTab1.setImageDrawable(getResources().getDrawable(R.drawable.index_home_normal));
				tv_main_hold.setTextColor(Color.rgb(114, 114, 114));
				
				mTab2.setImageDrawable(getResources().getDrawable(R.drawable.main_type_tab_normat));
				tv_main_type.setTextColor(Color.rgb(114, 114, 114));
				
				mTab4.setImageDrawable(getResources().getDrawable(R.drawable.cart_tab_icon_dark));
				tv_main_char.setTextColor(Color.rgb(114, 114, 114));
				
				mTab5.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_normal));
				tv_mai_my.setTextColor(Color.rgb(114, 114, 114));
				break;
			case 3:
				mTab4.setImageDrawable(getResources().getDrawable(R.drawable.cart_tab_icon_red));
				tv_main_char.setTextColor(getResources().getColor(R.color.main_pink));
				
				mTab1.setImageDrawable(getResources().getDrawable(R.drawable.index_home_normal));
				tv_main_hold.setTextColor(Color.rgb(114, 114, 114));
				
				mTab2.setImageDrawable(getResources().getDrawable(R.drawable.main_type_tab_normat));
				tv_main_type.setTextColor(Color.rgb(114, 114, 114));
				
				mTab3.setImageDrawable(getResources().getDrawable(R.drawable.icon_huitemai_normal));
				tv_main_huitemai.setTextColor(Color.rgb(114, 114, 114));
				
				mTab5.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_normal));
				tv_mai_my.setTextColor(Color.rgb(114, 114, 114));
				break;
			case 4:
				mTab5.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_select));
				tv_mai_my.setTextColor(getResources().getColor(R.color.main_pink));
				
				mTab1.setImageDrawable(getResources().getDrawable(R.drawable.index_home_normal));
				tv_main_hold.setTextColor(Color.rgb(114, 114, 114));
				
				mTab2.setImageDrawable(getResources().getDrawable(R.drawable.main_type_tab_normat));
				tv_main_type.setTextColor(Color.rgb(114, 114, 114));
				
				mTab3.setImageDrawable(getResources().getDrawable(R.drawable.icon_huitemai_normal));
				tv_main_huitemai.setTextColor(Color.rgb(114, 114, 114));
				
				mTab4.setImageDrawable(getResources().getDrawable(R.drawable.cart_tab_icon_dark));
				tv_main_char.setTextColor(Color.rgb(114, 114, 114));
				break;
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
	/**
	 * Both values are written by mOnScrollChangedListener and read by TouchListenerImpl when a
	 * touch ends.
	 */
	int oldScrollY;
	int scrollY;
	/**
	 * Shows the view at once, with no animation.
	 */
	public void viewShow(View view){
		if (view.getVisibility() != view.VISIBLE) {
			view.setVisibility(view.VISIBLE);
		}
	}
	/**
	 * Only a view that is not already GONE is animated, so repeated calls do not replay the slide.
	 * The 500 ms animation moves it up by its own height while its visibility is already set to
	 * GONE.
	 */
	public void viewHiden(View view){
		if (view.getVisibility() != view.GONE) {

            TranslateAnimation mHiddenAction =  new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(500);
            view.startAnimation(mHiddenAction);
            view.setVisibility(view.GONE);
        }
	}
	/**
	 * On ACTION_UP it compares the last scroll offsets. A downward scroll past 60 hides include1
	 * (scrollY 100 from 80 hides it; scrollY 50 from 40 does nothing), and any upward or zero move
	 * shows it. Returning false leaves the event unconsumed.
	 */
	private class TouchListenerImpl implements OnTouchListener {
		   @Override
		    public boolean onTouch(View view, MotionEvent motionEvent) {
		        switch ( motionEvent.getAction() ){
		            case MotionEvent.ACTION_DOWN  :
		            {
		                // DOWN
		                startY = (int) motionEvent.getY();
		                break;
		            }
		            case MotionEvent.ACTION_MOVE  :
		            {
		                // MOVE
		                endY = (int) motionEvent.getY();
		                view.getScrollY();
		                view.getHeight();
		                break;
		            }
		            case MotionEvent.ACTION_UP    :
		            {
		                // UP
		            	downFalg = false;
		            	upFalg = false;
		                state = DONE;
		                if(scrollY>oldScrollY){//下滚
					    	 if(Math.abs(scrollY) >60){
				    			 viewHiden(findViewById(R.id.include1));
					    	 }
		                }else{//上滚
				    		 viewShow(findViewById(R.id.include1));
		                }
		                break;
		            }
		            default: {
		                // Not use
		            }
		        }
				return false;
		   }
		}
	private static final int DONE = 3;
	private static final int LOADING = 4;
    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    int startY = 0,endY = 0;
   private int state = DONE;
   private boolean downFalg = false,upFalg = false;
	
   /**
    * Keeps only the latest top offset and the one before it from the elastic scroll view.
    */
   private ElasticScrollView.OnScrollChangedListener mOnScrollChangedListener  = new ElasticScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl,
                int oldt) {
            scrollY = t;
            oldScrollY = oldt;
        }
    };
    String netinfo;
    private View phone_view;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request code for the document chooser; camera results arrive with request code 1.
	 */
	public static final int FILECHOOSER_RESULTCODE = 118; 
	private Uri photoUri;
    /**
     * For what 1 carrying a RedPackageResponse, code 0 stores the data, which stops onStart from
     * requesting again. Any other code shows the message, and -102 also logs out and opens
     * LoginActivity with request code 10001. A response without data is reported as error type 1.
     */
    public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if((msg.obj instanceof RedPackageResponse)){
					RedPackageResponse response = (RedPackageResponse)msg.obj;
					if(response != null && response.getData() != null){
						if(response.getCode() == 0){
							data = response.getData();
						}else{
							HttpHandler.throwError(mContext,new CustomHttpException(4,response.getMsg()));
							if(response.getCode() == -102){
								 mApplication.loginOut();
	 		 					 Intent it = new Intent(mContext, LoginActivity.class);
	 		 					 startActivityForResult(it, 10001);
							}
						}
					}else{
						HttpHandler.throwError(mContext,new CustomHttpException(1,response.getMsg()));
					}
				}
				break;
			default:
				break;
			}
		}
    };
    
    /**
     * Opens a dialog with take photo, pick file (relabelled) and cancel. It cannot be cancelled by
     * touch or back, so a pending upload callback can only be resolved through one of these
     * buttons.
     */
    public void showAddPhotoPopWindow(){
    	phone_view = LayoutInflater.from(this).inflate(R.layout.phone_view, null);
		phone_view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		phone_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		phone_view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		((TextView)phone_view.findViewById(R.id.btn_pick_photo)).setText("选择文件");
		Dialog d = MMAlert.showAlert(this, null, phone_view);
		d.setCanceledOnTouchOutside(false);
		d.setCancelable(false);
    }
    private void selectFile(){
    	// Asks for any openable content of any MIME type through a system chooser, with the result
    	// returned under FILECHOOSER_RESULTCODE.
    	Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
    	i.addCategory(Intent.CATEGORY_OPENABLE);
    	i.setType("*/*");
    	startActivityForResult(
		Intent.createChooser(i, "File Chooser"),
		FILECHOOSER_RESULTCODE);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			photoUri = Util.takePhoto(this);
			MMAlert.hideAlert();
			break;
		case R.id.btn_pick_photo:
			selectFile();
			MMAlert.hideAlert();
			break;
		case R.id.btn_cancel:
			MMAlert.hideAlert();
			if(mUploadMessage != null){
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code 1 is the camera capture started by Util.takePhoto
		if((requestCode == FILECHOOSER_RESULTCODE || requestCode == 1) 
				&& mUploadMessage != null){
			try {
				// A cancelled result or missing intent yields null. For a successful camera
				// capture without data the Uri stored at take-photo time is used, and the callback
				// is cleared on every path, even when it throws, so the next openFileChooser is
				// not ignored.
				Uri result = ( data == null || resultCode != RESULT_OK ) ? null : data.getData();
				if(result == null && requestCode == 1 && resultCode == RESULT_OK)
					result = photoUri;
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			} catch (Exception e) {
				e.printStackTrace();
				mUploadMessage = null;
			}
		}
	}
	
	/**
	 * Does nothing when the "SAVE_SHARE_JSON" preference is null. A null parse result becomes an
	 * empty object, and a null, empty or "undefined" URL falls back to URL and an empty title to
	 * webtitle before the content goes to the share manager.
	 */
	private void sharePackageData() {
		String data = Util.getPreferenceString(this, "SAVE_SHARE_JSON");
		if(data != null){
			Gson gson = new Gson();
			RedPackageResponseData redpackdata = gson.fromJson(data,RedPackageResponseData.class);
			if(redpackdata==null){
				redpackdata=new RedPackageResponseData();
			}
			
			if(redpackdata.getUrl() == null || "".equals(redpackdata.getUrl())||"undefined".equals(redpackdata.getUrl())){
				redpackdata.setUrl(URL.toString());//非空处理
			}
			if(redpackdata.getShare_title()==null||"".equals(redpackdata.getShare_title())){
				redpackdata.setShare_title(webtitle);
			}
			
			Log.i("print", "redpackdata.setUrl(URL.toString())        "+redpackdata.getUrl());
			UmengShareManger umengShareManger = new UmengShareManger(mContext);
			umengShareManger.setWebviewPagageContent(redpackdata,"");
			umengShareManger.startShare();
		}
	}
	/**
	 * Splits the header on ";" and trims each part, so "a=1; b=2" sets "a=1" and "b=2" for url.
	 * With null cookies it only enables cookies and syncs.
	 */
	public static void synCookies(Context context, String url, String cookies) {
		CookieSyncManager.createInstance(context);
	    CookieManager cookieManager = CookieManager.getInstance();  
	    cookieManager.setAcceptCookie(true);
	    if (cookies != null) {
	        for (String cookie : cookies.split(";")) {
	            cookieManager.setCookie(url, cookie.trim());
	        }
	    }
	    CookieSyncManager.getInstance().sync();
	}

	/**
	 * Posts the current user id and page URL; the reply reaches handler, whose case 1 reads a
	 * RedPackageResponse.
	 */
	protected void getHttpUtil() {
		RedPackageRequest request = new RedPackageRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUrl(URL.toString());
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(this, handler, request));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back first walks the WebView history and closes the screen only when no earlier page
	     // exists; other keys keep the default handling.
	     if (keyCode != KeyEvent.KEYCODE_BACK) {
	    	 return super.onKeyDown(keyCode, event);
	     }
	     if (mWebView != null && mWebView.canGoBack()) {
	    	 mWebView.goBack();
	    	 return true;
	     }
	     goBackUrl = "";
	     finish();
		 return true;
	}
	private void closeOnlineServiceChat(){
		try{
			// Runs a page script through a javascript: URL; any exception is ignored because the
			// screen is being torn down.
			mWebView.loadUrl("javascript:Live800AppConnector.closeChat()");
		} catch (Exception e) {
			//ignore
		}
	}
	
	@Override
	protected void onDestroy() {
		// A still-pending file callback gets null so the page is not left waiting on a chooser
		// that will never answer.
		if(mUploadMessage != null){
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
		if(isOnlineService){ //关闭在线客服聊天
			closeOnlineServiceChat();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
		finish();
	}
	@Override
	protected void onStart() {
		// Runs on every start while data is null, so returning to the screen retries the red
		// package request after a failed or rejected reply.
		if(data == null){
			getHttpUtil(); //首次打开web时请求网页红包
		}
		super.onStart();
		}
	
	public static void taobaoFinish() {
		// A no-op when no instance is registered, for example after onDestroy has cleared it.
		if (instance != null) {
			instance.finish();
		}

	}
}
