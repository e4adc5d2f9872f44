/*
 * Handles uncaught exceptions for the whole process. It logs the stack trace, writes it to a file
 * under the app's private files directory and flags the crash for analytics. It then passes the
 * exception on to the default handler that existed when the instance was created. The instance is
 * a lazily created singleton, and later getInstance calls only replace its stored Context.
 */
package com.wellavik.market.base;

import android.content.Context;
import android.util.Log;

import com.wellavik.market.dataanalysis.DataAnalysis;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：记录崩溃信息（日志、文件、统计点），再交给系统原来的处理器
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "MyExceptionHandler";
	private static final String CRASH_DIR = "crash";

	private static MyExceptionHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private MyExceptionHandler(Context context) {
		mContext = context;
		// Captured in the private constructor, so it is the handler that was the default at the
		// first getInstance call.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized MyExceptionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MyExceptionHandler(context);
		} else {
			// Later calls refresh only the Context; the handler captured on the first call stays
			// in place.
			instance.mContext = context;
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		// The full trace, including causes, is rendered to a string so the same text goes both to
		// logcat and to the file.
		ex.printStackTrace(new PrintWriter(sw));
		String trace = sw.toString();
		Log.e(TAG, "uncaught exception in " + thread.getName() + "\n" + trace);
		saveCrashFile(trace);
		try {
			DataAnalysis.setCrashed();
		} catch (Throwable t) {
			// 统计失败不影响崩溃处理
		}
		// Handing the exception to the earlier handler keeps the platform's normal crash
		// behaviour. The identity check stops the handler from calling itself.
		if (mDefaultHandler != null && mDefaultHandler != this) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 崩溃信息写到应用目录 crash/ 下，每次一个文件
	 */
	private void saveCrashFile(String trace) {
		FileWriter writer = null;
		try {
			File dir = new File(mContext.getFilesDir(), CRASH_DIR);
			if (!dir.exists()) {
				// The result of mkdirs is ignored; if the folder is missing, opening the writer
				// throws, and the catch below only logs it.
				dir.mkdirs();
			}
			String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
			// One file per crash, named crash_ plus a yyyyMMdd_HHmmss stamp. Two crashes in the
			// same second get the same name, and FileWriter truncates, so the later trace replaces
			// the earlier one.
			writer = new FileWriter(new File(dir, "crash_" + time + ".log"));
			writer.write(trace);
		} catch (Exception e) {
			Log.e(TAG, "saveCrashFile", e);
		} finally {
			// Closed in finally so the file handle is released even when the write throws.
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					// 忽略
				}
			}
		}
	}
}
