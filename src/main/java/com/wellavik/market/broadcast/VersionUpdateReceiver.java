/*
 * Forwards a VERSION_UPDATE_CANCEL broadcast to the listener given to the constructor by calling
 * its cancel method; any other action is ignored.
 */
package com.wellavik.market.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellavik.market.interfaces.IVersionUpdateInterface;

/**
 * @ClassName: VersionUpdateReceiver
 * @Description: 监听版本更新相关取消广播
 * 
 */
public class VersionUpdateReceiver extends BroadcastReceiver {

	private IVersionUpdateInterface mFace;

	public VersionUpdateReceiver(IVersionUpdateInterface face) {
		// Must not be null, because onReceive calls cancel on it without a check.
		mFace = face;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastConstant.VERSION_UPDATE_CANCEL.equals(action)) {
			mFace.cancel();
		}
	}

}
