package com.umeng.socialize.media;

/**
 * 替身（stand-in）：友盟分享 SDK 各平台分享内容的基类，此处没有该 SDK。
 * Stands in for the base of Umeng share's per-platform contents: text, title, target address and
 * picture, kept as handed over.
 */
public abstract class BaseShareContent implements UMediaObject {

	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareImage;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
