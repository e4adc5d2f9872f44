package com.wellavik.market.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页的 JavaScript 接口（名为 "local_obj"）：页面载入后把html交给 showSource，
 * 取出页面标题作为分享标题保存到 "SAVE_SHARE_JSON"，分享时读取（分享地址为空时由页面补上当前地址）
 */
public class InJavaScriptLocalObj {

	private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private Context mContext;

	public InJavaScriptLocalObj(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void showSource(String html) {
		if (html == null || mContext == null) {
			return;
		}
		Matcher m = TITLE.matcher(html);
		JsonObject share = new JsonObject();
		share.addProperty("share_title", m.find() ? m.group(1).trim() : "");
		Util.putPreferenceString(mContext, "SAVE_SHARE_JSON", share.toString());
	}
}
