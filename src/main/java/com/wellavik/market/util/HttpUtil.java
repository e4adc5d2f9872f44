/*
 * Runs HTTP calls on a shared daemon thread pool and hands results back to callbacks on the main
 * thread. It also reads network, carrier and screen details. doPost and fileUpdate first pass
 * their address through getApiUrl, then send it via execute, which uses LamaHttpManager.sClient
 * and throws CustomHttpException for any status other than 200. startGet uses its url unchanged
 * and reports through a Handler instead of a callback. getApiUrl and isShopPage read the
 * shop.api.url system property on each call, so changing the property affects later requests.
 */
package com.wellavik.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavik.market.activity.https.LamaHttpManager;
import com.wellavik.market.listener.HttpHandlerCallBack;
import com.wellavik.market.listener.UpDateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求与网络、屏幕信息。
 * 接口请求在后台线程以表单POST发出，结果在主线程交给 HttpHandlerCallBack：成功 onSuccess(返回内容)，失败 onError(异常)。
 * 所有接口地址都经过 getApiUrl：设置了系统属性 shop.api.url 时，默认地址及代码中写明的
 * api.shop.example / api.market.example / api.sale-shop.example / api.example / pay.example 地址（http 或 https）都改发到该地址。
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	// 默认的接口地址
	public static final String API_URL = "https://api.shop.example/app";

	// 系统属性：设置后（如 http://127.0.0.1:8080/app）所有接口请求改发到该地址
	public static final String API_URL_PROPERTY = "shop.api.url";

	// 代码中写明的接口地址：协议、主机、端口、/app，其后为其余部分
	private static final Pattern API_ADDRESS = Pattern.compile(
			"^https?://(api\\.shop\\.example|api\\.market\\.example|api\\.sale-shop\\.example|api\\.example|pay\\.example)(:\\d+)?(/app(?=[/?#]|$))?(.*)$",
			Pattern.CASE_INSENSITIVE);

	// 签名用的应用key（与 BaseRequest 的 app_key 相同）和密钥
	public static final String APP_KEY = "APP_KEY_PLACEHOLDER";
	private static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";

	// 上传图片的接口方法名，文件在表单字段 "file" 中
	public static final String UPLOAD_METHOD = "upload_image";

	// 请求线程（守护线程，不阻止进程退出）
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtil");
			thread.setDaemon(true);
			return thread;
		}
	});

	// ---------------- 接口地址 ----------------

	/**
	 * 实际请求的地址：url 为空时用默认地址；设置了 shop.api.url 时，接口地址改为该地址加上原地址 /app 之后的部分
	 * （如 https://api.market.example/app/ 改为 http://127.0.0.1:8080/app/），其他地址不变
	 */
	public static String getApiUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			url = API_URL;
		}
		// Read on every call, not cached.
		String base = System.getProperty(API_URL_PROPERTY);
		if (base == null || base.trim().length() == 0) {
			return url;
		}
		Matcher m = API_ADDRESS.matcher(url);
		if (!m.matches()) {
			// URLs with other hosts, or with a scheme other than http or https, are returned
			// unchanged.
			return url;
		}
		base = base.trim();
		String rest = m.group(4);
		// One slash is dropped when both sides have one, so "…/app/" plus "/x" gives a single
		// slash. A rest such as "?a=1" is appended directly.
		if (base.endsWith("/") && rest.startsWith("/")) {
			rest = rest.substring(1);
		}
		return base + rest;
	}

	/**
	 * 本店的网页（*.shop.example、*.market.example，设置了 shop.api.url 时还有该地址的主机）：
	 * 用户id和令牌只交给这些页面
	 */
	public static boolean isShopPage(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		String base = System.getProperty(API_URL_PROPERTY);
		// If the property has no parsable host, that clause compares with null and adds no match.
		return host != null && (host.endsWith(".shop.example") || host.endsWith(".market.example")
				|| (base != null && host.equals(Uri.parse(base.trim()).getHost())));
	}

	// ---------------- 接口请求 ----------------

	/**
	 * 向默认接口地址POST表单
	 */
	public static void doPost(Context context, List<NameValuePair> params, HttpHandlerCallBack callBack) {
		// The default address still goes through getApiUrl in the overload, so the property
		// override applies here too.
		doPost(context, params, callBack, API_URL);
	}

	/**
	 * 向 url POST表单，结果在主线程回调
	 */
	public static void doPost(Context context, final List<NameValuePair> params, final HttpHandlerCallBack callBack,
			String url) {
		// The address is resolved on the calling thread before queuing, so a later change to the
		// property does not affect this request.
		final String address = getApiUrl(url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpPost post = new HttpPost(address);
					// Parameters are form-encoded as UTF-8.
					post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					final String body = execute(post);
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (final Throwable e) {
					Log.e(TAG, "doPost " + address, e);
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callBack.onError(e);
						}
					});
				}
			}
		});
	}

	/**
	 * GET url，结果在主线程发给 handler：what 为传入的 what，obj 为返回内容（失败时为null）
	 */
	public static void startGet(Context context, final String url, final Handler handler, final int what) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					// The url is not passed through getApiUrl, so the property override never
					// applies to startGet.
					body = execute(new HttpGet(url));
				} catch (Exception e) {
					Log.e(TAG, "startGet " + url, e);
				}
				// obj is null on failure. The message is handled on the handler's own Looper,
				// which is the main thread only when the handler was created there.
				Message msg = handler.obtainMessage(what, body);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 上传图片：以 multipart 表单（method=upload_image，文件字段 file）POST到接口地址，
	 * 返回 {"code":0,"data":{"url":"图片地址"}} 时 onSuccess(图片地址)，否则 onError(错误信息)；均在主线程回调
	 */
	public static void fileUpdate(final File file, final UpDateListener listener) {
		// Uploads go to the default address, subject to the property override.
		final String address = getApiUrl(API_URL);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String url = null;
				String error = null;
				try {
					HttpPost post = new HttpPost(address);
					// The boundary must be identical in the header and the body, so it is computed
					// once and passed to both.
					String boundary = "----LamaBoundary" + System.currentTimeMillis();
					post.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
					// multipartBody reads the whole file into a byte array before the request is
					// sent.
					post.setEntity(new ByteArrayEntity(multipartBody(boundary, file)));
					String body = execute(post);
					JsonObject json = new JsonParser().parse(body).getAsJsonObject();
					// A missing code counts as -1, which is a failure.
					int code = json.has("code") ? json.get("code").getAsInt() : -1;
					JsonElement data = json.get("data");
					// Two success shapes are accepted: data as an object with a url field, or data
					// as a plain value. For example, {"code":0,"data":"a.jpg"} gives "a.jpg".
					if (code == 0 && data != null && data.isJsonObject() && data.getAsJsonObject().has("url")) {
						url = data.getAsJsonObject().get("url").getAsString();
					} else if (code == 0 && data != null && data.isJsonPrimitive()) {
						url = data.getAsString();
					} else {
						// Otherwise the error is the response's msg, or a fixed fallback text when
						// msg is absent or JSON null.
						error = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "上传失败";
					}
				} catch (Exception e) {
					Log.e(TAG, "fileUpdate " + file, e);
					// For a non-200 status, this is the CustomHttpException message set in
					// execute.
					error = e.getMessage() == null ? "上传失败" : e.getMessage();
				}
				final String result = url;
				final String errorMsg = error;
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Success depends only on url being non-null, so an empty string still
						// reaches onSuccess.
						if (result != null) {
							listener.onSuccess(result);
						} else {
							listener.onError(errorMsg);
						}
					}
				});
			}
		});
	}

	private static byte[] multipartBody(String boundary, File file) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Two parts: the text field method, then the file field. The file name is inserted between
		// quotes exactly as it is.
		String head = "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"method\"\r\n\r\n"
				+ UPLOAD_METHOD + "\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n";
		out.write(head.getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// The CRLF ends the file part's data, and the two trailing hyphens after the boundary
		// close the multipart body.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/**
	 * 在调用线程执行请求，返回内容；状态码不是200时抛出 CustomHttpException
	 */
	private static String execute(HttpUriRequest request) throws Exception {
		HttpResponse response = LamaHttpManager.sClient.execute(request);
		int status = response.getStatusLine().getStatusCode();
		// The entity is read before the status check, so it is consumed for error responses too.
		// An error body is then discarded, and a response without an entity counts as an empty
		// string.
		String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		if (status != HttpStatus.SC_OK) {
			throw new CustomHttpException(status, "服务器异常，请稍后重试");
		}
		return body;
	}

	private static void runOnMainThread(Runnable runnable) {
		// A Handler bound to the main Looper can be posted to from any thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * 请求签名：MD5(app_key + method + timestamp + 密钥)，32位小写
	 */
	public static String getSign(String method, long timestamp) {
		// getBytes() uses the platform default charset. For method order_list and timestamp 1000,
		// the hashed text is APP_KEY, then "order_list1000", then APP_SECRET.
		return MD5.getMessageDigest((APP_KEY + method + timestamp + APP_SECRET).getBytes());
	}

	// ---------------- 网络信息 ----------------

	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any exception, such as a missing permission, becomes null, and the callers treat
			// null as no network.
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 是否联网，同 isNetworkAvailable
	 */
	public static boolean isConnect(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Only the active network is checked, so a connected Wi-Fi that is not the active network
		// gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 移动网络类型："2G"、"3G"、"4G"、"5G"，无网络为"NONE"，其他为"UNKNOWN"
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		// Wi-Fi is checked before the subtype and reported as "WIFI".
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// For other connections the subtype decides the result, and any subtype not listed gives
		// "UNKNOWN".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5G";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * 运营商：中国移动、中国联通、中国电信，其他为SIM卡上的名称
	 */
	public static String getOperatorName(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}
			// getSimOperator returns the MCC and MNC digits. The listed codes map to three fixed
			// names, and any other code, including an empty string, falls back to the name stored
			// on the SIM.
			String operator = tm.getSimOperator();
			if (operator != null) {
				if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
					return "中国移动";
				} else if (operator.equals("46001") || operator.equals("46006")) {
					return "中国联通";
				} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
					return "中国电信";
				}
			}
			String name = tm.getSimOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			// Any failure gives an empty string.
			return "";
		}
	}

	// ---------------- 屏幕、应用信息 ----------------

	public static int getScreenWidth(Context context) {
		// Width in pixels for the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕密度；同时把屏幕尺寸（宽*高，如 720*1280）保存到偏好设置 "screen"，请求和网页UA中上报
	 */
	public static float getScreenDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Every call rewrites the "screen" preference in pixels for the current orientation, for
		// example 1080*1920 in portrait.
		Util.putPreferenceString(context, "screen", dm.widthPixels + "*" + dm.heightPixels);
		return dm.density;
	}

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，同 Util.getMetaDataValue
	 */
	public static String getAppMetaData(Context context, String key) {
		return Util.getMetaDataValue(context, key);
	}
}
