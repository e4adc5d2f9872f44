/*
 * Shows the user's past vouchers in a list. httpGetData posts a type 1 TicketRequest through
 * HttpUtil, and HttpHandler hands the parsed TicketResponse back to this fragment's handler. On
 * success the handler refills listHitstory, the list the adapter was built over in initViews, and
 * notifies the adapter. On code -102 it logs out and opens LoginActivity, and an OK result from
 * that screen triggers another fetch. lastRequestTime throttles requests, and httpGetData touches
 * httpView, so onCreateView must have run before any fetch.
 */
package com.wellavik.market.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.adapter.TicketHistroyAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.TicketBean;
import com.wellavik.market.request.TicketRequest;
import com.wellavik.market.response.TicketResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史卡券优惠页面
 *
 */
public class TicketHistroyFragment extends BaseFragment {
	private ListView listViewHistroy;// 历史的卡券Listview
	private TicketHistroyAdapter adapterHitstory;// 历史的卡券Listview的Adapter

	/**
	 * Stays 0 until a successful load, so the first httpGetData call always passes the throttle
	 * check, because now minus 0 is far above 20000.
	 */
	private long lastRequestTime;// 最后一次获取历史卡券的时间
	/**
	 * 10 * 2 * 1000 = 20000 ms between successful loads.
	 */
	private long refreshTime = 10 * 2 * 1000; // 刷新时间20秒
	


	/**
	 * Passed to the adapter in initViews; the handler clears and refills this same object in place
	 * and then calls notifyDataSetChanged.
	 */
	private List<TicketBean> listHitstory = new ArrayList<>(); // 历史的卡券数据

	/**
	 * Receives HttpHandler results: what -1 for a failed request, and what 1 with a TicketResponse
	 * in obj.
	 */
	private  Handler handler=new Handler(){


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the progress dialog from httpGetData is closed for every
			// message, success or error.
			if (dialog != null && dialog.isShowing()) {// handler处理，关闭正在处理请求的进度框
				dialog.cancel();
			}
			switch (msg.what) {
			case -1:// 请求错误

				httpView.setStatus(2);

				break;
			case 1:// 请求成功
				httpView.setStatus(0);
				TicketResponse response=(TicketResponse) msg.obj;
				// A missing data block is reported as error type 1 with the outer message; a
				// non-zero inner code is reported as type 4 with the inner message.
				if(response.getData()==null){
					HttpHandler.throwError(getActivity(), new CustomHttpException(
							1,response.getMsg()));
				}else{
					if(response.getData().getCode()!=0){
						HttpHandler.throwError(getActivity(), new CustomHttpException(
								4, response.getData().getMsg()));

						// The error is reported first, then the stored login is cleared and
						// LoginActivity opens; request code 10001 is matched in onActivityResult.
						if(response.getData().getCode()==-102){//用户登录过期,重新登录
							mApplication.loginOut();
							startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10001);
						}
					}else{
						if(response.getData().getVoucher_list()!=null){
							// The timestamp is set only here, so errors, non-zero codes and a null
							// list leave the throttle open and the next call retries at once.
							lastRequestTime = System.currentTimeMillis();// 设置上一次请求的时间
							listHitstory.clear();
							listHitstory.addAll(response.getData().getVoucher_list());
							refreshData();// listHitstory发生改变，刷新Adapter的数据
						}
					}
				}
				break;

			}
		}
		
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ticket_history, null);
		initViews(v);
		return v;
	}

	private void initViews(View v) {
		adapterHitstory = new TicketHistroyAdapter(getActivity(), listHitstory);
		httpView=(WidgetHttpLoadView) v.findViewById(R.id.httpview);
		httpView.setReLoadListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpGetData();
			}
		});

		// setCompoundDrawables draws with the bounds already set on the drawable, so they are
		// given explicitly here from the dimension resources.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_ticket_empty);
		drawable.setBounds(0, 0,
				getResources().getDimensionPixelSize(R.dimen.ticket_empty_width),
				getResources().getDimensionPixelSize(R.dimen.ticket_empty_height));

		listViewHistroy = (ListView) v.findViewById(R.id.layout_listview_history);
		TextView emptyViewHistroy = (TextView) v.findViewById(R.id.layout_empty_history);
		emptyViewHistroy.setText(R.string.ticket_empty_hint);
		emptyViewHistroy.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.ticket_empty_padding));
		emptyViewHistroy.setCompoundDrawables(null, drawable, null, null);
		// The ListView shows this TextView whenever the adapter reports no items.
		listViewHistroy.setEmptyView(emptyViewHistroy);
		listViewHistroy.setAdapter(adapterHitstory);
	}
	

	private void refreshData() {
		adapterHitstory.notifyDataSetChanged();
	}

	/**
	 * 获取历史卡券数据的接口调用
	 */
	public void httpGetData() {
		// Example: a call 5 s after a successful load does nothing, not even showing the dialog; a
		// call 25 s after sends a new request.
		if (System.currentTimeMillis() - lastRequestTime >= refreshTime) {// 如果请求未成功，或者距上次请求已达到设置的时间（20秒）,才会推送新的请求
			httpView.setStatus(1);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			TicketRequest request = new TicketRequest();
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			// Type 1 here, against 0 in TicketUseableFragment, is the one request field that
			// differs between the two lists.
			request.setType(1);

			HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(
					getActivity(), handler, request));
		}
	}

	/**
	 * 处理某些响应的事件
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 equals Activity.RESULT_OK, so a cancelled login does not trigger a refetch.
		if (resultCode == -1) {
			switch (requestCode) {
			case 10001://用户登录成功后返回
				httpGetData();//重新获取数据
				break;
			}

		}
	}
}
