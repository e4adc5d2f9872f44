/*
 * Turns accelerometer readings into lottery requests. While the activity is resumed, a reading
 * where any axis exceeds the threshold counts as a shake, as long as at least 2 seconds have
 * passed since the last one and no request is in flight. A shake vibrates, then sends a logged-out
 * user to login; otherwise it shows the dialog and posts a ShakeRequest. The response arrives
 * through handler, which clears isRequesting, hides the dialog, reports errors, and shows the
 * result text, remaining chances and the prize list.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.ShakeAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.ShakeRequest;
import com.wellavik.market.response.ShakeResponse;
import com.wellavik.market.response.data.ShakeResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;

/**
 * 摇一摇：加速度传感器检测到摇动后向服务器抽奖，显示结果、剩余次数和中奖名单
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener {

	/** 任一方向的加速度超过该值（m/s²）算一次摇动 */
	private static final float SHAKE_THRESHOLD = 17f;
	/** 两次摇动的最小间隔（毫秒） */
	private static final long SHAKE_INTERVAL = 2000;

	private SensorManager sensorManager;
	private Vibrator vibrator;
	/**
	 * Time of the last accepted shake; ignored shakes do not update it.
	 */
	private long lastShakeTime = 0;
	/** 请求进行中时不再响应摇动 */
	private boolean isRequesting = false;

	private TextView tv_shake_result;
	private TextView tv_luck_chance;
	private ShakeAdapter adapter;

	public static void launch(Context context) {
		Intent intent = new Intent(context, ShakeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		((TextView) findViewById(R.id.topbar_title)).setText("摇一摇");
		findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_shake_result = (TextView) findViewById(R.id.tv_shake_result);
		tv_luck_chance = (TextView) findViewById(R.id.tv_luck_chance);
		ListView lv_prize_record = (ListView) findViewById(R.id.lv_prize_record);
		adapter = new ShakeAdapter(this);
		lv_prize_record.setAdapter(adapter);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause limits sensor work to the time the screen
		// is in front.
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// Devices without an accelerometer simply never detect a shake.
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	@Override
	protected void onPause() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Readings include gravity, about 9.8 on the vertical axis at rest, so a phone lying still
		// does not reach 17.
		if (Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD
				|| Math.abs(z) > SHAKE_THRESHOLD) {
			long now = System.currentTimeMillis();
			// For example, after an accepted shake at 10000 ms, one at 11500 ms is ignored (1500 <
			// 2000) and one at 12100 ms is accepted.
			if (now - lastShakeTime < SHAKE_INTERVAL || isRequesting) {
				return;
			}
			lastShakeTime = now;
			onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇动一次：震动并请求抽奖 */
	private void onShake() {
		if (vibrator != null) {
			vibrator.vibrate(300);
		}
		// Users who are not logged in go to login with the shake request type, and this screen
		// closes.
		if (!mApplication.isLogin()) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("requestType", LoginActivity.TYPE_REQUEST_SHNACKE);
			startActivity(intent);
			finish();
			return;
		}
		// Set before posting, so shakes during the request are dropped; the handler clears it for
		// every message.
		isRequesting = true;
		if (!isFinishing()) {
			dialog.show();
		}
		ShakeRequest request = new ShakeRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handler, request));
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared for every message code, so a failed request does not block later shakes.
			isRequesting = false;
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			// Only code 1 carries a response; other codes end here after the cleanup above.
			if (msg.what != 1) {
				return;
			}
			ShakeResponse response = (ShakeResponse) msg.obj;
			// A missing response or missing data is reported as error 1, with the server message
			// when a response exists.
			if (response == null || response.getData() == null) {
				HttpHandler.throwError(mContext, new CustomHttpException(1,
						response == null ? null : response.getMsg()));
				return;
			}
			ShakeResponseData data = response.getData();
			if (data.getCode() != 0) {
				HttpHandler.throwError(mContext, new CustomHttpException(4, data.getMsg()));
				// -102 登录超时，重新登录
				if (data.getCode() == -102) {
					// The local login is cleared before the login screen is started with request
					// code 10001.
					mApplication.loginOut();
					startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
				}
				return;
			}
			showResult(data);
		}
	};

	private void showResult(ShakeResponseData data) {
		// popup_style 为 none 时没有摇一摇结果
		if (!"none".equals(data.getPopup_style())) {
			tv_shake_result.setText(data.getMsg());
			tv_shake_result.setVisibility(View.VISIBLE);
		}
		// For example, luck_chance 3 shows "您还有3次机会".
		tv_luck_chance.setText("您还有" + data.getLuck_chance() + "次机会");
		// The list is replaced only when the server sends records; an empty or missing record
		// keeps the previous list.
		if (data.getPrize_record() != null && data.getPrize_record().size() > 0) {
			adapter.getList().clear();
			adapter.addItemLast(data.getPrize_record());
			adapter.notifyDataSetChanged();
		}
	}
}
