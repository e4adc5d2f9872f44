/*
 * Static entry points over the DataAnalysisUtil singleton, one for initialisation and one for each
 * event type. Each wraps its call in a catch of Throwable, so an analytics failure only prints a
 * stack trace and never reaches the caller.
 */
package com.wellavik.market.dataanalysis;

import android.app.Activity;
import android.content.Context;

public class DataAnalysis {
	/**
	 * 初始化
	 * @param context
	 */
	public static void init(Context context) {
		try {
			DataAnalysisUtil.getInstance().Init(context);
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}

	/**
	 * 记录Activity的浏览点
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		try {
			// A content type of 0 and empty content make the stored view content "className|0|".
			DataAnalysisUtil.getInstance().setAnalysisData("view", activity, 0, "");
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}
	
	/**
	 * @param activity 
	 * @param contentType 详情页类型
	 * @param Content 详情内容
	 */
	public static void setBuyPoint(Activity activity, int contentType, String Content) {	
		try {
			// Records the same "view" event as onResume, but carries a detail-page type and
			// content.
			DataAnalysisUtil.getInstance().setAnalysisData("view", activity, contentType, Content);//浏览点
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}
	
	/**
	 * webview点
	 */
	public static void setWebViewPoint(String url) {
		try {
			// No activity is passed, so the url alone becomes the event content.
			DataAnalysisUtil.getInstance().setAnalysisData("webview", null, 0, url);//webview点
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}
	
	/**
	 * 设置A名
	 * @param aname
	 */
	public static void setAname(String aname) {
		try {
			// The name is stored as the content of a "click" event.
			DataAnalysisUtil.getInstance().setAnalysisData("click", null, 0, aname);//点击点
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}
	
	/**
	 * push消息带过来时调用
	 */
	public static void setPushto() {
		try {
			DataAnalysisUtil.getInstance().setAnalysisData("pushto", null, 0, "");//push消息带过来
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}
	
	/**
	 * 点击push时调用
	 */
	public static void setPushopen() {
		try {
			DataAnalysisUtil.getInstance().setAnalysisData("pushopen", null, 0, "");//点击push打开
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}
	
	/**
	 * 卸载时调用
	 */
	public static void setUninstalled() {
		try {
			// An "uninstall" event is uploaded immediately instead of waiting for the timer.
			DataAnalysisUtil.getInstance().setAnalysisData("uninstall",null,0,"");
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}
	
	/**
	 * 程序崩溃时调用
	 */
	public static void setCrashed() {
		try {
			DataAnalysisUtil.getInstance().setAnalysisData("crash",null,0,"");
		} catch (Throwable eventEx) {
			eventEx.printStackTrace();
		}
	}
}
