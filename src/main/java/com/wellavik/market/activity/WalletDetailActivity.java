/*
 * Lists the user's wallet trades page by page, 20 per request. A full reload resets to page 1 and
 * empties the list before posting; it runs on first open, on pull-to-refresh, from the retry
 * button, and after a return from login. Load-more increments pageIndex and appends to the list.
 * The single handler closes whichever progress indicator is active, appends the returned trades,
 * and uses total_count to decide whether more pages remain. On failure it rolls pageIndex back, so
 * the next load-more asks for the same page again.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;

import com.wellavik.market.R;
import com.wellavik.market.adapter.TradeAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.TradeBean;
import com.wellavik.market.request.WalletDetailRequest;
import com.wellavik.market.response.WalletDetailResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.CustomListView;
import com.wellavik.market.widget.WidgetHttpLoadView;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailActivity extends BaseActivity  implements View.OnClickListener {

	private CustomListView listView;
	private ImageButton back_ib ; 
	private TradeAdapter adapter;  
	/**
	 * Backing list, shared with the adapter by reference. It is only cleared or appended to in
	 * place, followed by notifyDataSetChanged, and never reassigned.
	 */
	private List<TradeBean> list = new ArrayList<TradeBean>();
	/**
	 * 1-based page number sent as page_no. The handler also uses pageIndex == 1 to tell a full
	 * reload from a load-more.
	 */
	private int pageIndex=1; 
	private SwipeRefreshLayout swipRefresh;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walletdetail);
		initViews();
		httpGetData(true);
	}
    
	private void initViews() {
        
		adapter = new TradeAdapter(mContext, list);

		httpView = (WidgetHttpLoadView) findViewById(R.id.httpview);
		httpView.setReLoadListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpGetData(true);
			}
		});
		

		back_ib=(ImageButton) findViewById(R.id.topbar_back); 
		back_ib.setOnClickListener(this); 
		
		listView=(CustomListView) findViewById(R.id.walletdetail_listview);
		listView.setEmptyView(findViewById(R.id.layout_empty));
		listView.setAdapter(adapter);
		listView.setLoadMoreListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listView.onLoadMoreBegin();
				// The increment happens before the request, so page_no names the next page. A
				// failed reply (what -1) decrements it again.
				pageIndex+=1;
				httpGetData(false);
			}
		});
		 
		swipRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);  
		swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() { 
				httpGetData(true);
			}
		});
		swipRefresh.setColorScheme(R.color.swiprefresh_color1,
                R.color.swiprefresh_color2, R.color.swiprefresh_color3,
                R.color.swiprefresh_color4);
	}
	
	private void refreshData(){
		adapter.notifyDataSetChanged(); 
	}
  
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.topbar_back:
			finish();
			break;
		}
	}
	
	/**
	 * With clean true, it resets to page 1 and clears the list first, so stale rows vanish at
	 * once. The dialog and loading status are shown only when the swipe spinner is not already
	 * running, so two indicators never show together.
	 */
	private void httpGetData(boolean clean){
		if(clean) 
		{
			pageIndex =1;
			 list.clear();
			 refreshData();
			 if(!swipRefresh.isRefreshing())
			 {
				 httpView.setStatus(1); 
				 if(!isFinishing()&&dialog!=null)
					 dialog.show();
			 }
		}
		
		WalletDetailRequest request = new WalletDetailRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());	
		request.setPage_no(pageIndex);
		request.setPage_size(20); 
		HttpUtil.doPost(this,
				request.getTextParams(mContext),
				new HttpHandler(this, handler, request));
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both indicators are closed before the result is read, so a failure cannot leave a
			// spinner running. pageIndex tells whether the dialog or the list footer was in use.
			if(swipRefresh.isRefreshing()) 
				swipRefresh.setRefreshing(false);
			if(pageIndex==1)
			{
				// 取消dialog
				if (dialog != null && dialog.isShowing())
					dialog.cancel();
			}
			else
				listView.onLoadMoreComplete();
			switch (msg.what) {
			case -1:
				httpView.setStatus(2);
				// Rolls back the load-more increment. For example, a failed request for page 3
				// leaves pageIndex at 2, so the next load-more asks for 3 again. Page 1 is never
				// decremented.
				if(pageIndex>1)
					pageIndex-=1;
				break;
			case 1:
				httpView.setStatus(0);
				WalletDetailResponse response = (WalletDetailResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {
						if (response.getData().getTrade_list() != null) {
							list.addAll(response.getData().getTrade_list());
							// More pages remain while the rows gathered so far are fewer than
							// total_count. For example, 40 rows of 45 keeps load-more on, and 45
							// of 45 turns it off.
							listView.setHasMore((list.size()>=response.getData().getTotal_count()?false:true));
							refreshData();
						}

					} else {
						HttpHandler.throwError(mContext,
								new CustomHttpException(
										4,
										response.getData().getMsg()));
						// -102 logs the user out and opens login with request 10001; a RESULT_OK
						// return runs a clean reload.
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext,
									LoginActivity.class), 10001);
						}
					}
				} else {
					HttpHandler.throwError(mContext, new CustomHttpException(
							1,
							response.getMsg()));
				}
				break;
			default:
				break; 
			}
		}
	};
	
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
	  	super.onActivityResult(requestCode, resultCode, arg2);
	  	if(resultCode==RESULT_OK)
	  	{
	  		switch(requestCode)
	  		{ 
	  		case 10001:
	  			httpGetData(true);
	  			break; 
	  		}
	  	}
	  }
	 
}
