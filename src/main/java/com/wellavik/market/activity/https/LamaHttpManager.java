/*
 * Creates one DefaultHttpClient when the class loads and shares it through a static field. It runs
 * over a ThreadSafeClientConnManager, so concurrent requests can use it. Settings: HTTP/1.1, UTF-8
 * content charset, 20-second connect, read and pool-wait timeouts, and at most 20 pooled
 * connections; http and https use ports 80 and 443.
 */
package com.wellavik.market.activity.https;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 全局共用的 HttpClient（多线程安全，共享Cookie），http 与 https 均可
 */
public class LamaHttpManager {

	// 连接、读取超时（毫秒）
	private static final int TIMEOUT = 20 * 1000;
	private static final int MAX_CONNECTIONS = 20;

	/**
	 * One instance for the whole process, so its cookie store is shared by every request made
	 * through it.
	 */
	public static final DefaultHttpClient sClient = createClient();

	private static DefaultHttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// The same 20 seconds also limits how long a request waits for a free pooled connection.
		ConnManagerParams.setTimeout(params, TIMEOUT);
		ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// https uses the library's default SSL socket factory.
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(manager, params);
	}
}
