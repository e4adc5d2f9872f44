package com.umeng.socialize.media;

import android.content.Context;

/**
 * 替身（stand-in）：友盟分享 SDK 的 UMImage，此处没有该 SDK。
 * Stands in for Umeng share's UMImage: a picture to share, given by its address.
 */
public class UMImage implements UMediaObject {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
