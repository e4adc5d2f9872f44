/*
 * Handles the broadcast fired when a push notification is tapped. It counts the open for analytics
 * and reports feedback for the message's task and message ids to the push SDK. When a payload is
 * present, it then parses it into an AdvertBean, marks the app as opened from a push and hands the
 * bean to BeandOpenManager to open the matching page. The marks are the getui_back and getui_flag
 * preferences and SplashActivity.geTuiUp, which YingmeiApplication clears again when its UI is
 * hidden or memory runs low.
 */
package com.wellavik.market.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.NewSeckillActivity;
import com.wellavik.market.activity.SplashActivity;
import com.wellavik.market.dataanalysis.DataAnalysis;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.util.Util;

/**
 * 处理GeTuiBroadcastReceiver 通知点击后的payload 和 个推服务器的反馈数据
 * 
 */
public class NotifyclickReceiver extends BroadcastReceiver {

	private static final String TAG = "NotifyclickReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			DataAnalysis.setPushopen();

			// 处理payload数据
			byte[] b = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// Sent on every tap, even when there is no payload; the boolean result only feeds the
			// log lines.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			Log.d(TAG, "第三方回执接口调用" + (result ? "成功" : "失败"));

			if (b != null) {
				Log.i("print", "payload  =  " + new String(b));
			}
			Log.i("print", "taskid  =  " + taskid);
			Log.i("print", "messageid  =  " + messageid);
			Log.i("print", "result  =  " + result);

			AdvertBean advert = null;
			String sdata = null;
			if (b != null && !"".equals(b)) {
				sdata = new String(b).trim();
				Gson gs = new Gson();
				advert = gs.fromJson(sdata, AdvertBean.class);
				// The flags are saved before the page opens, so they are already set when the
				// opened screen starts.
				saveReceiver(context);// 保存geTui标识
				BeandOpenManager.openBeandPage(context, advert);
			}
		}
	}

	/**
	 * 保存个推
	 * 
	 * @param context
	 */
	private void saveReceiver(Context context) {
		Log.i("print", "geTui来了");
		SplashActivity.geTuiUp = true;
		Util.putPreferenceBoolean(context, "getui_back", true);
		Util.putPreferenceBoolean(context, "getui_flag", true);
	}

	public void openProductEventList(Context context, AdvertBean advert) {
		Intent intentCollect = new Intent(context, BranchActivity.class);
		// advert.getKey() must hold a decimal integer, or Integer.parseInt throws
		// NumberFormatException. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is
		// not an activity.
		intentCollect.putExtra("brandId", Integer.parseInt(advert.getKey()));
		intentCollect.putExtra("brandName", advert.getTitle());
		intentCollect.putExtra("branchType", 108);
		intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentCollect);
	}

	private void openLimitNumFragment(Context context) {
		Intent intentCollect = new Intent(context, BranchActivity.class);
		intentCollect.putExtra("brandId", 65);
		intentCollect.putExtra("brandName", context.getResources().getString(R.string.main_header_title3));
		intentCollect.putExtra("branchType", 106);

		intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentCollect);
	}

	private void openLimitTimeActivity(Context context) {
		Intent intentCollect = new Intent(context, NewSeckillActivity.class);
		context.startActivity(intentCollect);
	}

}
