/*
 * Collects analytics events in an in-memory list, mirrors the list as JSON in SharedPreferences,
 * and uploads the whole list on a two-minute repeating timer. Init loads the cache, records a
 * startup event and starts the timer. setAnalysisData builds a bean with device and app fields,
 * appends it and saves the list. sendAnalysisDataOnce snapshots the list and its last index, then
 * posts from a worker thread with an MD5 of a fixed prefix plus the JSON. startPost reports back
 * through httpHander, which drops the entries that were sent and saves the rest.
 */
package com.wellavik.market.dataanalysis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.Log;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.util.MD5;
import com.wellavik.market.util.SharedPreferencesUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * 收集统计点数据，缓存并定时上报
 */
public class DataAnalysisUtil {
	private final static String TAG = "DataAnalysisUtil";
	// 数据分析缓存preference名称
	private final static String CACHE_PREFERENCE_NAME = "data_analysis_cache";
	// 数据分析缓存preference数据key
	private final static String CACHE_PREFERENCE_DATA = "data_analysis";
	
	// 200 网络请求成功
	private final static int RESPONSE_OK = 200;
	
	// 发送间隔 2分钟	
	private final static int SEND_GAP_TIME = 1000 * 60 * 2;
	
		
	// http连接的超时
	private final static int CONNECT_TIMEOUT = 20 * 1000;
	// http读写超时
	private final static int SO_TIMEOUT = 20 * 1000;
	// http发送数据url
	private final static String POST_ANALYSIS_DATA_URL = "http://analytics.example/";
	// 生成MD5时的固定值
	private final static String MD5_FIXED_VALUE = "YOUR_MD5_SALT";
	// 是否正在发送
	private boolean isSending = false;
	// 单例
	private static DataAnalysisUtil instance;
	// 缓存data_analysis_preference
	private SharedPreferences mSharedPreferences;
	// 缓存data_analysis_editor
	private SharedPreferences.Editor editor;
	// 点击事件list
	private List<DataAnalysisBean> analysisDatas;
	// 上下文
	private Context mContext;
	// 正在上传最后一个点数据的下标
	private int sendedIndex;

