/*
 * Manages app updates from a version request: it caches a downloaded APK and offers it for
 * install, either through its own dialog or through IDownStatus callbacks. Construction or
 * initiate calls updateSystem, whose response reaches versionhandler, which stores data and runs
 * downDeal. downDeal compares the cached APK's saved version (SharedPreferences "update_info")
 * with the server and installed versions. It deletes a stale copy, offers a matching copy,
 * silently downloads on Wi-Fi when type is 1, or sets status 2 so a later confirm downloads.
 * Confirming in the dialog installs the cached file or goes through versionUpdate and downApk,
 * whose handlers show progress in a notification or a dialog and launch the installer.
 */
package com.wellavik.market.manager;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.wellavik.market.R;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.AppVersionRequest;
import com.wellavik.market.response.AppVersionResponse;
import com.wellavik.market.response.data.AppVersionResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.FileUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.util.UtilToast;
import com.wellavik.market.widget.RoundProgressBar;
import com.wellavik.market.widget.SystemUpdateDialog;

import java.io.File;

public class VersionManager implements View.OnClickListener{

	private Context mContext;
	
	// 进程通知的唯一标识
	private final static int NOTIFICATION_ID = 0x12;
	/**
	 * Preference file holding the path and version code of the last APK saved by handler after
	 * downloadApk.
	 */
	private final static String PREFERENCES_APK_NAME = "update_info";
	private final static String PREFERENCES_PATH = "path";
	private final static String PREFERENCES_VERSION = "version"; 
	
	/**
	 * what codes for downloadApk results; handler2 and handler3 also compare DOWNLOAD_ERROR on
	 * messages from FileUtil.download.
	 */
	protected static final int DOWNLOAD_SUCCESS = 1;
	protected static final int DOWNLOAD_ERROR = -1;
	private AppVersionResponseData data;
	/**
	 * Foreground progress dialog created by downApk and driven by handler3.
	 */
	private SystemUpdateDialog pd;
	private RoundProgressBar pds;

	/* 更新类型 --1非静默更新，其他为静默更新 */
	private int type = 0;
	/* 版本更新状态--1点击时安装 或 2点击时下载安装*/
	private int status = 0;
	
