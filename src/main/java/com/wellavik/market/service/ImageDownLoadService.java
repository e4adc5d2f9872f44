/*
 * Runs on a background thread and downloads a JSON list of image URLs, stored under the
 * FIRST_LOAD_IMAGES preference, into a folder on external storage. The service then stops itself.
 * onStartCommand keeps at most one worker running. The worker parses the list, creates the folder
 * and saves each URL to a file named after its list index. When one image fails, the failure is
 * logged and the remaining images still download. onDestroy sends the worker an interrupt.
 */
package com.wellavik.market.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavik.market.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载启动接口下发的引导图片（首页存到 FIRST_LOAD_IMAGES 的列表）到 SD 卡 ShopApp 文件夹，
 * 按顺序命名为 0.jpg、1.jpg……，全部下载完后服务自行停止。
 */
public class ImageDownLoadService extends Service {

	private static final String TAG = "ImageDownLoadService";
	/**
	 * Worker for the current run. It is replaced only once the previous worker has finished.
	 */
	private Thread downThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start request that arrives while a worker is still alive is ignored, so repeated
		// starts never download the same list twice in parallel.
		if (downThread == null || !downThread.isAlive()) {
			downThread = new Thread() {
				@Override
				public void run() {
					downImages();
					// stopSelf runs after downImages returns for any reason, including the early
					// returns for an empty, unparsable or null list.
					stopSelf();
				}
			};
			downThread.start();
		}
		return START_NOT_STICKY;
	}

	private void downImages() {
		String json = Util.getPreferenceString(this, "FIRST_LOAD_IMAGES");
		if (TextUtils.isEmpty(json)) {
			return;
		}
		List<String> images;
		try {
			// Malformed JSON is caught and ends the run. A JSON null literal yields null, which
			// the check just below handles.
			images = new Gson().fromJson(json, new TypeToken<List<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (images == null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/ShopApp/");
		// If the folder cannot be created, the run ends before any download is attempted.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "can not create " + dir);
			return;
		}
		for (int i = 0; i < images.size(); i++) {
			String url = images.get(i);
			// Files are named by list index, not by how many files have been saved. An empty URL
			// at index 1 therefore leaves a gap (0.jpg, then 2.jpg), and an existing file with the
			// same name is overwritten.
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			try {
				saveImage(url, new File(dir, i + ".jpg"));
			} catch (Exception e) {
				// 一张失败不影响其他图片
				e.printStackTrace();
			}
		}
	}

	private void saveImage(String imageUrl, File file) throws Exception {
		// The connect timeout is 10 s and the read timeout is 20 s. An HTTP error status (400 and
		// up) makes getInputStream throw, and downImages logs that and moves on to the next image.
		HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(20 * 1000);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams and the connection are closed in finally, so a read that throws does
			// not leave them open.
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
	}

	@Override
	public void onDestroy() {
		if (downThread != null) {
			// The worker's reads do not check the interrupt flag, and stopSelf after the loop is
			// what normally ends the service.
			downThread.interrupt();
		}
		super.onDestroy();
	}
}
