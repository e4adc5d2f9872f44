/*
 * Runs the refund application screen for one order item, in one of two modes chosen in onCreate.
 * When the intent carries refund data under "lastData", it shows an editable form, with the amount
 * and quantity fields capped by text watchers and a two-level reason picker. Otherwise it shows a
 * read-only summary of the goods passed under "data". Up to five photo slots take camera or
 * gallery images, which are saved as JPEG files. Submitting validates the form, uploads every
 * saved file, then posts the refund request once all uploads report back; a success response opens
 * RefundOrderInfoActivity.
 */
package com.wellavik.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.viewpagerindicator.annotation_ioc.ContentView;
import com.viewpagerindicator.annotation_ioc.LaMaObject;
import com.viewpagerindicator.annotation_ioc.OnClick;
import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.listener.UpDateListener;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.model.OrderRefundBean;
import com.wellavik.market.request.UserApplyRefundRequest;
import com.wellavik.market.response.UserApplyRefundResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.ActionSheetDialog;
import com.wellavik.market.widget.SawtoothView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The view fields below are used right after super.onCreate with no lookup of their own, so they
 * are already bound to the annotated ids by then.
 */
@ContentView(R.layout.activity_refund)
public class RefundActivity extends BaseActivity implements View.OnClickListener {
	@LaMaObject(R.id.iv_img_procudt_tuik)
	ImageView iv_img_procudt_tuik;
	@LaMaObject(R.id.tv_img_title_tuikuan2)
	TextView tv_img_title_tuikuan2;
	@LaMaObject(R.id.tv_tuikuan2_new_price)
	TextView tv_tuikuan2_new_price;
	@LaMaObject(R.id.tv_tuikuan2_old_price)
	TextView tv_tuikuan2_old_price;

	@LaMaObject(R.id.ll_tuikuang1)
	LinearLayout ll_tuikuang1;
	@LaMaObject(R.id.ll_tuikuang2)
	LinearLayout ll_tuikuang2;
	@LaMaObject(R.id.ll_tuikuang3)
	LinearLayout ll_tuikuang3;
	@LaMaObject(R.id.tv_tuikuan_shuxing)
	TextView tv_tuikuan_shuxing;
	@LaMaObject(R.id.tv_tuikuan_num)
	TextView tv_tuikuan_num;
	@LaMaObject(R.id.tv_dingdan_num)
	TextView tv_dingdan_num;

	@LaMaObject(R.id.tv_title)
	TextView tv_title;
	@LaMaObject(R.id.iv_updataimg1)
	ImageView iv_updataimg1;
	@LaMaObject(R.id.iv_updataimg2)
	ImageView iv_updataimg2;
	@LaMaObject(R.id.iv_updataimg3)
	ImageView iv_updataimg3;
	@LaMaObject(R.id.iv_updataimg4)
	ImageView iv_updataimg4;
	@LaMaObject(R.id.iv_updataimg5)
	ImageView iv_updataimg5;
	@LaMaObject(R.id.bt_sumit)
	Button bt_sumit;

