/*
 * Exercises the app's background paths under Robolectric. Push messages, handed in as broadcasts,
 * become notifications whose content intents open product, special or category screens. The
 * version check on start offers an update that is downloaded and handed to the package installer.
 * RemindService schedules, rings and drops a seckill alarm, and the splash screen sends the
 * home-screen shortcut broadcast. Notifications, alarms, broadcasts and started screens are read
 * back from Robolectric's shadows, and the main looper is idled so posted work runs before the
 * assertions.
 */
package com.wellavik.market.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.ImageDetailsActivity;
import com.wellavik.market.activity.SpecialActivity;
import com.wellavik.market.activity.SplashActivity;
import com.wellavik.market.activity.SplashActivityNew;
import com.wellavik.market.service.RemindService;
import com.wellavik.market.util.SharedPreferencesUtil;
import com.wellavik.market.util.Util;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class BackgroundTest extends AppTestCase {

	@After
	public void noNewVersion() {
		// Runs after every test so that a version announced in one test does not bring the update
		// dialog into the next.
		server.shop().setNewVersion(0, "");
	}

	private List<Notification> notifications() {
		// Every notification posted through the app's NotificationManager so far, read from its
		// shadow.
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** Hands a message to the app as the push SDK does. */
	private void deliver(Bundle push) {
		// The broadcast is addressed by its action string and limited by setPackage to this app's
		// receivers; the bundle's extras carry action, clientid and payload as each test fills
		// them.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").setPackage(app.getPackageName()).putExtras(push));
	}

	/** Taps the shown notification with this ticker; gives the screen it starts. */
	private Intent tapNotification(String ticker) throws Exception {
		// findFirst().get() throws when no notification has that ticker, failing the test at this
		// point. send() fires the PendingIntent, and idling the main looper lets the started
		// screen be recorded before it is read.
		notifications().stream().filter(n -> ticker.equals(n.tickerText.toString())).findFirst().get().contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aPushShowsANotificationWhoseTapOpensTheProduct() throws Exception {
		// One bundle is reused. The first delivery, with action 10002, carries only the clientid,
		// which is asserted as stored below. The later deliveries switch action to 10001 and
		// replace the payload.
		Bundle push = new Bundle();
		push.putInt("action", 10002);
		push.putString("clientid", "cid-1");
		deliver(push);
		push.putInt("action", 10001);
		push.putByteArray("payload", ("{\"type\":1,\"key\":\"28\",\"title\":\"新品上架\",\"content\":\"快来看看\","
				+ "\"source_platform\":\"lamahui\",\"layout\":1,\"title_color\":\"#FF0000\",\"content_color\":\"#333333\"}").getBytes());
		// Two payloads with distinct titles are delivered, so two notifications are expected in
		// all.
		deliver(push);
		push.putByteArray("payload", ("{\"type\":1,\"key\":\"29\",\"title\":\"又一条\",\"content\":\"再看看\","
				+ "\"source_platform\":\"lamahui\",\"layout\":0}").getBytes());
		deliver(push);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cid-1", SharedPreferencesUtil.getStringValueByKey("clientid", null));
		assertEquals(2, notifications().size());
		// Tapping the "新品上架" notification must open BranchActivity with productId 28, the key of
		// its payload, and set getui_flag.
		Intent detail = tapNotification("新品上架");
		assertEquals(BranchActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(28, detail.getIntExtra("productId", 0));
		assertTrue(Util.getPreferenceBoolean(app, "getui_flag", false));
	}

	@Test
	public void aPushOfASpecialATagOrATopCategoryOpensItsPageWhenTapped() throws Exception {
		// Each row holds the push type, its key, the screen its tap must start, and a text that
		// screen must show once its data loads.
		Object[][] pushes = {{13, "2", SpecialActivity.class, "进口母婴精选"}, {14, "12", BranchActivity.class, "休闲长裤"},
				{15, "3", BranchActivity.class, "宽口径奶瓶"}};
		for (Object[] p : pushes) {
			Bundle push = new Bundle();
			push.putInt("action", 10001);
			push.putByteArray("payload", ("{\"type\":" + p[0] + ",\"key\":\"" + p[1] + "\",\"title\":\"推送" + p[0]
					+ "\",\"content\":\"看看\",\"flag\":\"tag\",\"layout\":0}").getBytes());
			deliver(push);
			shadowOf(Looper.getMainLooper()).idle();
			@SuppressWarnings("unchecked")
			Activity page = launch((Class<Activity>) p[2], tapNotification("推送" + p[0]));
			waitFor(p[3] + " on the page of push " + p[0], () -> shown(page).contains((String) p[3]));
		}
	}

	@Test
	public void theMainScreenDownloadsANewVersionOnWifiAndInstallsIt() {
		server.shop().setNewVersion(999, null);
		// Mounted external storage and an active Wi-Fi connection are the conditions under which
		// this test expects the download to go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		startApp();
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		assertTrue(texts(content), texts(content).contains("修复已知问题"));
		tap(content, "立即更新");
		// Tapping "立即更新" must start a VIEW intent for an apk, given as a content URI.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue(install.getData().getPath(), install.getData().getPath().endsWith(".apk"));
		// Read permission has to be granted because the installer gets a content URI, not a file
		// path.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The provider's "external" path is the storage card.
		String apk = install.getData().getPath().substring("/external/".length());
		// The downloaded file must exist on the storage card and hold at least one byte.
		assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), apk).length() > 0);
	}

	@Test
	public void cancellingTheUpdateGoesOnToTheStart() {
		server.shop().setNewVersion(999, null);
		SplashActivityNew splash = launch(SplashActivityNew.class, new Intent(app, SplashActivityNew.class));
		waitFor("the update question", () -> ShadowDialog.getLatestDialog() != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消") != null);
		// Cancelling the update question must still lead on; started checks that the next screen
		// is ImageDetailsActivity.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
		waitFor("the start info", () -> shadowOf(splash).peekNextStartedActivity() != null);
		started(splash, ImageDetailsActivity.class);
	}

	@Test
	public void aSeckillReminderRingsBeforeTheSaleAndCanBeDropped() {
		Intent remind = new Intent(app, RemindService.class).putExtra("requestid", 7).putExtra("beginat", 60000L)
				.putExtra("isremind", true);
		// requestid 7 with isremind true asks the service to schedule an alarm for a beginat of
		// 60000.
		Robolectric.buildService(RemindService.class, remind).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		long in = alarm.getTriggerAtMs() - System.currentTimeMillis();
		// The trigger must lie within (55000, 60000] ms of now: no later than beginat, and at most
		// five seconds before it.
		assertTrue("alarm in " + in, in > 55000 && in <= 60000);

		// Firing the alarm records a service start; that intent is run with startId 2, which must
		// post the "秒杀提醒" notification.
		alarms.fireAlarm(alarm);
		Intent rang = shadowOf(app).getNextStartedService();
		Robolectric.buildService(RemindService.class, rang).create().startCommand(0, 2);
		assertEquals("秒杀提醒", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));

		// The alarm is scheduled again so the drop has something to cancel. The drop uses the same
		// requestid 7 with isremind false, and afterwards no alarm remains.
		Robolectric.buildService(RemindService.class, remind).create().startCommand(0, 3);
		Intent drop = new Intent(app, RemindService.class).putExtra("requestid", 7).putExtra("beginat", 0).putExtra("isremind", false);
		Robolectric.buildService(RemindService.class, drop).create().startCommand(0, 4);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void theSplashAddsTheShortcutOnceAndItsWatcherNeedsTheFilesFolder() {
		// SplashActivity is launched twice, yet only one INSTALL_SHORTCUT broadcast may be sent.
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		launch(SplashActivity.class, new Intent());
		long shortcuts = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
		assertEquals(1, shortcuts);
		Intent shortcut = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		// The shortcut must reopen SplashActivity and carry a name.
		Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
		assertNotNull(shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// /data/data/com.wellavik.market/files is missing on the host: the native init answers -1.
		assertEquals(-1, (int) ReflectionHelpers.getField(splash, "mObserverProcessPid"));
	}
}
