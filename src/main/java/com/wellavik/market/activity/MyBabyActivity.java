/*
 * Shows and edits a baby profile. onCreate builds the views, locks them read-only and posts a load
 * request; the reply arrives on handler, which fills the form through initData. Tapping the
 * top-right view shows the save button and unlocks the fields through openOperation. From there
 * the birthday texts open wheel pickers whose scroll-end listeners write the picked date back, and
 * the city text starts AddressChoose, whose result comes back in onActivityResult. Saving runs
 * checkData, copies the form into saveData through saveDataToBean, posts it with savehandler as
 * the callback and locks the form again.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.city.AddressChoose;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MyBabyData;
import com.wellavik.market.model.SaveBabyData;
import com.wellavik.market.request.MyBabyRequest;
import com.wellavik.market.request.SaveBabyRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.MyBabyResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.wheelview.OnWheelScrollListener;
import com.wellavik.market.wheelview.WheelMainBaby;
import com.wellavik.market.wheelview.WheelMainMum;
import com.wellavik.market.wheelview.WheelView;

/**
 * 我的宝宝
 */
public class MyBabyActivity extends BaseActivity implements OnClickListener {

	/**
	 * Profile as last loaded from the server; initData reads from it, and saveDataToBean falls
	 * back on its address when no address id is held.
	 */
	private MyBabyData data;
	/**
	 * Outgoing bean, created on the first save and reused on later ones.
	 */
	private SaveBabyData saveData;

	private EditText et_baby_name;// 宝宝姓名
	private Button rb_baby_sex_n;
	private Button rb_baby_sex_v;
	/**
	 * These two flags mirror the selected state of the sex buttons and are what checkData and
	 * saveDataToBean read. After initData or any click, at most one of them is true.
	 */
	private boolean sex_n_flag = false;
	private boolean sex_v_flag = false;
	private TextView tv_baby_birthday;// 宝宝生日
	private TextView tv_mum_birthday;// 妈妈生日
	private TextView tv_baby_city;// 城市
	private Button bt_activity_mybaby_save;// 保存按钮

	private LinearLayout ll_baby_timePicker;
	private LinearLayout ll_mum_timePicker;

	// 宝宝滚轮
	private WheelView wv_baby_year;
	private WheelView wv_baby_month;
	private WheelView wv_baby_day;
	// 妈妈滚轮
	private WheelView wv_mum_year;
	private WheelView wv_mum_month;
	private WheelView wv_mum_day;

	private WheelMainBaby wheelMainBaby;
	private WheelMainMum wheelMainMum;
	private View ll_baby_wheelmain;
	private View ll_mum_wheelmain;
	/**
	 * Address id sent on save; initData sets it from the loaded profile, and a city picked in
	 * AddressChoose replaces it.
	 */
	private String address_id;

	/**
	 * Request code for AddressChoose; onActivityResult takes its reply only when it comes back
	 * with result code 88.
	 */
	public static final int GET_CITY_SUCCESS = 99;

