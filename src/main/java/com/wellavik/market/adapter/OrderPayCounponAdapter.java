/*
 * Fills the coupon dialog's ListView on the order-pay screen and sends a picked or typed coupon to
 * the server for checking. getView inflates one layout for every row kind, hides both of its
 * sections and shows the one the position needs. A click clears all checkboxes through
 * allSelectRemove, checks the tapped row, records currentIndex and posts a PayCouponCheckRequest.
 * The reply reaches handerCoupon, which reads currentIndex and writes the coupon label, the total
 * text and the activity's user_coupon_id and mTotalPrice. The static OrderPayActivity.coupon_id
 * and orderId are shared with the activity.
 */
package com.wellavik.market.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.OrderPayActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CouponBean;
import com.wellavik.market.request.PayCouponCheckRequest;
import com.wellavik.market.response.PayCouponCheckRespone;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;

import java.util.ArrayList;

/**
 * Coupon picker rows: row 0 is the code-entry head, the row at position coupon_list.size() + 1 is
 * "no coupon", and every other row shows coupon_list.get(position - 1).
 */
public class OrderPayCounponAdapter extends BaseAdapter{
	// 上下文
	private OrderPayActivity adapterActivity;

	// 浮层
	private Dialog builder;

	// ListView
	private ListView lv;

	// 代金券List表
	private ArrayList<CouponBean> coupon_list;

	TextView tv_Coupon_static;
	TextView totalPriceLbl;
	
	ViewHolder holder =null;

	/**
	 * Keeps the given references as they are, so the adapter reads coupon_list directly and writes
	 * to the two labels directly.
	 */
	public OrderPayCounponAdapter(OrderPayActivity adapterActivity,
			Dialog builder, ListView lv,
			ArrayList<CouponBean> coupon_list,
			TextView tv_Coupon_static,TextView totalPriceLbl) {

		this.tv_Coupon_static = tv_Coupon_static;
		this.adapterActivity = adapterActivity;
		this.builder = builder;
		this.lv = lv;
		this.coupon_list = coupon_list;
		this.totalPriceLbl = totalPriceLbl;
	}

	@Override
	public int getCount() {

		// Two extra rows beyond the list length: the code-entry head and the "no coupon" row.
		return coupon_list.size()+2;
	}

