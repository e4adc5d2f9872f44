/*
 * Exercises the me page and the screens reached from it: nickname, avatar, settings, messages and
 * the baby's details. Each is checked against what the screen shows once the server has answered.
 * The class extends AppTestCase directly and keeps its own mePage, which waits for the signed-in
 * phone to appear. Results are delivered with receiveResult, dialogs are reached through
 * ShadowDialog and toasts are read through ShadowToast.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import android.widget.TextView;
import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.city.AddressChoose;
import com.wellavik.market.activity.BranchOldFragmentActivity;
import com.wellavik.market.activity.MessageActivity;
import com.wellavik.market.activity.MyBabyActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.NickNameActivity;
import com.wellavik.market.activity.UserCenterSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class MeTest extends AppTestCase {

	/** The main screen's me page, its user info loaded. */
	private NewMainActivity mePage(String phone) {
		NewMainActivity main = startApp();
		tap(main, "我的");
		// The user info arrives from the server after the tap, so the page counts as loaded once
		// the phone number shows.
		waitFor("the user info", () -> shown(main).contains(phone));
		return main;
	}

	@Test
	public void changeTheNickname() {
		String phone = signIn();
		NewMainActivity main = mePage(phone);
		tap(main, phone);
		// The screen is built with an ActivityController rather than launch so the test can pause
		// and resume this same settings screen later.
		ActivityController<UserCenterSettingActivity> controller = Robolectric.buildActivity(
				UserCenterSettingActivity.class, started(main, UserCenterSettingActivity.class)).setup();
		UserCenterSettingActivity settings = controller.get();
		tap(settings, "昵称");
		NickNameActivity nick = launch(NickNameActivity.class, started(settings, NickNameActivity.class));
		type(nick, R.id.et_nick_name, "小豆妈妈");
		tap(nick, "保存");
		waitFor("the save", nick::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The settings screen is paused and resumed, as on returning from the nickname screen, and
		// must then show the new nickname.
		controller.pause().resume();
		assertTrue(shown(settings), shown(settings).contains("小豆妈妈"));
	}

	@Test
	public void theProfileShowsTheNameAndTakesANewAvatar() throws Exception {
		String phone = signIn();
		// Opens the page through BranchOldFragmentActivity with branchType 1000; the test relies
		// on that page showing the user's phone.
		Intent me = new Intent(app, BranchOldFragmentActivity.class).putExtra("branchType", 1000);
		BranchOldFragmentActivity page = launch(BranchOldFragmentActivity.class, me);
		waitFor("the user info", () -> shown(page).contains(phone));
		tap(page, phone);
		UserCenterSettingActivity settings = launch(UserCenterSettingActivity.class,
				started(page, UserCenterSettingActivity.class));
		assertTrue(shown(settings), shown(settings).contains(phone));

		// Mounted storage lets the camera choice start a capture; if none starts, the latest toast
		// becomes the failure message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(settings, "头像");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		Intent camera = shadowOf(settings).getNextStartedActivity();
		assertNotNull(ShadowToast.getTextOfLatestToast(), camera);
		// The app reads the photo from where EXTRA_OUTPUT points, so the test writes a 300 by 300
		// PNG there before returning RESULT_OK.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(photo.getPath())) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
		// The new avatar counts as taken once the app shows its saved toast.
		waitFor("the new avatar", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingsCleanTheCacheOfferANewVersionAndShowAbout() {
		// A version number far above the app's own makes the check offer an update, and the empty
		// address makes the download fail; the finally block resets the server so later tests see
		// no update.
		server.shop().setNewVersion(999999, "");
		try {
			Intent intent = new Intent(app, BranchOldFragmentActivity.class).putExtra("branchType", 1002);
			BranchOldFragmentActivity settings = launch(BranchOldFragmentActivity.class, intent);
			waitFor("the version check", () -> shown(settings).contains("点击可更新版本"));
			// The new version's address gives nothing: the download says so and closes its progress.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			tap(settings, "检查更新");
			tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
			waitFor("the failed download", () -> "下载文件失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			tap(settings, "清除缓存");
			// Idling the main looper lets the confirm dialog appear before its button is tapped.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
			assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
			tap(settings, "关于我们");
			BranchOldFragmentActivity about = launch(BranchOldFragmentActivity.class,
					started(settings, BranchOldFragmentActivity.class));
			assertTrue(shown(about).contains("辣妈汇"));
		} finally {
			server.shop().setNewVersion(0, "");
		}
	}

	@Test
	public void sendAMessageAndSeeItInTheList() {
		signIn();
		MessageActivity messages = launch(MessageActivity.class, new Intent(app, MessageActivity.class));
		type(messages, R.id.msg_content, "什么时候发货？");
		tap(messages, "发送");
		// After sending, the list reloads and shows both the reply text from the server and the
		// message itself.
		waitFor("the list", () -> shown(messages).contains("客服已收到"));
		assertTrue(shown(messages).contains("什么时候发货？"));
	}

	@Test
	public void aSavedNicknameIsTheNameTheMePageShowsNextTime() {
		String phone = signIn();
		NewMainActivity main = mePage(phone);
		tap(main, phone);
		UserCenterSettingActivity settings = launch(UserCenterSettingActivity.class, next(main, UserCenterSettingActivity.class));
		tap(settings, "昵称");
		NickNameActivity nick = launch(NickNameActivity.class, started(settings, NickNameActivity.class));
		type(nick, R.id.et_nick_name, "豆豆妈妈");
		tap(nick, "保存");
		waitFor("the save", nick::isFinishing);
		// Each poll taps the me tab again, so the page reloads its user info until the new
		// nickname shows.
		waitFor("the saved nickname", () -> {
			tap(main, "我的");
			return shown(main).contains("豆豆妈妈");
		});
		// The nickname takes the place of the phone number on the me page.
		assertFalse(shown(main), shown(main).contains(phone));
	}

	@Test
	public void theBabyInfoIsSavedAndComesBackWithItsProvinceCityAndArea() {
		String phone = signIn();
		NewMainActivity main = mePage(phone);
		tap(main, "我的宝宝");
		MyBabyActivity baby = launch(MyBabyActivity.class, next(main, MyBabyActivity.class));
		// The baby screen's dialog field shows while the screen talks to the server; the test
		// waits for it to close before editing and again after saving.
		waitFor("the baby info", () -> !baby.dialog.isShowing());
		tap(baby, "编辑");
		type(baby, R.id.et_baby_name, "乐乐");
		tap(baby, "男宝");
		type(baby, R.id.tv_baby_birthday, "2022-06-01");
		type(baby, R.id.tv_mum_birthday, "1992-01-02");
		tap(baby, "请选择所在城市");
		Intent city = new Intent().putExtra("address", "北京市北京市朝阳区").putExtra("address_id", "110105");
		// Delivers the picker's result to the baby screen with the extras AddressChoose returns:
		// the joined names under address and the district code under address_id.
		shadowOf(baby).receiveResult(started(baby, AddressChoose.class), 88, city);
		tap(baby, "保存");
		waitFor("the save", () -> !baby.dialog.isShowing());

		tap(main, "我的宝宝");
		// A freshly opened screen shows only what the server saved, not the values typed on the
		// first screen.
		MyBabyActivity again = launch(MyBabyActivity.class, next(main, MyBabyActivity.class));
		waitFor("the saved info", () -> shown(again).contains("乐乐"));
		assertEquals("北京市北京市朝阳区", ((TextView) again.findViewById(R.id.tv_baby_city)).getText().toString());
		assertTrue(shown(again), shown(again).contains("2022-06-01") && shown(again).contains("1992-01-02"));
		// The radio button for the sex tapped above is still selected after the reload.
		assertTrue(again.findViewById(R.id.rb_baby_sex_n).isSelected());
	}
}
