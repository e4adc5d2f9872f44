/*
 * Shows a list of sections of upcoming brands for one menu id and lets the user subscribe to or
 * unsubscribe from a brand. A network load (httpGetData) empties the shared list that the adapter
 * displays, posts a request, and `handler` refills the list and expands every section when the
 * reply arrives. A subscribe toggle in the adapter calls httpChangeSubscribe, and
 * `handlerSubscribe` reloads the whole list after a successful change. The swipe spinner, the
 * shared progress dialog and the load view are set before each request and reset in the response
 * handlers.
 */
package com.wellavik.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.adapter.SellsoonAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.SellsoonBean;
import com.wellavik.market.request.SellsoonListRequest;
import com.wellavik.market.request.SubscribeRequest;
import com.wellavik.market.response.NormalResultResponse;
import com.wellavik.market.response.SellsoonListResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;

import java.util.ArrayList;
import java.util.List;

public class SellsoonListFragment extends BaseFragment{
	private final String TAG="SellsoonListFragment";
	private SwipeRefreshLayout swipRefresh;
	private ExpandableListView listView;
	private SellsoonAdapter adapter;
	private View layoutHeader;
	/**
	 * The one list instance is handed to the adapter, so this class changes it in place (clear,
	 * addAll, remove) and never replaces it; the adapter must then be notified.
	 */
	private List<SellsoonBean> list = new ArrayList<SellsoonBean>();
	/**
	 * Read from the "data" argument in onCreateView and sent as the menu id of every list request.
	 */
	private int menuId;
	private long lastRequest = 0;
	/**
	 * Stores the int under "data". onCreateView reads that key back without a default check, so
	 * the fragment should be created through this method.
	 */
	public static final Fragment newInstance(int data) {
		Fragment fragment = new SellsoonListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.menuId = getArguments().getInt("data");
		View view = inflater.inflate(R.layout.fragment_sellsoon_list, null);
		initViews(view);
		return view;
	}

