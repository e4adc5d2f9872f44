package com.wellavik.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavik.market.activity.BindPhoneActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.SplashActivity;
import com.wellavik.market.activity.WalletActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/**
 * Shared set-up of the app's tests: one Robolectric sandbox (robolectric.properties), the app's own
 * application class, and the shop server stand-in started once on a free local port with shop.api.url
 * pointed at it. Server calls run on the app's background threads: waitFor lets the main looper and
 * its clock run until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** A text of the server's home data (seed.json) that the home page shows. */
	protected static final String HOME_TEXT = "超薄纸尿裤";

	protected ShopServer server;
	protected YingmeiApplication app;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		app = (YingmeiApplication) RuntimeEnvironment.getApplication();
	}

	/** The app's server calls still running land in this test, not in the next one. */
	@After
	public void finishServerCalls() throws Exception {
		Field executor = HttpUtil.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		ThreadPoolExecutor calls = (ThreadPoolExecutor) executor.get(null);
		waitFor("the app's server calls", () -> calls.getActiveCount() == 0);
	}

	private static int users;

	/** Signs a new user in (made on the server), as LoginActivity stores a log-in; gives the phone. */
	protected String signIn() {
		String phone = "1390000" + String.format("%04d", ++users);
		String token = server.shop().signIn(phone);
		long id = server.shop().userId(phone);
		Util.putPreferenceLong(app, "user_id", id);
		Util.putPreferenceString(app, "user_token", token);
		app.setUserId(id);
		app.setUserToken(token);
		app.setLogin(true);
		return phone;
	}

	/** Waits for the SMS code the server sent to a phone after a click. */
	protected String smsCode(String phone) {
		waitFor("the SMS code", () -> server.shop().lastSmsCode(phone) != null);
		return server.shop().lastSmsCode(phone);
	}

	/** Binds a new phone from the me page's wallet (我的钱包, 绑定手机, its SMS code, 下一步); gives the bind screen. */
	protected BindPhoneActivity bindFromTheWallet(NewMainActivity main, String phone) {
		tap(main, "我的");
		tap(main, "我的钱包");
		WalletActivity wallet = launch(WalletActivity.class, next(main, WalletActivity.class));
		waitFor("the wallet", () -> ((TextView) wallet.findViewById(R.id.wallet_alive)).getText().length() > 0);
		tap(wallet, "绑定手机");
		BindPhoneActivity bind = launch(BindPhoneActivity.class, next(wallet, BindPhoneActivity.class));
		type(bind, R.id.bindphone_mobile, phone);
		tap(bind, "获取验证码");
		type(bind, R.id.bindphone_auth, smsCode(phone));
		tap(bind, "下一步");
		return bind;
	}

	protected static void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the activity started next, of the given class. */
	protected static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from, intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next screen of that class that the activity starts, waiting for it and passing over others (the main screen's ad). */
	public static Intent next(Activity from, Class<? extends Activity> screen) {
		Intent[] found = new Intent[1];
		waitFor(screen.getSimpleName(), () -> {
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * The start as a user sees it: the splash fetches the start info and shows the guide, then the
	 * main screen opens and its home page loads the server's home data.
	 */
	protected static NewMainActivity startApp() {
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		waitFor("the splash to open the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		NewMainActivity main = launch(NewMainActivity.class, started(splash, NewMainActivity.class));
		waitFor("the home page's data", () -> texts(main.getWindow().getDecorView()).contains(HOME_TEXT));
		return main;
	}

	/** What a screen shows: its visible texts, one per line. */
	protected static String shown(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	/** The first view under root that matches. */
	public static View find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The visible view under root that shows exactly this text (or this hint, while empty), or null. */
	public static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).length() > 0 ? ((TextView) root).getText()
				: ((TextView) root).getHint() == null ? "" : ((TextView) root).getHint())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Taps what shows this text, as a finger would: the text itself or the clickable view around it,
	 * at least 24dp high and more than 1dp wide (the test host measures a character of text as 1px
	 * wide, so a text is as narrow as its length).
	 */
	public static void tap(View root, String text) {
		View view = withText(root, text);
		assertNotNull("nothing shows " + text, view);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		float dp = view.getResources().getDisplayMetrics().density;
		assertTrue(text + " is too small to tap: " + view.getWidth() / dp + "x" + view.getHeight() / dp + "dp",
				view.getWidth() > dp && view.getHeight() >= 24 * dp);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(Activity screen, String text) {
		tap(screen.getWindow().getDecorView(), text);
	}

	/** Taps the view showing a text in the dialog on top, once it shows. */
	public static void tapInDialog(String text) {
		waitFor("a dialog showing " + text, () -> dialog() != null && withText(dialog(), text) != null);
		tap(dialog(), text);
		waitFor("the tap", () -> true);
	}

	private static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	/** Taps a picture that shows (a picture without a word), at least 24dp each way. */
	public static void tapPicture(View picture) {
		float dp = picture.getResources().getDisplayMetrics().density;
		assertTrue("nothing to tap at " + picture, picture.isShown() && ((ImageView) picture).getDrawable() != null
				&& picture.getWidth() >= 24 * dp && picture.getHeight() >= 24 * dp);
		picture.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Every visible text under a view, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
