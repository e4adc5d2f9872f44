package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身（stand-in）：友盟分享 SDK 的 UMSocialService，此处没有该 SDK。
 * Stands in for Umeng share's service, made by UMServiceFactory. It keeps the text and media the
 * app hands it and shares them nowhere; openShare (the share panel) does nothing, so the app's
 * code goes on as after a closed panel.
 */
public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * null clears the media handed over before.
	 */
	public void setShareMedia(UMediaObject media) {
		if (media == null) {
			shareMedia.clear();
		} else {
			shareMedia.add(media);
		}
	}

	public void openShare(Activity activity, boolean forceNoSso) {
	}
}
