/*
 * Shows a flash-sale list for either today or tomorrow. The two toggle buttons choose the day, and
 * the screen also reloads on every resume, each time posting a request with list_time 1 or 2. The
 * parsed response arrives on a Handler, which rebuilds a row of time slots and installs a fresh
 * adapter on the custom list. Error codes show an error, and code -102 also logs the user out and
 * opens the login screen. Back navigation may return to the main screen, depending on a stored
 * preference flag.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.adapter.SeckillAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.SeckillRequest;
import com.wellavik.market.response.SeckillResponse;
import com.wellavik.market.response.data.SeckillResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.CustomLinearLayout;

import java.util.List;

public class SeckillActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_seckil_today;// 今日秒杀
	private ImageButton ib_seckil_tommer;// 明日秒杀
	private CustomLinearLayout activities_seckil_customListView;
	private SeckillResponseData data;
	private SeckillAdapter adapter;
	private ImageButton topbar_back;
	private LinearLayout ll_time_item;
	private static final String TAG = "SeckillActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities_one_seckill);
		initView();

		initEvent();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the list of the selected day.
		HttpGetData(ib_seckil_tommer.isSelected() ? 2 : 1);
	}

	void initEvent() {
		ib_seckil_today.setOnClickListener(this);
		ib_seckil_tommer.setOnClickListener(this);
		topbar_back.setOnClickListener(this);
	}

	void initView() {
		activities_seckil_customListView = (CustomLinearLayout) findViewById(R.id.activities_seckil_customListView);
		ib_seckil_today = (ImageButton) findViewById(R.id.ib_seckil_today);
		ib_seckil_tommer = (ImageButton) findViewById(R.id.ib_seckil_tommer);
		topbar_back = (ImageButton) findViewById(R.id.topbar_back);
		ll_time_item = (LinearLayout) findViewById(R.id.ll_time_item);
		// Today is selected before the first load, so the first onResume requests day 1.
		showSeckillToday(true);
	}

	private void showSeckillToday(boolean flag) {
		ib_seckil_today.setSelected(flag);
		// Keeps the two buttons mutually exclusive; onResume reads only the tomorrow button's
		// state to pick the day to reload.
		ib_seckil_tommer.setSelected(!flag);

	}

	/**
	 * The argument is sent as list_time: 1 means today and 2 means tomorrow. HttpHandler delivers
	 * the parsed SeckillResponse to handlerPaymode as msg.obj.
	 */
	private void HttpGetData(int todayOrTomorrow) {
		// 秒杀查询
		SeckillRequest seckilRequest = new SeckillRequest();
		seckilRequest.setUser_id(mApplication.getUserId_2());
		seckilRequest.setUser_token(mApplication.getUserToken());
		seckilRequest.setList_time(todayOrTomorrow);
		HttpUtil.doPost(SeckillActivity.this,
				seckilRequest.getTextParams(mContext), new HttpHandler(
						SeckillActivity.this, handlerPaymode, seckilRequest));

	}

	/**
	 * This Handler is created with no explicit Looper, so it binds to the thread that constructs
	 * the activity. That lets handleMessage touch views directly.
	 */
	private Handler handlerPaymode = new Handler() {
		private List<Integer> time_list;
		private int list_count;

		@Override
		public void handleMessage(Message msg) {
			SeckillResponse response = (SeckillResponse) msg.obj;
			// The field is reset on every message, so a null response leaves data null and leaves
			// the list and time row unchanged.
			data = null;
			if (response != null) {
				data = response.getData();
				if (data == null) {
					HttpHandler.throwError(
							mContext,
							new CustomHttpException(
									1, response
											.getMsg()));
				} else {
					if (data.getCode() == 0) {
						Log.e(TAG, new Gson().toJson(data));
						// Copies the server time from the response envelope into data, so the
						// adapter built from data below receives it too.
						data.setServer_time(response.getServer_time());
						time_list = data.getTime_list();
						// With an empty list, the time row is cleared and neither rebuilt nor refilled.
						ll_time_item.removeAllViews();
						if (time_list.size() > 0) {
							// 创建多个小布局,添加根布局中
							addChildView(time_list);
							// 遍历所有的小布局,进行赋值
							showTimeList(time_list);
						}
						adapter = new SeckillAdapter(mContext, data);
						activities_seckil_customListView
								.setCustomAdapter(adapter);
					} else {
						HttpHandler
								.throwError(
										mContext,
										new CustomHttpException(
												4, response
														.getMsg()));
						// The error is shown first. Then -102 clears the login state and opens
						// LoginActivity with request code 10001.
						if (data.getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext,
									LoginActivity.class), 10001);
						}
					}
				}
			}

		};
	};

	private void addChildView(List<Integer> time_list) {
		// Clearing here keeps repeated calls from appending slots. Each child gets width 0 and
		// weight 1, so the slots split the row equally.
		ll_time_item.removeAllViews();
		for (int i = 0; i < time_list.size(); i++) {
			View child = View.inflate(mContext, R.layout.time_item, null);
			child.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			ll_time_item.addView(child);
		}
	}

	/**
	 * Indexed by hour minus one on a 12-hour clock: index 0 is hour 1 and index 11 is hour 12.
	 */
	public static final int[] IMAGE_ID_BY_ATIME = new int[] {
			R.drawable.atime1, R.drawable.atime2, R.drawable.atime3,
			R.drawable.atime4, R.drawable.atime5, R.drawable.atime6,
			R.drawable.atime7, R.drawable.atime8, R.drawable.atime9,
			R.drawable.atime10, R.drawable.atime11, R.drawable.atime12 };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_seckil_today:
			showSeckillToday(true);
			HttpGetData(1);
			break;
		case R.id.ib_seckil_tommer:
			showSeckillToday(false);
			HttpGetData(2);
			break;
		case R.id.topbar_back:
			finish();
			break;
		}

	}

	protected void showTimeList(List<Integer> time_list) {
		int childCount = ll_time_item.getChildCount();
		// addChildView created one child per time_list entry just before this call, so index i
		// stays within time_list.
		for (int i = 0; i < childCount; i++) {
			View childAt = ll_time_item.getChildAt(i);
			Integer timeInt = time_list.get(i);
			String timeStr = StringUtil.getTimeStringWithMin(timeInt);
			int hours = StringUtil.getHour(timeStr);
			String minutes = StringUtil.getMinStr(timeStr);
			ImageView iv_atime_icon = (ImageView) childAt
					.findViewById(R.id.iv_atime_icon);
			TextView tv_atime_time = (TextView) childAt
					.findViewById(R.id.tv_atime_time);
			// The label keeps the 24-hour value; only the icon below is converted.
			tv_atime_time.setText(hours + ":" + minutes);
			// Example: hour 15 becomes 3 and selects index 2. Hour 12 stays 12 and selects index
			// 11.
			if(hours>12){
				hours-=12;
				
			}
			// midnight uses the twelve o'clock icon
			if (hours == 0) {
				hours = 12;
			}
			iv_atime_icon.setBackgroundResource(IMAGE_ID_BY_ATIME[hours - 1]);
		}
	}

	class ViewHolder {
		ImageView iv_atime_icon;
		TextView tv_atime_time;
	}
	@Override
	public void onBackPressed() {
		// When the "getui_back" preference is true, back opens NewMainActivity with the stored
		// "newMain_json" as the "data" extra and resets the flag to false. Otherwise it only
		// finishes.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		if (flag) {
			Intent intent = new Intent(mContext, NewMainActivity.class);
			String json = Util.getPreferenceString(this, "newMain_json");
			intent.putExtra("data", json);
			startActivity(intent);
			finish();
			Util.putPreferenceBoolean(this, "getui_back", false);
		}else{
			finish();
		}
	}

}