	/**
	 * On an error response, downDeal is not reached, so no IDownStatus callback fires and
	 * IS_NEW_VERSION stays false.
	 */
	private Handler versionhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				AppVersionResponse response = (AppVersionResponse) msg.obj;
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(
							1, response.getMsg()));
					break;
				}
				// 服务访问错误
				if (response.getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(
							4, response.getMsg()));
					break;
				}
				
				data = response.getData();
				
				downDeal();
				
				break;
			}
		}
	};
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				
				Log.i("print", "downloadApk end");
				// Path and version are saved before the dialog so that installApk() and later
				// downDeal runs find this copy.
				File file = (File) msg.obj;
				if (file != null)
				{
					String path = file.getAbsolutePath();
					int version = data.getVersion_code();
					
					// Update lines are joined with a newline after each, e.g. ["a","b"] gives
					// "a\nb\n".
					String[] arr = data.getUpdate_infor();
					String ret = "";
					if (arr != null && arr.length > 0) {
						for (int i = 0; i < arr.length; i++) {
							ret += arr[i] + "\n";
						}
					}
					
					saveApkInfo(path,version);
					showUpdateDialog(ret);
				}
				
				break;
			case DOWNLOAD_ERROR:
				// Nothing is saved on failure, and IS_NEW_VERSION stays true from downDeal.
				UtilToast.show(mContext, "下载文件失败");
				break;
			default:
				break;
			}
		}

	};
	/**
	 * May be null; within this class only downResult is invoked.
	 */
	private IDownStatus mDownLoadStatus;

	/**
	 * 版本更新时显示内容对话框
	 */
	Dialog dialog = null;
	public interface IDownStatus
	{
		public void downloadSuccess(String filePath);
		public void downloadFailed();
		public void downResult(String result);
	}
	
	/**
	 * Starts the network request immediately, so every callback depends on mContext staying
	 * usable.
	 */
	public VersionManager(Context context,int type,IDownStatus downLoadStatus)
	{
		mContext = context;
		this.mDownLoadStatus = downLoadStatus;
		this.type = type;
		updateSystem();
	}
	/**
	 * Rebinds context, type and listener, then requests again exactly as the constructor does.
	 */
	public void initiate(Context context,int type,IDownStatus downLoadStatus)
	{
		mContext = context;
		this.mDownLoadStatus = downLoadStatus;
		this.type = type;
		updateSystem();
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * 系统版本更新
	 */
	public void updateSystem() {
		
		// 重置版本更新标志
		Util.putPreferenceBoolean(mContext, "IS_NEW_VERSION", false);
		
		// The flag was just reset, so it ends up true only when downDeal finds a newer version.
		AppVersionRequest request = new AppVersionRequest();
		request.setChannel_id(Util.getMetaDataValue(mContext, "UMENG_CHANNEL"));

		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, versionhandler, request), "https://api.shop.example/app");
	}
	
	/**
	 * Example: saved 20, server 21, installed 19 deletes the cache, then goes by type; saved 21,
	 * server 21, installed 19 keeps the cache and offers it.
	 */
	public void downDeal()
	{
		// 版本存在，当前版本不用更新，直接删除本地不是最新的版本
		if(isApkExsit() && ((getSaveApkVersion() < data.getVersion_code()) || (getSaveApkVersion() <= Util.getAppVersionCode(mContext)))) 
    	{
			// Only the file goes; the preferences keep the old path and version, but isApkExsit
			// then reports false.
			deleteLocalApk();
    	}
		
		// A cached APK is offered only if it is newer than the installed build and exactly the
		// server version.
		if(isApkExsit() && getSaveApkVersion() > Util.getAppVersionCode(mContext) && getSaveApkVersion() == data.getVersion_code())
		{
				
			String[] arr = data.getUpdate_infor();
			String ret = "";
			if (arr != null && arr.length > 0) {
				for (int i = 0; i < arr.length; i++) {
					ret += arr[i] + "\n";
				}
			}
			// type 1 shows the dialog now; other types set status 1 so a confirm installs without
			// downloading.
			if(type == 1)
			{
				Util.putPreferenceBoolean(mContext, "IS_NEW_VERSION", true);
				showUpdateDialog(ret);
			}else
			{
				Util.putPreferenceBoolean(mContext, "IS_NEW_VERSION", true);
				status = 1;
				if(mDownLoadStatus != null)
					mDownLoadStatus.downResult("点击可更新版本");
			}
		}
		else if(type == 1)
		{
			// The silent download needs Wi-Fi; otherwise only logging happens and IS_NEW_VERSION
			// stays false.
			boolean iswifi = HttpUtil.isWifi(mContext);
			
			Log.i("print", "iswifi=" + HttpUtil.isWifi(mContext));
			Log.i("print", "data.getVersion_code() =" + data.getVersion_code());
			Log.i("print", "Util.getAppVersionCode(UpdateService.this) =" + Util.getAppVersionCode(mContext));
			
			if (Util.getAppVersionCode(mContext) < data.getVersion_code() && iswifi) {
				Util.putPreferenceBoolean(mContext, "IS_NEW_VERSION", true);
				downloadApk();
				Log.i("print", "downloadApk start");
			}
			else
			{
				Log.i("print", "sendBroadcastByUpdateCancel");
			}
		}else
		{
			if (Util.getAppVersionCode(mContext) < data.getVersion_code())
			{
				// status 2 makes the dialog's confirm go through versionUpdate, which downloads
				// first.
				status = 2;
				
				Util.putPreferenceBoolean(mContext,"IS_NEW_VERSION", true);
				//新版本可更新
				if(mDownLoadStatus != null)
					mDownLoadStatus.downResult("点击可更新版本");
			}
		}
	}
	
	/* 安装APK */
	private void installApk(Message msg) {
		// msg.obj must hold the downloaded File.
		File file = (File) msg.obj;
		install(file);
	}
	
	/* 安装APK */
	public void installApk() {
		// Does nothing when no path is saved or the file is gone.
		String filePath = getSaveApkPath();
		
		if(filePath != null && !"".equals(filePath) && !filePath.isEmpty())
		{
			File file = new File(filePath);
			if (file.exists()) {
				install(file);
			}
		}
	}
	
	private void install(File file)
	{
		Intent intent = new Intent();
		// NEW_TASK allows starting from a non-Activity context; the read grant lets the installer
		// open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(FileUtil.getInstallUri(mContext, file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
	
	private void saveApkInfo(String path,int version)
	{
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCES_APK_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(PREFERENCES_PATH, path);
		edit.putInt(PREFERENCES_VERSION, version);
		// commit writes synchronously, so the values are stored before the dialog appears.
		edit.commit();
	}
	
	private String getSaveApkPath()
	{
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCES_APK_NAME, Context.MODE_PRIVATE);
		String path = sharedPreferences.getString(PREFERENCES_PATH, "");
		
		return path;
	}
	
	private int getSaveApkVersion()
	{
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCES_APK_NAME, Context.MODE_PRIVATE);
		// -1 when nothing was saved yet.
		int version = sharedPreferences.getInt(PREFERENCES_VERSION, -1);
		
		return version;
	}
	
	public boolean isApkExsit()
	{
		boolean result = false;
		
		String filePath = getSaveApkPath();
		if(filePath != null && !"".equals(filePath) && !filePath.isEmpty())
		{
			File file = new File(filePath);
			if(file.exists())
				result = true;
		}
		
		return result;
	}
	
	// 删除本地的APK包
	public void deleteLocalApk()
	{
		String filePath = getSaveApkPath();
		if(filePath != null && !"".equals(filePath) && !filePath.isEmpty())
		{
			File file = new File(filePath);
			if(file.exists())
				file.delete();
		}
	
	}
	
	
	/**
	 * Same download as the silent path, with no visible UI; its single result message goes to
	 * handler.
	 */
	private void downloadApk() {
		// 执行之前，先判断sdcard是否存在
		if (!FileUtil.isSdCardExist()) {
			return;
		}
		if(pds != null)
		{
			pds = new RoundProgressBar(mContext);
			pds.setVisibility(View.GONE);
		}
				if (data != null) {
					// 保存文件
					final File file = new File(Environment.getExternalStorageDirectory(), 
							FileUtil.getFileName(data.getAppStoreUrl()));
					String path = file.getAbsolutePath();
					FileUtil.deleteFile(path);
					new Thread(){
						public void run() {
							File downLoadfile = FileUtil.downLoad(data.getAppStoreUrl(), file.getAbsolutePath(), pds);
							Message msg = Message.obtain();
							if (downLoadfile != null) {
								msg.what = DOWNLOAD_SUCCESS;
								msg.obj = downLoadfile;
							}else {
								msg.what = DOWNLOAD_ERROR;
							}
							handler.sendMessage(msg);
						};
					}.start();
				}
	}
	
	/**
	 * On confirm, IS_NEW_VERSION is cleared first; type 1 installs the cached APK, type 2 installs
	 * or downloads by status, and any other type only dismisses. Exceptions while building or
	 * showing the dialog are only printed.
	 */
	private void showUpdateDialog(String ret)
	{
		try {
			dialog = new Dialog(mContext, R.style.more_dialog);
			View view = LinearLayout.inflate(mContext, R.layout.version_show,
					null);
			TextView dialogBody = (TextView) view.findViewById(R.id.dialogBody);
			Button confirmBt = (Button) view.findViewById(R.id.confirmBt);
			Button cancelBt = (Button) view.findViewById(R.id.cancelBt);

			cancelBt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			confirmBt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					if(type == 1)
					{
						Util.putPreferenceBoolean(mContext, "IS_NEW_VERSION", false);
						installApk();
					}
					else if(type == 2)
					{
						if(status == 1)
						{
							Util.putPreferenceBoolean(mContext, "IS_NEW_VERSION", false);
							installApk();
						}
						else if(status == 2)
						{
							Util.putPreferenceBoolean(mContext, "IS_NEW_VERSION", false);
							versionUpdate();
						}
					}
							
				}
			});
			dialogBody.setText(ret);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示版本更新提示对话框
	 */
	public void showVersionDialog() {
		if (data != null) {
			String[] arr = data.getUpdate_infor();
			String ret = "";
			if (arr != null && arr.length > 0) {
				for (int i = 0; i < arr.length; i++) {
					ret += arr[i] + "\n";
				}
			}
			showUpdateDialog(ret);
		}
	}
	
	/**
	 * 进行版本更新
	 */
	public void versionUpdate() {
		
		// Reuses the cached APK under the same rule as downDeal; otherwise it needs a connection
		// to download. It relies on data from the version response.
		if(isApkExsit() && getSaveApkVersion() > Util.getAppVersionCode(mContext) && getSaveApkVersion() == data.getVersion_code())
		{
			installApk();
		}
		else
		{
			boolean isConnect = HttpUtil.isConnect(mContext);
			if (isConnect) {
				downApk();
			} else {
				UtilToast.show(mContext, "暂无网络");
			}
		}
	}
	
	/**
	 * 下载文件
	 */
	public void downApk() {

		// A null download path means no storage, so the user is prompted and nothing starts.
		String filePath = FileUtil.getDownloadUrl();
		if (filePath == null) {
			UtilToast.show(mContext, "请插入储存卡");
		} else {
			// updateType 0 reports progress in a notification; updateType 1, the initial value,
			// uses a blocking progress dialog.
			if (updateType == 0) {
				FileUtil.download(data.getAppStoreUrl(), filePath, handler2);
				showNotifacation();
			} else {
				pd = new SystemUpdateDialog(mContext, R.style.more_dialog);
				pd.setCancelable(false);
				pd.show();
				FileUtil.download(data.getAppStoreUrl(), filePath, handler3);
			}
		}
	}
	
	private int updateType = 1;// 0,后台更新 1，前台更新
	/**
	 * Reads arg1 as bytes so far, arg2 as total and obj as the file path string. Needs manager and
	 * notification from showNotifacation.
	 */
	public Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == DOWNLOAD_ERROR) {
				manager.cancel(NOTIFICATION_ID);
				UtilToast.show(mContext, "下载文件失败");
				return;
			}

			// press starts at 100, so the first message refreshes the notification; after each
			// refresh it restarts at 0, so the next refresh comes on the 101st message.
			if (press == 100) {
				setpress2(msg.arg1, msg.arg2);
				manager.notify(NOTIFICATION_ID, notification);
				press = 0;
			} else {
				press++;
			}

			// The download counts as complete when the counts match and are nonzero; the installer
			// is then launched and the notification removed.
			if (msg.arg2 == msg.arg1 && msg.arg1 != 0) {
				setpress2(msg.arg1, msg.arg2);

				Intent intent = new Intent("android.intent.action.VIEW");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				File file = new File((String) msg.obj);
				intent.setDataAndType(FileUtil.getInstallUri(mContext, file),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
				manager.cancel(NOTIFICATION_ID);
			}
		}

		public void setpress2(int press, int max) {
			// Example: press 1572864 and max 3145728 give o2 150 and m2 300, so the text reads
			// "1.5M/3.0M".
			double per = press * 100 / max;
			int o2 = (int) (((double) press) / 1024 / 1024 * 100);
			int m2 = (int) (((double) max) / 1024 / 1024 * 100);

			notification.contentView.setProgressBar(R.id.progressBar1, max,
					press, false);
			notification.contentView.setTextViewText(R.id.textView1, (o2 / 100.0)
					+ "M" + "/" + (m2 / 100.0) + "M");
		};
	};

	int press = 100;
	private Notification notification = null;
	private NotificationManager manager = null;

	/**
	 * Builds a custom-layout notification at 0 of 100 that opens NewMainActivity when tapped, and
	 * stores manager and notification for handler2.
	 */
	public void showNotifacation() {
		notification = new Notification(R.drawable.ic_launcher, "优选商城下载更新",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(
				mContext.getPackageName(), R.layout.notify_content);
		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0,
				false);
		notification.contentView.setTextViewText(R.id.textView1, "下载中...");

		notification.contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(mContext, NewMainActivity.class), 0);

		manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}

	@SuppressWarnings("deprecation")
	private Handler handler3 = new Handler() {
		// On error, dismisses pd and toasts; otherwise it updates pd and installs once the counts
		// match and are nonzero.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == DOWNLOAD_ERROR) {
				pd.dismiss();
				UtilToast.show(mContext, "下载文件失败");
				return;
			}
			pd.setpress(msg.arg1, msg.arg2);

			if (msg.arg2 == msg.arg1 && msg.arg1 != 0) {
				pd.dismiss();

				Intent intent = new Intent("android.intent.action.VIEW");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				File file = new File((String) msg.obj);
				intent.setDataAndType(FileUtil.getInstallUri(mContext, file),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
			}
		}
	};
}