	@Override
	public Object getItem(int position) {
		return coupon_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	//当前索引
	int currentIndex;
	
	/**
	 * Builds the check request from the user id and token in the application, the activity's
	 * static order id and the coupon id, then posts it. The reply comes back to handerCoupon
	 * through the HttpHandler.
	 */
	private void httpCheckCouponByCouponId(String coupon_id){
		if (coupon_id != null || coupon_id.length() >= 3) {
			PayCouponCheckRequest request = new PayCouponCheckRequest();
			request.setUser_id(adapterActivity.mApplication.getUserId_2());

			request.setUser_token(adapterActivity.mApplication.getUserToken());

			request.setOrder_id(String.valueOf(OrderPayActivity.orderId));

			request.setCoupon_id(coupon_id);
			HttpUtil.doPost(adapterActivity, request.getTextParams(adapterActivity),
					new HttpHandler(adapterActivity, handerCoupon, request));
		}
	}

	/**
	 * Shared by every row and by the handler; each getView call on a coupon row overwrites it with
	 * that row's coupon.
	 */
	CouponBean bean;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mainView;
		ViewHolder holder = null;

		if (convertView == null) {
			
			LayoutInflater inflater = adapterActivity.getLayoutInflater();
			inflater = LayoutInflater.from(adapterActivity
					.getApplicationContext());
			mainView = inflater.inflate(R.layout.pay_dialog, parent,false);

			if (holder == null) {
				holder = new ViewHolder();
			}

			holder.ll_head = (LinearLayout) mainView.findViewById(R.id.ll_head);
			holder.ll_body = (LinearLayout) mainView.findViewById(R.id.ll_body);
			holder.et_no = (EditText) mainView.findViewById(R.id.et_no);
			holder.bt_sure = (Button) mainView.findViewById(R.id.bt_sure);
			holder.tv_titleString = (TextView) mainView
					.findViewById(R.id.tv_titleString);
			holder.cb_coupon_select = (CheckBox) mainView
					.findViewById(R.id.cb_coupon_select);
			// Taps fall through to ll_body's listener, so the checkbox changes only when the code
			// sets it.
			holder.cb_coupon_select.setClickable(false);
			mainView.setTag(holder);
		} else {
			mainView = convertView;
			holder = (ViewHolder) mainView.getTag();

		}
		// A recycled view may still show the section of another row kind, so both are hidden
		// before one is shown again.
		hideView(holder);
		if (position == 0) {

			holder.ll_head.setVisibility(View.VISIBLE);
			holder.bt_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads the code from lv.getChildAt(0), which is the head row while the list
					// is scrolled to the top.
					String coupon_id = ((EditText) lv.getChildAt(0)
							.findViewById(R.id.et_no)).getText().toString();

					if (!coupon_id.equalsIgnoreCase("") || coupon_id.length() >= 2) {

						allSelectRemove();
						InputMethodManager imm = (InputMethodManager) adapterActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard left open by typing in et_no.
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);		

						// A typed code is no row of the list.
						currentIndex = -1;
						httpCheckCouponByCouponId(coupon_id);

					} else {
						ToastUtil.shortToast(adapterActivity,"请输入优惠劵号");
					}

				}
			});
		} else if (position == coupon_list.size() + 1) {
			holder.ll_body.setVisibility(View.VISIBLE);
			holder.tv_titleString.setText("不使用优惠劵");

			// -1 is the same no-coupon marker that this row's click handler writes.
			if (OrderPayActivity.coupon_id==-1) {
				holder.cb_coupon_select.setChecked(true);
			}

			holder.ll_body.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (builder.isShowing()) {
						tv_Coupon_static.setText("不使用店铺优惠劵>");
						OrderPayActivity.coupon_id = -1;
						adapterActivity.user_coupon_id = -1;
						allSelectRemove();
						builder.hide();
						((CheckBox) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(
								R.id.cb_coupon_select)).setChecked(true);
					}
				}
			});
		} else {
			holder.ll_body.setVisibility(View.VISIBLE);
			bean = coupon_list.get(position-1);
			
			holder.ll_body.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read again on click because the shared field holds whichever row getView
					// bound last.
					bean = coupon_list.get(position-1);
					allSelectRemove();
					builder.hide();
					((CheckBox) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(
							R.id.cb_coupon_select)).setChecked(true);
					
					// Lets handerCoupon find this coupon's user_coupon_id when the reply arrives.
					currentIndex = position-1;
					
					
					httpCheckCouponByCouponId(bean.getCoupon_id()+"");
				}
			});
			holder.tv_titleString.setText(bean.getCoupon_rule());
		}

		return mainView;
	}

	/**
	 * Leaves both sections GONE, so a row stays empty until getView makes one visible.
	 */
	public void hideView(ViewHolder holder) {
		holder.ll_body.setVisibility(View.GONE);
		holder.ll_head.setVisibility(View.GONE);
	}

	/**
	 * Unchecks the checkbox of every visible row except the head, e.g. with first visible position
	 * 0 the loop starts at child 1.
	 */
	public void allSelectRemove() {
		int count = lv.getChildCount();

		// Skips position 0 because that row is the code-entry head.
		for (int i = Math.max(0, 1 - lv.getFirstVisiblePosition()); i < count; i++) {
			((CheckBox) lv.getChildAt(i).findViewById(R.id.cb_coupon_select))
					.setChecked(false);
		}
	}

	/**
	 * Caches the row's views in the view tag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		LinearLayout ll_head;

		LinearLayout ll_body;

		EditText et_no;

		TextView tv_titleString;

		Button bt_sure;

		CheckBox cb_coupon_select;
	}


	/**
	 * 验证优惠券是否有效的信息
	 */
	private Handler handerCoupon = new Handler() {

		// Handles only msg.what 1. A missing data body or a non-zero code raises an error and
		// returns early, so the coupon dialog stays open.
		public void handleMessage(Message msg) {
			PayCouponCheckRespone response = null;
			

			// Runs before the switch, so the activity's dialog closes whatever the outcome.
			if (adapterActivity.dialog.isShowing()) {
				adapterActivity.dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				response = (PayCouponCheckRespone) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(adapterActivity, new CustomHttpException(
							1, response
							.getMsg()));
					return;

				} else if (response.getData().getCode() != 0) {
					HttpHandler.throwError(adapterActivity, new CustomHttpException(
							4, response.getData()
							.getMsg()));
					// -102 logs the user out and opens LoginActivity with request code 10001.
					if (response.getData().getCode() == -102) {
						adapterActivity.mApplication.loginOut();
						adapterActivity.startActivityForResult(new Intent(
								adapterActivity, LoginActivity.class), 10001);

					}
					return;
				}

				if(response.getData()!=null){
					// Type 0 applies the coupon, 1 means expired and 2 means it does not fit this
					// order. Other values change nothing but still close the dialog below.
					switch (response.getData().getCoupon_type()) {
					case 0:
						 // A typed code leaves currentIndex at -1, so bean is null and
						 // user_coupon_id becomes -1 even though the label and totals are updated.
						 bean = currentIndex < 0 ? null : coupon_list
								.get(currentIndex);

						tv_Coupon_static.setText(response.getData().getCoupon_rule() + ">");
						adapterActivity.mTotalPrice = response.getData()
								.getOrder_amount();
						adapterActivity.user_coupon_id = bean == null ? -1 : bean.getUser_coupon_id();
						// Shown total is productPrice minus the checked coupon's amount at two
						// decimals, e.g. 100.00 - 20 gives 80.00.
						totalPriceLbl.setText(Html.fromHtml(adapterActivity
								.getString(
										R.string.orderinit_total_price_label,
										StringUtil.getPriceHtml(
												StringUtil.getTwoFloatPrice(adapterActivity.productPrice - response.getData().getCoupon_amount()),
												"#F64E68", false))));
						break;
					// 优惠劵过期
					case 1:
						ToastUtil.shortToast(adapterActivity,"优惠劵已过期");

						tv_Coupon_static.setText("优惠劵已过期>");
						// Only the coupon id is cleared; mTotalPrice and the total label keep
						// their earlier values.
						adapterActivity.user_coupon_id = -1;

						break;
					// 此代金券不符合此次消费
					case 2:
						ToastUtil.shortToast(adapterActivity,"请输入正确的优惠券号");
						tv_Coupon_static.setText("优惠劵不适用此订单>");
						adapterActivity.user_coupon_id = -1;

						break;

					}
					// Closes the coupon dialog once the reply has a data body with code 0.
					builder.hide();
				}
				break;

			}
		}

	};

}