	private void initViews(View v) {
		// The adapter reports a subscribe toggle as a boolean, which becomes the request type
		// "add" (true) or "delete" (false).
		adapter = new SellsoonAdapter(getActivity(), list, new SellsoonAdapter.SubscribeListener() {

			@Override
			public void onSubscribeChange(int brandId, boolean isSubscribe) {
				httpChangeSubscribe(brandId,isSubscribe?"add":"delete" );
			}
		});

		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		// Retry from the load view and pull-to-refresh both start the same plain reload, with
		// isSubscribe false.
		httpView.setReLoadListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpGetData(false,false);
			}
		});
		swipRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		listView = (ExpandableListView) v
				.findViewById(R.id.sellsoon_expandlistview);
		initHeaderViews();
		swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				httpGetData(false,false);
			}
		});
		swipRefresh.setColorScheme(R.color.swiprefresh_color1,
				R.color.swiprefresh_color2, R.color.swiprefresh_color3,
				R.color.swiprefresh_color4);

		listView.setGroupIndicator(null);
		// Returning true marks every group click as handled, so tapping a section header never
		// collapses it, and the sections stay expanded as refresh() leaves them.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {
				return true;
			}
		});
		listView.setEmptyView(v.findViewById(R.id.sellsoon_empty));

	}

	/**
	 * The header is added before setAdapter, which older ExpandableListView versions require.
	 */
	private void initHeaderViews() {
		layoutHeader=View.inflate(getActivity(), R.layout.layout_header_sellsoonlist, null);
		listView.addHeaderView(layoutHeader);
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);
		// The first load is started here, after initViews has created the adapter, the swipe
		// layout and the load view that httpGetData uses.
		httpGetData(false,true);
	}
	

	private void refresh(){
		// Drops sections that have no brands. Walking backwards keeps the unvisited indexes valid
		// while removing: brand counts [2,0,0,3] check i=3, then remove i=2 and i=1, leaving
		// [2,3].
		for(int i=list.size()-1;i>=0;i--){
			if(list.get(i).getSellsoonbrands().size()==0){
				list.remove(i);
			}
		}
		try {
			adapter.notifyDataSetChanged();	
			int groupCount=adapter.getGroupCount();
			// Expands every group, so with 0 groups nothing is expanded; 4 groups expand indexes
			// 0 to 3.
			for(int i=0;i<groupCount;i++){
				listView.expandGroup(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			//Crash 重新请求一下
			httpGetData(false,false);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.e(TAG,"onHiddenChanged-->"+hidden);
		super.onHiddenChanged(hidden);
	}

	private void httpGetData(boolean isSubscribe,boolean isInit) {
		
		// Both the animation images and the list are cleared before the request is sent, so the
		// list shows no sections until the reply's sections are appended in `handler`.
		if(adapter!=null){
			adapter.cleanAnimImageList();
		}
		if(list!=null){
			list.clear();
		}
		// When the user pulled to refresh, the swipe spinner already shows progress, so the dialog
		// and the load view are left alone. A reload after a subscribe change also skips the load
		// view status and only shows the dialog.
		if (!swipRefresh.isRefreshing()) {
			if(!isSubscribe){
				httpView.setStatus(1);
			}
			dialog.show();
		}
		SellsoonListRequest request=new SellsoonListRequest();
		request.setMenu_id(menuId);
		request.setDevice_token(YingmeiApplication.iemiCode);
		// The reply goes to `handler` through HttpHandler, with this request passed along.
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(), handler, request));
	}
	/**
	 * Clears the swipe spinner and the dialog first, whatever the outcome, and then handles what
	 * == -1 and what == 1.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (swipRefresh.isRefreshing()) {
				swipRefresh.setRefreshing(false);
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			// A message with what == -1 puts the load view into status 2 and leaves the list
			// empty.
			case -1:
				httpView.setStatus(2);
				break;
			case 1:
				httpView.setStatus(0);
				SellsoonListResponse resp = (SellsoonListResponse) msg.obj;
				// A reply without a data body is reported with error code 1 and the top-level
				// message, and nothing is added to the list.
				if (resp.getData()==null) {
					HttpHandler.throwError(getActivity(),new CustomHttpException(1, resp.getMsg()));
					return;
				}
				lastRequest = System.currentTimeMillis();
				// Only code 0 fills the list. Any other code is reported with error code 4 and the
				// inner message, and the list stays empty from the earlier clear.
				if (resp.getData().getCode() == 0) {
					
					if(resp.getData().getSellsoonsections()!=null){
						list.addAll(resp.getData().getSellsoonsections());
						refresh();
					}
				}else{
					HttpHandler.throwError(getActivity(),new CustomHttpException(4, resp.getData().getMsg()));
				}
			default:
				break;
			}
		}
		
	};

	/**
	 * Shows the dialog only if it is not already up. The request carries the brand, the device
	 * token, the user id, the user token and "add" or "delete".
	 */
	private void httpChangeSubscribe(int brandId,String type) {
		if(dialog!=null&&!dialog.isShowing()){
			dialog.show();
		}
		SubscribeRequest request=new SubscribeRequest();
		request.setBrand_id(brandId);
		request.setDevice_token(YingmeiApplication.iemiCode);
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setType(type);
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(), handlerSubscribe, request));
	}
	
	/**
	 * Handles the subscribe reply. Only a code-0 reply whose result is true reloads the list. A
	 * false result shows a failure toast and keeps the current list.
	 */
	Handler handlerSubscribe = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(dialog!=null&&dialog.isShowing()){
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				NormalResultResponse resp=(NormalResultResponse) msg.obj;
				if (resp.getData()==null) {
					HttpHandler.throwError(getActivity(),new CustomHttpException(1, resp.getMsg()));
					return;
				}
				if (resp.getData().getCode() == 0) {
					if(resp.getData().isResult()){
						Toast.makeText(getActivity(), R.string.sellsoon_subscribe_success, Toast.LENGTH_SHORT).show();
						//刷新列表
						httpGetData(true,false);
					}else{
						Toast.makeText(getActivity(), R.string.sellsoon_subscribe_faild, Toast.LENGTH_SHORT).show();
					}
					
				} else {
					HttpHandler.throwError(getActivity(),new CustomHttpException(4, resp.getData().getMsg()));
					// Code -102 logs the user out and opens the login screen with request code
					// 10001.
					if(resp.getData().getCode()==-102){
						mApplication.loginOut();
						// If the fragment is detached by the time the reply arrives, the login
						// screen is not opened, but the logout has already happened.
						if(getActivity()==null){
							break;
						}
						startActivityForResult(new Intent(getActivity(),LoginActivity.class), 10001);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onDestroy() {
		// Releases the adapter's animation images, as each reload in httpGetData also does.
		if(adapter!=null){
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