	/**
	 * 取得实例
	 * 
	 * @return DataAnalysisUtil
	 */
	public static DataAnalysisUtil getInstance() {
		if (instance == null) {
			instance = new DataAnalysisUtil();
		}
		return instance;
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	public void Init(Context context) {
		// Cached events are loaded only once. Later calls skip loading but still record a startup
		// event and restart the send timer.
		if(mSharedPreferences == null){
			mContext = context;
			mSharedPreferences = context.getSharedPreferences(CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor = mSharedPreferences.edit();
			// 获取缓存中存储的点击事件
			String analysis = mSharedPreferences.getString(CACHE_PREFERENCE_DATA, "");
			// An empty string, which is the default when nothing is stored and also what
			// saveAnalysiDatas writes for an empty list, skips parsing.
			if (null != analysis && analysis.length() > 0) {
				analysisDatas = new Gson().fromJson(analysis,   new TypeToken<List<DataAnalysisBean>>(){}.getType());
			}
			// 初始化点击事件list
			if (analysisDatas == null || analysisDatas.size() == 0) {
				// A missing or empty cache leaves a fresh list, so later adds never meet null.
				analysisDatas = new ArrayList<DataAnalysisBean>();
			}
		}
		// Removing any pending sendTask before sendAnalysisData posts a new one keeps a single
		// timer chain when Init runs again.
		httpHander.removeCallbacks(sendTask);
		setAnalysisData("startup",null,0,"");//应用启动
		sendAnalysisData(); // 启动定时发送
	}
	
	/**
	 * 设置数据
	 * @param type 统计点类型
	 * @param activity 监听的Activity
	 * @param contentType 内容类型
	 * @param content 内容
	 */
	public void setAnalysisData(String type, Activity activity, int contentType, String content) {
		// If called before Init, this initialises with the application context. Init sets
		// mSharedPreferences before it records its startup event, so that nested call does not
		// re-enter Init.
		if(mSharedPreferences == null){
			Init(YingmeiApplication.getInstance().getApplicationContext());
		}
		// An empty type records nothing.
		if(!StringUtil.isStringEmpty(type)){
			DataAnalysisBean data = new DataAnalysisBean();
			// 设置类型
			data.setAction(type);			
			// 设置渠道号
			String channelNo = Util.getMetaDataValue(mContext, "TD_CHANNEL_ID", "1000");
			// channelNo
			data.setChannel(Integer.parseInt(channelNo));
			//clienetid
			data.setCid(SharedPreferencesUtil.getStringValueByKey("clientid", "000000"));
			// 设备序列号
			String deviceId = Util.getImeiNumber(mContext);
			data.setDeviceid(deviceId);
			// 设置MAC
			data.setMac(Util.getMacAddresses(mContext));
			//设置机型
			data.setModel(Build.MODEL);
			// 设置平台
			data.setPlatform("android");
			// 设置站点
			data.setSite("examplesite");
			// 设置系统
			data.setSystem(Build.VERSION.RELEASE);
			// 设置时间
			data.setTimestamp(System.currentTimeMillis() / 1000);
			// 设置userid
			data.setUserid(Util.getPreferenceString(mContext, "user_id"));
			// 设置versioncode
			data.setVersioncode(Util.getAppVersionCode(mContext));
			// 设置versionname
			data.setVersionname(Util.getAppVersionName(mContext));
			String className = "";
			if(null != activity){
				className = activity.getClass().getName();
			}
			// Content depends on type. For example, "view" from activity com.x.Main with 5 and
			// "abc" gives "com.x.Main|5|abc". "webview" and "click" store content as given, and
			// "startup" sets newbie instead of content.
			if(type.equalsIgnoreCase("view")){
				String viewContent = className + "|" + contentType + "|" +content;
				data.setContent(viewContent);
			}else if(type.equalsIgnoreCase("webview")){
				data.setContent(content);
			}else if(type.equalsIgnoreCase("click")){
				data.setContent(content);
			}else if(type.equalsIgnoreCase("pushto")||
				type.equalsIgnoreCase("pushopen")){
			}else if(type.equalsIgnoreCase("startup")){
				// FIRST_LOAD defaults to true, so newbie is 1 unless the preference was stored as
				// false.
				boolean isFirst = Util.getPreferenceBoolean(mContext, "FIRST_LOAD", true);
				data.setNewbie(isFirst ? 1 : 0);
			}else if(type.equalsIgnoreCase("crash")){
			}		
			// Each event is written to preferences at once, so events not yet uploaded stay in
			// storage.
			analysisDatas.add(data);
			saveAnalysiDatas();
			// This path skips the isSending check and the timer.
			if(type.equalsIgnoreCase("uninstall")){//卸载立即上报
				sendAnalysisDataOnce();
			}
		}
	}

	/**
	 * Runs on the thread that created the singleton. On success (1), entries up to sendedIndex are
	 * dropped and later ones kept. For example, if 5 entries were sent, sendedIndex is 4; with 7
	 * now present, indices 5 and 6 remain. On failure (-1), every entry stays for the next tick.
	 */
	private Handler httpHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 更新缓存，将上传成功的点击事件删除
				if (analysisDatas != null) {
					if (analysisDatas.size() - 1 > sendedIndex) {
						List<DataAnalysisBean> dataAnalysis = new ArrayList<DataAnalysisBean>();
						for (int i = sendedIndex + 1; i < analysisDatas.size(); i++) {
							DataAnalysisBean analysis = analysisDatas.get(i);
							dataAnalysis.add(analysis);
						}
						analysisDatas.clear();
						analysisDatas = dataAnalysis;						
					} else {
						analysisDatas.clear();
					}
					saveAnalysiDatas();
					// Reset after the trim; the next send recomputes it.
					sendedIndex = 0;
				}
				break;
			case -1:
				break;
			}
			isSending = false;
		}
	};

	/**
	 * 定时发送数据
	 */
	private void sendAnalysisData() {
		// Sends only when events are pending, a network is connected and no timed send is in
		// flight.
		if (analysisDatas != null && analysisDatas.size() > 0 && isNetworkAvailable(mContext) && !isSending) {
			isSending = true;
			sendAnalysisDataOnce();
		} else {
			isSending = false;
		}
		// Reposts itself on every run, whatever the outcome, so the two-minute chain never stops
		// on its own.
		httpHander.postDelayed(sendTask, SEND_GAP_TIME);
	}

	// 定时发送任务
	private Runnable sendTask = new Runnable() {
		public void run() {
			sendAnalysisData();
		}
	};

	/**
	 * 发送一次数据
	 */
	private void sendAnalysisDataOnce() {
		try {
			// 附带MD5校验值发送
			String dataStr 	     = new Gson().toJson(analysisDatas);
			sendedIndex           = analysisDatas.size() - 1;
			// Network I/O runs on a new thread; the result returns only through httpHander
			// messages.
			new Thread() {
				@Override
				public void run() {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("log", dataStr));
					String md5 = getMd5(dataStr);
					params.add(new BasicNameValuePair("security", md5));
					startPost(params, POST_ANALYSIS_DATA_URL);
				}
			}.start();
		} catch (Exception e) {
		}
	}

	/**
	 * 发送数据
	 * 
	 * @param params
	 * @param url
	 */
	private void startPost(List<NameValuePair> params, String url) {
		// Sends a form-encoded UTF-8 POST with 20 s connect and read timeouts. Status 200 sends
		// what 1; any other status or exception sends -1. A new client is built per call, and its
		// connection manager is shut down in finally.
		HttpPost httpRequest   = new HttpPost(url);
		HttpResponse httpResponse;
		HttpClient httpClient   = new DefaultHttpClient();
		try {
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
			httpClient.getParams().setParameter("http.protocol.cookie-policy", CookiePolicy.BROWSER_COMPATIBILITY);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			httpResponse =httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() ==RESPONSE_OK) {
				 Message msg = new Message();
				 msg.what = 1;
				 httpHander.sendMessage(msg);
				 // Index 0 is the "log" parameter, added first in sendAnalysisDataOnce.
				 String data = params.get(0).getValue();
				 Log.e(TAG, "买点数据发送成功, 内容是：" + data);
				 
			} else {
				Message msg = new Message();
				msg.what = -1;
				httpHander.sendMessage(msg);
				Log.e(TAG, "买点数据发送失败");
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = -1;
			httpHander.sendMessage(msg);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 保存点击数据
	 */
	private void saveAnalysiDatas() {
		// An empty list is saved as an empty string, which Init treats as having nothing cached.
		String str = "";
		if (analysisDatas != null && analysisDatas.size() > 0) {
			str = new Gson().toJson(analysisDatas);
		}
		editor.putString(CACHE_PREFERENCE_DATA, str);
		editor.commit();
	}

	/**
	 * 生成MD5值
	 * 
	 * @param data
	 * @return
	 */
	private String getMd5(String data) {
		String md5 = "";
		try {
			// The security value is the MD5 of the fixed prefix followed by the JSON; any
			// exception leaves the empty initial value.
			String tempData = MD5_FIXED_VALUE + data;
			md5 = MD5.getMessageDigest(tempData.getBytes());
		} catch (Exception e) {
			// nothing
		}
		return md5;
	}
	
	/**
	 * 判断网络
	 * @param context
	 * @return
	 */
	private boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any reported network is CONNECTED, and false otherwise.
		boolean isAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i] != null) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return isAvailable;
	}
}
