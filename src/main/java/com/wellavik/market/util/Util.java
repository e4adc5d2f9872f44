package com.wellavik.market.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.wellavik.market.R;

import java.io.File;
import java.util.Map;

/**
 * 通用工具：偏好设置读写、应用与设备信息、拍照选图
 */
public class Util {

	private static final String TAG = "Util";

	// 偏好设置文件名
	public static final String PREFERENCE_NAME = "config";

	// 拍照、选图的请求码
	public static final int REQUEST_CODE_TAKE_PHOTO = 1;
	public static final int REQUEST_CODE_PICK_PHOTO = 2;

	// 输入邮箱时自动补全的后缀
	public static final String[] AUTO_EMAILS = { "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
			"@gmail.com", "@hotmail.com", "@139.com", "@yahoo.com", "@yeah.net" };

	// ---------------- 偏好设置 ----------------

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 取出已保存的值；键不存在时为null
	 */
	private static Object getPreferenceValue(Context context, String key) {
		Map<String, ?> all = getPreferences(context).getAll();
		return all.get(key);
	}

	/**
	 * 读取字符串，不存在时为""；以其他类型保存的值取其字符串形式
	 */
	public static String getPreferenceString(Context context, String key) {
		Object value = getPreferenceValue(context, key);
		return value == null ? "" : String.valueOf(value);
	}

	public static void putPreferenceString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getPreferenceBoolean(Context context, String key, boolean defValue) {
		Object value = getPreferenceValue(context, key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			return Boolean.parseBoolean((String) value);
		}
		return defValue;
	}

	public static void putPreferenceBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getPreferenceInt(Context context, String key, int defValue) {
		Object value = getPreferenceValue(context, key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return defValue;
	}

	public static void putPreferenceInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static long getPreferenceLong(Context context, String key, long defValue) {
		Object value = getPreferenceValue(context, key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return defValue;
	}

	public static void putPreferenceLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static void putPreferenceFloat(Context context, String key, float value) {
		getPreferences(context).edit().putFloat(key, value).commit();
	}

	// ---------------- 应用信息 ----------------

	public static int getAppVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName == null ? "" : pi.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 当前版本名，同 getAppVersionName
	 */
	public static String getCurrenVersionName(Context context) {
		return getAppVersionName(context);
	}

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，没有时为""
	 */
	public static String getMetaDataValue(Context context, String name) {
		return getMetaDataValue(context, name, "");
	}

	public static String getMetaDataValue(Context context, String name, String defValue) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// 纯数字的值（如渠道号）以整数保存，取其字符串形式
				Object value = appInfo.metaData.get(name);
				if (value != null) {
					return String.valueOf(value);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getMetaDataValue " + name, e);
		}
		return defValue;
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	// ---------------- 设备信息 ----------------

	/**
	 * 设备号：IMEI，取不到时用 ANDROID_ID
	 */
	public static String getImeiNumber(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			// 没有读取手机状态的权限
		}
		if (TextUtils.isEmpty(imei)) {
			try {
				imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				imei = null;
			}
		}
		return imei == null ? "" : imei;
	}

	/**
	 * 设备号，同 getImeiNumber
	 */
	public static String getImeiCode(Context context) {
		return getImeiNumber(context);
	}

	public static String getMacAddresses(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			// 没有读取wifi状态的权限
		}
		return "";
	}

	/**
	 * 手机号校验，同 StringUtil.isMobileNum
	 */
	public static boolean isMobileNum(String mobile) {
		return StringUtil.isMobileNum(mobile);
	}

	public static String md5(String str) {
		return MD5.getMessageDigest(str.getBytes());
	}

	// ---------------- 订单 ----------------

	/**
	 * 订单状态0（待付款）可以取消
	 */
	public static boolean canCancel(int status) {
		return status == 0;
	}

	/**
	 * 订单列表的操作按钮：1 去付款（待付款），2 申请退款（待发货），-1 无操作
	 */
	public static int getOrderOperateType(int status) {
		switch (status) {
		case 0:
			return 1;
		case 1:
			return 2;
		default:
			return -1;
		}
	}

	/**
	 * 支付方式的名称：1 钱包，2 支付宝，3 微信，4 银联
	 */
	public static int getPayModeResId(int payType) {
		switch (payType) {
		case 1:
			return R.string.paymode_wallet;
		case 2:
			return R.string.paymode_alipay;
		case 3:
			return R.string.paymode_weixin;
		case 4:
			return R.string.paymode_unionpay;
		default:
			return R.string.paymode_unknown;
		}
	}

	// ---------------- 拍照、选图 ----------------

	/**
	 * 打开相机拍照（请求码1），返回照片将保存到的位置
	 */
	public static Uri takePhoto(Activity activity) {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Uri photoUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no camera", e);
		}
		return photoUri;
	}

	/**
	 * 从相册选图（请求码2）
	 */
	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no gallery", e);
		}
	}

	/**
	 * 拍照或选图返回后取得图片路径：拍照取 photoUri，选图取返回的Uri
	 */
	public static String doPhoto(Activity activity, int requestCode, Intent data, Uri photoUri) {
		Uri uri = requestCode == REQUEST_CODE_TAKE_PHOTO ? photoUri : (data == null ? null : data.getData());
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 按控件大小缩小解码图片
	 */
	public static Bitmap getViewSmallBitmap(Context context, String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 缩小到不超过 480x800 解码图片（用于上传）
	 */
	public static Bitmap getSmallBitmap(Context context, String filePath) {
		return getViewSmallBitmap(context, filePath, 480, 800);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
