package com.umeng.update;

/**
 * 替身（stand-in）：友盟自动更新 SDK 的 UmengDownloadListener，此处没有该 SDK。
 * Stands in for Umeng update's download listener. Nothing is downloaded here.
 */
public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
