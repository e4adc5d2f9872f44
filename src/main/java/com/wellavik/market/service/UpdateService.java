/*
 * Downloads an installer package from the intent's url to one fixed file on external storage,
 * using a worker thread. While it runs, an ongoing progress notification is shown. Afterwards the
 * service opens the system installer and stops. The broadcast receiver registered in onCreate and
 * the onDestroy method both set the volatile isCancel flag, which the read loop checks before each
 * chunk. A cancelled or failed download deletes its file. Only one download runs at a time, and
 * starts that arrive during a download are ignored together with their urls.
 */
package com.wellavik.market.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.wellavik.market.R;
import com.wellavik.market.broadcast.BroadcastConstant;
import com.wellavik.market.broadcast.VersionUpdateReceiver;
import com.wellavik.market.interfaces.IVersionUpdateInterface;
import com.wellavik.market.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载：下载 intent 中 "url" 指向的安装包，通知栏显示进度；
 * 收到 VERSION_UPDATE_CANCEL 广播（VersionUpdateReceiver）时取消下载。
 * 下载完成后 installApk 打开安装界面。
 */
public class UpdateService extends Service {

	private static final String CHANNEL_ID = "version_update";
	private static final int NOTIFICATION_ID = 0x13;
	/** 安装包保存的文件名 */
	private static final String APK_NAME = "wellavik_market_update.apk";

	private NotificationManager mNotificationManager;
	/**
	 * Built by showNotification before the worker starts, then reused from the worker thread by
	 * updateProgress.
	 */
	private Notification.Builder mBuilder;
	private VersionUpdateReceiver cancelReceiver;
	/**
	 * Written from the receiver callback and from onDestroy, and read by the worker thread, so it
	 * must be volatile for the loop to see changes.
	 */
	private volatile boolean isCancel = false;
	private Thread downThread;
	/** 当前下载进度 0~100 */
	private int progress = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		cancelReceiver = new VersionUpdateReceiver(new IVersionUpdateInterface() {
			@Override
			public void cancel() {
				isCancel = true;
			}
		});
		IntentFilter filter = new IntentFilter(BroadcastConstant.VERSION_UPDATE_CANCEL);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the exported flag is passed explicitly. RECEIVER_NOT_EXPORTED keeps
			// broadcasts from other apps away from the cancel receiver.
			registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(cancelReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			// stopSelf() without a start id stops the service even while a download thread is
			// running. onDestroy then sets isCancel, which ends that download.
			stopSelf();
			return START_NOT_STICKY;
		}
		if (downThread == null || !downThread.isAlive()) {
			// A previous cancel leaves the flag set, so it is cleared before a new download
			// starts.
			isCancel = false;
			showNotification();
			downThread = new Thread() {
				@Override
				public void run() {
					boolean success = downloadApk(url);
					// The progress notification is removed whether the download succeeded, failed
					// or was cancelled.
					mNotificationManager.cancel(NOTIFICATION_ID);
					if (success) {
						installApk();
					}
					stopSelf();
				}
			};
			downThread.start();
		}
		return START_NOT_STICKY;
	}

	private void showNotification() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"版本更新", NotificationManager.IMPORTANCE_LOW));
			mBuilder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			mBuilder = new Notification.Builder(this);
		}
		mBuilder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("正在下载新版本")
				.setContentText("0%")
				.setOngoing(true)
				.setProgress(100, 0, false);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	private void updateProgress(int percent) {
		// With 8 KB chunks, many reads map to the same integer percent. Only a change from the
		// last reported value posts a new notification.
		if (percent == progress) {
			return;
		}
		progress = percent;
		mBuilder.setProgress(100, percent, false).setContentText(percent + "%");
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	public File getApkFile() {
		// Writing and installing use the same path, so each new download overwrites the previous
		// package.
		return new File(Environment.getExternalStorageDirectory(), APK_NAME);
	}

	/**
	 * @return 下载完成返回 true；取消或失败返回 false 并删除不完整的文件
	 */
	private boolean downloadApk(String apkUrl) {
		File file = getApkFile();
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean success = false;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			// getContentLength returns -1 when the length is unknown. Progress is then never
			// updated, and the notification stays at 0%.
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long count = 0;
			int len;
			while (!isCancel && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (total > 0) {
					// count is a long, so count * 100 does not overflow for large files. For
					// example, 5,242,880 of 10,485,760 bytes gives 50.
					updateProgress((int) (count * 100 / total));
				}
			}
			// A cancel that arrives after the last chunk is read still marks the download as
			// unsuccessful.
			success = !isCancel;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!success) {
			// Deletion runs after the streams are closed, so the file is no longer being written.
			file.delete();
		}
		return success;
	}

	/** 安装已下载的新版本 */
	public void installApk() {
		File file = getApkFile();
		if (!file.exists()) {
			// Returns without any message when no package is present.
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A Service has no task of its own, so NEW_TASK is required. The read grant lets the
		// installer open the content Uri that getInstallUri returns from API 24.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileUtil.getInstallUri(this, file), "application/vnd.android.package-archive");
		try {
			startActivity(intent);
		} catch (Exception e) {
			// 没有可以安装的界面，或系统不允许以文件地址打开
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Setting the flag makes a worker that is still running stop at its next chunk, before the
		// receiver from onCreate is released.
		isCancel = true;
		if (cancelReceiver != null) {
			unregisterReceiver(cancelReceiver);
		}
		super.onDestroy();
	}
}
