/*
 * Process-wide Application that holds global state. In onCreate it publishes itself as a static
 * instance, records the app's version name, installs a default uncaught-exception handler, sets up
 * the image loader on external-storage cache paths, restores a saved login from preferences and
 * starts the TCAgent analytics agent. Login state lives both in fields and in preferences:
 * autoLogion and loginOut write both, while the getters go through insureLogin, which reloads from
 * preferences when the in-memory id or token is missing. Activities register in activityList so
 * finishActivity can close them before killing the process, and the memory callbacks reset the
 * push flags shared with SplashActivity.
 */
package com.wellavik.market.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.wellavik.market.activity.SplashActivity;
import com.wellavik.market.activity.image.ImageLoaderConfig;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.util.Util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: YingmeiApplication
 * @Description: 全局变量类
 * 
 */
public class YingmeiApplication extends Application {

	public static String TAG = "YingmeiApplication";
	/**
	 * Assigned in onCreate; getInstance returns null until the Application has been created.
	 */
	private static YingmeiApplication instance;
	/**
	 * Stays "-1" when the package lookup in onCreate fails.
	 */
	public static String versions = "-1";
	public int sdkInt;
	public static final String IMAGE_CACHE = "lamahui/cache/images/";

	public static String iemiCode;
	public static final String USER_TOKEN_DEFAULT = "00000000000000000000000000000000";
	public static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Read once when the class loads, so the image cache ends up at <external
	 * storage>/lamahui/cache/images/.
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String BASE_PATH = SD_PATH + "/lamahui/";
	public static final String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";

	public static final int CALL_BACK_TYPE = 3;

	// 广告
	public List<AdvertBean> listAdvert; // 顶部的广告集合
	public List<AdvertBean> listAdvertHome; // 首页的广告集合
	public List<AdvertBean> listAdvertLimit; // 限时抢购和抽奖的广告集合

	private boolean isLogin = false;

	private String userName;
	private String userToken;
	private long userId;

	/**
	 * When true, onCreate installs MyExceptionHandler as the JVM-wide default uncaught-exception
	 * handler.
	 */
	private boolean isGetErrorInfo = true;

	private int showType = 2;
	/**
	 * Starts as the creation time of this object in epoch milliseconds, until setCurrMinus
	 * replaces it.
	 */
	private long currMinus = System.currentTimeMillis();

	private int mObserverProcessPid = -1;

	public boolean isappexit = false;

	/**
	 * Filled by addActivity and shrunk by removeActivity; finishActivity walks it to close every
	 * tracked activity.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * @Method: getInstance
	 * @Description: 获得YingmeiApplication对象
	 * @return 返回YingmeiApplication对象
	 */
	public static YingmeiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		// 应用启动
		Log.i("print", "应用启动");

		// Set first so anything reached through getInstance during the setup below finds the
		// Application.
		instance = this;
		// A lookup failure is swallowed, leaving versions at its default.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versions = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (isGetErrorInfo) {
			Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler.getInstance(getApplicationContext()));
		}

		iemiCode = Util.getImeiCode(getApplicationContext());

		initImageLoader(getApplicationContext());

		autoLogion();

		TCAgent.LOG_ON = true;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public long getCurrMinus() {
		return currMinus;
	}

	public void setCurrMinus(long currMinus) {
		this.currMinus = currMinus;
	}

	/**
	 * @Method: autoLogion
	 * @Description: 自动登录
	 */
	private void autoLogion() {
		// A session is restored only when all three saved values are usable: a positive id and a
		// non-empty name and token. For example, user_id -1, as loginOut writes it, leaves the app
		// logged out.
		long userId = Util.getPreferenceLong(this, "user_id", -1);
		String userName = Util.getPreferenceString(this, "user_name");
		String userToken = Util.getPreferenceString(this, "user_token");

		if (userId > 0 && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userToken)) {
			// Any stored card_id is cleared whenever a saved session is restored.
			Util.putPreferenceString(this, "card_id", "");

			setUserId(userId);
			setUserName(userName);
			setUserToken(userToken);

			setLogin(true);
		}
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfig.initImageLoader(context, BASE_IMAGE_CACHE);
	}

	// 退出登录清空用户数据
	public void loginOut() {
		// Setting the id to -1 and the token to empty stops both autoLogion and insureLogin from
		// restoring the session; user_name and the userName field are left as they are.
		Util.putPreferenceLong(this, "user_id", -1);
		Util.putPreferenceString(this, "user_token", "");
		Util.putPreferenceString(this, "card_id", "");
		Util.putPreferenceInt(this, "save_key_waitpay_count", 0);
		Util.putPreferenceInt(this, "save_key_card_count", 0);
		setUserId(-1);
		setUserToken("");
		setLogin(false);
	}

	/**
	 * Refills the id and token from preferences whenever either in-memory value is missing, for
	 * example after setUserId(-1), and then recomputes isLogin from the id alone. The default here
	 * is 0 rather than -1, but both give isLogin false, and userName is not reloaded.
	 */
	private void insureLogin() {
		if (userId <= 0 || TextUtils.isEmpty(userToken)) {
			userId = Util.getPreferenceLong(this, "user_id", 0);
			userToken = Util.getPreferenceString(this, "user_token");
			isLogin = userId > 0 ? true : false;
		}
	}

	public long getUserId_2() {
		insureLogin();
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public boolean isLogin() {
		insureLogin();
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getUserName() {
		insureLogin();
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserToken() {
		insureLogin();
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void removeActivity(Activity a) {
		activityList.remove(a);
	}

	public void addActivity(Activity a) {
		activityList.add(a);
	}

	/**
	 * @Method: finishActivity
	 * @Description: 退出程序
	 */
	public void finishActivity() {
		for (Activity activity : activityList) {
			if (activity != null) {
				activity.finish();
			}
		}

		// The activities are asked to finish first, then the process is killed and System.exit(10)
		// is called as a second stop.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_UI_HIDDEN, sent when the app's UI leaves the screen, is handled. It
		// clears the push flags that NotifyclickReceiver sets.
		switch (level) {
			case TRIM_MEMORY_UI_HIDDEN:
				Log.i("print", "应用退出");
				Util.putPreferenceBoolean(this, "getui_back", false);
				Util.putPreferenceBoolean(this, "getui_flag", false);
				SplashActivity.geTuiUp = false;
				break;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees only the image loader's in-memory cache; files in the disk cache stay.
		ImageLoader.getInstance().clearMemoryCache();
		Util.putPreferenceBoolean(this, "getui_back", false);
		Util.putPreferenceBoolean(this, "getui_flag", false);
		SplashActivity.geTuiUp = false;

	}
}
