/*
 * Runs app startup: it prepares the reload view and the update-cancel receiver, then either checks
 * for an update when online or, when offline, starts from cached startup info. httpGetData uses
 * cached startup info when present and otherwise posts a StartInfoRequest, whose reply goes to
 * handler. The handler caches the reply and calls loadMainUI. After one second, loadMainUI opens
 * either ImageDetailsActivity or NewMainActivity and closes this screen. A guide pager shares
 * count, currentItem and imgs with setcurrentPoint to move the page indicator dots.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.Log;
import com.wellavik.market.R;
import com.wellavik.market.activity.ImageDetailsActivity;
import com.wellavik.market.broadcast.VersionUpdateReceiver;
import com.wellavik.market.interfaces.IVersionUpdateInterface;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.listener.OnViewChangeListener;
import com.wellavik.market.manager.UpdateManager;
import com.wellavik.market.request.StartInfoRequest;
import com.wellavik.market.response.StartInfoResponse;
import com.wellavik.market.util.ACache;
import com.wellavik.market.util.FileUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.MyScrollLayout;
import com.wellavik.market.widget.WidgetHttpLoadView;

import java.util.List;

public class SplashActivityNew extends BaseActivity implements OnViewChangeListener{

	/**
	 * One indicator dot per guide page, indexed like the pages; the disabled dot marks the current
	 * page.
	 */
	private ImageView[] imgs;
	private int count;
	private int currentItem;
	private LinearLayout pointLLayout;
	
	private MyScrollLayout mScrollLayout;
	
	private RelativeLayout rl_main;
	
	private RelativeLayout navigation;
	
	private WidgetHttpLoadView httpView;
	
	
	private VersionUpdateReceiver versionUpdateReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_new);
		// The cache must exist before StartSplashActivity reads from it.
		mCache = ACache.get(this);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		navigation = (RelativeLayout) findViewById(R.id.navigation);
		
		StartSplashActivity();
	}
	
	private void showNavigationView() {
		boolean isFirst = Util.getPreferenceBoolean(this, "FIRST_LOAD", true);
		isFirst = true;
		if (isFirst) { // 设置第一次登陆
			rl_main.setVisibility(View.GONE);
			navigation.setVisibility(View.VISIBLE);
			initNavigationView();
			Util.putPreferenceBoolean(this, "FIRST_LOAD", false);
		} else { // 直接进入主页面
			StartSplashActivity();
		}
	}
	
	
	private void getWebUri(){
		Uri uri = getIntent().getData(); 
		if (uri != null) { 
			 String data = uri.getQueryParameter("data"); 
			 
			 StringBuffer sb = new StringBuffer();  
			 sb.append("url: " + uri.toString());  
			 sb.append("\nscheme: " + uri.getScheme());  
			 sb.append("\nhost: " + uri.getHost());  
			 sb.append("\npath: ");  
			 List<String> paths = uri.getPathSegments();  
			 for (int i = 0; paths != null && i < paths.size(); i++) {  
				 sb.append("/" + paths.get(i));  
			 }  
			 sb.append("\nquery: ?" + uri.getQuery());  
		} 
	}
		
		
	
	/**
	 * Needs pointLLayout to hold at least as many ImageView children as there are pages, and at
	 * least one page, since imgs[0] is disabled to mark page 0.
	 */
	private void initNavigationView() {		
		mScrollLayout = (MyScrollLayout) navigation.findViewById(R.id.ScrollLayout);
		pointLLayout = (LinearLayout) navigation.findViewById(R.id.llayout);
		
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i <count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}
		
		currentItem = 0;
		imgs[currentItem].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
		
	}
	
	private ACache mCache;
	
	/**
	 * 启动页面
	 */
	private void StartSplashActivity(){
		// umeng 配置
		Log.LOG = true;
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(true);
		
		
		// The reload view may be missing from the layout; when present, its reload click retries
		// httpGetData.
		httpView = (WidgetHttpLoadView) findViewById(R.id.httpview);
		if(null != httpView){
			httpView.setReLoadListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					httpGetData();
				}
			});
		}
		
		
		// The receiver's cancel callback continues startup through httpGetData when a
		// VERSION_UPDATE_CANCEL broadcast arrives.
		versionUpdateReceiver = new VersionUpdateReceiver(new IVersionUpdateInterface() {
			@Override
			public void cancel() {
				httpGetData();
			}
		});
		IntentFilter filter = new IntentFilter();  
		filter.addAction("VERSION_UPDATE_CANCEL");  
		registerReceiver(versionUpdateReceiver, filter);
		
		
		// Online, this method only starts the update check. In this file, httpGetData is reached
		// only from the reload click and the receiver's cancel callback.
		if(HttpUtil.isNetworkAvailable(this)){
			UpdateManager manager = new UpdateManager(this, null);
			manager.checkUpdate();
		}else{
			String startup_info = mCache.getAsString("startup_info_get");
			// A cached string shorter than 5 characters counts as missing. A cached reply with a
			// non-zero code gets the same status 2 that handler sets for failed requests.
			if(null != startup_info && startup_info.length() >= 5){
				StartInfoResponse respone = new  Gson().fromJson(startup_info, StartInfoResponse.class);
				if(null != respone && respone.getCode() == 0){
					loadMainUI(respone);
				}else{
					httpView.setStatus(2);
				}
				
			}else{
				httpView.setStatus(2);
			}
		}
		
		// The preference is cleared after the first run, so the push files and database are
		// deleted once per stored preference set.
		boolean is_first_open = Util.getPreferenceBoolean(mContext, "SPLASH_IS_FIRST_OPEN", true);
		
		if(is_first_open){
			//如果是首次启动则清除个推授权文件
			if(FileUtil.isSdCardExist()){
				FileUtil.deleteFile(FileUtil.getGeTuiLibs());
			}
			//首次启动删除缓存
			FileUtil.deleteDB(mContext);
			Util.putPreferenceBoolean(mContext, "SPLASH_IS_FIRST_OPEN", false);
		}
		
		initSDK();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is only assigned inside StartSplashActivity, hence the null check.
		if(versionUpdateReceiver!=null){
			unregisterReceiver(versionUpdateReceiver);
		}
	}
	
	/**
	 * 初始化个推、分享
	 */
	private void initSDK(){
		//个推
		boolean receiveMsg = Util.getPreferenceBoolean(mContext, "push_receive", true);
		//初始化个推
		if(receiveMsg){
			// The push preference defaults to true, so push starts unless it was turned off.
			PushManager.getInstance().initialize(getApplicationContext());
		}else{
			PushManager.getInstance().stopService(getApplicationContext());
		}
		//分享，这里只是不弹出分享成功与否的对话框，
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().closeToast();
	}
	
	
	private void httpGetData(){
		if(!isFinishing()){
			dialog.show();
		}
		
		// Any non-empty cached string skips the network. This is looser than the offline check,
		// which also requires a length of at least 5 and code 0.
		String startup_info = mCache.getAsString("startup_info_get");
		if(null != startup_info && !startup_info.equalsIgnoreCase("")){
			StartInfoResponse respone = new  Gson().fromJson(startup_info, StartInfoResponse.class);
			loadMainUI(respone);
			return ;
		}
		StartInfoRequest request = new StartInfoRequest();
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handler, request));
	}
	
	
	private void loadMainUI(final StartInfoResponse response){
		// Waits 1000 ms, then opens ImageDetailsActivity when is_show is 1, or NewMainActivity for
		// any other value.
		new Handler().postDelayed(new Runnable() {
			private Intent intent;
			@Override
			public void run() {
				if(response.getData().getIs_show()==1){
					intent = new Intent(mContext, ImageDetailsActivity.class);
				} else {
					intent = new Intent(mContext, NewMainActivity.class);
				}
				intent.putExtra("data",  new Gson().toJson(response.getData()));
				mContext.startActivity(intent);
				// Finishing here keeps back navigation from returning to the splash screen.
				finish();
			}
		}, 1000);
	}
	
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(getBaseContext() != null){
				if(dialog.isShowing()){
					dialog.cancel();
				}
			}
			// what == -1 marks a failed request and shows status 2 without touching the cache.
			if(msg.what == -1){
				httpView.setStatus(2);
				return ;
			}
			
			StartInfoResponse response = (StartInfoResponse) msg.obj;
			// A reply without data is treated as a failure and is not cached.
			if(null == response.getData()){
				httpView.setStatus(2);
				return ;
			}
			//客服电话
			Util.putPreferenceString(mContext, "service_phone", response.getData().getService_phone());
			
			if(null != response){
				// Cached with 300 as the save time, so later httpGetData calls reuse it instead of
				// posting again while it remains cached.
				mCache.put("startup_info_get",  new Gson().toJson(response), 300);
			}
			loadMainUI(response);
		}
		
	};
	
	/**
	 * Public with a single View parameter, the signature a layout onClick attribute calls. It
	 * leaves the guide and runs the normal startup.
	 */
	public void startmain(View view){
		rl_main.setVisibility(View.VISIBLE);
		navigation.setVisibility(View.GONE);
		StartSplashActivity();
	}

	@Override
	public void OnViewChange(int position) {
		setcurrentPoint(position);
	}

	//圆点的切换
	private void setcurrentPoint(int position) {
		// Out-of-range or unchanged positions are ignored. For example, with 3 pages, moving from
		// 0 to 2 re-enables dot 0 and disables dot 2.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);

		currentItem = position;
	}
	
}
