/*
 * Sends queued URLs one at a time as HTTP GET requests and reports each one that answers with
 * status 200. addUrlRedirce adds a URL to the queue and starts it if no request is in flight.
 * isRedicer runs the request on a new thread with the shared client and posts the outcome to the
 * Handler. The Handler clears the loading flag, calls returnAddStatck on success, and then starts
 * the next queued URL. stopRun discards the queue, and URLs added after that are ignored.
 */
package com.wellavik.market.manager;

import android.os.Handler;
import android.os.Message;

import com.wellavik.market.activity.https.LamaHttpManager;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class WebViewStatckManager {
	
	//是否正在加载
	private boolean isLoad = false;

	//标记上次访问时间
	private long firstLoadTime = 0;
	
	/**
	 * The Handler is built with no Looper argument, so handleMessage runs on the Looper of the
	 * thread that creates this object; what 0 carries a URL that returned 200, and any other value
	 * means failure.
	 */
	private Handler hand = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			isLoad = false;
			switch (msg.what) {
						
			case 0:
				String urlA = (String) msg.obj;
				if (firstLoadTime == 0) {
					firstLoadTime = System.currentTimeMillis();
					returnAddStatck(false,urlA);
				}else {
					//判断时间
					long temTime = System.currentTimeMillis() - firstLoadTime;
					// Example: successes at 5000 ms and 5600 ms are 600 ms apart, so the second is
					// reported with true; a third at 7000 ms is 1400 ms after the second and is
					// reported with false.
					if (temTime < 1000) {
						returnAddStatck(true,urlA);
						firstLoadTime = System.currentTimeMillis();
					}else {
						firstLoadTime = System.currentTimeMillis();
						returnAddStatck(false,urlA);
						
					}
				}
				
				
				break;

			default:
				break;
			}
			
			
			
			// This runs after both success and failure, so a failed URL does not hold up the
			// queue.
			if (UrlS != null && !UrlS.isEmpty()) {
				String returnUrl = UrlS.poll();
				isRedicer(returnUrl);
			}
			
		};
	};
	
	private Queue<String> UrlS = new LinkedList<String>();
	
	private DefaultHttpClient client = LamaHttpManager.sClient;
	
	/**
	 * 添加需要重定向的URL
	 */
	public void addUrlRedirce(String UrlS) {
		// Null or empty URLs are dropped; after stopRun the queue is null and every URL is
		// dropped.
		if (!(UrlS == null || UrlS.equalsIgnoreCase(""))) {
			if (this.UrlS != null) this.UrlS.offer(UrlS);
			if (!isLoad && this.UrlS != null) {
				String urlA = this.UrlS.poll();
				isRedicer(urlA);
			}
		}
	}
	
	/**
	 * 判断是否正在加载
	 * @return true 是 ；false 否
	 */
	public boolean isRun() {
		return isLoad;
	}
	
	/**
	 * 设置是否正在运行
	 * @param bool
	 */
	public void setRun(boolean bool) {
		this.isLoad = bool;
	}
	
	public void stopRun() {
		isLoad = false;
		if (UrlS != null) {
			UrlS.clear();
			UrlS = null;
		}
	}
	
	/**
	 * isLoad is set before the thread starts, so URLs added while this request is pending are only
	 * queued.
	 */
	private synchronized void isRedicer(final String url) {
		isLoad = true;
		 new Thread() {
			 @Override
			public void run() {
				try {
					HttpGet get = new HttpGet(url);
					get.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
					get.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.146 BIDUBrowser/6.x Safari/537.36");
					HttpResponse respone = client.execute(get);
					if (respone.getStatusLine().getStatusCode() == 200) {
						Message msg = hand.obtainMessage();
						msg.what = 0;
						msg.obj = url;
						hand.sendMessage(msg);
					}else {
						Message msg = hand.obtainMessage();
						msg.what = 1;
						hand.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					hand.sendEmptyMessage(1);
				}
			};
		 }.start();
	}
	 
	 /**
	  * Called on the Handler's thread for each URL that answered 200; one is true when the
	  * previous success was less than 1000 ms earlier.
	  */
	 public abstract void returnAddStatck(boolean one, String Url);
	

}
