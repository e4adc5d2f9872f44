/*
 * Shows a paged list of refund orders of one kind and loads it in pages of 20. The kind comes from
 * the "type" argument and is sent with each request. httpGetData posts the request, and handler
 * receives the reply as a Message and appends the returned orders to list, which the adapter
 * shows. pageIndex and order_total are shared between the pull listeners and handler: load-more
 * advances the page while the reported total allows it, and any header refresh restarts at page 1.
 * A -102 reply logs out and opens login for result 10001, and an OK result reloads the list.
 */
package com.wellavik.market.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.adapter.OrderTuiKuanAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.OrderListNewBean;
import com.wellavik.market.request.OrderListRefundRequest;
import com.wellavik.market.response.OrderListNewResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one refund list; build it with newInstance so getArguments holds the type.
 */
public class OrderTuiKuanListFragment extends BaseFragment {
	
	/**
	 * Values meant for the "type" argument, for refunds in progress and finished ones.
	 */
	public static final String TUIKUAI_ING = "refunding";
	public static final String TUIKUAI_OVER = "refunded";
	
	/**
	 * Read from arguments in onCreateView, then given to the adapter and to every request.
	 */
	private String type;
	private LaMaListView listView;
	private OrderTuiKuanAdapter adapter;
	/**
	 * The adapter is built over this same list object, so rows change only after
	 * notifyDataSetChanged.
	 */
	private List<OrderListNewBean> list = new ArrayList<OrderListNewBean>();
	
	/**
	 * One-based page being requested; httpGetData resets it to 1 on a header refresh and
	 * onLoadMore raises it.
	 */
	private int pageIndex = 1;
	/**
	 * Total order count from the last successful reply, compared against pageIndex*20 to decide
	 * whether another page exists.
	 */
	private int order_total;
	
	/**
	 * Cleared after the first reply that carries an order list; initHttpRequest fetches only while
	 * it is still true.
	 */
	public boolean isFirstShowList = true;
	
	public static final OrderTuiKuanListFragment newInstance(String type){
		
		OrderTuiKuanListFragment fragment = new OrderTuiKuanListFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Throws if the fragment was created without arguments, as newInstance always sets them.
		type = getArguments().getString("type");

		View v = inflater.inflate(R.layout.fragment_tuikuan_list, null);
		initViews(v);
		
		return v;
	}
	
	/**
	 * Replaced by each successful reply, so the button opens the latest URL; the click handler
	 * falls back to a fixed URL when it is empty.
	 */
	private String taobao_order_url;
	