	/**
	 * Receives the profile reply. The progress dialog is closed for every message, but only what 1
	 * is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1: {
				MyBabyResponse response = (MyBabyResponse) msg.obj;
				if (response != null && response.getData() != null) {
					// Code 0 means success, and only then is data replaced and the form refilled.
					// An exception thrown inside initData is printed instead of escaping the
					// callback.
					if (response.getData().getCode() == 0) {
						data = response.getData();
						try {
							initData();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						HttpHandler.throwError(MyBabyActivity.this,
								new CustomHttpException(4, response.getData().getMsg()));
						// Besides the error message shown above, code -102 logs the user out and
						// opens LoginActivity with request code 10001. Any other non-zero code
						// only shows the message.
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							// 用户不存在需要登录
							Intent intent01 = new Intent(MyBabyActivity.this,
									LoginActivity.class);
							startActivityForResult(intent01, 10001);
						}
					}
				} else {
					HttpHandler.throwError(MyBabyActivity.this, new CustomHttpException(1,
							response.getMsg()));
				}
				break;
			}

			}
		}
	};

	/**
	 * Copies data into the form. Sex 1 selects the first button, 2 the second, and any other value
	 * leaves both unselected, so checkData will then ask for a sex. The city line joins province,
	 * city and area with no separator.
	 */
	private void initData() {
		// 初始化
		et_baby_name.setText(data.getBaby_name());
		// Puts the cursor after the name; a null name leaves the field empty.
		et_baby_name.setSelection(et_baby_name.getText().length());
		rb_baby_sex_n.setSelected(1 == data.getBaby_sex() ? true : false);
		sex_n_flag = 1 == data.getBaby_sex() ? true : false;
		rb_baby_sex_v.setSelected(2 == data.getBaby_sex() ? true : false);
		sex_v_flag = 2 == data.getBaby_sex() ? true : false;
		tv_baby_birthday.setText(data.getBaby_birthday_at());
		tv_mum_birthday.setText(data.getMother_birthday_at());
		tv_baby_city.setText(new StringBuilder().append(data.getProvince())
				.append(data.getCity()).append(data.getArea()).toString());
		address_id  = data.getAddress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybaby);
		// initView must run first, because the reply handler and closeOperation both use the views
		// it looks up.
		initView();
		// 初始化数据
		HttpGetData();
	}

	/*
	 * 初始化滚轮
	 */
	private void initWheelView() {
		// 宝宝生日滚轮
		ll_baby_timePicker = (LinearLayout) findViewById(R.id.ll_baby_timePicker);
		// Both pickers start hidden; only the birthday click listeners set in openOperation show
		// them.
		ll_baby_timePicker.setVisibility(View.GONE);
		ll_baby_wheelmain = findViewById(R.id.ll_baby_wheelmain);
		// The helper is built on its container and initialised before the wheels are looked up;
		// its getTime later supplies the birthday text.
		wheelMainBaby = new WheelMainBaby(ll_baby_wheelmain);
		wheelMainBaby.initDateTimePicker();// 显示

		// These wheel references are held so that scroll listeners can be attached to each of
		// them.
		wv_baby_year = (WheelView) findViewById(R.id.wv_baby_year);
		wv_baby_month = (WheelView) findViewById(R.id.wv_baby_month);
		wv_baby_day = (WheelView) findViewById(R.id.wv_baby_day);
		
		// 妈妈生日滚轮
		ll_mum_timePicker = (LinearLayout) findViewById(R.id.ll_mum_timePicker);
		ll_mum_timePicker.setVisibility(View.GONE);
		ll_mum_wheelmain = findViewById(R.id.ll_mum_wheelmain);
		wheelMainMum = new WheelMainMum(ll_mum_wheelmain);
		wheelMainMum.initDateTimePicker();// 显示

		wv_mum_year = (WheelView) findViewById(R.id.wv_mum_year);
		wv_mum_month = (WheelView) findViewById(R.id.wv_mum_month);
		wv_mum_day = (WheelView) findViewById(R.id.wv_mum_day);

	}

	/**
	 * 设置宝宝生日滚动的监听事件
	 */
	private void setBabyBirthday() {
		// 添加change事件
		wv_baby_year.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			// When any of the three baby wheels stops, the whole date is re-read from
			// wheelMainBaby, so year, month and day are written together.
			public void onScrollingFinished(WheelView wheel) {
				tv_baby_birthday.setText(wheelMainBaby.getTime().toString());
			}
		});

		// 添加change事件
		wv_baby_month.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				tv_baby_birthday.setText(wheelMainBaby.getTime().toString());

			}
		});

		// 添加change事件
		wv_baby_day.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				tv_baby_birthday.setText(wheelMainBaby.getTime().toString());

			}
		});
	}

	/**
	 * 设置妈妈生日滚动的监听事件
	 */
	private void setMumBirthday() {
		// 添加change事件
		wv_mum_year.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				// Same pattern as the baby wheels: any mum wheel that stops rewrites the full date
				// from wheelMainMum.
				tv_mum_birthday.setText(wheelMainMum.getTime().toString());
			}
		});

		// 添加change事件
		wv_mum_month.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				tv_mum_birthday.setText(wheelMainMum.getTime().toString());

			}
		});

		// 添加change事件
		wv_mum_day.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				tv_mum_birthday.setText(wheelMainMum.getTime().toString());

			}
		});
	}

	/*
	 * 我的宝宝
	 */
	private void HttpGetData() {
		// The progress dialog is shown only while the activity is not finishing and the dialog is
		// not already up.
		if (!MyBabyActivity.this.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
		MyBabyRequest mybabyRequest = new MyBabyRequest();

		// The request carries the stored user id and token, and its reply is routed to handler.
		mybabyRequest.setUser_id(mApplication.getUserId_2());
		mybabyRequest.setUser_token(mApplication.getUserToken());
		// 发起请求
		HttpUtil.doPost(MyBabyActivity.this, mybabyRequest.getTextParams(mContext),
				new HttpHandler(MyBabyActivity.this, handler, mybabyRequest));
	}

	/**
	 * Connects the back, edit and save views to this activity's onClick; the editable fields get
	 * their listeners only in openOperation.
	 */
	private void initView() {
		findViewById(R.id.ib_activity_mybabay_back).setOnClickListener(this);
		findViewById(R.id.tv_activity_mybabay_right).setOnClickListener(this);
		et_baby_name = (EditText) findViewById(R.id.et_baby_name);

		rb_baby_sex_n = (Button) findViewById(R.id.rb_baby_sex_n);
		rb_baby_sex_v = (Button) findViewById(R.id.rb_baby_sex_v);

		tv_baby_birthday = (TextView) findViewById(R.id.tv_baby_birthday);
		tv_mum_birthday = (TextView) findViewById(R.id.tv_mum_birthday);

		tv_baby_city = (TextView) findViewById(R.id.tv_baby_city);

		bt_activity_mybaby_save = (Button) findViewById(R.id.bt_activity_mybaby_save);
		bt_activity_mybaby_save.setOnClickListener(this);

		// The wheels must exist before closeOperation runs, since it hides their containers.
		initWheelView();
		// 默认不可操作
		closeOperation();
	}

	/**
	 * 默认不可编辑
	 * */
	private void closeOperation() {
		// Hides the keyboard and disables every field, and also hides the save button and both
		// pickers. Listeners installed by openOperation stay attached, but disabled views do not
		// deliver clicks.
		closeInputMethod();
		et_baby_name.setEnabled(false);
		rb_baby_sex_n.setEnabled(false);
		rb_baby_sex_v.setEnabled(false);
		tv_baby_birthday.setEnabled(false);
		tv_mum_birthday.setEnabled(false);
		tv_baby_city.setEnabled(false);
		// 保存btn
		bt_activity_mybaby_save.setVisibility(View.GONE);
		// 宝宝生日滚轮
		ll_baby_timePicker.setVisibility(View.GONE);
		// 妈妈生日滚轮
		ll_mum_timePicker.setVisibility(View.GONE);
	}

	protected void closeInputMethod() {
		// 隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 可以编辑
	 * */
	private void openOperation() {
		et_baby_name.setEnabled(true);
		rb_baby_sex_n.setEnabled(true);
		rb_baby_sex_v.setEnabled(true);
		tv_baby_birthday.setEnabled(true);
		tv_mum_birthday.setEnabled(true);
		tv_baby_city.setEnabled(true);
		et_baby_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Selects the first sex button and clears the second; tapping it when it is already
		// selected changes nothing. Trace: with n false and v true, the first branch swaps them to
		// n true and v false, so the second branch no longer matches. With both false, only the
		// second branch runs.
		rb_baby_sex_n.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sex_n_flag == false && sex_v_flag == true) {
					rb_baby_sex_n.setSelected(!sex_n_flag);
					rb_baby_sex_v.setSelected(sex_n_flag);
					sex_n_flag = !sex_n_flag;
					sex_v_flag = !sex_v_flag;
				}
				if (sex_n_flag == false && sex_v_flag == false) {
					rb_baby_sex_v.setSelected(false);
					rb_baby_sex_n.setSelected(true);
					sex_n_flag = true;
					sex_v_flag = false;
				}

			}
		});
		// Mirror of the first button's listener: it selects the second button and clears the
		// first.
		rb_baby_sex_v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sex_v_flag == false && sex_n_flag == true) {
					rb_baby_sex_v.setSelected(!sex_v_flag);
					rb_baby_sex_n.setSelected(sex_v_flag);
					sex_n_flag = !sex_n_flag;
					sex_v_flag = !sex_v_flag;
				}
				if (sex_n_flag == false && sex_v_flag == false) {
					rb_baby_sex_v.setSelected(true);
					rb_baby_sex_n.setSelected(false);
					sex_n_flag = false;
					sex_v_flag = true;
				}
			}
		});
		// Opening one birthday picker hides the other, so only one set of wheels is visible at a
		// time.
		tv_baby_birthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_baby_timePicker.setVisibility(View.VISIBLE);
				ll_mum_timePicker.setVisibility(View.GONE);
				setBabyBirthday();
			}
		});

		tv_mum_birthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_mum_timePicker.setVisibility(View.VISIBLE);
				ll_baby_timePicker.setVisibility(View.GONE);
				setMumBirthday();
			}
		});
		
		// The chosen city comes back through onActivityResult under GET_CITY_SUCCESS.
		tv_baby_city.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MyBabyActivity.this,
						AddressChoose.class), GET_CITY_SUCCESS);
			}
		});

	}

	/**
	 * Closes both pickers and shows the save button. It is also called after a city is picked.
	 */
	private void showSave() {
		ll_baby_timePicker.setVisibility(View.GONE);
		ll_mum_timePicker.setVisibility(View.GONE);
		// 保存btn
		bt_activity_mybaby_save.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back and the top-left button both finish with the same push-up animation pair.
		finish();
		overridePendingTransition(R.anim.push_up_show, R.anim.push_up_out);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_activity_mybabay_back:
			finish();
			overridePendingTransition(R.anim.push_up_show, R.anim.push_up_out);
			break;
		// Enters edit mode: the save button appears and every field is enabled.
		case R.id.tv_activity_mybabay_right:
			showSave();
			openOperation();
			break;
		case R.id.bt_activity_mybaby_save:
			// The form locks again right after the request is sent, without waiting for the reply.
			if (checkData()) {
				sendService();
				closeOperation();
			}
			break;
		}

	}

	/*
	 * 保存前逻辑验证
	 */
	private boolean checkData() {
		// Checks the fields in a fixed order and toasts only the first one missing. For example,
		// an empty name with no sex chosen shows only the name prompt. Returns true only when all
		// five checks pass.
		boolean result = false;

		// 宝宝名验证
		if (TextUtils.isEmpty(et_baby_name.getText())) {
			ToastUtil.shortToast(this, "请输入宝宝小名");
			// 宝宝性别验证
		} else if (sex_n_flag == false && sex_v_flag == false) {
			ToastUtil.shortToast(this, "请选择宝宝性别");
			// 宝宝生日验证
		} else if (TextUtils.isEmpty(tv_baby_birthday.getText())) {
			ToastUtil.shortToast(this, "请选择宝宝生日");
			// 妈妈生日
		} else if (TextUtils.isEmpty(tv_mum_birthday.getText())) {
			ToastUtil.shortToast(this, "请选择妈妈生日");
		} else if (TextUtils.isEmpty(tv_baby_city.getText())) {
			ToastUtil.shortToast(this, "请选择所在城市");
		} else {
			result = true;
		}
		return result;
	}

	/*
	 * 保存提交
	 */
	private void sendService() {
		// The bean is filled from the form before the request is built from it.
		saveDataToBean();
		if (!MyBabyActivity.this.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
		SaveBabyRequest savebabyRequest = new SaveBabyRequest();

		savebabyRequest.setUser_id(mApplication.getUserId_2());
		savebabyRequest.setUser_token(mApplication.getUserToken());
		savebabyRequest.setBaby_name(saveData.getBaby_name());
		savebabyRequest.setBaby_birthday_at(saveData.getBaby_birthday_at());
		savebabyRequest.setMother_birthday_at(saveData.getMother_birthday_at());
		savebabyRequest.setBaby_sex(saveData.getBaby_sex());
		savebabyRequest.setAddress(saveData.getAddress());

		// 发起请求
		HttpUtil.doPost(MyBabyActivity.this, savebabyRequest.getTextParams(mContext),
				new HttpHandler(MyBabyActivity.this, savehandler, savebabyRequest));
	}

	private void saveDataToBean() {
		if (saveData == null) {
			saveData = new SaveBabyData();
		}
		saveData.setBaby_name(et_baby_name.getText().toString());
		saveData.setBaby_birthday_at(tv_baby_birthday.getText().toString());
		saveData.setMother_birthday_at(tv_mum_birthday.getText().toString());
		// Sex is sent as a string: "1" when the first button is chosen, otherwise "2". checkData
		// has already made sure one of them is chosen.
		saveData.setBaby_sex(sex_n_flag ? "1" : "2");
		// 判断是否更改
		saveData.setAddress(TextUtils.isEmpty(address_id) ?new StringBuilder().append(data.getAddress()).toString():new StringBuilder().append(address_id).toString());
	}

	/**
	 * Receives the save reply; on every message it closes the progress dialog opened by
	 * sendService.
	 */
	private Handler savehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1: {
				BaseResponse response = (BaseResponse) msg.obj;
				break;
			}

			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Here data is the returned Intent, not the profile field. Only a reply to the city
		// request with result code 88 is taken: its address text replaces the city line, and its
		// address_id is kept for the next save.
		if (GET_CITY_SUCCESS == requestCode && 88 == resultCode) {
			String address = data.getStringExtra("address");
			address_id = data.getStringExtra("address_id");
			tv_baby_city.setText(address);
			showSave();
		} 
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
