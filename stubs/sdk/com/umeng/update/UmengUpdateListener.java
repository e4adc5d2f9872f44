package com.umeng.update;

/**
 * 替身（stand-in）：友盟自动更新 SDK 的 UmengUpdateListener，此处没有该 SDK。
 * Stands in for Umeng update's listener: the check's status (0 an update, 1 none, 2 no wifi,
 * 3 time-out) and the update found.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
