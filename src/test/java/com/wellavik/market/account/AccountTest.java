package com.wellavik.market.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.connect.auth.QQAuth;
import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.BranchOldFragmentActivity;
import com.wellavik.market.activity.FindPwdActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.ModifyPwdActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.RegistActivity;
import com.wellavik.market.activity.WalletActivity;
import com.wellavik.market.loginfactory.WXLoginRunImpl;
import com.wellavik.market.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

	/**
	 * Counts across all tests in the run, so each newPhone number is new; its prefix differs from
	 * signIn's, so the two never make the same phone.
	 */
	private static int phones;

	private static String newPhone() {
		return "1371200" + String.format("%04d", ++phones);
	}

	private LoginActivity loginScreen() {
		return launch(LoginActivity.class, new Intent(app, LoginActivity.class));
	}

	/** Logs in on the login screen as a user would; gives the screen. */
	private LoginActivity logIn(String phone, String password) {
		// Clearing the toasts first stops one left by an earlier step from ending the wait at
		// once.
		ShadowToast.reset();
		LoginActivity login = loginScreen();
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, password);
		tap(login, "登录");
		// Ends on either outcome, a finishing screen for success or any toast for a refusal, so
		// callers check isFinishing or the toast text.
		waitFor("the log-in answer", () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return login;
	}

	@Test
	public void registerWithAnSmsCodeThenLogOutAndLogIn() {
		LoginActivity login = loginScreen();
		tap(login, "注册");
		RegistActivity regist = launch(RegistActivity.class, started(login, RegistActivity.class));
		String phone = newPhone();
		type(regist, R.id.regist_user_phone, phone);
		tap(regist, "获取验证码");
		type(regist, R.id.regist_auth_code, smsCode(phone));
		type(regist, R.id.regist_password, "secret1");
		tap(regist, "注册");
		waitFor("the registration", regist::isFinishing);
		long id = server.shop().userId(phone);
		assertTrue(app.isLogin());
		assertEquals(id, app.getUserId_2());
		// Registration logs the user in but leaves no stored password.
		assertEquals("", Util.getPreferenceString(app, "password"));

		app.loginOut();
		assertTrue(logIn(phone, "secret1").isFinishing());
		assertEquals(id, app.getUserId_2());
		assertEquals(phone, Util.getPreferenceString(app, "user_name"));

		// A closed login or register screen leaves no WeChat code receiver behind.
		Intent code = new Intent(WXLoginRunImpl.ACTION_WEIXIN_LOGIN_CODE);
		// Counts the receivers, then creates and destroys one login screen and one register
		// screen; an equal count afterwards means each screen unregisters what it registered.
		int receivers = shadowOf(app).getReceiversForIntent(code).size();
		Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().destroy();
		Robolectric.buildActivity(RegistActivity.class, new Intent(app, RegistActivity.class)).setup().destroy();
		assertEquals(receivers, shadowOf(app).getReceiversForIntent(code).size());
	}

	@Test
	public void aWrongCodeAPhoneTakenOrAWrongPasswordAreRefused() {
		String taken = signIn();
		app.loginOut();
		RegistActivity regist = launch(RegistActivity.class, new Intent(app, RegistActivity.class));
		type(regist, R.id.regist_user_phone, taken);
		tap(regist, "获取验证码");
		// Refused before any code is sent, because the phone already belongs to the user that
		// signIn made.
		waitFor("the answer", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		String phone = newPhone();
		regist = launch(RegistActivity.class, new Intent(app, RegistActivity.class));
		type(regist, R.id.regist_user_phone, phone);
		tap(regist, "获取验证码");
		String code = smsCode(phone);
		// Types whichever of the two codes differs from the one sent, so the code is wrong
		// whatever the server chose.
		type(regist, R.id.regist_auth_code, code.equals("111111") ? "222222" : "111111");
		type(regist, R.id.regist_password, "secret1");
		tap(regist, "注册");
		waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(regist.isFinishing());
		assertFalse(app.isLogin());

		LoginActivity login = logIn(taken, "wrong-1");
		// logIn stops at the first toast, so this waits for the refusal's own text.
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(app.isLogin());
	}

	@Test
	public void aLogInFromTheWaitPayEntryOpensTheWaitPayOrders() {
		String phone = signIn();
		app.loginOut();
		LoginActivity login = launch(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("requestType", LoginActivity.TYPE_REQUEST_ORDER_WAITPAY));
		type(login, R.id.login_username, phone);
		// The test logs in with 123456 as the password of a user that signIn made.
		type(login, R.id.login_password, "123456");
		tap(login, "登录");
		waitFor("the log-in", login::isFinishing);
		// Besides finishing, the login screen must start BranchActivity with branchType 103.
		assertEquals(103, started(login, BranchActivity.class).getIntExtra("branchType", 0));
	}

	@Test
	public void findThePasswordWithAnSmsCode() {
		String phone = signIn();
		app.loginOut();
		LoginActivity login = loginScreen();
		tap(login, "忘记密码");
		FindPwdActivity find = launch(FindPwdActivity.class, started(login, FindPwdActivity.class));
		type(find, R.id.regist_user_phone, phone);
		tap(find, "获取验证码");
		type(find, R.id.regist_auth_code, smsCode(phone));
		type(find, R.id.regist_password, "found12");
		tap(find, "提交");
		waitFor("the new password", find::isFinishing);

		// Logging out first makes the log-in below go through the screen with the new password.
		app.loginOut();
		assertTrue(logIn(phone, "found12").isFinishing());
		assertEquals(server.shop().userId(phone), app.getUserId_2());
	}

	@Test
	public void changeTheLoginPassword() {
		String phone = signIn();
		Intent intent = new Intent(app, ModifyPwdActivity.class);
		intent.putExtra("type", 1);
		ModifyPwdActivity modify = launch(ModifyPwdActivity.class, intent);
		type(modify, R.id.modifypwd_pwd_old, "123456");
		type(modify, R.id.modifypwd_pwd, "changed1");
		type(modify, R.id.modifypwd_pwd_confirm, "changed1");
		tap(modify, "确定");
		waitFor("the change", modify::isFinishing);

		app.loginOut();
		// The old password must now be refused and the new one accepted; each logIn call opens its
		// own login screen.
		assertFalse(logIn(phone, "123456").isFinishing());
		assertTrue(logIn(phone, "changed1").isFinishing());
	}

	@Test
	public void bindAPhoneFromTheWalletThenSetThePayPassword() {
		signIn();
		NewMainActivity main = startApp();
		String phone = newPhone();
		// After the SMS step the bind screen goes on to ModifyPwdActivity, and on the server the
		// new phone must now belong to the signed-in user.
		Intent payPassword = next(bindFromTheWallet(main, phone), ModifyPwdActivity.class);
		assertEquals(app.getUserId_2(), server.shop().userId(phone));

		ModifyPwdActivity pay = launch(ModifyPwdActivity.class, payPassword);
		type(pay, R.id.modifypwd_pwd, "888888");
		type(pay, R.id.modifypwd_pwd_confirm, "888888");
		tap(pay, "确定");
		waitFor("the pay password", pay::isFinishing);

		tap(main, "我的钱包");
		WalletActivity bound = launch(WalletActivity.class, next(main, WalletActivity.class));
		waitFor("the wallet", () -> ((TextView) bound.findViewById(R.id.wallet_alive)).getText().length() > 0);
		// With the phone bound, the reopened wallet no longer shows its bind section.
		assertFalse(bound.findViewById(R.id.wallet_bind_layout).isShown());
	}

	@Test
	public void qqLogInIsCancelledUnlessTheTestSignsAUserIn() {
		LoginActivity login = loginScreen();
		tap(login, "QQ登录");
		// With no test user set, QQ log-in ends in a toast, and the screen stays open without
		// logging anyone in.
		waitFor("the cancel", () -> ShadowToast.getLatestToast() != null);
		assertFalse(login.isFinishing());
		assertFalse(app.isLogin());

		QQAuth.setSignedInUserForTests("qq-openid-" + newPhone(), "QQ妈妈");
		try {
			LoginActivity again = loginScreen();
			tap(again, "QQ登录");
			waitFor("the QQ log-in", again::isFinishing);
		} finally {
			// Clearing the test user in finally keeps later tests on the cancelling path, even if
			// this one fails.
			QQAuth.setSignedInUserForTests(null, null);
		}
		assertTrue(app.isLogin());
		// The QQ nickname becomes the stored user name.
		assertEquals("QQ妈妈", Util.getPreferenceString(app, "user_name"));
	}

	@Test
	public void logOutInTheSettings() {
		signIn();
		Intent intent = new Intent(app, BranchOldFragmentActivity.class);
		// branchType 1002 opens the screen that shows 退出登录.
		intent.putExtra("branchType", 1002);
		BranchOldFragmentActivity settings = launch(BranchOldFragmentActivity.class, intent);
		tap(settings, "退出登录");
		started(settings, LoginActivity.class);
		assertFalse(app.isLogin());
		// Logging out must start the login screen and clear the stored token.
		assertEquals("", Util.getPreferenceString(app, "user_token"));
	}
}