	private void initViews(View v){
		
		v.findViewById(R.id.ll_goto_taobao).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(taobao_order_url)) {
					taobao_order_url = "http://tm.m.taobao.com/order_list.htm?statusId=4";
				}
				Intent startWeb = new Intent(getActivity(), TaoBaoWebviewActivity.class);
				startWeb.putExtra("url", taobao_order_url);
				startWeb.putExtra("platform", "taobao");
				startWeb.putExtra("title", "淘宝网");
				getActivity().startActivity(startWeb);
			}
		});
		v.findViewById(R.id.ll_goto_taobao).setVisibility(View.GONE);
		
		adapter = new OrderTuiKuanAdapter(getActivity(), list, type);
		
		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		httpView.setReLoadListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry after a failed load: restarts from page 1 and shows the dialog.
				httpGetData(true,true);
				
			}
		});
		
		TextView gotoIndexBt = (TextView) v.findViewById(R.id.gotoIndexBt);
		gotoIndexBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The static pager is switched to the first tab before the main activity is
				// relaunched and this host activity finishes.
				if(NewMainActivity.mTabPager!=null){
					NewMainActivity.mTabPager.setCurrentItem(0);
				}
				Intent mIntent = new Intent(getActivity(),NewMainActivity.class);
				startActivity(mIntent);
				getActivity().finish();
			}
		});
		listView = (LaMaListView) v.findViewById(R.id.lv_tuikuan);
		listView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
				httpGetData(true,false);
			}
			
			@Override
			public void onLoadMore() {
				
				// With 45 orders, page 1 passes (45>=20) and page 2 is requested, page 2 passes
				// (45>=40) and page 3 is requested, and page 3 fails (45<60), so the footer just
				// stops.
				if(order_total>=pageIndex*20){
					pageIndex++;
					httpGetData(false,false);
				}else{
					// Delays the stop by 1.5 s so the footer indicator stays visible briefly
					// before the no-more toast.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							onLoad();
							toast.shortToast("没有了");
						}
					}, 1500);
				}
				
			}

			@Override
			public void onShowTopView(int lastTimesFirstVisibleItem) {
				
			}
		});
		listView.addHeaderView(new TextView(getActivity()));
		listView.setAdapter(adapter);
		
		listView.setEmptyView(v.findViewById(R.id.emptyLL));
	}
	
	/**
	 * Stops both pull indicators; called after every reply and on the no-more path.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	/**
	 * 刷新view
	 */
	private void refreshData() {
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Fetches only until the first page has arrived.
	 */
	public void initHttpRequest(){
		if(isFirstShowList){
			httpGetData(true,true);
		}
	}
	/**
	 * headerrefresh clears the list and notifies the adapter before the request goes out, so old
	 * rows vanish at once; isload shows the dialog. The page size of 20 must match the 20 used in
	 * onLoadMore.
	 */
	public void httpGetData(boolean headerrefresh,boolean isload){
		
		if(headerrefresh){
			pageIndex = 1;
			list.clear();
			refreshData();
		}
		if(isload){
			if(dialog!=null && !dialog.isShowing()){
				dialog.show();
			}
		}

		OrderListRefundRequest request = new OrderListRefundRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setPage_no(pageIndex);
		request.setPage_size(20);
		request.setType(type);
		
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),new HttpHandler(getActivity(), handler, request));
		
	}
	/**
	 * msg.what 1 carries an OrderListNewResponse in obj, and -1 means the request failed, so the
	 * load view switches to status 2.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Page 1 loads use the dialog or the refresh header, and later pages use the list
			// footer; the list indicators are stopped in every case.
			if(pageIndex==1){
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				onLoad();
			}else{
				onLoad();
			}
			
			switch (msg.what) {
			case 1:
				
				httpView.setStatus(0);
				
				OrderListNewResponse response = (OrderListNewResponse) msg.obj;
				if(response!=null && response.getData()!=null){
					// On code 0, page 1 replaces the list instead of appending, so a first-page
					// reply never stacks on rows already present.
					if(response.getData().getCode()==0){
						order_total = response.getData().getOrder_total();
						if(response.getData().getOrder_list()!=null){
							if(pageIndex==1){
								list.clear();
							}
							list.addAll(response.getData().getOrder_list());
							
							taobao_order_url = response.getData().getTaobao_order_url();
							onLoad();
							refreshData();
							isFirstShowList = false;
						}
					}else{
						HttpHandler.throwError(getActivity(), new CustomHttpException(4, response.getData().getMsg()));
						// -102 clears the login state; the login screen opens only while the
						// fragment is still attached, and its OK result reloads through
						// onActivityResult.
						if(response.getData().getCode()==-102){//未登陆
							mApplication.loginOut();
							if(getActivity()==null){
								break;
							}
							startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10001);
						}
					}
				}else{
					HttpHandler.throwError(getActivity(), new CustomHttpException(1, response.getMsg()));
				}
				break;
			case -1:
				httpView.setStatus(2);
				break;
			}
		}
	};
	/**
	 * Request 10001 is the login started from handler; on RESULT_OK the list reloads from page 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case 10001:
				
				httpGetData(true,true);
				break;
			}
		}
	}

	/**
	 * Every resume reloads from page 1 with the dialog, whatever isFirstShowList holds.
	 */
	@Override
	public void onResume() {
		super.onResume();
		httpGetData(true,true);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * Lets the adapter release its animation image list before the fragment goes.
	 */
	@Override
	public void onDestroy() {
		if(adapter!=null){
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
