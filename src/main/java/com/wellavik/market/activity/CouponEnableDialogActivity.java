/*
 * Lets the user pick a coupon from a JSON list passed in the launching intent, or type a coupon
 * number, has the server check it against the order total, and hands the outcome back to the
 * caller as an activity result. onCreate parses the "data" extra into CouponBean objects, and
 * initView binds them to the list and wires the clicks. Tapping a row or confirming a typed number
 * sends a PayCouponCheckNewRequest. handerCoupon reads the reply and sets coupon_sn,
 * coupon_record_id, coupon_amount, order_amount and coupon_rule. returnActivity packs those shared
 * fields into result code 1012 and finishes; choosing no coupon resets the fields and returns the
 * same way.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.common.Log;
import com.wellavik.market.R;
import com.wellavik.market.adapter.CouponListAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CouponBean;
import com.wellavik.market.request.PayCouponCheckNewRequest;
import com.wellavik.market.response.PayCouponCheckNewRespone;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;

import java.util.List;

public class CouponEnableDialogActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "CouponEnableDialogActivity";
	/**
	 * Record id reported when no coupon applies, so the caller can tell -1 apart from a real
	 * record id.
	 */
	public static final int COUPON_RECORD_ID_DEFAULT = -1;
	public static final String COUPON_MSG_UNEABLE = "不使用优惠劵";
	public static final String COUPON_SN_DEFAULT = "";
	private EditText et_no;
	private Button bt_sure;
	/**
	 * Starts at 0 so a return before any accepted check reports no discount.
	 */
	private float coupon_amount = 0f;
	private String coupon_sn;
	private int coupon_record_id;
	private ListView lv_coupon;
	private CheckBox cb_coupon_select;
	private LinearLayout ll_coupon_select;
	private TextView tv_titleString;
	private List<CouponBean> coupon_list;
	private CouponListAdapter couponListAdapter;
	/**
	 * Total read from the "mTotalPrice" extra; it is sent unchanged as pay_amount in every check
	 * and is restored into order_amount whenever a coupon is refused.
	 */
	private Float mTotalPrice;
 	private String coupon_rule;
	/**
	 * Amount payable that is reported back; it equals mTotalPrice until an accepted coupon (case
	 * 1) replaces it with the server's order_amount.
	 */
	private float order_amount;
	private PayCouponCheckNewRespone response;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "CouponEnableDialogActivity--------------->onCreate");
		//去除系统自带的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除系统自带的状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.activity_coupon_dialog);
		
		String data = getIntent().getStringExtra("data");
		
		// Defaults to 0 when the extra is absent.
		mTotalPrice = getIntent().getFloatExtra("mTotalPrice", 0);
		//传入的不使用优惠券金额为应支付金额
		order_amount = mTotalPrice;
		if (data == null) {
			ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
			finish();
		}
		Gson gs = new Gson();
		// The anonymous TypeToken subclass keeps the generic List<CouponBean> type, so Gson builds
		// CouponBean elements instead of plain maps.
		coupon_list = gs.fromJson(data, new TypeToken<List<CouponBean>>() {}.getType());
		//初始化ListBean
		if (coupon_list != null) {
			for (CouponBean couponBean : coupon_list) {
				if (couponBean != null) {
					// Clears any selection flag carried in the JSON, so the list opens with no row
					// highlighted and only the "no coupon" checkbox marked.
					couponBean.setSelect(false);
				}
			}
		}
		
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "CouponEnableDialogActivity--------------->onDestroy");
		returnActivity();
	}
	
	private void initView() {
		findViewById(R.id.iv_cancel).setOnClickListener(this);  
		et_no = (EditText) findViewById(R.id.et_no);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		lv_coupon = (ListView) findViewById(R.id.lv_coupon);
		cb_coupon_select = (CheckBox) findViewById(R.id.cb_coupon_select);
		ll_coupon_select = (LinearLayout) findViewById(R.id.ll_coupon_select);
		tv_titleString = (TextView) findViewById(R.id.tv_titleString);
		
		
		//设置事件等
		bt_sure.setOnClickListener(this);
		cb_coupon_select.setOnClickListener(this);
		ll_coupon_select.setOnClickListener(this);
		
		// Starts with the "no coupon" option marked; a row tap unmarks it and chooseCouponCancel
		// toggles it.
		cb_coupon_select.setSelected(true);
		// The adapter is given the same coupon_list, so setSelect changes on the beans appear
		// after notifyDataSetChanged.
		couponListAdapter = new CouponListAdapter(mContext,coupon_list);
		lv_coupon.setAdapter(couponListAdapter);
		lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				CouponBean couponBean = coupon_list.get(position);
				if (couponBean != null) {
					
					// The check is sent before the highlight changes; the coupon reported back is
					// decided by the server reply, not by this tap.
					httpCheckCouponByCouponId(couponBean.getCoupon_sn());
					
					//控制选择优惠券列表
					for (CouponBean bean : coupon_list) {
						if (bean != null) {
							bean.setSelect(false);
						}
					}
					couponBean.setSelect(true);
					cb_coupon_select.setSelected(false);
					couponListAdapter.notifyDataSetChanged();
				}
			}
		});
		
		//没有优惠券列表，则隐藏列表
		if (coupon_list == null || coupon_list.size() <= 0) {
			lv_coupon.setVisibility(View.GONE);
		}else{
			lv_coupon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			chooseCouponCancel();
			break;
		case R.id.bt_sure:
			// Trimmed so surrounding spaces are not sent; blank input only shows a toast and sends
			// no request.
			coupon_sn = et_no.getText().toString().trim();
			if (TextUtils.isEmpty(coupon_sn)) {
				ToastUtil.shortToast(mContext, "请输入优惠劵号");
			}else {
				
				hideSoftInput();
				httpCheckCouponByCouponId(coupon_sn);
			}
			break;
		case R.id.ll_coupon_select:
			chooseCouponCancel();
			break;
		case R.id.cb_coupon_select:
			chooseCouponCancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets the result fields to the "no coupon" defaults and returns at once; order_amount is
	 * not touched here, and coupon_amount keeps its current value.
	 */
	private void chooseCouponCancel() {
		cb_coupon_select.setSelected(!cb_coupon_select.isSelected());
		
		for (CouponBean couponBean : coupon_list) {
			if (couponBean != null) {
				couponBean.setSelect(false);
			}
		}
		
		if (couponListAdapter != null) {
			couponListAdapter.notifyDataSetChanged();
		}
		
		ToastUtil.shortToast(mContext, "您没有选择优惠券") ;
		coupon_rule = COUPON_MSG_UNEABLE;
		coupon_sn = COUPON_SN_DEFAULT;
		coupon_record_id = COUPON_RECORD_ID_DEFAULT;
		
		returnActivity();
	}

	private void hideSoftInput() {  
	    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
	    // With HIDE_NOT_ALWAYS, the keyboard is hidden unless it was forced open.
	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	
	/**
	 * 网络请求，提交优惠券和实付金额
	 * @param coupon_sn2 优惠券号
	 */
	private void httpCheckCouponByCouponId(String coupon_sn2){

		PayCouponCheckNewRequest request = new PayCouponCheckNewRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setCoupon_sn(coupon_sn2);
		request.setPay_amount(mTotalPrice);
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, handerCoupon, request));
	}
	
	/**
	 * Receives HttpHandler's messages for the coupon check; only what == 1 carries a parsed
	 * PayCouponCheckNewRespone, and any other value just dismisses the progress dialog.
	 */
	private Handler handerCoupon = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (dialog.isShowing())
				dialog.cancel();
			switch (msg.what) {
			case 1:
				response = (PayCouponCheckNewRespone) msg.obj;
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				} else {
					// A non-zero data code shows the server message and leaves every coupon field
					// unchanged; -102 also logs out and opens LoginActivity with request code
					// 10001, while this activity stays open.
					if (response.getData().getCode() != 0) {
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
						if (response.getData().getCode() == -102) {
							// 登录失败
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
						
					} else {
						
						Log.e(TAG, "111111111111111111mTotalPrice="+String.valueOf(mTotalPrice));
						Log.e(TAG, "111111111111111111order_amount="+order_amount);
						
						//判断是否有返回
						if (response.getData() != null) {
							//1.优惠券可使用	2.优惠券不属于您	3.优惠券不存在	4.优惠券已过期或已被使用绑定	5.该优惠券不符合条件 
							switch (response.getData().getCoupon_sn_info()) {
							case 1:
								coupon_amount = response.getData().getCoupon_amount();
								ToastUtil.shortToast(mContext, "您的订单中优惠了" + coupon_amount + "元");
								coupon_rule = response.getData().getCoupon_rule();
								order_amount = response.getData().getOrder_amount();
								coupon_sn = response.getData().getCoupon_sn();
								coupon_record_id = response.getData().getCoupon_record_id();
								break;
							case 2:
								ToastUtil.shortToast(mContext, "优惠券不属于您");
								coupon_rule = COUPON_MSG_UNEABLE;
								order_amount = mTotalPrice;
								coupon_sn = COUPON_SN_DEFAULT;
								coupon_record_id = COUPON_RECORD_ID_DEFAULT;
								coupon_amount = 0f;
								break;
							case 3:
								ToastUtil.shortToast(mContext, "优惠券不存在");
								coupon_rule = COUPON_MSG_UNEABLE;
								coupon_sn = COUPON_SN_DEFAULT;
								order_amount = mTotalPrice;
								coupon_record_id = COUPON_RECORD_ID_DEFAULT;
								coupon_amount = 0f;
								break;
							case 4:
								ToastUtil.shortToast(mContext, "优惠券已过期或已被使用绑定");
								coupon_rule = COUPON_MSG_UNEABLE;
								order_amount = mTotalPrice;
								coupon_sn = COUPON_SN_DEFAULT;
								coupon_record_id = COUPON_RECORD_ID_DEFAULT;
								coupon_amount = 0f;
								break;
							case 5:
								ToastUtil.shortToast(mContext, "该优惠券不符合条件");
								coupon_rule = COUPON_MSG_UNEABLE;
								order_amount = mTotalPrice;
								coupon_sn = COUPON_SN_DEFAULT;
								coupon_record_id = COUPON_RECORD_ID_DEFAULT;
								coupon_amount = 0f;
								break;
							default:
								break;
							}
							
							Log.e(TAG, "222222222222222222mTotalPrice="+String.valueOf(mTotalPrice));
							Log.e(TAG, "222222222222222222order_amount="+order_amount);
							Log.e(TAG, "222222222222222222coupon_sn="+coupon_sn);
							Log.e(TAG, "222222222222222222coupon_amount="+coupon_amount);
							// Every code-0 reply closes the dialog, including refusals, so the
							// caller receives the reset values.
							returnActivity();
						}
					
					}
				}
				break;
			}
		}
	};

	/**
	 * The caller must read result code 1012 with the keys below; coupon_amount and order_amount
	 * are floats and coupon_record_id is an int.
	 */
	private void returnActivity() {
		Intent intent = new Intent();
		Log.e(TAG, "order_amount="+order_amount);
		// 将优惠券信息回传上一级
		intent.putExtra("coupon_rule", coupon_rule);
		intent.putExtra("coupon_sn", coupon_sn);
		intent.putExtra("coupon_record_id", coupon_record_id);
		intent.putExtra("coupon_amount", coupon_amount);
		intent.putExtra("order_amount", order_amount);
		setResult(1012, intent);
		finish();
	}
}