	@LaMaObject(R.id.et_Refund_meney)
	EditText et_Refund_meney;
	@LaMaObject(R.id.tv_tuikuan_yuanyin)
	TextView tv_tuikuan_yuanyin;
	@LaMaObject(R.id.tv_tuikuan_price)
	TextView tv_tuikuan_price;
	@LaMaObject(R.id.tv_beizhu_shuoming)
	TextView tv_beizhu_shuoming;
	@LaMaObject(R.id.tv_max_meney)
	private TextView tv_max_meney;
	@LaMaObject(R.id.tv_max_jian)
	TextView tv_max_jian;
	@LaMaObject(R.id.tv_order_id)
	private TextView tv_order_id;
	/**
	 * Refund data from the "lastData" extra. It is non-null only in form mode, and checkVal
	 * returns false without it, so submitting needs it.
	 */
	OrderRefundBean dataBean;
	/**
	 * The goods line from the "data" extra, shown in the summary and passed as JSON to the next
	 * screen after a successful submit.
	 */
	OrderGoodsBean partOrderBean;
	@LaMaObject(R.id.ll_tuikuan_shengyu)
	LinearLayout ll_tuikuan_shengyu;
	@LaMaObject(R.id.rl_MerchantReceipt)
	RelativeLayout rl_MerchantReceipt;
	@LaMaObject(R.id.ll_tuikuan_ok)
	LinearLayout ll_tuikuan_ok;
	@LaMaObject(R.id.et_Refund_ren)
	EditText et_Refund_ren;// 联系人
	@LaMaObject(R.id.et_Refund_ren_type)
	EditText et_Refund_ren_type;// 联系方式
	@LaMaObject(R.id.et_txt)
	EditText et_txt;// 备注
	@LaMaObject(R.id.et_Refund_number)
	EditText et_Refund_number;// 退货数量
	@LaMaObject(R.id.saw_red)
	SawtoothView sawtooh_refund;
	@LaMaObject(R.id.et_Refund_list1)
	// 退款原因
	TextView et_Refund_list1;

	@LaMaObject(R.id.et_Refund_list2)
	// 退款细化原因
	TextView et_Refund_list2;

	boolean maxYx = false;

	/**
	 * 主要退款原因的记录值
	 */
	int tuikuanyuanyin1 = -1;

	/**
	 * 细化原因的记录值
	 */
	int tuikuanyuanyin2 = -1;

	/**
	 * The photo slot that was tapped last; onActivityResult writes the chosen picture into it.
	 */
	ImageView tempImageView;
	@LaMaObject(R.id.topbar_back)
	private ImageButton topbar_back;

	/**
	 * Popup content inflated once in onCreate; its buttons are handled by onClick.
	 */
	private View phone_view;
	/**
	 * Returned by Util.takePhoto and handed back to Util.doPhoto so the camera result can be
	 * resolved.
	 */
	private Uri photoUri;

	/**
	 * Submit gate, cleared on the first tap and set again only after a failed validation or a
	 * non-zero response code, so repeated taps send one request.
	 */
	private boolean isflag = true;

