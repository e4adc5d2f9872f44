/*
 * Shows the shipping tracking for one product of an order. onCreate reads product_id and order_id
 * from the launching intent, binds the views, then posts an ExpressInfoRequest through HttpUtil.
 * HttpHandler delivers the parsed reply to the handler field as a Message, and only what == 1 is
 * handled. The handler screens out missing data and non-zero codes before it stores the data and
 * calls refreshData, which fills the labels and the tracking list.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.ExpressDetailAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.ExpressBean;
import com.wellavik.market.request.ExpressInfoRequest;
import com.wellavik.market.response.ExpressInfoResponse;
import com.wellavik.market.response.data.ExpressInfoResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 *
 */
public class ExpressInfoActivity extends BaseActivity {
	
	private ListView express_listview;
	private TextView tv_express_name,tv_express_num;
	private ExpressDetailAdapter adapter;
	private int product_id;
	private String order_id;
	private LinearLayout ll_layout;
	
	private ExpressInfoResponseData data;
	private LinearLayout ll_no_express;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_info);
		
		// The id defaults to 0 when the extra is absent, and order_id is then null.
		product_id = getIntent().getIntExtra("product_id", 0);
		order_id = getIntent().getStringExtra("order_id");
		// Views must be bound before the request, because the reply handler writes to
		// ll_no_express and the list.
		initView();
		httpGetData();
	}
	
	private void initView(){
		ll_layout = (LinearLayout)findViewById(R.id.ll_layout);
		express_listview = (ListView)findViewById(R.id.express_listview);
		tv_express_name = (TextView)findViewById(R.id.tv_express_name);
		tv_express_num = (TextView)findViewById(R.id.tv_express_num);
		ll_no_express = (LinearLayout)findViewById(R.id.ll_no_express);
		
		findViewById(R.id.gotoIndexBt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Moves NewMainActivity's static pager to its first tab before relaunching
						// that activity.
						NewMainActivity.mTabPager.setCurrentItem(0);
						Intent mIntent = new Intent(ExpressInfoActivity.this,
								NewMainActivity.class);
						startActivity(mIntent);
						finish();
					}
				});
		
		findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * The reply comes back asynchronously on handler, not as a return value.
	 */
	private void httpGetData(){
		ExpressInfoRequest request = new ExpressInfoRequest();
		request.setOrder_id(order_id);
		request.setProduct_id(product_id);
		
		HttpUtil.doPost(mContext,
				request.getTextParams(mContext),
				new HttpHandler(mContext,
						handler,
						request));
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// dialog is inherited from BaseActivity and is closed on every message, including
			// errors.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			
			switch (msg.what) {
			case 1:
				ExpressInfoResponse response = (ExpressInfoResponse) msg.obj;
				
				// A null reply or missing data is reported as error type 1. Type 4 below covers
				// replies whose code is non-zero.
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mContext,
							new CustomHttpException(1,
									response != null ? response.getMsg() : null));
					return;
				}
				
				if (response.getCode() != 0) {
					HttpHandler.throwError(mContext,
							new CustomHttpException(4,
									response.getMsg()));

					// Code -102 clears the stored login and opens LoginActivity with request code
					// 10001.
					if (response.getCode() == -102) { // 登录信息出错
						mApplication.loginOut();
						startActivityForResult(
								new Intent(mContext, LoginActivity.class), 10001);
					}
					return;
				}

				data = response.getData();
				
				// If either field is missing, the empty-state layout is shown and refreshData is
				// skipped, so the labels and list are left as they were.
				if (data.getExpress_name() == null
						|| data.getExpress_detail() == null) {
					ll_no_express.setVisibility(View.VISIBLE);
					ToastUtil.shortToast(mContext, "暂无物流信息！");
					return;
				} else {
					ll_no_express.setVisibility(View.GONE);
				}
				
				refreshData();
			}
		}
	};
	
	protected void refreshData() {
		
		if(data != null){
			// append adds to the text already set in the layout instead of replacing it.
			tv_express_name.append(data.getExpress_name());
			tv_express_num.append(data.getExpress_num());

			List<ExpressBean> expressDetailList = data.getExpress_detail();

			// Exactly one of the list and ll_layout is visible: a non-empty list shows the list,
			// and a null or empty list shows ll_layout.
			if (expressDetailList != null && expressDetailList.size() > 0) {
				express_listview.setVisibility(View.VISIBLE);
				ll_layout.setVisibility(View.GONE);
			} else {
				ll_layout.setVisibility(View.VISIBLE);
				express_listview.setVisibility(View.GONE);
			}
			
			// The adapter always receives a non-null list.
			if( expressDetailList == null ){
				expressDetailList = new ArrayList<ExpressBean>();
			}
			
			adapter = new ExpressDetailAdapter(mContext, expressDetailList);
			express_listview.setAdapter(adapter);
		}
	}
}
