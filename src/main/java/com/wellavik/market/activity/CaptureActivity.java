/*
 * Scans codes from camera preview frames. The camera opens on resume, and each preview frame is
 * handed to a background thread that decodes its luminance with zxing. The result is posted to a
 * main-thread handler. The decoding flag allows only one frame in flight at a time. A failed
 * decode clears the flag so the next frame is accepted. A successful decode sets finished, closes
 * the camera, and returns the text as "result" inside a "bundle" extra. hasSurface ties the
 * surface callbacks to the camera lifecycle, so the preview display gets attached whether the
 * surface exists before or after the camera opens.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.wellavik.market.R;
import com.wellavik.market.util.ToastUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码/条码。
 * 相机预览帧（android.hardware.Camera 的 PreviewCallback，NV21）交给 zxing 解码，
 * 解码成功后以 RESULT_OK 返回，结果在 "bundle" 里的 "result"。
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private static final int MSG_DECODE_SUCCEEDED = 1;
	private static final int MSG_DECODE_FAILED = 2;

	private Camera camera;
	private SurfaceView surfaceView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; it tells onResume whether the holder
	 * can be attached right away.
	 */
	private boolean hasSurface = false;
	/** 正在解码时跳过后来的预览帧 */
	private volatile boolean decoding = false;
	/**
	 * Set once a result is accepted; it stops further frames and ignores any later decode
	 * messages.
	 */
	private boolean finished = false;
	private MultiFormatReader multiFormatReader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		multiFormatReader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes the reader spend more time on each frame in exchange for better
		// recognition.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		multiFormatReader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		// If no surface exists yet, the preview starts without a display and surfaceCreated
		// attaches one later.
		openCamera(hasSurface ? holder : null);
	}

	@Override
	protected void onPause() {
		// The camera is released before super.onPause, so it is freed every time the activity
		// leaves the foreground.
		closeCamera();
		// While a surface exists the callback stays registered, so surfaceDestroyed can still
		// reset hasSurface.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	/**
	 * 打开相机并开始预览，每一帧回调 onPreviewFrame
	 */
	private void openCamera(SurfaceHolder holder) {
		// Returns early when the camera is already open, so repeated calls from onResume and
		// surfaceCreated open it only once.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// Camera.open() returns null on devices without a back-facing camera.
			if (camera == null) {
				ToastUtil.shortToast(mContext, "无法打开相机");
				return;
			}
			if (holder != null) {
				camera.setPreviewDisplay(holder);
			}
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.shortToast(mContext, "无法打开相机");
			// Releases a partly opened camera, so the next openCamera call starts fresh instead of
			// returning early.
			closeCamera();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame is delivered for
			// a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				try {
					camera.setPreviewDisplay(holder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				openCamera(holder);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (decoding || finished || data == null || camera == null) {
			return;
		}
		// The preview size is read on every frame that passes the guards.
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (size == null) {
			return;
		}
		final int width = size.width;
		final int height = size.height;
		// 一帧 NV21 至少要有 width*height 字节的亮度数据
		if (width <= 0 || height <= 0 || data.length < width * height) {
			// For example, a 640x480 preview needs at least 307200 bytes; a full NV21 frame is
			// 460800 bytes, but only the Y plane is decoded.
			return;
		}
		// The flag is set before the thread starts, so frames arriving meanwhile are dropped until
		// the handler clears it.
		decoding = true;
		new Thread() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		}.start();
	}

	/**
	 * 用 zxing 解码一帧预览（只用亮度数据）
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		try {
			// The whole frame is used, with no crop and no horizontal mirroring (the final false).
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					0, 0, width, height, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 本帧没有识别到
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is reset after every attempt, so state from decodeWithState does not
			// carry over to the next frame.
			multiFormatReader.reset();
		}
		// A message is sent on every path, so decoding is always either cleared or followed by
		// handleDecode.
		Message msg = handler.obtainMessage();
		if (rawResult != null) {
			msg.what = MSG_DECODE_SUCCEEDED;
			msg.obj = rawResult.getText();
		} else {
			msg.what = MSG_DECODE_FAILED;
		}
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DECODE_SUCCEEDED:
				handleDecode((String) msg.obj);
				break;
			case MSG_DECODE_FAILED:
				// 继续等下一帧
				decoding = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 解码成功：把结果放到 "bundle" 的 "result" 中返回
	 */
	private void handleDecode(String resultString) {
		// Ignores decode results that arrive after a result was already accepted.
		if (finished) {
			return;
		}
		// Empty text counts as a failure: the user sees a toast and scanning continues.
		if (resultString == null || resultString.length() == 0) {
			ToastUtil.shortToast(mContext, "扫描失败!");
			decoding = false;
			return;
		}
		finished = true;
		closeCamera();
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", resultString);
		resultIntent.putExtra("bundle", bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
