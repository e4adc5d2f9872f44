/*
 * Static helpers for external storage paths, recursive deletion, database removal, JPEG
 * recompression, installer Uris, URL file names and HTTP downloads. Both public download methods
 * share the private downloadTo loop and differ only in where progress goes. download sends it to a
 * Handler from a new thread, while downLoad runs on the calling thread and posts it to a
 * RoundProgressBar. downloadTo reports each chunk and returns the written file, or null on a
 * non-200 status or any exception.
 */
package com.wellavik.market.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.wellavik.market.widget.RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具：存储卡、删除、图片压缩、下载
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	// 下载更新包的目录（存储卡下）
	private static final String DOWNLOAD_DIR = "/lamahui/download/";
	private static final String DOWNLOAD_APK = "lamahui.apk";

	/**
	 * 存储卡是否可用
	 */
	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储卡是否可用，同 isSdCardExist
	 */
	public static boolean getSDCardState() {
		return isSdCardExist();
	}

	/**
	 * 个推SDK在存储卡上的文件目录
	 */
	public static File getGeTuiLibs() {
		return new File(Environment.getExternalStorageDirectory(), "libs");
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void deleteFile(File file) {
		// Null and missing files are ignored.
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// A directory can only be deleted once it is empty, so children are removed first.
			// listFiles returns null on an I/O error, and that case is skipped.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	public static void deleteFile(String path) {
		if (path != null) {
			deleteFile(new File(path));
		}
	}

	/**
	 * 删除应用的所有数据库
	 */
	public static void deleteDB(Context context) {
		// Removes every database the context lists, by name.
		String[] names = context.databaseList();
		if (names != null) {
			for (String name : names) {
				context.deleteDatabase(name);
			}
		}
	}

	/**
	 * 在存储卡的 dir 目录下建文件（目录不存在时先建目录），文件本身由调用方创建
	 */
	public static File createSDFile(String dir, String fileName) {
		// dir is appended to the storage root as a string, so it needs a leading separator, as in
		// DOWNLOAD_DIR.
		File folder = new File(Environment.getExternalStorageDirectory() + dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, fileName);
	}

	/**
	 * 把图片缩小（不超过480x800）后以JPEG写到 destPath
	 */
	public static void compressImage(String srcPath, String destPath) {
		Bitmap bitmap = Util.getSmallBitmap(null, srcPath);
		// A null result leaves destPath untouched.
		if (bitmap == null) {
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(destPath);
			// The output is JPEG at quality 80 whatever the source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			Log.e(TAG, "compressImage", e);
		} finally {
			closeQuietly(out);
			// Recycled in finally because the bitmap is local and is not needed after writing.
			bitmap.recycle();
		}
	}

	/**
	 * 同 compressImage
	 */
	public static void compressImages(String srcPath, String destPath) {
		compressImage(srcPath, destPath);
	}

	/**
	 * 更新包的保存路径，存储卡不可用时为null
	 */
	public static String getDownloadUrl() {
		if (!isSdCardExist()) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, DOWNLOAD_APK).getAbsolutePath();
	}

	/**
	 * 交给安装界面的更新包地址：Android 7.0 起不许把文件地址交给别的应用，用 content 地址（调用方须加
	 * FLAG_GRANT_READ_URI_PERMISSION）
	 */
	public static Uri getInstallUri(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority must match a FileProvider declared by the app, and the file must lie
			// under one of its paths; otherwise getUriForFile throws IllegalArgumentException.
			return FileProvider.getUriForFile(context, "com.wellavik.market.fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * 地址中的文件名，如 http://a.b/c/app.apk 为 app.apk
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * 在后台线程下载到 filePath；每次进度给 handler 发消息：arg1 已下载字节，arg2 总字节，obj 文件路径；
	 * 失败时发一条 what 为 -1 的消息
	 */
	public static void download(final String url, final String filePath, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				File file = downloadTo(url, filePath, new Progress() {
					@Override
					public void onProgress(int current, int total) {
						// obtainMessage() leaves what at 0, so progress messages arrive with what
						// 0 and the failure message with what -1.
						Message msg = handler.obtainMessage();
						msg.arg1 = current;
						msg.arg2 = total;
						msg.obj = filePath;
						handler.sendMessage(msg);
					}
				});
				if (file == null) {
					// No separate message marks success. The last progress message, where arg1
					// equals arg2, signals completion.
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	/**
	 * 在调用线程下载到 filePath，进度显示在 pd 上；成功返回文件，失败返回null
	 */
	public static File downLoad(String url, String filePath, final RoundProgressBar pd) {
		return downloadTo(url, filePath, new Progress() {
			@Override
			public void onProgress(final int current, final int total) {
				if (pd == null) {
					return;
				}
				// The callback runs on the downloading thread, so view updates are posted to the
				// bar's UI thread.
				pd.post(new Runnable() {
					@Override
					public void run() {
						pd.setMax(total);
						pd.setProgress(current);
					}
				});
			}
		});
	}

	private interface Progress {
		void onProgress(int current, int total);
	}

	private static File downloadTo(String url, String filePath, Progress progress) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			// Any status other than 200 returns null before the target file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			int total = conn.getContentLength();
			in = conn.getInputStream();
			File file = new File(filePath);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Kept as an int to match the int parameters of Progress.
			int current = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				current += len;
				// 不知道总长度时，总数比已下载多1，下载完再报告完成
				progress.onProgress(current, total > 0 ? total : current + 1);
			}
			out.flush();
			if (total <= 0) {
				// For example, 3000 bytes with an unknown length: the last chunk reports
				// 3000/3001, and this call then reports 3000/3000.
				progress.onProgress(current, current);
			}
			return file;
		} catch (Exception e) {
			Log.e(TAG, "download " + url, e);
			return null;
		} finally {
			// Close errors are swallowed so they cannot replace the value already returned or the
			// null from the catch.
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// 忽略
			}
		}
	}
}
