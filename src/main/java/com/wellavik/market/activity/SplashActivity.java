/*
 * Runs the launch screen. It shows a launcher image, creates a marker file and starts the native
 * observer, then fetches the startup configuration, or falls back to the JSON cached in
 * preferences when there is no network. The handler field receives the HTTP result and compares
 * its app cache secret with the stored start_info value. On a match, readdata and readhandler
 * replay the cached JSON; otherwise the new JSON is stored and loadMainUI gets the fresh response.
 * loadMainUI uses is_show and the PLAY_COUNT preference to choose between a swipeable tutorial and
 * a delayed start of NewMainActivity. The isClick flag is shared by the delayed runnable and the
 * jump button, so only the first of them to run launches the next screen.
 */
package com.wellavik.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.wellavik.market.R;
import com.wellavik.market.dataanalysis.DataAnalysis;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.listener.OnViewChangeListener;
import com.wellavik.market.manager.ShutCutManager;
import com.wellavik.market.request.StartInfoRequest;
import com.wellavik.market.response.StartInfoResponse;
import com.wellavik.market.util.ACache;
import com.wellavik.market.util.FileUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.SettingUtil;
import com.wellavik.market.util.SharedPreferencesUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.MyScrollLayout;
import com.wellavik.market.widget.WidgetHttpLoadView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplashActivity extends BaseActivity implements OnViewChangeListener {
	private final static String WEBSITE = "http://wap.shop.example/app/unload";
	private static final String TAG = "UninstalledObserverActivity";

	static {
		try {
			Log.d(TAG, "load lib --> uninstalled_observer");
			System.loadLibrary("uninstalled_observer");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ACache mCache;
	private WidgetHttpLoadView httpView;
	private RelativeLayout rl_main;
	private RelativeLayout navigation;
	private ImageView iv_launcher;
	private SplashActivity instance;
	private Bitmap bitmap;
	private RelativeLayout rl_splasgProhress_bg;
	private ArrayList<Bitmap> imageUrlArraylist = new ArrayList<Bitmap>();
	private LinearLayout pointLLayout;
	private ImageView iv_jump;
	private MyScrollLayout mScrollLayout;
	/**
	 * Index of the indicator dot currently shown as selected; setcurrentPoint keeps it in step
	 * with the visible tutorial page.
	 */
	private int currentItem;
	/**
	 * Number of tutorial pages, taken from the scroll layout's child count. The indices count - 1
	 * and count are used to detect the last page.
	 */
	private int count;
	private ImageView[] imgs;
	private StartInfoResponse response;
	/**
	 * Holds the value returned by the native init call and stays at -1 until onCreate has made
	 * that call.
	 */
	private int mObserverProcessPid = -1;
	/**
	 * Read and reset in delayLoadMainActivity. When it is true and the getui_flag preference is
	 * also set, the activity saves the data JSON and finishes without starting NewMainActivity.
	 */
	public static boolean geTuiUp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		iv_launcher = (ImageView) findViewById(R.id.iv_launcher);
		instance = this;
		try {
			// If decoding throws, the catch below falls back to letting the ImageView load the
			// same resource itself.
			bitmap = readBitMap(this, R.drawable.launcher);
			iv_launcher.setImageBitmap(bitmap);
		} catch (Exception e) {
			iv_launcher.setImageResource(R.drawable.launcher);
		}
		mCache = ACache.get(this);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		rl_splasgProhress_bg = (RelativeLayout) findViewById(R.id.rl_splasgProhress_bg);
		rl_splasgProhress_bg.setBackgroundColor(Color.BLACK);
		// An alpha of 150 out of 255 makes the black background about 59% opaque.
		rl_splasgProhress_bg.getBackground().setAlpha(150);// 1~255
		navigation = (RelativeLayout) findViewById(R.id.navigation);
		SettingUtil.SetDisplayMetrics(SplashActivity.this);
		// 判断是否创建过快捷方式，如果第一次进入就添加快捷方式
		if (!SharedPreferencesUtil.getBooleanValueByKey("createShortcut", false)) {
			ShutCutManager.addShortcut(mContext);
		}

		// Runs before init, so the files directory and observedFile already exist when the native
		// call is made.
		createFile();
		
		// From API 17 the user serial found by reflection is passed. Below that, no lookup is done
		// and null is passed instead.
		if (android.os.Build.VERSION.SDK_INT < 17) {
			mObserverProcessPid = init(null, WEBSITE);
		} else {
			mObserverProcessPid = init(getUserSerial(), WEBSITE);
		}
		
		HttpUtil.getScreenDensity(this);
		DataAnalysis.init(this);
		StartSplashActivity();

	}
	/**
	 * 获取图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		// RGB_565 uses 2 bytes per pixel instead of 4. A 1080x1920 image therefore takes about 4
		// MB rather than about 8 MB.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// inPurgeable and inInputShareable let older platform releases reclaim the pixel memory;
		// newer releases ignore these flags.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private void time() {
		String beginDate = "1328007600000";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");
		sdf.format(new java.util.Date(Long.parseLong(beginDate)));
	}

	// 是否进入引导页
	private void showNavigationView() {
		Util.getPreferenceBoolean(SplashActivity.this, "FIRST_LOAD", true);
		boolean isFirst = true;
		if (isFirst) {
			rl_main.setVisibility(View.GONE);
			navigation.setVisibility(View.VISIBLE);
			Util.putPreferenceBoolean(this, "FIRST_LOAD", false);
		} else {
			StartSplashActivity();
		}
	}

	private void getWebUri() {
		Uri uri = this.getIntent().getData();
		if (uri != null) {
			uri.getQueryParameter("data");
			StringBuffer sb = new StringBuffer();
			sb.append("url: " + uri.toString());
			sb.append("\nscheme: " + uri.getScheme());
			sb.append("\nhost: " + uri.getHost());
			sb.append("\npath: ");
			List<String> pathSegments = uri.getPathSegments();
			for (int i = 0; pathSegments != null && i < pathSegments.size(); i++) {
				sb.append("/" + pathSegments.get(i));
			}
			sb.append("\nquery: ?" + uri.getQuery());
		}
	}
	
	private void createFile() {
		// The path is absolute, inside the package's private data directory. If the file already
		// exists, nothing is created and only a log line is written.
		File file = new File("/data/data/com.wellavik.market/files/observedFile");
		
		if (!file.exists()) {
			try {
				File parent = new File("/data/data/com.wellavik.market/files");
				
				if (!parent.exists()) {
					// mkdir creates only the last directory level, so this depends on the package
					// data directory already being there. If it fails, the method returns without
					// creating observedFile.
					if (!parent.mkdir()) {
						Log.e(TAG, "创建files目录失败");
						return;
					} else {
						Log.e(TAG, "创建files目录成功");
					}
				}
				
				// createNewFile returns false when the file appeared between the exists check and
				// this call. That case is logged as a failure.
				if (file.createNewFile()) {
					Log.e(TAG, "创建observedFile成功");
				} else {
					Log.e(TAG, "创建observedFile失败");
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "创建observedFile失败");
			}
		} else {
			Log.e(TAG, "observedFile存在");
		}
		
	}
	
	private String getUserSerial() {
		Object userManager = getSystemService(Context.USER_SERVICE);
		if (userManager == null) {
			Log.e(TAG, "userManager not exsit !!!");
			return null;
		}
		
		try {
			// Process.myUserHandle is static, so the target passed to invoke is ignored. Its
			// UserHandle result is then passed to UserManager.getSerialNumberForUser, and the
			// boxed long is unboxed and turned into a string.
			Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", new Class<?>[0]);
			Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class);

			Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
			long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);

			return String.valueOf(userSerial);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "", e);
		}
		return null;
	}

	// 初始化滚屏
	private void initNavigationView(final StartInfoResponse response) {
		// Kept in the field so that setcurrentPoint can schedule the launch when the last page is
		// reached.
		this.response = response;
		try {
			mScrollLayout = (MyScrollLayout) navigation.findViewById(R.id.ScrollLayout);
			pointLLayout = (LinearLayout) navigation.findViewById(R.id.llayout);
			iv_jump = (ImageView) navigation.findViewById(R.id.iv_jump);
			// Old pages and bitmaps are cleared first, so a repeated call rebuilds the tutorial
			// instead of appending to it.
			mScrollLayout.removeAllViews();

			File file = new File(Environment.getExternalStorageDirectory() + "/ShopApp/");
			if (null == imageUrlArraylist) {
				imageUrlArraylist = new ArrayList<Bitmap>();
			}
			imageUrlArraylist.clear();
			File[] files = file.listFiles();
			// When the ShopApp folder on external storage has entries, each decodable file becomes
			// a page. Otherwise the tutorial has exactly one page, the bundled navigation4 image.
			if (file.exists() && files != null && files.length > 0) {
				getLocationImageFile(file);
			} else {
				imageUrlArraylist.add(BitmapFactory.decodeResource(getResources(), R.drawable.navigation4));
			}

			if (imageUrlArraylist != null && imageUrlArraylist.size() > 0) {
				for (int i = 0; i < imageUrlArraylist.size(); i++) {
					// The jump button is a single view, so its listener is attached once, on the
					// last iteration. The isClick check makes a click do nothing if the delayed
					// launch has already fired.
					if (i == imageUrlArraylist.size() - 1) {
						iv_jump.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!isClick) {
									isClick = true;
									Intent intent = new Intent(mContext, NewMainActivity.class);
									intent.putExtra("data", new Gson().toJson(response.getData()));
									mContext.startActivity(intent);
									finish();
								}
							}	
						});
					}
					RelativeLayout relat = new RelativeLayout(this);
					relat.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					relat.setBackgroundDrawable(new BitmapDrawable(imageUrlArraylist.get(i)));
					mScrollLayout.addView(relat);
				}
			}
			// 加载引导图标
			pointLLayout.removeAllViews();
			try {
				// count is taken from the pages actually added. Files that failed to decode do not
				// add to it.
				count = mScrollLayout.getChildCount();
			} catch (Exception e) {
				count = 0;
			}
			if (count > 0) {
				imgs = new ImageView[count];
				for (int i = 0; i < count; i++) {
					imgs[i] = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.bottomMargin = 8;
					params.topMargin = 8;
					params.rightMargin = 8;
					params.leftMargin = 8;
					imgs[i].setLayoutParams(params);
					imgs[i].setEnabled(true);
					// Each dot is tagged with its page index. The first dot is set disabled below
					// to mark it as the current one.
					imgs[i].setTag(i);
					imgs[i].setBackgroundResource(R.drawable.page_indicator_bg);
					pointLLayout.addView(imgs[i]);
				}
			}
			currentItem = 0;
			if (imgs != null && imgs.length > 0) {
				imgs[currentItem].setEnabled(false);
			}
			mScrollLayout.SetOnViewChangeListener(SplashActivity.this);

			// With a single page there is nothing to swipe. The dots are hidden, the jump button
			// is shown, and the launch is scheduled after tutorials_time seconds, with a minimum
			// of 1. For example, 0 gives 1 second and 3 gives 3 seconds.
			if (count == 1) {
				pointLLayout.setVisibility(View.GONE);
				iv_jump.setVisibility(View.VISIBLE);
				if (response.getData().getTutorials_time() <= 0) {
					delayLoadMainActivity(response, 1);
				} else {
					delayLoadMainActivity(response, response.getData().getTutorials_time());
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 加载本地图片
	 */
	public void getLocationImageFile(File file) {
		// Entries are used in the order listFiles returns them; they are not sorted.
		for (int i = 0; i < file.listFiles().length; i++) {
			Bitmap bitmap = null;
			File imageFile = file.listFiles()[i];
			try {
				File fileImage = new File(imageFile.getAbsolutePath());
				if (fileImage.exists()) // 图片存在于SD卡
				{
					bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();

			}
			// A file that is not a decodable image gives null here and adds no page.
			if (bitmap != null) {
				imageUrlArraylist.add(bitmap);
			}
		}
	}

	private void StartSplashActivity() {
		com.umeng.socialize.utils.Log.LOG = true;
		MobclickAgent.updateOnlineConfig(this);

		MobclickAgent.setDebugMode(true);

		httpView = (WidgetHttpLoadView) findViewById(R.id.httpview);
		if (null != httpView) {
			// The reload control on httpView sends the request again.
			httpView.setReLoadListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					httpGetData();
				}
			});
		}

		// Network available means a fresh request; otherwise the JSON saved by writedata is
		// replayed through readdata.
		if (HttpUtil.isNetworkAvailable(this)) {
			httpGetData();
		} else {
			readdata();
		}

		// 是否首次打开App
		boolean is_first_open = Util.getPreferenceBoolean(mContext, "SPLASH_IS_FIRST_OPEN", true);
		// The cleanup runs on the first launch only. The flag is cleared inside the try, so if a
		// delete throws, the cleanup is attempted again on the next launch.
		if (is_first_open) {
			try {
				if (FileUtil.isSdCardExist()) {
					FileUtil.deleteFile(FileUtil.getGeTuiLibs());
				}
				// 删除数据库
				FileUtil.deleteDB(mContext);
				// 置false
				Util.putPreferenceBoolean(mContext, "SPLASH_IS_FIRST_OPEN", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		initSDK();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check avoids recycling twice, because loadMainUI may already have recycled and
		// cleared this bitmap when it showed the tutorial.
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (null != imageUrlArraylist) {
			Iterator<Bitmap> iterator = imageUrlArraylist.iterator();
			// Every tutorial bitmap is recycled, then the list is cleared and the field set to
			// null.
			while (iterator.hasNext()) {
				Bitmap bitmap = iterator.next();
				if (null != bitmap) {
					bitmap.recycle();
					bitmap = null;
				}
			}
			imageUrlArraylist.clear();
			imageUrlArraylist = null;
		}
	}

	
	/**
	 * 初始化所有的sdk
	 */
	private void initSDK() {
		// 是否开启推送
		boolean receiveMsg=Util.getPreferenceBoolean(mContext, "push_receive", true);
		// The push_receive preference defaults to true. The push service is started when it is set
		// and stopped otherwise.
		if (receiveMsg) {
			// 初始化个推
			PushManager.getInstance().initialize(getApplicationContext());
		}else {
			PushManager.getInstance().stopService(getApplicationContext());
		}
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().closeToast();
	}


	private void httpGetData() {

		// The stored start_info value is sent as the verify parameter. handler later compares the
		// response's app_cache_secret with the same preference.
		String md5 = Util.getPreferenceString(mContext, "start_info");
		StartInfoRequest request = new StartInfoRequest();
		request.setVerify(md5);
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler<StartInfoResponse>(SplashActivity.this, handler, request));
	}

	private void loadMainUI(final StartInfoResponse response) {
		// A missing response or data object leaves the splash screen as it is, with no launch
		// scheduled.
		if (null == response || null == response.getData()) {
			return;
		}
		int is_show = response.getData().getIs_show();
		// When is_show is 1, the tutorial is always shown and PLAY_COUNT is reset to false.
		if (is_show == 1) {
			// 加载教程页
			rl_main.setVisibility(View.GONE);
			navigation.setVisibility(View.VISIBLE);
			if (bitmap!=null) {
				bitmap.recycle();
				bitmap = null;
			}
			try {
				new Thread();
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Util.putPreferenceBoolean(SplashActivity.this, "PLAY_COUNT", false);
			initNavigationView(response);
		} else if (is_show == 2) {
			// When is_show is 2, the tutorial is shown while PLAY_COUNT is false. It is then set
			// to true only if ShopApp holds images, so downloaded images play once and later
			// launches go straight on. With no images, the bundled page is shown every time.
			boolean flag = Util.getPreferenceBoolean(SplashActivity.this, "PLAY_COUNT", false);
			if (flag) {
				rl_main.setVisibility(View.VISIBLE);
				navigation.setVisibility(View.GONE);
				delayLoadMainActivity(response, 1);
			} else {
				// 加载教程页
				rl_main.setVisibility(View.GONE);
				navigation.setVisibility(View.VISIBLE);
				if (bitmap!=null) {
					bitmap.recycle();
					bitmap = null;
				}
				try {
					new Thread();
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				File file = new File(Environment.getExternalStorageDirectory() + "/ShopApp/");
				File[] files = file.listFiles();
				if (file.exists() && files != null && files.length > 0) {
					Util.putPreferenceBoolean(SplashActivity.this, "PLAY_COUNT", true);
				}else{
					Util.putPreferenceBoolean(SplashActivity.this, "PLAY_COUNT", false);
				}
				initNavigationView(response);
			}
		} else {
			// Any other is_show value keeps the splash screen and opens the main screen after 1
			// second.
			rl_main.setVisibility(View.VISIBLE);
			navigation.setVisibility(View.GONE);
			Util.putPreferenceBoolean(SplashActivity.this, "PLAY_COUNT", false);
		
			delayLoadMainActivity(response, 1);
		}
	}

	/**
	 * 加载新首页
	 *
	 * @param time
	 */
	private void delayLoadMainActivity(final StartInfoResponse response, long time) {
		// Converts seconds to milliseconds, so a time of 3 becomes 3000. The Handler is bound to
		// the calling thread's looper, which here is the main thread.
		final long delayMillis = time * 1000;
		new Handler().postDelayed(new Runnable() {
			private Intent intent;

			@Override
			public void run() {
				// Several launches can be scheduled, one per visit to the last page plus this
				// path. isClick lets only the first of them, or the jump button, proceed.
				if (!isClick) {
					isClick = true;
					if (Util.getPreferenceBoolean(SplashActivity.this,"getui_flag",false)
							&& geTuiUp) {
						geTuiUp=false;
						Util.putPreferenceBoolean(SplashActivity.this,"getui_flag",false);
						Util.putPreferenceString(SplashActivity.this, "newMain_json", new Gson().toJson(response.getData()));
						finish();
						
					}else {

							intent = new Intent(mContext, NewMainActivity.class);
							intent.putExtra("data", new Gson().toJson(response.getData()));
							mContext.startActivity(intent);
							finish();

					}

				}
			}
		}, delayMillis);

	}

	// handler
	boolean isClick = false;
	Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {// 失败，显示HttpLoadView.属于网络异常
				httpView.setStatus(2);
			} else {
				StartInfoResponse response = (StartInfoResponse) msg.obj;
				String ret1 = response.getData().getApp_cache_secret();
				String ret2 = Util.getPreferenceString(mContext, "start_info");
				if (!TextUtils.isEmpty(ret1) && ret1.equals(ret2)) {
					readdata();
				} else {
					Util.putPreferenceString(mContext, "service_phone", response.getData().getService_phone());

					if (null != response) {
						writedata(new Gson().toJson(response));
					}

					loadMainUI(response);
				}
			}
		}
	};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what value of -1 marks a failed request. httpView is switched to status 2, the
			// same status used below when the cached data is unusable.
			if (msg.what == -1) {// 失败，显示HttpLoadView.属于网络异常
				httpView.setStatus(2);
			} else {
				StartInfoResponse response = (StartInfoResponse) msg.obj;
				if(response == null || response.getData() == null)
					return;

				String ret1 = response.getData().getApp_cache_secret();
				String ret2 = Util.getPreferenceString(mContext, "start_info");
				// A matching secret means the cached copy is still current, so it is replayed.
				// Otherwise the phone number and the full JSON are saved for offline launches and
				// the fresh response is shown.
				if (null != ret1 && ret1.equals(ret2)) {
					readdata();
				} else {
					Util.putPreferenceString(mContext, "service_phone", response.getData().getService_phone());

					if (null != response) {
						writedata(new Gson().toJson(response));
					}

					loadMainUI(response);
				}
			}
		}
	};
	Handler readhandler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			String startup_info;

			switch (msg.what) {
				case 1:
					startup_info = (String) msg.obj;
					// A missing cached string, or one shorter than 5 characters, counts as no
					// usable cache.
					if (startup_info == null || startup_info.length() < 5) {
						httpView.setStatus(2);
						return;
					}
					try {
						// Unparseable JSON returns without changing the screen.
						response = new Gson().fromJson(startup_info, StartInfoResponse.class);
					} catch (Exception e) {
						return;
					}
					// Only a response with code 0 is shown.
					if (response != null && response.getCode() == 0) {


						// post defers loadMainUI to a later pass of the main looper instead of
						// running it inside this dispatch.
						new Handler().post(new Runnable() {

							@Override
							public void run() {
								loadMainUI(response);
							}
						});
					} else {
						httpView.setStatus(2);
					}
					break;

			}
		};
	};

	private void readdata() {

		new Thread() {

			@Override
			public void run() {
				try {

					// The read runs on a background thread. The result is delivered to readhandler
					// on the main thread after a 1 second delay, so the splash stays visible for
					// at least that long.
					String stringbuffer=Util.getPreferenceString(mContext, "startup_get_info");
					Message message = new Message();
					message.what = 1;
					message.obj = stringbuffer.toString();
					readhandler.sendMessageDelayed(message, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}


			}

		}.start();


	}
	private void writedata(String data) {
		try {
			System.out.println("======================data"+data);

			// This stored JSON is what readdata replays when there is no network or when the
			// secret matches.
			Util.putPreferenceString(mContext, "startup_get_info", data);

		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Takes a View so that it can be bound as a layout onClick handler. It returns to the splash
	 * view and restarts loading.
	 */
	public void startmain(View v) {
		rl_main.setVisibility(View.VISIBLE);
		navigation.setVisibility(View.GONE);
		StartSplashActivity();
	}

	/**
	 * 指示点按钮
	 */
	public class MyButton extends Button {
		private int mIndex;

		public MyButton(Context context) {
			super(context, null, R.attr.viewpagerTabPageIndicatorStyle);
		}

		public int getIndex() {
			return mIndex;
		}
	}

	/**
	 * Called by MyScrollLayout with the index of the page now shown.
	 */
	public void OnViewChange(int view) {
		setcurrentPoint(view);
	}

	/**
	 * 设置选中的点
	 * 
	 * @param position
	 */
	private void setcurrentPoint(int position) {
		// Reaching the last page shows the jump button and schedules a launch every time it is
		// reached; isClick keeps this to one launch. With 3 pages, arriving at page 2 shows the
		// button, moves the selected dot from 0 to 2 and sets currentItem to 2.
		if (position == count - 1) {// 最后一个点。显示跳出按钮
			iv_jump.setVisibility(View.VISIBLE);
		} else {
			iv_jump.setVisibility(View.GONE);
		}
		if (position == count - 1 && response != null) {// 最后一个view
			if (response.getData().getTutorials_time() <= 0) {
				delayLoadMainActivity(response, 1);
			} else {
				delayLoadMainActivity(response, response.getData().getTutorials_time());
			}
		}
		// An index out of range, or the page already selected, leaves the dots unchanged.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		if (imgs != null) {
			if (imgs.length > currentItem) {
				imgs[currentItem].setEnabled(true);
			}
			if (imgs.length > position) {
				imgs[position].setEnabled(false);
			}

			currentItem = position;
		}
	}

	/**
	 * Implemented in the library loaded by the static block. onCreate calls it once and stores the
	 * returned int in mObserverProcessPid.
	 */
	private native int init(String userSerial, String url);
}
