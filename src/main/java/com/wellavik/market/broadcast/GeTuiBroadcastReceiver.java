/*
 * Turns push-service broadcasts into local actions. Action 10001 carries a message whose JSON
 * payload is parsed into an AdvertBean and shown as a custom notification, and action 10002
 * delivers the client id, which is stored in shared preferences. Each shown notification takes the
 * next value of the static count both as its notification id and as its PendingIntent request
 * code, so a new message adds a notification instead of replacing the last one. Tapping it
 * broadcasts the NotifyClick action with the original bundle, and NotifyclickReceiver handles
 * that.
 */
package com.wellavik.market.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.dataanalysis.DataAnalysis;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.util.SharedPreferencesUtil;

public class GeTuiBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "GeTuiBroadcastReceiver";
	/**
	 * Starts at 1 and is raised before each send, so the first notification uses id 2. It resets
	 * when the process restarts, so ids can repeat across process lifetimes.
	 */
	private static int count = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			switch (bundle.getInt("action")) {
			case 10001: // 收到推送消息，显示通知
				// Raised before send so the new id is in place when the PendingIntent and the
				// notification are built.
				count++;
				send(context, bundle);
				DataAnalysis.setPushto();
				break;
			case 10002: // 收到clientid
				String cid = bundle.getString("clientid");
				Log.i("print", cid);
				System.out.println("================cid===" + cid);
				SharedPreferencesUtil.setStringValueByKey("clientid", cid);
				break;
			default:
				;
			}
		}
	}

	public void send(Context contxt, Bundle bundle) {
		// 点击通知后打开程序
		Intent intent = new Intent("com.wellavik.market.broadcast.NotifyClick");
		// Copies the whole push bundle, payload included, so the click receiver parses the same
		// data.
		intent.putExtras(bundle);
		AdvertBean advert = null;
		String sdata = null;
		byte[] b = bundle.getByteArray("payload");
		if (b != null && !"".equals(b)) {
			sdata = new String(b).trim();
			Gson gs = new Gson();
			// Gson returns null for a payload that is empty after trimming, and then no
			// notification is shown.
			advert = gs.fromJson(sdata, AdvertBean.class);
		}

		if (advert != null) {
			NotificationManager mNotifyMgr = (NotificationManager) YingmeiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = advert.getTitle();
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			notification.defaults |= Notification.DEFAULT_ALL;
			// 设置点击通知是否自动消失，
			// true表示自动消失，
			// false表示点击清除按钮才会消失
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Each notification's PendingIntent has its notification id as request code, so each keeps
			// its own bundle.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(YingmeiApplication.getInstance(), count, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;

			// Layout 0 picks the plain layout; any other value picks the styled one, which also
			// applies the payload's title and content colours.
			if (advert != null && advert.getLayout() == 0) {
				RemoteViews contentView = new RemoteViews(contxt.getPackageName(), R.layout.notification_view_default);
				contentView.setImageViewResource(R.id.getui_notification_icon_def, R.drawable.ic_launcher);
				contentView.setTextViewText(R.id.getui_notification_style1_title_def, advert.getTitle());
				contentView.setTextViewText(R.id.getui_notification_style1_content_def, advert.getContent());
				notification.contentView = contentView;
			} else {
				RemoteViews contentView = new RemoteViews(contxt.getPackageName(), R.layout.notification_view);
				contentView.setImageViewResource(R.id.getui_notification_icon, R.drawable.ic_launcher);
				contentView.setTextViewText(R.id.getui_notification_style1_title, advert.getTitle());
				// Color.parseColor accepts forms such as "#RRGGBB" or a known colour name and
				// throws IllegalArgumentException otherwise, so styled payloads must carry both
				// colour fields in a valid form.
				contentView.setTextColor(R.id.getui_notification_style1_title, Color.parseColor(advert.getTitle_color()));
				contentView.setTextViewText(R.id.getui_notification_style1_content, advert.getContent());
				contentView.setTextColor(R.id.getui_notification_style1_content, Color.parseColor(advert.getContent_color()));
				notification.contentView = contentView;
			}
			mNotifyMgr.notify(count, notification);
		}
	}

}