	/**
	 * Server results of the photo uploads, cleared at every submit and sent with the request.
	 */
	private ArrayList<String> images = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		phone_view = layout.inflate(R.layout.phone_view, null);
		phone_view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		phone_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		phone_view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		// Defaults to 0 when absent and is sent as the refund express status.
		orderState = getIntent().getIntExtra("orderState", 0);
		partOrderBean = (OrderGoodsBean) getIntent().getExtras().getSerializable(
				"data");
		order_id = getIntent().getStringExtra("order_id");
		sawtooh_refund.setColor(getResources().getColor(R.color.tuikuang));
		dataBean = (OrderRefundBean) getIntent().getExtras().getSerializable(
				"lastData");
		// Form mode when refund data was passed, summary mode otherwise.
		if (dataBean != null) {
			ll_tuikuang1.setVisibility(View.VISIBLE);
			initData(dataBean);
		} else {
			initTuankuanView2();
			ll_tuikuang2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides all six sections, including the result and merchant-receipt panels.
	 */
	private void hideAllLayout() {
		ll_tuikuang3.setVisibility(View.GONE);
		ll_tuikuang2.setVisibility(View.GONE);
		ll_tuikuang1.setVisibility(View.GONE);
		ll_tuikuan_ok.setVisibility(View.GONE);
		rl_MerchantReceipt.setVisibility(View.GONE);
		ll_tuikuan_shengyu.setVisibility(View.GONE);
	}

	private String order_id;
	private int orderState;

	/**
	 * Items of the action sheet currently open, rebuilt by initDialog and indexed by its click
	 * callback.
	 */
	private ArrayList<String> reasonList;
	/**
	 * Primary reason labels; tuikuanyuanyin1 holds an index into this array.
	 */
	private String[] reason_type;

	/**
	 * Prefills the amount with the maximum money and the contact fields from the data, stores the
	 * maximum money and quantity as caps, then attaches the two clamping watchers. For example, a
	 * maximum of 58.5 fills the amount field with "58.5" and sets MAX_MARK to 58.5.
	 */
	private void initData(OrderRefundBean data) {
		reason_type = data.getReason_type();
		tv_order_id.setText(data.getOrder_id());
		tv_max_meney.setText("(最多可退款" + data.getMax_money() + "元)");
		et_Refund_meney.setText(data.getMax_money() + "");
		tv_max_jian.setText("(最多可退款" + data.getQuantity() + "件)");
		et_Refund_meney.setMaxLines(1);
		MAX_MARK = data.getMax_money();
		MAX_Number = data.getQuantity();
		et_Refund_ren.setText(data.getRealname());
		et_Refund_ren_type.setText(data.getMobile());
		// afterTextChanged parses the text as a float, and any value above MAX_Number is replaced
		// by MAX_Number with the caret at the end. With MAX_Number 3, typing "5" shows a toast and
		// leaves "3"; the replacement fires the watcher again, but 3 is not above 3, so it stops
		// there.
		et_Refund_number.addTextChangedListener(new TextWatcher() {
			private int num;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Edits that start at index 0 or 1 skip the integer clamp here, so it applies from
				// the third character on.
				if (start <= 1 || MIN_MARK == -1 || MAX_Number == -1)
					return;

				try {
					num = Integer.parseInt(s.toString());
				} catch (Exception e) {
					// Text that is not an integer, such as "2.5", is set back unchanged with the
					// caret at the end. That fires the watcher again with start 0, which returns
					// at the first check, so there is no recursion.
					et_Refund_number.setText(s);
					et_Refund_number.setSelection(et_Refund_number.getText()
							.length());
					return;
				}

				if (num > MAX_Number) {
					String text = String.valueOf(MAX_Number);
					et_Refund_number.setText(text);
				} else if (num < MIN_MARK) {
					String text = String.valueOf(MIN_MARK);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || s.equals("") || MIN_MARK == -1
						|| MAX_Number == -1)
					return;
				// Unparseable text stays 0 and so is never clamped.
				float markVal = 0;
				try {
					markVal = Float.parseFloat(s.toString());
				} catch (NumberFormatException e) {}
				if (markVal > MAX_Number) {
					toast.shortToast("不能超过最大退款数量");
					et_Refund_number.setText(String.valueOf(MAX_Number));
					et_Refund_number.setSelection(et_Refund_number.getText()
							.length());
				}
			}
		});
		// Same pattern as the quantity watcher, but capped by MAX_MARK. With MAX_MARK 58.5, typing
		// "60" shows a toast and the text becomes "58.5".
		et_Refund_meney.addTextChangedListener(new TextWatcher() {
			private int num;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (start <= 1 || MIN_MARK == -1 || MAX_MARK == -1)
					return;

				try {
					num = Integer.parseInt(s.toString());
				} catch (Exception e) {
					et_Refund_meney.setText(s);
					et_Refund_meney.setSelection(et_Refund_meney.getText()
							.length());
					return;
				}

				// num is an int compared against the float cap.
				if (num > MAX_MARK) {
					String text = String.valueOf(MAX_MARK);
					et_Refund_meney.setText(text);
				} else if (num < MIN_MARK) {
					String text = String.valueOf(MIN_MARK);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || s.equals("") || MIN_MARK == -1
						|| MAX_MARK == -1)
					return;
				float markVal = 0;
				try {
					markVal = Float.parseFloat(s.toString());
				} catch (NumberFormatException e) {}
				if (markVal > MAX_MARK) {
					toast.shortToast("不能超过最大退款金额");
					et_Refund_meney.setText(String.valueOf(MAX_MARK));
					et_Refund_meney.setSelection(et_Refund_meney.getText()
							.length());
				}
			}
		});
	}

	/**
	 * Fills the summary only when goods data exists. The spec line joins up to two label:value
	 * pairs, separated by a tab.
	 */
	private void initTuankuanView2() {
		if (partOrderBean != null) {

			imageLoader.displayImage(partOrderBean.getImage(),
					iv_img_procudt_tuik);

			tv_img_title_tuikuan2.setText(partOrderBean.getGoods_title());

			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(partOrderBean.getGoods_iguige_label())) {
				sb.append(partOrderBean.getGoods_iguige_label() + ":"
						+ partOrderBean.getGoods_iguige_value() + "\t");
			}
			if (!TextUtils.isEmpty(partOrderBean.getGoods_guige_label())) {
				sb.append(partOrderBean.getGoods_guige_label() + ":"
						+ partOrderBean.getGoods_guige_value());
			}

			tv_tuikuan_shuxing.setText(sb.toString());

			tv_tuikuan_num.setText("x" + partOrderBean.getQuantity() + "件");
			tv_tuikuan2_new_price.setText(StringUtil.getTwoFloatPrice2(partOrderBean.getSales_price()));
			tv_tuikuan2_old_price.setText(StringUtil.getTwoFloatPrice2(partOrderBean.getMarket_price()));
			tv_dingdan_num.setText("订单编号:" + order_id);
			// setFlags replaces every paint flag with these two, striking through the market
			// price.
			tv_tuikuan2_old_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			// The reason text uses the secondary index, or the last primary label while that index
			// is -1, and falls back to "其他" when the refund data or its reason lists are missing.
			if (dataBean != null && dataBean.getReason_type2() != null
					&& reason_type != null && reason_type.length > 0) {
				if (tuikuanyuanyin2 == -1) {
					tv_tuikuan_yuanyin.setText("退款原因:"
							+ reason_type[reason_type.length - 1]);
				} else {
					tv_tuikuan_yuanyin.setText("退款原因:"
							+ reason_type[tuikuanyuanyin2]);
				}
			} else {
				tv_tuikuan_yuanyin.setText("退款原因:其他");
			}
			// Shows the current amount field text, which is empty unless initData filled it.
			tv_tuikuan_price.setText("退款金额:￥" + et_Refund_meney.getText().toString());
			if (beizhu == null || beizhu.equalsIgnoreCase("")) {
				tv_beizhu_shuoming.setText("无");
			} else {
				tv_beizhu_shuoming.setText(beizhu);
			}
		}
	}

	@Override
	public void isAlertOk2() {
		this.finish();

	}

	/**
	 * Single handler for the annotated ids; the popup buttons go to onClick instead.
	 */
	@OnClick({ R.id.topbar_back, R.id.et_Refund_list1, R.id.et_Refund_list2,
			R.id.iv_updataimg1, R.id.iv_updataimg2, R.id.iv_updataimg3,
			R.id.iv_updataimg4, R.id.iv_updataimg5, R.id.bt_sumit,
			R.id.bt_Cancel })
	public void annotationClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			this.finish();
			break;
		case R.id.et_Refund_list1:
			maxYx = true;
			// The index starts at 0 before the dialog opens; the dialog callback then stores the
			// row actually picked.
			if (tuikuanyuanyin1 == -1) {
				tuikuanyuanyin1 = 0;
			}
			type = TYPE_REASON1;
			initDialog();
			break;
		case R.id.et_Refund_list2:
			// The secondary list is looked up by the primary index, so a primary reason has to be
			// chosen first.
			if(TextUtils.isEmpty(et_Refund_list1.getText())){
				ToastUtil.shortToast(mContext, "请先选择主要原因！");
				return;
			}
			maxYx = false;
			if (tuikuanyuanyin2 == -1) {
				tuikuanyuanyin2 = 0;
			}
			type = TYPE_REASON2;
			initDialog();
			break;
		case R.id.bt_Cancel:
			showDialog(this, "确定取消退款");
			break;
		case R.id.iv_updataimg1:
			// All five slots remember the tapped view and then show the same camera or gallery
			// popup.
			tempImageView = (ImageView) v;
			MMAlert.showAlert(this, null, phone_view);
			break;
		case R.id.iv_updataimg2:
			tempImageView = (ImageView) v;
			MMAlert.showAlert(this, null, phone_view);
			break;
		case R.id.iv_updataimg3:
			tempImageView = (ImageView) v;
			MMAlert.showAlert(this, null, phone_view);
			break;
		case R.id.iv_updataimg4:
			tempImageView = (ImageView) v;
			MMAlert.showAlert(this, null, phone_view);
			break;
		case R.id.iv_updataimg5:
			tempImageView = (ImageView) v;
			MMAlert.showAlert(this, null, phone_view);
			break;
		case R.id.bt_sumit:
			if (isflag) {
				isflag = false;
				// Uploading and posting start only when every form check passes.
				if (!checkVal()) {
					// allow another submit after a failed validation
					isflag = true;
					return;
				}
				uploadPhoto();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Note text captured at submit and read by the summary view.
	 */
	private String beizhu;

	/**
	 * Builds the refund request from the form. The order part id is set only in form mode, and the
	 * user id and token only when logged in. An unparseable quantity falls back to 1. Both reasons
	 * are sent as list indices, and the response reaches handlerHttpGetData.
	 */
	private void httpUploadRefundInfo() {
		UserApplyRefundRequest userRequest = new UserApplyRefundRequest();
		if (dataBean != null) {
			userRequest.setOrder_part_id(dataBean.getOrder_part_id() + "");
		}
		if (mApplication.isLogin()) {
			userRequest.setUser_id(mApplication.getUserId_2());
			userRequest.setUser_token(mApplication.getUserToken());
		}
		userRequest.setUser_realname(et_Refund_ren.getText().toString());
		userRequest.setUser_mobile(et_Refund_ren_type.getText().toString());
		beizhu = et_txt.getText().toString();
		userRequest.setRefund_comment(beizhu);
		int refund_quantity = 1;
		try {
			refund_quantity = Integer.valueOf(et_Refund_number.getText()
					.toString());
		} catch (Exception e) {}
		userRequest.setRefund_quantity(refund_quantity);
		userRequest.setRefund_express_status(orderState);
		userRequest.setRefund_reason(tuikuanyuanyin1);

		userRequest.setRefund_reason2(tuikuanyuanyin2);

		userRequest.setImages(images);

		// The progress dialog is dismissed by handlerHttpGetData.
		dialog.show();

		HttpUtil.doPost(this, userRequest.getTextParams(mContext),
				new HttpHandler<UserApplyRefundResponse>(this,
						handlerHttpGetData, userRequest));
	}

	/**
	 * Uploads every saved photo and posts the request once, when the last callback arrives,
	 * whether it reports success or error. For three files, fileSize starts at 3 and each callback
	 * lowers it; at 0 the request goes out with only the successful results in images. With no
	 * files, the request is posted at once.
	 */
	private void uploadPhoto() {
		images.clear();
		if (Files != null) {
			if (Files.size() > 0) {
				for (int i = 0; i < Files.size(); i++) {
					fileSize = Files.size();
					if (Files.get(i) != null) {
						HttpUtil.fileUpdate(Files.get(i), new UpDateListener() {

							@Override
							public void onSuccess(String content) {
								// Results are appended in completion order, not slot order.
								images.add(content);
								fileSize = fileSize - 1;
								if (fileSize == 0) {
									httpUploadRefundInfo();
								}
							}

							@Override
							public void onError(String content) {
								fileSize = fileSize - 1;
								if (fileSize == 0) {
									httpUploadRefundInfo();
								}
							}

						});
					}
				}
			} else {
				httpUploadRefundInfo();
			}
		}
	}

	private ActionSheetDialog actionSheetDialog;

	/**
	 * Tells the shared sheet callback which reason field and index to update.
	 */
	private final int TYPE_REASON1 = 0, TYPE_REASON2 = 1;
	private int type = TYPE_REASON1;

	/**
	 * Fills reasonList with the primary labels, or with the secondary labels for the chosen
	 * primary index. It returns without a dialog when the secondary list is requested and no
	 * refund data exists. The sheet cannot be cancelled, so it closes only when a row is picked.
	 */
	private void initDialog() {
		if (reasonList == null)
			reasonList = new ArrayList<String>();
		else
			reasonList.clear();
		switch (type) {
		case TYPE_REASON1:
			for (int i = 0; i < reason_type.length; i++) {
				reasonList.add(reason_type[i]);
			}
			break;
		case TYPE_REASON2:
			if(dataBean == null)
				return;
			if(dataBean.getReason_type2() != null) {
				String[] arr = dataBean.getReason_type2().get(tuikuanyuanyin1);
				for(String str : arr) {
					reasonList.add(str);
				}
			}
			break;
		}
		actionSheetDialog = new ActionSheetDialog(mContext).builder();
		actionSheetDialog.setCancelable(false);
		actionSheetDialog.setCanceledOnTouchOutside(false);
		actionSheetDialog.addSheetList(reasonList,
				ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (actionSheetDialog != null
								&& actionSheetDialog.isShowing())
							actionSheetDialog.dismiss();
						String reason;
						// which is 1-based. Tapping the third row gives which 3, which reads
						// reasonList.get(2) and stores index 2. A which past the end yields an
						// empty string.
						if(reasonList == null || reasonList.size() <= which - 1)
							reason = "";
						else
							reason= reasonList.get(which - 1);
						switch (type) {
						case TYPE_REASON1:
							et_Refund_list1.setText(reason);
							// A new primary choice clears the secondary text, so checkVal requires
							// a fresh secondary pick.
							et_Refund_list2.setText("");
							tuikuanyuanyin1 = which -1;
							break;
						case TYPE_REASON2:
							et_Refund_list2.setText(reason);
							tuikuanyuanyin2 = which -1;
							break;
						}
					}
				});
		// Skips showing the sheet on a finishing activity.
		if (!isFinishing())
			actionSheetDialog.show();
	}


	/**
	 * Checks run in order, and the first failure shows a toast and returns false. Unparseable
	 * amount or quantity count as 0. The contact is trimmed and must be 1 to 50 characters, the
	 * phone must pass Util.isMobileNum, and both reason fields must be non-empty. Without refund
	 * data it returns false with no message.
	 */
	private boolean checkVal() {
		if (dataBean != null) {
			int orderId = dataBean.getOrder_part_id();
			if (orderId <= 0) {
				toast.shortToast("缺少订单编号");
				return false;
			}
			float meney = 0;
			try {
				meney = Float.valueOf(et_Refund_meney.getText().toString());
			} catch (Exception e) {}
			if (meney <= 0) {
				toast.shortToast("退款金额必须大于0");
				return false;
			}
			int count = 0;
			try {
				count = Integer.valueOf(et_Refund_number.getText().toString());
			} catch (Exception e) {}
			if (count <= 0) {
				toast.shortToast("退款数量必须大于0");
				return false;
			}
			String lianxir = et_Refund_ren.getText().toString().trim();
			if (lianxir.equalsIgnoreCase("")) {
				toast.shortToast("请填写联系人");
				return false;
			}
			if(lianxir.length() > 50) {
				toast.shortToast("联系人最多可输入50个字符");
				return false;
			}
			String lianxiPhone = et_Refund_ren_type.getText().toString().trim();
			if (lianxiPhone.equalsIgnoreCase("")) {
				toast.shortToast("请填写联系方式");
				return false;
			}
			if (!Util.isMobileNum(lianxiPhone)) {
				ToastUtil.shortToast(mContext, "手机号码格式不正确");
				return false;
			}
			if (et_Refund_list1.getText().toString().trim().equals("")) {
				toast.shortToast("请选择退款原因");
				return false;
			}
			if (et_Refund_list2.getText().toString().trim().equals("")) {
				toast.shortToast("请选择退款原因");
				return false;
			}
			return true;
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// Closes the photo popup before the activity is torn down.
		MMAlert.hideAlert();
		super.onDestroy();
	}

	/**
	 * Shows a thumbnail scaled to the tapped slot's size, then writes a reduced full bitmap as
	 * JPEG at quality 100 into the lmupdata folder on external storage. Any exception is printed
	 * and the result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				String picPath = Util.doPhoto(this, requestCode, data,
						photoUri);
				Bitmap bitmap = Util.getViewSmallBitmap(this, picPath,
						tempImageView.getWidth(), tempImageView.getHeight());
				tempImageView.setImageBitmap(bitmap);

				Bitmap maxBitmap = Util.getSmallBitmap(this, picPath);

				// Keeps only the file name, so "/a/b/IMG_1.jpg" becomes "IMG_1.jpg".
				picPath = picPath.substring(picPath.lastIndexOf("/") + 1,
						picPath.length());
				File sdFile = new File(Environment
						.getExternalStorageDirectory() + "/lmupdata");
				if (!sdFile.exists()) {
					sdFile.mkdir();
				}
				File picFile = new File(sdFile, picPath);
				FileOutputStream fos = new FileOutputStream(picFile);
				boolean isSuccess;
				try {
					isSuccess = maxBitmap.compress(Bitmap.CompressFormat.JPEG,
							100, fos);
				} finally {
					// The stream closes even if compress throws.
					fos.close();
				}
				// The slot's tag holds its current file, so picking a slot twice swaps its old
				// file out of Files instead of adding a second one.
				if (isSuccess) {
					Files.remove(tempImageView.getTag());
					tempImageView.setTag(picFile);
					Files.add(picFile);
					maxBitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			photoUri = Util.takePhoto(this);
			MMAlert.hideAlert();
			break;
		case R.id.btn_pick_photo:
			Util.pickPhoto(this);
			MMAlert.hideAlert();
			break;
		case R.id.btn_cancel:
			MMAlert.hideAlert();
			break;
		case R.id.tv_hide_alert:
			MMAlert.hideAlert();
			break;
		}
	}

	/**
	 * Saved photo files waiting to be uploaded, at most one per slot.
	 */
	private ArrayList<File> Files = new ArrayList<File>();

	/**
	 * MIN_MARK and MAX_MARK bound the amount, with MAX_MARK replaced by the maximum money in
	 * initData. The watchers skip all checks if a bound is -1.
	 */
	private float MIN_MARK = (float) 0.1;

	private float MAX_MARK = (float) 100.00;

	/**
	 * Replaced by the item's maximum quantity in initData.
	 */
	private int MAX_Number = 0;

	/**
	 * On code 0 it shows the server message, opens the refund detail screen with the goods JSON
	 * and order id, and finishes. Any other code re-enables submit.
	 */
	private Handler handlerHttpGetData = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			UserApplyRefundResponse data = (UserApplyRefundResponse) msg.obj;
			if (data != null) {
				if (data.getCode() == 0) {
					if (toast != null) {
						toast.shortToast(data.getMsg());
					}
					Intent intent = new Intent(RefundActivity.this,
							RefundOrderInfoActivity.class);
					if (partOrderBean == null) {
						finish();
					}
					intent.putExtra("data", new Gson().toJson(partOrderBean));
					intent.putExtra("order_id", order_id + "");
					startActivity(intent);
					finish();
				} else {
					isflag = true;
				}
			}
		}
	};

	/**
	 * Uploads still pending; uploadPhoto posts the request when this reaches 0.
	 */
	int fileSize = 0;
}
