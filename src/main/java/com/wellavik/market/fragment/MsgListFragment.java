/*
 * Shows the user's message list in a pull-to-refresh list, fetched 20 at a time over HTTP.
 * httpGetData builds a paged request with the user id and token and posts it. The reply arrives on
 * handler, which stops the list indicators, sets the load view status and appends the returned
 * messages to list, the same list the adapter displays. pageIndex and total_count decide whether
 * load-more asks for another page. A session error code sends the user to login, and an OK result
 * from login reloads from page 1.
 */
package com.wellavik.market.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.adapter.MessageAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MessageBean;
import com.wellavik.market.request.MsgListRequest;
import com.wellavik.market.response.MsgListResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

public class MsgListFragment extends BaseFragment {

	private LaMaListView listView;
	private MessageAdapter adapter;

	/**
	 * Shared with the adapter by reference: httpGetData clears it, the handler appends to it, and
	 * refreshData then redraws.
	 */
	private List<MessageBean> list = new ArrayList<MessageBean>();
	private int pageIndex = 1;
	private int total_count;

	/**
	 * Set to false after the first successful load, so later initHttpRequest calls send nothing.
	 */
	public boolean isFirstShowList = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_msg_list, null);
		this.initViews(v);
		return v;
	}

	private void initViews(View v) {
		adapter = new MessageAdapter(getActivity(), list);

		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		httpView.setReLoadListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpGetData(true);
			}
		});

		listView = (LaMaListView) v.findViewById(R.id.msg_listview);
		listView.setXListViewListener(new LaMaListView.IXListViewListener() {
			public void onShowTopView(int firstVisibleItem) {
			};

			// httpGetData(true) resets pageIndex to 1 and clears the list, so a pull refresh
			// reloads from the first page.
			public void onRefresh() {
				pageIndex++;
				httpGetData(true);
			}

			public void onLoadMore() {
				// Another page is fetched while total_count reaches pageIndex * 20. With 45
				// messages, pageIndex 2 gives 45 >= 40 and page 3 is requested; pageIndex 3 gives
				// 45 >= 60, so nothing is requested.
				if (total_count >= pageIndex * 20) {
					pageIndex++;
					httpGetData(false);
				} else {
					// With nothing left to fetch, the indicators are still stopped, after 1.5
					// seconds.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							onLoad();
						}
					}, 1500);
				}
			}
		});

		// The header view is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(new TextView(getActivity()));

		listView.setAdapter(adapter);
		listView.setEmptyView(v.findViewById(R.id.msg_empty));
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private void refreshData() {
		adapter.notifyDataSetChanged();
	}

	public void initHttpRequest() {
		if (isFirstShowList) {
			httpGetData(true);
		}
	}

	/**
	 * clean true starts over at page 1 with an empty list; false keeps the loaded rows and
	 * requests the current pageIndex, which the caller has already advanced.
	 */
	public void httpGetData(boolean clean) {

		// 清空上次请求数据的list
		if (clean) {
			pageIndex = 1;
			list.clear();
		}

		MsgListRequest request = new MsgListRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setPage_no(pageIndex);
		request.setPage_size(20);
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), handler, request));
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Both branches stop the list indicators; only a first-page reply also cancels the
			// loading dialog if it is showing.
			if (pageIndex == 1) {
				// 关闭加载框
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				onLoad();
			} else {
				onLoad();
			}

			switch (msg.what) {
			// 网络请求错误
			case -1:
				httpView.setStatus(2);
				break;
			// 网络返回成功
			case 1:
				httpView.setStatus(0);
				MsgListResponse response = (MsgListResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() != 0) {// 接口返回错误
						// 处理接口返回的错误提示
						HttpHandler.throwError(getActivity(),
								new CustomHttpException(
										4, response
												.getData().getMsg()));

						// Code -102 logs the user out and opens the login screen with request code
						// 10001, which onActivityResult answers by reloading.
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(getActivity(),
									LoginActivity.class),
									10001);
						}

					} else {// 接口正常返回

						// Rows are appended, not replaced, so a first page relies on
						// httpGetData(true) having cleared the list.
						if (response.getData().getMsg_list() != null) {
							total_count = response.getData().getTotal_count();
							list.addAll(response.getData().getMsg_list());
							onLoad();
							refreshData();
							isFirstShowList = false;
						}
					}
				} else {
					// 网络请求正常，但服务器返回数据异常
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(1, response.getMsg()));
				}
				break;
			}
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK return from the login screen opened by the handler triggers a reload.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 10001) {
			httpGetData(true);
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// 每次切换页面的时候，进行数据的刷新
		httpGetData(true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
}
