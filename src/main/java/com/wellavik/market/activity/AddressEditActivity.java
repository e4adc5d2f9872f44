/*
 * Shows a form that creates or edits a delivery address, pre-filling it from a JSON "data" extra
 * when launched in edit mode, and posts it through HttpUtil.doPost with the reply handled in
 * handlerAdd. Province, city and area are picked as a chain: each pick requests child regions by
 * parent code, and the shared type field tells handlerRegion and the sheet built in initDialog
 * which level the returned list belongs to. Picking a level clears the labels below it, and a
 * submit is refused until areaCode is above zero. On success the result handed back depends on
 * flag and the FORM_EDIT extra.
 */
package com.wellavik.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.model.RegionBean;
import com.wellavik.market.request.AddressAddRequest;
import com.wellavik.market.request.RegionRequest;
import com.wellavik.market.response.AddressAddResponse;
import com.wellavik.market.response.RegionResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址 新增 编辑 页面
 */
public class AddressEditActivity extends BaseActivity implements
		View.OnClickListener {
	/** 添加地址 */
	public final static int FLAG_NEW = 1;
	/** 编辑地址 */
	public final static int FLAG_EDIT = 2;
	/**
	 * Value of the FORM_EDIT extra that marks the caller as the order checkout screen; on a
	 * successful add, that caller gets the whole address as JSON with result code 1011.
	 */
	public final static String ORDER_PAY_NEW_ACTIVITY_EDIT="OrderPayNewActivityEdit";
	/** 来源 订单界面  编辑*/
	public static  String FORM_EDIT="FORM_EDIT";
	private TextView tv_address_title;
	private TextView provinceLbl;
	private TextView cityLbl;
	private TextView areaLbl;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText detailEt;

	/**
	 * Read from the "flag" extra; FLAG_EDIT switches the title, pre-fills the form and makes the
	 * request carry address_id.
	 */
	private int flag = FLAG_NEW;
	/**
	 * Compared with ORDER_PAY_NEW_ACTIVITY_EDIT in handlerAdd to pick the result returned after an
	 * add.
	 */
	private String form_edit;
	/**
	 * Parsed from the "data" extra in edit mode only; its address_id identifies the record being
	 * updated.
	 */
	private AddressBean address;
	/** 是否是默认地址 */
	private boolean is_default;

	private ImageView mDefaultImageView;

	/** 增加地址需要 */
	private int provinceCode = -1;
	/**
	 * -1 means no city chosen yet; onClick will not open the area list while it is -1.
	 */
	private int cityCode = -1;
	/**
	 * Stays -1 until an area is picked; the commit check needs a value above zero.
	 */
	private int areaCode = -1;

	// 如果是订单过来的编辑 或新增 地址时
	private long order_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);
		flag = getIntent().getIntExtra("flag", FLAG_NEW);
		form_edit = getIntent().getStringExtra(FORM_EDIT);
		initViews();
		if (flag == FLAG_EDIT) {
			tv_address_title.setText(getString(R.string.addressedit_topbar_title_edit));
			// A missing or empty "data" extra leaves address null, which is reported as a data
			// error.
			String data = getIntent().getStringExtra("data");
			if (data != null && !"".equals(data)) {
				address = new Gson().fromJson(data, AddressBean.class);
			}
			is_default = getIntent().getBooleanExtra("is_default", false);
			Log.e(TAG, "--------------------->is_default=" + is_default);
			if (address == null) {
				ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
				finish();
			}
			// Defaults to 0 when absent; httpAddAddress sends order_id only when it is above 0.
			order_id = getIntent().getLongExtra("order_id", 0);
			try {
				// Seeding the codes from the stored address lets an edit pass the areaCode check
				// without picking the regions again.
				provinceCode = address.getProvince_code();
				cityCode = address.getCity_code();
				areaCode = address.getRegion_code();
				// When an ID card number is on record the name cannot be changed, so focus moves
				// to the phone field.
				if (!TextUtils.isEmpty(address.getIdcard())){
					nameEt.setEnabled(false);
					phoneEt.requestFocus();
				}
				nameEt.setText(address.getName());
				phoneEt.setText(address.getMobile());
				detailEt.setText(address.getDetail());
				provinceLbl.setText(address.getProvince());
				cityLbl.setText(address.getCity());
				areaLbl.setText(address.getRegion());
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
				finish();
			}
		}
		// In new mode is_default is still false, so the default marker starts unselected.
		mDefaultImageView.setSelected(is_default);
		Log.e(TAG, "--------------------->mDefaultImageView.isSelected()="
				+ mDefaultImageView.isSelected());
	}

	/**
	 * Must run before the edit branch of onCreate, which writes into the views found here.
	 */
	private void initViews() {
		findViewById(R.id.topbar_back).setOnClickListener(this);
		findViewById(R.id.addressedit_province_layout).setOnClickListener(this);
		findViewById(R.id.addressedit_city_layout).setOnClickListener(this);
		findViewById(R.id.addressedit_area_layout).setOnClickListener(this);
		tv_address_title = (TextView) findViewById(R.id.tv_address_title);
		provinceLbl = (TextView) findViewById(R.id.addressedit_province);
		cityLbl = (TextView) findViewById(R.id.addressedit_city);
		areaLbl = (TextView) findViewById(R.id.addressedit_area);
		nameEt = (EditText) findViewById(R.id.addressedit_name);
		phoneEt = (EditText) findViewById(R.id.addressedit_phone);
		detailEt = (EditText) findViewById(R.id.addressedit_detail);
		findViewById(R.id.addressedit_commit).setOnClickListener(this);
		mDefaultImageView = (ImageView) findViewById(R.id.addressedit_default);
		mDefaultImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back: // 返回事件
			finish();
			break;
		case R.id.addressedit_commit: // 提交结果事件
			// The phone format is checked before the completeness check, so a bad number gets its
			// own toast.
			if (!Util.isMobileNum(phoneEt.getText().toString())) {
				ToastUtil.shortToast(mContext,
						R.string.addressedit_toast_phone_invalid);
				return;
			}
			// areaCode <= 0 means the province, city and area chain was not finished.
			if (nameEt.getText().toString().trim().equals("")
					|| detailEt.getText().toString().trim().equals("")
					|| phoneEt.getText().toString().trim().equals("")
					|| areaCode <= 0) {
				ToastUtil.shortToast(mContext,
						R.string.addressedit_info_not_full);
				return;
			}
			httpAddAddress();
			break;
		case R.id.addressedit_province_layout: // 省份
			// type is set before the request because handlerRegion and initDialog read it to
			// choose the sheet title and what a pick does; parent code 0 asks for the top-level
			// list.
			type = TYPE_PROVINCE;
			httpGetRegion(0);
			break;
		case R.id.addressedit_city_layout: // 城市
			if (provinceCode == -1) {
				ToastUtil.shortToast(mContext,
						R.string.addressedit_toast_choose_province);
				return;
			}
			type = TYPE_CITY;
			httpGetRegion(provinceCode);
			break;
		case R.id.addressedit_area_layout: // 地区
			if (provinceCode == -1) {
				ToastUtil.shortToast(mContext,
						R.string.addressedit_toast_choose_province);
				return;
			}
			if (cityCode == -1) {
				ToastUtil.shortToast(mContext,
						R.string.addressedit_toast_choose_city);
				return;
			}
			type = TYPE_AREA;
			httpGetRegion(cityCode);
			break;
		case R.id.addressedit_default: // 默认选中
			// Toggles the marker; its selected state is sent as is_default on submit.
			mDefaultImageView.setSelected(mDefaultImageView.isSelected() ? false
					: true);
			break;
		default:
			break;
		}

	}

	/** 转为bean 传回 给订单里面 显示 */
	private AddressBean addressBean;

	/**
	 * Builds the request from the form and, in parallel, addressBean from the same fields plus the
	 * region label texts, so a checkout caller can show the address without another request.
	 */
	private void httpAddAddress() {
		if (!isFinishing() && dialog != null) {
			dialog.show();
		}

		addressBean = new AddressBean();
		AddressAddRequest request = new AddressAddRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		// Only edit mode sends address_id.
		if (flag == FLAG_EDIT) {
			request.setAddress_id(address.getAddress_id());
		}
		request.setDetail(detailEt.getText().toString());
		request.setMobile(phoneEt.getText().toString());
		request.setName(nameEt.getText().toString());
		// 如果是订单过来的编辑 或新增 地址时
		if (order_id > 0) {
			request.setOrder_id(order_id);
		}
		// Only the area code is sent; province and city are carried by the labels in addressBean
		// alone.
		request.setRegion_code(areaCode);

		addressBean.setName(nameEt.getText().toString());
		addressBean.setMobile(phoneEt.getText().toString());
		addressBean.setDetail(detailEt.getText().toString());
		addressBean.setCity(cityLbl.getText().toString().trim());
		addressBean.setProvince(provinceLbl.getText().toString().trim());
		addressBean.setRegion(areaLbl.getText().toString().trim());
		request.setIs_default(mDefaultImageView.isSelected());
		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, handlerAdd, request));
	}

	/** 添加地址网络返回 */
	private Handler handlerAdd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is closed first, whatever the outcome.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			// Only what == 1 is handled; any other message just leaves the dialog closed.
			case 1:
				AddressAddResponse response = (AddressAddResponse) msg.obj;

				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {
						if (response.getData().isResult()) {
							// Edit returns RESULT_OK with no data, a checkout add returns 1011
							// with the JSON address and its new address_id, and any other add
							// returns RESULT_OK with an "addressId" extra.
							if (flag == FLAG_EDIT) {
								ToastUtil.shortToast(mContext,
										R.string.addressedit_update_success);
								setResult(Activity.RESULT_OK);
							} else if (ORDER_PAY_NEW_ACTIVITY_EDIT.equals(form_edit)) {// 判断是否是从订单结算页面添加的地址
								ToastUtil.shortToast(mContext,
										R.string.addressedit_add_success);
								Intent i = new Intent();
								if(addressBean == null)
									break;
								addressBean.setAddress_id(response.getData().getAddress_id());
								i.putExtra("result",new Gson().toJson(addressBean));
								setResult(1011,i);
							} else {
								ToastUtil.shortToast(mContext,
										R.string.addressedit_add_success);
								//添加地址携带返回地址ID
								Intent intent = new Intent();
								intent.putExtra("addressId", response.getData().getAddress_id());
								AddressEditActivity.this.setResult(Activity.RESULT_OK, intent);
							}
							// The screen closes only on success; a failure toast keeps the form
							// open for another try.
							finish();
						} else {
							if (flag == FLAG_EDIT) {
								ToastUtil.shortToast(mContext,
										R.string.addressedit_update_faild);
							} else {
								ToastUtil.shortToast(mContext,
										R.string.addressedit_add_faild);
							}
						}
					} else {// 账号信息返回错误
						HttpHandler.throwError(
								mContext,
								new CustomHttpException(
										4, response
												.getData().getMsg()));
						// Code -102 logs the user out and opens LoginActivity with request code
						// 10001.
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							// 账号异常，去登录
							Intent intent = new Intent(mContext,
									LoginActivity.class);
							startActivityForResult(intent, 10001);
						}
					}
				} else {// 接口没有数据返回
					HttpHandler.throwError(mContext, new CustomHttpException(
							1, response.getMsg()));
				}
				break;
			default:
				break;
			}
		};
	};
	private final String TAG = AddressEditActivity.class.getSimpleName();
	private final int TYPE_PROVINCE = 0; // 省份
	private final int TYPE_CITY = 1; // 城市
	private final int TYPE_AREA = 2; // 地区
	/**
	 * Current level of the region chain, one of TYPE_PROVINCE, TYPE_CITY or TYPE_AREA.
	 */
	private int type = 0;
	/**
	 * Replaced by each region response; sheet picks index into it, so it must match the names
	 * shown.
	 */
	private List<RegionBean> listRegion;
	private List<String> nameList;
	private ActionSheetDialog actionSheetDialog; // 地址选择dialog

	/**
	 * Posts a region request for the children of code; the reply goes to handlerRegion.
	 */
	private void httpGetRegion(int code) {
		if (!isFinishing())
			dialog.show();

		RegionRequest request = new RegionRequest();
		request.setParent_code(code);
		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, handlerRegion, request));
	}

	/** 获取地址网络返回 */
	private Handler handlerRegion = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				RegionResponse response = (RegionResponse) msg.obj;

				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {
						if (listRegion != null && listRegion.size() > 0) {
							listRegion.clear();
						}
						// The new list replaces the old one before initDialog rebuilds nameList
						// from it.
						listRegion = response.getData().getRegion_list();
						Log.e(TAG, "listRegion.size()-->" + listRegion.size());
						initDialog();
					} else {
						HttpHandler
								.throwError(
										mContext,
										new CustomHttpException(
												4,
												response.getData().getMsg()));
					}
				} else {// 接口没有数据返回
					HttpHandler.throwError(mContext, new CustomHttpException(
							1, response.getMsg()));
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * 地址选择 dialog
	 */
	private void initDialog() {
		// nameList is reused and refilled in the same order as listRegion, so positions line up.
		if (nameList == null) {
			nameList = new ArrayList<String>();
		} else {
			nameList.clear();
		}
		for (RegionBean bean : listRegion) {
			String name = bean.getName();
			nameList.add(name);
		}
		Log.e(TAG, "nameList.size()-->" + nameList.size());
		// A new sheet is built for each region response.
		actionSheetDialog = new ActionSheetDialog(mContext).builder();
		actionSheetDialog.setCancelable(false);
		actionSheetDialog.setCanceledOnTouchOutside(false);

		actionSheetDialog.addSheetList(nameList,
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (actionSheetDialog.isShowing()) {
							actionSheetDialog.dismiss();
						}
						// which counts from 1, so picking the first item (which = 1) reads
						// listRegion index 0.
						RegionBean region = listRegion.get(which - 1);
						switch (type) {
						// Picking a province resets city and area and loads the cities at once, so
						// the chain moves on without another tap.
						case TYPE_PROVINCE:
							provinceLbl.setText(region.getName());
							cityLbl.setText("");
							areaLbl.setText("");
							type = TYPE_CITY;
							provinceCode = region.getCode();
							cityCode = -1;
							areaCode = -1;
							httpGetRegion(provinceCode);
							break;
						// Picking a city clears the area label and loads that city's areas.
						case TYPE_CITY:
							cityLbl.setText(region.getName());
							areaLbl.setText("");
							type = TYPE_AREA;
							cityCode = region.getCode();
							httpGetRegion(cityCode);
							break;
						// Picking an area ends the chain with no further request.
						case TYPE_AREA:
							areaCode = region.getCode();
							areaLbl.setText(region.getName());
							break;
						}
					}
				});

		switch (type) {
		case TYPE_PROVINCE:
			actionSheetDialog.setTitle(R.string.addressedit_dialog_province);
			break;
		case TYPE_CITY:
			actionSheetDialog.setTitle(R.string.addressedit_dialog_city);
			break;
		case TYPE_AREA:
			actionSheetDialog.setTitle(R.string.addressedit_dialog_area);
			break;
		}
		// Skipped while the activity is finishing.
		if (!isFinishing())
			actionSheetDialog.show();
	}
}
