/*
 * Schedules, cancels and delivers one reminder notification per product through AlarmManager. Each
 * start intent is handled once, and then the service asks to stop. An intent with isremind true
 * sets a wall-clock wakeup alarm beginat milliseconds from now. An intent with isremind false
 * cancels that alarm. When the alarm fires, it sends an ACTION_REMIND intent back to this service,
 * which posts the notification. The product id serves as both the PendingIntent request code and
 * the notification id, so each product has one alarm and one notification.
 */
package com.wellavik.market.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;

/**
 * 秒杀开抢提醒：
 * isremind 为 true 时在 beginat 毫秒后（开抢前5分钟）用 AlarmManager 唤起本服务并发通知；
 * isremind 为 false 时取消该商品的提醒。requestid 为商品id。
 */
public class RemindService extends Service {

	/** 闹钟到时唤起本服务的 action */
	public static final String ACTION_REMIND = "com.wellavik.market.action.SECKILL_REMIND";
	private static final String CHANNEL_ID = "seckill_remind";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing requestid defaults to 0, so all such intents share the alarm and
			// notification slot of id 0.
			int requestid = intent.getIntExtra("requestid", 0);
			if (ACTION_REMIND.equals(intent.getAction())) {
				// 闹钟到时：发通知
				showNotification(requestid);
			} else if (intent.getBooleanExtra("isremind", false)) {
				setAlarm(requestid, intent.getLongExtra("beginat", 0));
			} else {
				cancelAlarm(requestid);
			}
		}
		// stopSelf(startId) stops the service only if this is the latest start, so a newer request
		// that arrived meanwhile keeps it running.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** 同一商品的提醒用同一个 PendingIntent（请求码为商品id） */
	private PendingIntent getAlarmIntent(int requestid) {
		Intent intent = new Intent(this, RemindService.class);
		intent.setAction(ACTION_REMIND);
		intent.putExtra("requestid", requestid);
		// Intent matching ignores extras, so the identical intent built by cancelAlarm matches the
		// one setAlarm registered for the same request code. FLAG_UPDATE_CURRENT refreshes the
		// extras of an existing match.
		return PendingIntent.getService(this, requestid, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void setAlarm(int requestid, long beginat) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 已经少于5分钟时立即提醒
		long triggerAt = System.currentTimeMillis() + Math.max(beginat, 0);
		// set first cancels any alarm with a matching PendingIntent, so turning a reminder on
		// again reschedules it instead of adding a second alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, getAlarmIntent(requestid));
	}

	private void cancelAlarm(int requestid) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getAlarmIntent(requestid));
	}

	private void showNotification(int requestid) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists only updates its name, so calling this on
			// every notification is allowed.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "秒杀提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// 点击通知打开商品详情
		Intent detail = new Intent(this, BranchActivity.class);
		detail.putExtra("branchType", BranchActivity.TYPE_PRODUCTDETAIL);
		detail.putExtra("productId", requestid);
		detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The product id is also the request code here, so notifications for different products
		// open their own detail pages instead of sharing one PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, requestid, detail,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("秒杀马上开始了")
				.setContentTitle("秒杀提醒")
				.setContentText("您关注的秒杀商品5分钟后开抢，快去看看吧！")
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentIntent(contentIntent);
		// Posting with the product id replaces a reminder for the same product that is still
		// showing.
		manager.notify(requestid, builder.build());
	}
}
