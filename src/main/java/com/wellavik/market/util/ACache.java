/*
 * Caches strings in files, one file per key, under the app's cache directory, each with an
 * optional expiry time. Instances are shared per directory through a synchronized static map, and
 * reads and writes on one instance are synchronized on that instance. Each file stores its
 * deadline on the first line, and getAsString deletes the file once that deadline has passed.
 */
package com.wellavik.market.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个键一个文件，保存时可指定有效时间（秒），过期后读取为null并删除
 * 文件第一行为过期时刻（毫秒，0 表示不过期），其余为内容
 */
public class ACache {

	private static final String TAG = "ACache";
	private static final String CACHE_DIR = "ACache";
	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), CACHE_DIR);
		synchronized (INSTANCES) {
			// The absolute path is the map key, so every Context of the app gets the same instance
			// and therefore the same lock.
			ACache cache = INSTANCES.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				INSTANCES.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	private File fileOf(String key) {
		// File names come from key.hashCode(), so two keys with equal hashes share one file. For
		// example, "Aa" and "BB" both hash to 2112, and whichever is written last wins.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * 保存，不过期
	 */
	public void put(String key, String value) {
		write(key, 0, value);
	}

	/**
	 * 保存，saveTime 秒后过期
	 */
	public void put(String key, String value, int saveTime) {
		// The multiplication uses long arithmetic, so large saveTime values do not overflow int.
		// For example, 3600 sets the deadline one hour ahead.
		write(key, System.currentTimeMillis() + saveTime * 1000L, value);
	}

	private synchronized void write(String key, long deadline, String value) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileOf(key)), "UTF-8"));
			out.write(String.valueOf(deadline));
			out.write('\n');
			out.write(value == null ? "" : value);
		} catch (Exception e) {
			Log.e(TAG, "put " + key, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// 忽略
				}
			}
		}
	}

	/**
	 * 读取，不存在或已过期时为null
	 */
	public synchronized String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		BufferedReader in = null;
		boolean expired = false;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			// If the first line is missing or not a number, control goes to the catch, which
			// returns null and leaves the file in place.
			long deadline = Long.parseLong(in.readLine().trim());
			if (deadline != 0 && System.currentTimeMillis() > deadline) {
				expired = true;
				return null;
			}
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
			return sb.toString();
		} catch (Exception e) {
			Log.e(TAG, "getAsString " + key, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// 忽略
				}
			}
			// The expired file is deleted here, after the reader has been closed.
			if (expired) {
				file.delete();
			}
		}
	}
}
