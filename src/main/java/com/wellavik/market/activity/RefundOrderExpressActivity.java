/*
 * Lets the user send return-shipment details for a refund: choose a courier from a list fetched
 * from the server, and enter a tracking number. onCreate parses the refund order JSON from the
 * intent into addressInfo, shows the return address, and requests the courier list;
 * expressListHandler stores the reply in expressList. Tapping the courier field builds an action
 * sheet from that list and records the chosen index in expressPosition. Submitting checks both
 * fields, then posts the courier id, tracking number, order part id and user credentials, and
 * uploadExpressHandler shows the result and closes on success.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.ExpressListRequest;
import com.wellavik.market.request.UploadExpressResquest;
import com.wellavik.market.response.ExpressListResponse;
import com.wellavik.market.response.UploadExpressResponse;
import com.wellavik.market.response.data.ExpressListResponseData;
import com.wellavik.market.response.data.RefundOrderInfoData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.ActionSheetDialog;
import com.wellavik.market.widget.EditTextWithDel;
import com.wellavik.market.widget.SawtoothView;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderExpressActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_refund_list1,tv_address_name1,tv_address_phone1,tv_address_detail1;
	private EditTextWithDel et_refund_ren_type1;
	private SawtoothView saw_red1;
	private RefundOrderInfoData addressInfo;
	private ActionSheetDialog actionSheetDialog;
	private ArrayList<String> expressNameList;
	private ExpressListResponse expressListResponse;
	private List<ExpressListResponseData> expressList;
	/**
	 * Index into expressList of the chosen courier; it starts at 0 and only the action sheet
	 * changes it.
	 */
	private int expressPosition = 0;
	private UploadExpressResponse uploadExpressResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_order_express);

		// The "address_info" extra holds the refund order as JSON.
		String json = getIntent().getStringExtra(
				"address_info");
		if (json == null) {
			ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
			finish();
		}
		addressInfo = new Gson().fromJson(json, RefundOrderInfoData.class);
		// Gson can return null here, for example for an empty string. The empty fallback lets
		// initView call getPartner_info without a null check.
		if (addressInfo == null) {
			addressInfo = new RefundOrderInfoData();
		}

		initView();
		
		// The request is sent after the views exist. Until its reply arrives, expressList is null
		// and tapping the courier field only shows an error toast.
		httpGetExpressList();
	}

	private void httpGetExpressList() {
		ExpressListRequest request = new ExpressListRequest();
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, expressListHandler, request));
		
	}

	private void initView() {
		tv_refund_list1 = (TextView) findViewById(R.id.tv_refund_list1);
		tv_address_name1 = (TextView) findViewById(R.id.tv_address_name1);
		tv_address_phone1 = (TextView) findViewById(R.id.tv_address_phone1);
		tv_address_detail1 = (TextView) findViewById(R.id.tv_address_detail1);
		saw_red1 = (SawtoothView) findViewById(R.id.saw_red1);
		saw_red1.setColor(getResources().getColor(R.color.tuikuang));
		et_refund_ren_type1 = (EditTextWithDel) findViewById(R.id.et_refund_ren_type1);

		findViewById(R.id.topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_sumit).setOnClickListener(this);
		tv_refund_list1.setOnClickListener(this);
		
		// The address lines are filled only when partner info is present; otherwise the views keep
		// their layout text.
		if (addressInfo.getPartner_info() != null) {
			tv_address_name1.setText("收货人："+addressInfo.getPartner_info().getUsername().toString().trim());
			tv_address_phone1.setText("手机："+addressInfo.getPartner_info().getPhone().toString().trim());
			addressInfo.getPartner_info().getReturn_address().toString().trim();
			tv_address_detail1.setText("退货地址：" + addressInfo.getPartner_info().getReturn_address().toString().trim());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.bt_sumit:
			// The courier is checked before the tracking number. The courier text is set only by a
			// choice in the action sheet.
			if (TextUtils.isEmpty(tv_refund_list1.getText().toString().trim())) {
				ToastUtil.shortToast(mContext, "请选择快递公司");
			} else if (TextUtils.isEmpty(et_refund_ren_type1.getText()
					.toString().trim())) {
				ToastUtil.shortToast(mContext, "物流单号不能为空");
			} else {
				httpUploadExpressInfo();
			}
			break;
		case R.id.tv_refund_list1:
			initDialog();
			break;
		}
	}

	/**
	 * 上传快递单信息
	 */
	private void httpUploadExpressInfo() {
		UploadExpressResquest request = new UploadExpressResquest();
		// The bounds check keeps an empty or shorter list from throwing; when it fails, the
		// request is sent without a courier id.
		if (expressList != null && expressList.size() > expressPosition
				&& expressPosition >= 0) {
			request.setExpress_id(expressList.get(expressPosition).getExpress_id());
		}
		request.setExpress_num(et_refund_ren_type1.getText().toString().trim());
		// Appending "" turns the order part id into the string the setter takes.
		request.setOrder_part_id(addressInfo.getOrder_part_id()+"");
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, uploadExpressHandler, request));

	}
	
	private Handler expressListHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				expressListResponse = (ExpressListResponse) msg.obj;
				if (expressListResponse == null || expressListResponse.getData() == null) {
					HttpHandler.throwError(
							mContext,
							new CustomHttpException(
									1,
									expressListResponse == null ? null : expressListResponse.getMsg()));
					return;
				}
				// Code -102 clears the login and opens LoginActivity with request code 10001; in
				// every error case expressList keeps its earlier value.
				if (expressListResponse.getCode() != 0) {
					HttpHandler.throwError(
							mContext,
							new CustomHttpException(
									4,
									expressListResponse.getMsg()));
					if (expressListResponse.getCode() == -102) {
						mApplication.loginOut(); // 清除登录信息
						startActivityForResult(new Intent(mContext, LoginActivity.class),
								10001);
					}
					return;
				}
				expressList = expressListResponse.getData();
				break;
			}
		}
	};
	
	private Handler uploadExpressHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				uploadExpressResponse = (UploadExpressResponse) msg.obj;
				if (uploadExpressResponse != null) {
					// Here getData is an int status: 0 shows a failure toast, and 1 shows success
					// and closes the screen. Other values and a null response pass without any
					// message.
					switch (uploadExpressResponse.getData()) {
					case 0:
						ToastUtil.shortToast(mContext, "提交失败！");
						break;
					case 1:
						ToastUtil.shortToast(mContext, "提交成功！");
						finish();
						break;

					default:
						break;
					}
					
				}
				break;
			}
		}
	};

	private void initDialog(){
		// The name list is rebuilt in expressList order each time, so a sheet position maps
		// straight back to the same courier.
		if (expressNameList == null) {
			expressNameList = new ArrayList<String>();
		}else{
			expressNameList.clear();
		}
		if (expressList != null) {
			for (int i = 0; i < expressList.size(); i++) {
				expressNameList.add(expressList.get(i).getName());
			}
			actionSheetDialog = new ActionSheetDialog(mContext).builder();
			actionSheetDialog.setCancelable(false);
			actionSheetDialog.setCanceledOnTouchOutside(false);
			actionSheetDialog.addSheetList(expressNameList,
					ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							if (actionSheetDialog.isShowing()) {
								actionSheetDialog.dismiss();
							}
							// Sheet items are numbered from 1
							String reason = expressNameList.get(which - 1);
							// The same which - 1 indexes both lists, so tapping the third item
							// (which = 3) selects expressList.get(2).
							expressPosition = which - 1;
							tv_refund_list1.setText(reason);
						}
					});
			// Skips showing the sheet once the activity is finishing, so no dialog is shown on a
			// closing window.
			if (!isFinishing()) {
				actionSheetDialog.show();
			}
		} else {
			// A null list means the courier reply has not arrived or came back as an error.
			ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
		}
	}
}
