package com.wellavik.market.aftersale;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;



import shopserver.OrderSetup;

/** What a user's finger does on the after-sales screens: taps on texts, dialogs and the gallery. */
final class Screens {

	private Screens() {
	}

	/** Answers the gallery the screen opened with a photo file. */
	static void pickPhoto(Activity screen) throws Exception {
		Intent asked = shadowOf(screen).getNextStartedActivity();
		assertNotNull("no gallery opened", asked);
		File photo = new File(screen.getCacheDir(), "IMG_" + System.nanoTime() + ".png");
		Files.write(photo.toPath(), OrderSetup.photo());
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

}
