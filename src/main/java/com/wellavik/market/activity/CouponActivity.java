/*
 * Shows the user's coupons. onCreate sets up the title bar and list, then HttpGetData shows the
 * dialog and posts a coupon request with the user id and token. The reply arrives in
 * handlerPaymode, which dismisses the dialog and reports errors; code -102 also logs out and opens
 * login. A non-empty list goes to setData, which binds the adapter and the count. A missing or
 * empty list leaves the list's empty view showing.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.CouponAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.request.CouponRequest;
import com.wellavik.market.response.CouponResponse;
import com.wellavik.market.response.data.CouponResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;

import java.util.List;

/**
 * 优惠券列表
 *
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {
	ListView lv_coupon;
	TextView tv_coupon_num;
	CouponAdapter adapter;
	TitleManager titleManagedr;
	/**
	 * Data from the latest reply; it is reset to null at the start of each reply so that a failed
	 * reply leaves nothing stale.
	 */
	private CouponResponseData data;

	@SuppressLint("HandlerLeak")
	private Handler handlerPaymode = new Handler() {
		private List<Integer> time_list;
		private int list_count;

		@Override
		public void handleMessage(Message msg) {
			CouponResponse response = (CouponResponse) msg.obj;
			if (dialog != null) {
				dialog.dismiss();
			}
			data = null;
			if (response != null) {
				data = response.getData();
				if (data == null) {
					HttpHandler.throwError(mContext,
							new CustomHttpException(1, response.getMsg()));
				} else if (data.getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(4,
							response.getMsg()));
					if (data.getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext,
								LoginActivity.class), 10001);
					}
				} else {
					// A missing or empty coupon list skips setData, so the adapter is never set
					// and the empty view from initView stays visible.
					if (data.getCoupon_list() != null
							&& data.getCoupon_list().size() > 0) {
						setData();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		titleManagedr = new TitleManager(this);
		titleManagedr.showBackAndSettingTitle();
		titleManagedr.hideRightButton();
		titleManagedr.setTitleName(getString(R.string.main_header_title4));
		initView();
		HttpGetData();
	}

	private void setData() {
		// The adapter is built only once, from the data present at the first successful reply.
		if (adapter == null) {
			adapter = new CouponAdapter(data, this);
		}
		// The displayed number is will_invalid, not the list size; concatenating with "" always
		// gives setCouponNum a non-empty string.
		setCouponNum(data.getWill_invalid() + "");
		lv_coupon.setAdapter(adapter);
	}

	private void HttpGetData() {
		if (!isFinishing()) {
			dialog.show();
		}
		CouponRequest couponRequest = new CouponRequest();
		couponRequest.setUser_id(mApplication.getUserId_2());
		couponRequest.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(this, couponRequest.getTextParams(mContext),
				new HttpHandler(this, handlerPaymode, couponRequest));
	}

	private void initView() {
		tv_coupon_num = (TextView) findViewById(R.id.tv_coupon_num);
		lv_coupon = (ListView) findViewById(R.id.lv_coupon);
		lv_coupon.setCacheColorHint(0xa0181818);
		lv_coupon.setBackgroundColor(Color.TRANSPARENT);
		lv_coupon.setDivider(null);
		lv_coupon.setVerticalScrollBarEnabled(false);
		lv_coupon.setEmptyView(findViewById(R.id.coupon_empty_view));
		findViewById(R.id.topbar_back).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_up_show, R.anim.push_up_out);
	}

	/**
	 * 显示优惠券数量
	 * 
	 * @param num
	 */
	private void setCouponNum(String num) {
		// A null or empty value leaves the current text unchanged.
		if (num != null && num.length() > 0) {
			tv_coupon_num.setText(num);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			overridePendingTransition(R.anim.push_up_show, R.anim.push_up_out);
			break;
		}
	}

}
