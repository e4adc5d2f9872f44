/*
 * Shows the refund details for one part of an order and lets the user cancel the refund or go on
 * to enter return shipping details. onCreate reads the order id and a JSON OrderGoodsBean from the
 * Intent, binds the product and detail views, and fills the product card. Each onResume rebinds
 * and hides the status header, then posts a detail request whose reply reaches handler, which
 * fills the detail rows and picks header panels by refund status. The cancel button opens a
 * confirm dialog that posts a cancel request answered on cancelRefundOrderHandler.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.CallPhoneManager;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.request.CancelRefundOrderRequest;
import com.wellavik.market.request.RefundOrderInfoRequest;
import com.wellavik.market.response.CancelRefundOrderRequestResponse;
import com.wellavik.market.response.RefundOrderInfoResponse;
import com.wellavik.market.response.data.RefundOrderInfoData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.AlertDialog;
import com.wellavik.market.widget.LaMaTimeTextView;
import com.wellavik.market.widget.SawtoothView;

import java.util.List;

public class RefundOrderInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Intent extra keys: ORDER_ID and DATA are read in onCreate; ADDRESS_INFO carries the
	 * serialized refund details to RefundOrderExpressActivity.
	 */
	public final static String ORDER_ID = "order_id";
	public final static String ORDER_PART_ID = "order_part_id";
	public final static String DATA = "data";
	// 退货物流信息
	public final static String ADDRESS_INFO = "address_info";

	/**
	 * order_id comes from the Intent, but order_part_id comes from the decoded bean and is empty
	 * when that bean is null; both requests send them.
	 */
	private String order_id;
	private String order_part_id;
	private OrderGoodsBean partOrderBean;

	private RelativeLayout rl_MerchantReceipt;
	private TextView tv_address_name,tv_address_phone,tv_address_detail;
	private TextView tv_refund_success;
	private LaMaTimeTextView tv_group_remain_time;
	private LinearLayout ll_tuikuan_ok;
	private TextView tv_success_msg;
	private TextView tv_refun_descript,tv_context;
	private LinearLayout ll_lianxi_kefu,ll_tuikuan_shengyu;
	private TextView tv_shengyu,tv_shengyu_msg;
	
	private LinearLayout rl_order_item_buttom,ll_express_detail;
	
	private ImageView iv_img_procudt_tuik;
	private TextView tv_img_title_tuikuan2, tv_tuikuan_shuxing, tv_tuikuan_num, tv_tuikuan2_new_price, tv_tuikuan2_old_price;
	private TextView tv_cancle_refund, tv_write_jijian_info,tv_dingdan_num, tv_tuikuan_yuanyin, tv_tuikuan_price, tv_beizhu_shuoming;
	private TextView tv_order_status_str,tv_express_detail_name,tv_express_detail_num;

	/**
	 * Latest successful detail response, replaced on every reply and passed on to the express
	 * screen.
	 */
	private RefundOrderInfoData data;
	private SawtoothView sawtooh_refund;	//锯齿形状自定义控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_order_info);
		order_id = getIntent().getStringExtra(ORDER_ID);
		String data = getIntent().getStringExtra(DATA);
		// Gson returns null for a null string, so a missing DATA extra yields a null bean rather
		// than an exception.
		partOrderBean = new Gson().fromJson(data, OrderGoodsBean.class);
		
		order_part_id = (partOrderBean != null) ? partOrderBean.getOrder_part_id() : "";
		
		initView();
		initProductDetail(partOrderBean);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Running this on every resume resets the header to hidden before each fresh request, so a
		// return from the express screen reloads the status.
		initHeadView();
		httpGetData();
	}
	
	private void initHeadView() {
		rl_MerchantReceipt = (RelativeLayout) findViewById(R.id.rl_MerchantReceipt);
		tv_refun_descript = (TextView) findViewById(R.id.tv_refun_descript);
		tv_context = (TextView) findViewById(R.id.tv_context);
		ll_lianxi_kefu = (LinearLayout) findViewById(R.id.ll_lianxi_kefu);
		ll_tuikuan_shengyu = (LinearLayout) findViewById(R.id.ll_tuikuan_shengyu);
		tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
		tv_shengyu_msg = (TextView) findViewById(R.id.tv_shengyu_msg);		
		
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		tv_refund_success = (TextView) findViewById(R.id.tv_refund_success);
		tv_address_phone = (TextView) findViewById(R.id.tv_address_phone);
		tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
		tv_group_remain_time = (LaMaTimeTextView) findViewById(R.id.tv_group_remain_time);
		
		ll_tuikuan_ok = (LinearLayout) findViewById(R.id.ll_tuikuan_ok);
		tv_success_msg = (TextView) findViewById(R.id.tv_success_msg);
		
		hideAllHeadView();
		initHeadViewListener();
	}

	private void hideAllHeadView() {
		rl_MerchantReceipt.setVisibility(View.GONE);
		ll_tuikuan_shengyu.setVisibility(View.GONE);
		ll_tuikuan_ok.setVisibility(View.GONE);
		// tv_write_jijian_info is bound in initView from onCreate, so this relies on onCreate
		// having run before onResume.
		tv_write_jijian_info.setVisibility(View.GONE);
	}
	
	private void initProductDetail(OrderGoodsBean data) {
		if (data != null) {
			imageLoader.displayImage(data.getImage(), iv_img_procudt_tuik);

			String title = data.getGoods_title();
			// Titles longer than 15 characters are cut: a 20-character title shows its first 15
			// followed by "...".
			if (title.length() > 15) {
				tv_img_title_tuikuan2.setText(title.substring(0, 15) + "...");
			} else {
				tv_img_title_tuikuan2.setText(data.getGoods_title());
			}

			// Builds "label:value" pairs for the two spec fields, tab-separated, e.g.
			// "Color:Red\tSize:L"; a pair is skipped when its label is empty.
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(data.getGoods_iguige_label())) {
				buffer.append(data.getGoods_iguige_label() + ":" + data.getGoods_iguige_value() + "\t");
			}
			if (!TextUtils.isEmpty(data.getGoods_guige_label())) {
				buffer.append(data.getGoods_guige_label() + ":" + data.getGoods_guige_value());
			}
			String shuxing = buffer.toString();
			if (shuxing.length() > 15) {
				tv_tuikuan_shuxing.setText(shuxing.substring(0, 15) + "...");
			} else {
				tv_tuikuan_shuxing.setText(buffer.toString());
			}
			// Quantity 2 renders as "x2件".
			tv_tuikuan_num.setText("x" + data.getQuantity() + "件");
			tv_tuikuan2_new_price.setText(StringUtil.getTwoFloatPrice2(data.getSales_price()));
			tv_tuikuan2_old_price.setText(StringUtil.getTwoFloatPrice2(data.getMarket_price()));
			/* 绘制中划线 */
			tv_tuikuan2_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
	
	private void httpGetData() {
		RefundOrderInfoRequest part_Request = new RefundOrderInfoRequest();
		// Credentials are attached only when logged in; otherwise the request carries just the
		// part id and express status 0.
		if (mApplication.isLogin()) {
			part_Request.setUser_id(mApplication.getUserId_2());
			part_Request.setUser_token(mApplication.getUserToken());
		}
		part_Request.setOrder_part_id(order_part_id);
		part_Request.setRefund_express_status(0);
		// HttpHandler delivers the parsed response to handler as msg.obj.
		HttpUtil.doPost(this, part_Request.getTextParams(mContext), new HttpHandler(this, this.handler, part_Request));
	}

	private void initView() {
		findViewById(R.id.topbar_back).setOnClickListener(this);
		
		iv_img_procudt_tuik = (ImageView) findViewById(R.id.iv_img_procudt_tuik);
		tv_img_title_tuikuan2 = (TextView) findViewById(R.id.tv_img_title_tuikuan2);
		tv_tuikuan_shuxing = (TextView) findViewById(R.id.tv_tuikuan_shuxing);
		tv_tuikuan_num = (TextView) findViewById(R.id.tv_tuikuan_num);
		tv_tuikuan2_new_price = (TextView) findViewById(R.id.tv_tuikuan2_new_price);
		tv_tuikuan2_old_price = (TextView) findViewById(R.id.tv_tuikuan2_old_price);
		tv_cancle_refund = (TextView) findViewById(R.id.tv_cancle_refund);
		tv_write_jijian_info = (TextView) findViewById(R.id.tv_write_jijian_info);
		
		tv_dingdan_num = (TextView) findViewById(R.id.tv_dingdan_num);
		tv_tuikuan_yuanyin = (TextView) findViewById(R.id.tv_tuikuan_yuanyin);
		tv_tuikuan_price = (TextView) findViewById(R.id.tv_tuikuan_price);
		tv_beizhu_shuoming = (TextView) findViewById(R.id.tv_beizhu_shuoming);
		
		tv_order_status_str = (TextView) findViewById(R.id.tv_order_status_str);
		rl_order_item_buttom = (LinearLayout) findViewById(R.id.rl_order_item_buttom);
		
		ll_express_detail = (LinearLayout) findViewById(R.id.ll_express_detail);
		tv_express_detail_name = (TextView) findViewById(R.id.tv_express_detail_name);
		tv_express_detail_num = (TextView) findViewById(R.id.tv_express_detail_num);
		
		sawtooh_refund = (SawtoothView) findViewById(R.id.saw_red);
		sawtooh_refund.setColor(getResources().getColor(R.color.tuikuang));
		
		tv_cancle_refund.setOnClickListener(this);
		tv_write_jijian_info.setOnClickListener(this);
	}
	
	/**
	 * 根据退款状态初始化顶部提示信息
	 * 
	 * @param data
	 */
	protected void initOrderRefundHead(RefundOrderInfoData data) {
		if (data != null) {
			//订单状态
			tv_order_status_str.setText(data.getRefund_status_name());
			//提示文案
			String content = data.getContent();
			// Hidden first so that only status 1 shows the write-express button, even if a
			// previous response showed it.
			tv_write_jijian_info.setVisibility(View.GONE);
			
			//寄出仓库
			showExpressName(data);
			
			// Each semicolon becomes a line break, so "a;b" shows as two lines.
			if(content.contains(";")){
				content = content.replace(";", "\n");
			}
			// Statuses 2, 7 and unknown values change nothing, leaving the panels hidden by
			// hideAllHeadView; statuses 4, 5, 6 and 8 also hide the bottom button bar.
			switch (data.getRefund_status()) {
			case 0:// 待商家接收处理
				rl_MerchantReceipt.setVisibility(View.VISIBLE);				
				tv_refun_descript.setText(data.getTitle());
				tv_context.setText(content);
				ll_lianxi_kefu.setVisibility(View.GONE);
				break;
			case 1:// 0待填写快递信息		//审核成功
				tv_write_jijian_info.setVisibility(View.VISIBLE);
				ll_tuikuan_shengyu.setVisibility(View.VISIBLE);
				ll_lianxi_kefu.setVisibility(View.GONE);
				// The countdown end comes from order_time; when it runs out the listener in
				// initHeadViewListener closes the screen.
				tv_group_remain_time.setSecondEndTime(data.getOrder_time());
				tv_shengyu_msg.setText(content);
				// Partner info fills the return address card the user ships to.
				tv_address_name.setText("收货人:"+data.getPartner_info().getUsername());
				tv_address_phone.setText("手机:"+data.getPartner_info().getPhone());
				tv_address_detail.setText("退货地址:"+data.getPartner_info().getReturn_address());
				break;
				
			case 2://退货中			//未用到
				break;
			case 3:// 拒绝接收申请		//审核失败
				rl_MerchantReceipt.setVisibility(View.VISIBLE);
				ll_lianxi_kefu.setVisibility(View.VISIBLE);
				tv_refun_descript.setText(data.getTitle());
				tv_context.setText(content);
				break;
				
			case 4:// 退款完成
				ll_tuikuan_ok.setVisibility(View.VISIBLE);
				rl_order_item_buttom.setVisibility(View.GONE);
				
				ll_lianxi_kefu.setVisibility(View.GONE);
				
				// Blank entries are skipped and the rest trimmed and joined by newlines, e.g. [" a
				// ", "", "b"] becomes "a\nb"; the final trim drops the trailing newline.
				List<String> success_arr = data.getRefund_success_arr();
				StringBuffer buffer = new StringBuffer();				
				for(String str:success_arr){
					if(!TextUtils.isEmpty(str.trim()) || !"".equals(str.trim())){
						buffer.append(str.trim()+"\n");
					}					
				}				
				tv_success_msg.setText(buffer.toString().trim());
				tv_refund_success.setText(data.getRefund_status_name());
				break;

			case 5:// 卖家驳回申请
				rl_MerchantReceipt.setVisibility(View.VISIBLE);
				tv_refun_descript.setText(data.getTitle());
				// Status 5 prefers refuse_reason and falls back to fail_reason when it is empty.
				tv_context.setText(TextUtils.isEmpty(data.getRefuse_reason())?data.getFail_reason():data.getRefuse_reason());
				ll_lianxi_kefu.setVisibility(View.GONE);				
				rl_order_item_buttom.setVisibility(View.GONE);
				break;

			case 6:
				rl_MerchantReceipt.setVisibility(View.VISIBLE);
				tv_refun_descript.setText(data.getTitle());
				// Status 6 uses the opposite order: fail_reason first, refuse_reason when empty.
				tv_context.setText(TextUtils.isEmpty(data.getFail_reason())?data.getRefuse_reason():data.getFail_reason());
				
				ll_lianxi_kefu.setVisibility(View.GONE);				
				rl_order_item_buttom.setVisibility(View.GONE);
				break;
			case 7:

				break;
			case 8:// 退款取消(撤销)

				rl_order_item_buttom.setVisibility(View.GONE);
				ll_lianxi_kefu.setVisibility(View.GONE);
				break;
			
			default:
				break;
			}
		}
	}
	private void showExpressName(RefundOrderInfoData data){
		if(data!=null){
			// The block is hidden only when both name and number are empty; INVISIBLE keeps its
			// layout space. If just one is present, the other prints as an empty value after its
			// label.
			if(TextUtils.isEmpty(data.getRefund_express_name()) && TextUtils.isEmpty(data.getRefund_express_num())){				
				ll_express_detail.setVisibility(View.INVISIBLE);
			}else{
				ll_express_detail.setVisibility(View.VISIBLE);
				tv_express_detail_num.setText("快递单号："+data.getRefund_express_num());
				tv_express_detail_name.setText("快递公司："+data.getRefund_express_name());
			}
		}		
	}
	/**
	 * 初始化订单详情信息(申请时必填信息)
	 * 
	 * @param data
	 */
	protected void initOrderDetail(RefundOrderInfoData data) {
		if (data != null) {
			// The order number shown is the one from the Intent, not from the response.
			tv_dingdan_num.setText("订单编号:"+order_id);
			tv_tuikuan_yuanyin.setText("退款原因:"+data.getRefund_comment().trim());
			tv_tuikuan_price.setText("退款金额:"+data.getRefund_money_service().trim());
			
			String note = data.getRefund_note();
			// A blank note shows "无" instead.
			tv_beizhu_shuoming.setText("备注说明:"+(TextUtils.isEmpty(note.trim())?"无":data.getRefund_note().trim()));
		}
	}

	/**
	 * 详情请求响应
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any progress dialog from the base activity is closed before the result is handled.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			RefundOrderInfoResponse response = (RefundOrderInfoResponse) msg.obj;
			if (response == null) {
				HttpHandler.throwError(mContext, new CustomHttpException(1, "服务器无返回数据"));

			} else if (response.getCode() != 0) {
				// A non-zero code is reported with the server message; the screen keeps its
				// earlier content.
				HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
				response.getCode();

			} else {
				data = response.getData();
				// Details are filled before the header; both take the same response data.
				initOrderDetail(data);
				initOrderRefundHead(data);
			}

		};
	};

	/**
	 * 顶部组件点击注册监听
	 */
	private void initHeadViewListener() {
		ll_lianxi_kefu.setOnClickListener(this);

		// On timeout the activity finishes; per-tick changes are ignored.
		tv_group_remain_time.setOnCountDownListener(new LaMaTimeTextView.OnTimeOverListener() {

			@Override
			public void OnCountDownTimeout() {
				finish();
			}

			@Override
			public void OnCountDownTimeChange(long distanceTime, LaMaTimeTextView countDownTimerView) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the countdown keeps it from calling finish on a destroyed activity.
		if (tv_group_remain_time != null) {
			tv_group_remain_time.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.tv_cancle_refund:// 取消申请
			initDialog();
			break;
		case R.id.tv_write_jijian_info:
			Intent intent = new Intent(this, RefundOrderExpressActivity.class);
			// With no details loaded yet, an empty object is serialized so the express screen
			// always gets the extra.
			if(data==null){
				data = new RefundOrderInfoData();
			}
			intent.putExtra(ADDRESS_INFO, new Gson().toJson(data));
			// Request code 111; onActivityResult only calls super, so the refresh comes from
			// onResume instead.
			startActivityForResult(intent, 111);
			break;
		case R.id.ll_lianxi_kefu:
			new CallPhoneManager(mContext).showDialog();
			break;
		default:
			break;
		}
	}

	private void initDialog() {
		// Disabled so repeated taps cannot stack dialogs; the negative button or any cancel reply
		// enables it again, while confirming leaves it disabled until the reply.
		tv_cancle_refund.setEnabled(false);

		AlertDialog builder = new AlertDialog(mContext).builder();
		builder.setTitle("确定取消退款吗？");
		builder.setTitleFakeBold(false);
		builder.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				httpCancelRefundOrder();
			}
		}).setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_cancle_refund.setEnabled(true);
			}
		});
		builder.show();
	}

	/**
	 * 取消退款请求
	 */
	private void httpCancelRefundOrder() {
		CancelRefundOrderRequest request = new CancelRefundOrderRequest();
		request.setOrder_id(order_id);
		request.setOrder_part_id(order_part_id);
		// Unlike the detail request, user id and token are sent without checking login; the id is
		// concatenated into a String.
		request.setUser_id(mApplication.getUserId_2() + "");
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, cancelRefundOrderHandler, request));
	}

	/**
	 * 取消申请 响应
	 */
	private Handler cancelRefundOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tv_cancle_refund.setEnabled(true);
			// Only what value 1 is read as a delivered response; other values just re-enable the
			// button.
			switch (msg.what) {
			case 1:

				CancelRefundOrderRequestResponse requestResponse = (CancelRefundOrderRequestResponse) msg.obj;

				// Data 0 shows a failure toast and keeps the screen; 1 shows success and closes
				// it; any other value does nothing.
				switch (requestResponse.getData()) {
				case 0:
					ToastUtil.shortToast(mContext, "取消退款失败！");
					break;
				case 1:
					ToastUtil.shortToast(mContext, "取消退款成功！");
					finish();
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}

}
