package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 替身（stand-in）：afinal 框架的 FinalHttp，此处没有该框架。
 * Stands in for afinal's FinalHttp with the one call the app makes: download. It is a working
 * client: an HTTP GET of the address on its own thread, the body written to the target file
 * (appended when isResume is set and the server answers a range of an existing file), and the
 * callback told on the main thread: onStart, onLoading, then onSuccess with the file or onFailure
 * with the error, the HTTP status (0 without one) and a message.
 */
public class FinalHttp {

	private static final int TIMEOUT = 10 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public FinalHttp() {
	}

	public void download(final String url, AjaxParams params, final String target,
			final boolean isResume, final AjaxCallBack<File> callBack) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onStart();
				}
			}
		});
		new Thread("FinalHttp-download") {
			@Override
			public void run() {
				doDownload(url, target, isResume, callBack);
			}
		}.start();
	}

	private void doDownload(String url, String target, boolean isResume,
			final AjaxCallBack<File> callBack) {
		final File file = new File(target);
		HttpURLConnection conn = null;
		int status = 0;
		try {
			long existing = isResume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			status = conn.getResponseCode();
			if (status >= 300) {
				fail(callBack, new IOException("HTTP " + status), status,
						conn.getResponseMessage());
				return;
			}
			boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
			long done = append ? existing : 0;
			long length = conn.getContentLength();
			final long count = length < 0 ? -1 : length + done;
			long lastReport = 0;
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(file, append);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						long now = SystemClock.uptimeMillis();
						if (callBack != null && callBack.isProgress()
								&& now - lastReport >= callBack.getRate()) {
							lastReport = now;
							loading(callBack, count, done);
						}
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			if (callBack != null && callBack.isProgress()) {
				loading(callBack, count < 0 ? done : count, done);
			}
			post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onSuccess(file);
					}
				}
			});
		} catch (IOException e) {
			fail(callBack, e, status, e.getMessage());
		} catch (RuntimeException e) {
			fail(callBack, e, status, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void loading(final AjaxCallBack<File> callBack, final long count, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo,
			final String strMsg) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFailure(t, errorNo, strMsg);
				}
			}
		});
	}

	private void post(Runnable r) {
		mainHandler.post(r);
	}
}
