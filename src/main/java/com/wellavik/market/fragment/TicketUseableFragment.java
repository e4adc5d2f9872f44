/*
 * Shows the user's currently usable vouchers and, when the hosting TicketActivity is in choose
 * mode, lets the user pick one to hand back. onCreateView builds the list over listUseable, then
 * onActivityCreated starts the first fetch. That fetch is a type 0 TicketRequest whose response
 * comes back to handler through HttpHandler. The handler refills listUseable and notifies the
 * adapter, or logs out and opens LoginActivity on code -102. A tapped voucher's minimum price is
 * checked against the activity's orderPrice before the activity finishes with that voucher's
 * fields.
 */
package com.wellavik.market.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.TicketActivity;
import com.wellavik.market.adapter.TicketUseableAdapter;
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
 * 可使用的卡券优惠页面
 *
 */
public class TicketUseableFragment extends BaseFragment {// 可使用的卡券Fragment
	private ListView listViewUseable;// 可使用的卡券Listview
	private TicketUseableAdapter adapterUseable;// 可使用的卡券Listview的Adapter

	/**
	 * 0 at start, so the fetch from onActivityCreated is never throttled; it is set only after a
	 * successful load with a non-null list.
	 */
	private long lastRequestUseable;// 最后一次获取可使用卡券的时间
	/**
	 * 20000 ms.
	 */
	private long refreshTime = 10 * 2 * 1000; // 刷新时间20秒

	private List<TicketBean> listUseable = new ArrayList<>(); // 可使用的卡券数据


	/**
	 * what -1 marks a failed request and sets the load view to status 2; what 1 carries a
	 * TicketResponse in obj and sets status 0.
	 */
	private  Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
					if(response.getData()==null){
						HttpHandler.throwError(getActivity(), new CustomHttpException(
								1,response.getMsg()));
					}else{
						if(response.getData().getCode()!=0){
							HttpHandler.throwError(getActivity(), new CustomHttpException(
									4, response.getData().getMsg()));
							// The error is reported first, then loginOut clears the stored login
							// before LoginActivity opens with request code 10001.
							if(response.getData().getCode()==-102){//用户登录过期,重新登录
								mApplication.loginOut();
								startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10001);
							}
						}else{
							if(response.getData().getVoucher_list()!=null){
								lastRequestUseable = System.currentTimeMillis();// 设置上一次请求的时间
								listUseable.clear();
								listUseable.addAll(response.getData().getVoucher_list());
								refreshData();// listUseable发生改变，刷新Adapter的数据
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
		// Runs after onCreateView, so httpView and the adapter already exist when httpGetData uses
		// them.
		httpGetData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ticket_useable, null);
		initViews(v);
		return v;
	}

	private void initViews(View v) {
		adapterUseable = new TicketUseableAdapter(getActivity(), listUseable);
		httpView=(WidgetHttpLoadView) v.findViewById(R.id.httpview);
		httpView.setReLoadListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpGetData();
			}
		});


		listViewUseable = (ListView) v.findViewById(R.id.layout_listview_useable);
		TextView emptyViewUseable = (TextView) v.findViewById(R.id.layout_empty_useable);
		emptyViewUseable.setText(R.string.ticket_empty_hint);
		emptyViewUseable.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.ticket_empty_padding));

		Drawable drawable = getResources().getDrawable(R.drawable.icon_ticket_empty);
		drawable.setBounds(0, 0,
				getResources().getDimensionPixelSize(R.dimen.ticket_empty_width),
				getResources().getDimensionPixelSize(R.dimen.ticket_empty_height));
		emptyViewUseable.setCompoundDrawables(null, drawable, null, null);
		listViewUseable.setEmptyView(emptyViewUseable);
		listViewUseable.setAdapter(adapterUseable);
		// The cast requires the host to be TicketActivity; isChooseMode is read once here, so the
		// click listener exists only if choose mode was on when the view was built.
		if (((TicketActivity) getActivity()).isChooseMode) {// 在选择模式开启的情况下
			listViewUseable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
										long arg3) {

					// Example: with orderPrice 50, a voucher with mini_price 100 shows the price
					// toast and keeps the screen open; with orderPrice 120 the voucher is
					// returned.
					if (((TicketActivity) getActivity()).orderPrice < listUseable
							.get(position).getMini_price()) {
						Toast.makeText(getActivity(),
								R.string.ticket_toast_price_less,
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// The caller reads ticketId, ticketMoney and ticketMiniPrice from this
						// intent; setResult(-1) is RESULT_OK, and finish closes the whole hosting
						// activity, not just this fragment.
						Intent data = new Intent();
						Log.e("TicketActivity","getId-->"+listUseable
								.get(position).getId());
						data.putExtra("ticketId", listUseable
								.get(position).getId());
						data.putExtra("ticketMoney", listUseable
								.get(position).getMoney());
						data.putExtra("ticketMiniPrice", listUseable
								.get(position).getMini_price());
						getActivity().setResult(-1, data);
						getActivity().finish();
					}
				}
			});
		}
	}

	private void refreshData() {
		adapterUseable.notifyDataSetChanged();
	}


	public void httpGetData() {

		// Calls within 20 s of the last successful load are ignored entirely, including those from
		// the reload button.
		if (System.currentTimeMillis() - lastRequestUseable >= refreshTime) {
			httpView.setStatus(1);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			TicketRequest request = new TicketRequest();
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			// Type 0 here, against 1 in TicketHistroyFragment, is the one request field that
			// differs between the two lists.
			request.setType(0);
			HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(
					getActivity(), handler, request));
		}
	}
}
