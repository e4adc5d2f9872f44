/*
 * Covers scanning and shaking. frame draws a QR code into a camera preview frame. The scan test
 * feeds that frame to the capture screen's camera until the screen finishes, then hands its result
 * to the main screen and expects product 28's detail to open. The shake tests register an
 * accelerometer and send readings to the shake screen's listeners. A signed-in user sees a prize
 * and the remaining chances. Without a login the screen asks for one and finishes.
 */
package com.wellavik.market.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellavik.market.AppTestCase;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.CaptureActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.ShakeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

public class ScanAndShakeTest extends AppTestCase {

	/** A QR code of the text as an NV21 preview frame of the camera's size. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		// The code is encoded at the full preview size, so each matrix cell maps to exactly one
		// pixel.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is the neutral value for the colour bytes, which stay untouched after the loop.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark code cells become brightness 0 and light cells become 255.
				frame[y * size.width + x] = code.get(x, y) ? (byte) 0 : (byte) 255;
			}
		}
		return frame;
	}

	@Test
	public void aScannedProductCodeOpensTheProduct() throws Exception {
		NewMainActivity main = startApp();
		tap(main, "扫一扫");
		Intent scan = started(main, CaptureActivity.class);
		CaptureActivity capture = launch(CaptureActivity.class, scan);
		// The camera field is read by reflection so its shadow can deliver preview frames.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// A blank frame of the same length is fed first, as a frame with no code in it.
		byte[] blank = new byte[frame("x", camera.getParameters().getPreviewSize()).length];
		byte[] code = frame("http://wap.shop.example/p?productId=28&productName=x", camera.getParameters().getPreviewSize());
		shadowOf(camera).invokePreviewCallback(blank);
		waitFor("the code to be read", () -> {
			// The code frame is fed again on each poll until the capture screen finishes after
			// decoding.
			shadowOf(camera).invokePreviewCallback(code);
			return capture.isFinishing();
		});
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The result is handed to the main screen under the scan intent, since the capture screen
		// was launched on its own.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		Intent detail = started(main, BranchActivity.class);
		assertEquals(28, detail.getIntExtra("productId", 0));
	}

	private static void shake(Activity screen, float force) {
		SensorManager sensors = screen.getSystemService(SensorManager.class);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer reading is x 1, y the given force and z 2, sent straight to the
		// registered listeners.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 1f, force, 2f }).setTimestamp(System.nanoTime()).build());
	}

	@Test
	public void aShakeDrawsAPrizeFromTheServer() {
		// An accelerometer is registered so getDefaultSensor finds one for the shake screen.
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		signIn();
		NewMainActivity main = startApp();
		tap(main, "我的");
		tap(main, "摇一摇");
		ShakeActivity screen = launch(ShakeActivity.class, started(main, ShakeActivity.class));
		// A reading near gravity is sent first, then a strong one.
		shake(screen, 9.8f);
		shake(screen, 25f);
		waitFor("the prize", () -> texts(screen.getWindow().getDecorView()).contains("您还有2次机会"));
		String shown = texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.contains("恭喜您摇中满200减30"));
	}

	@Test
	public void aShakeWithoutLogInAsksForIt() {
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShakeActivity screen = launch(ShakeActivity.class, new Intent(app, ShakeActivity.class));
		shake(screen, 25f);
		// started checks that the login screen was started, and the shake screen must then be
		// finishing.
		started(screen, LoginActivity.class);
		assertTrue(screen.isFinishing());
	}
}
