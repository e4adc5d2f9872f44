/*
 * Lists comments for a type set by the constructor or by setInfo, 0 for the user's own comments
 * and 1 for received ones, loading 20 per page over HTTP. getHttpData posts a request for the
 * current pageIndex and advances it at once. httpHander receives the reply and hands a successful
 * one to initData. initData either replaces the adapter's rows for the first page or appends them
 * for later pages, toggles the empty-state view, and sets isNoMoreData once the server's total
 * count is reached. Pull refresh and the adapter's onCallBackResume callback both reset pageIndex
 * and isNoMoreData, then request again without the dialog.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.MyCommentListActivity;
import com.wellavik.market.adapter.MyCommentAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MoreCommentModel;
import com.wellavik.market.model.RecommEntity;
import com.wellavik.market.request.MycommentRequest;
import com.wellavik.market.response.MycommentResponse;
import com.wellavik.market.response.data.MycommentResponseData;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.DialogTools;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.List;

/**
 * @description 评论列表fragment 单独请求接口
 */
@SuppressLint("ValidFragment")
public class MyCommentFragment extends Fragment implements View.OnClickListener {

	private TextView nodata_text;
	private RelativeLayout nodata;
	private LayoutInflater inflater;
	private int pageIndex = 1;
	boolean isLoadData = false;
	boolean isMoreData = true;
	private Handler mHandler;
	private View views;
	private LaMaListView comment_list;
	public MyCommentAdapter adapter;

	/** 判断我的评论和收到的评论 为 0:我的评论 1:收到的评论 */
	private int type = 0;

	private MycommentResponseData listData;
	private List<RecommEntity> com_list = null;

	private ProgressBar progressbar;
	/**
	 * fragmentActivity
	 */
	private BaseActivity activity;
	private MyCommentListActivity self;

	/** 判断是否加载完最后一页数据 */
	private boolean isNoMoreData = false;

	/**
	 * type is held only in this field, so a fragment that the system re-creates through the
	 * no-argument constructor starts with type 0.
	 */
	public MyCommentFragment(int type) {
		this.type = type;
	}

	public MyCommentFragment() {

	}

	/** 处理我的评论和收到的评论 */
	public void setInfo(int type, ProgressBar progressbar) {
		this.type = type;
		this.progressbar = progressbar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (activity == null) {
			activity = (BaseActivity) getActivity();
		}
		// The hosting activity must be a MyCommentListActivity, or this cast throws
		// ClassCastException.
		self = (MyCommentListActivity) getActivity();
		views = inflater.inflate(R.layout.mycommentfragment, null);
		initView();

		// The first page is requested as soon as the view exists, with the waiting dialog shown.
		getHttpData(true);

		return views;

	}

	private void initView() {
		mHandler = new Handler();
		nodata = (RelativeLayout) views.findViewById(R.id.nodata);
		nodata.setVisibility(View.GONE);
		nodata_text = (TextView) views.findViewById(R.id.nodata_text);
		// The empty-state text is chosen here from type, so type has to be set before the view is
		// created.
		if (type == 1) {
			nodata_text
					.setText("你还没有收到任何评论哦,快去参与一下网友们的讨论吧");
		} else {
			nodata_text
					.setText("你还没有发出任何评论哦,快去参与一下网友们的讨论吧");
		}
		comment_list = (LaMaListView) views.findViewById(R.id.comment_list);
		comment_list.setPullLoadEnable(true);
		comment_list.setPullRefreshEnable(true);
		comment_list.setOnScrollListener(new MyScrollListener());
		comment_list.setVerticalScrollBarEnabled(false);
		comment_list.setXListViewListener(new LaMaListView.IXListViewListener() {

			public void onShowTopView(int firstVisibleItem) {
			};

			@Override
			public void onRefresh() {

				// Clearing isNoMoreData lets load-more fetch again after a refresh has restarted
				// at page 1.
				isNoMoreData = false;
				pageIndex = 1;
				getHttpData(false);
			}

			@Override
			public void onLoadMore() {

				// Once initData has seen the last page, load-more only stops the indicator.
				if (isNoMoreData) {
					onLoad();
				} else {
					getHttpData(false);
				}
			}
		});

		adapter = new MyCommentAdapter(getActivity(), comment_list, callBack,
				1, type);
		comment_list.setAdapter(adapter);
	}

	MyCommentAdapter.CommentCallBack callBack = new MyCommentAdapter.CommentCallBack() {

		@Override
		public void replyDeal(MoreCommentModel comment) {

		}

		@Override
		public void onCallBackResume() {

			isNoMoreData = false;
			pageIndex = 1;
			getHttpData(false);
		}

		@Override
		public void refreshAdapter() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * 商品评论列表
	 */
	private void getHttpData(boolean isDialog) {
		if (isDialog) {
			DialogTools.showWaittingDialog(activity);
		}
		MycommentRequest request = new MycommentRequest();
		// Post-increment: the request carries the current page, and pageIndex already points to
		// the next page when the reply arrives. For that reason the handlers treat pageIndex 1 or
		// 2 as a first-page reply.
		request.setPage_no(pageIndex++);
		request.setPage_size(20);
		request.setIs_reply(type);
		// The user id and token are sent only while logged in; otherwise the request goes without
		// them.
		if (YingmeiApplication.getInstance().isLogin()) {
			request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
			request.setUser_token(YingmeiApplication.getInstance()
					.getUserToken());
		}
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), httpHander, request));
	}

	public Handler httpHander = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed on every reply, whether or not this request showed it.
			DialogTools.closeWaittingDialog();

			switch (msg.what) {
			// 网络请求错误
			case -1:
				onLoad();
				// A failed first-page request shows the empty view. pageIndex-- then undoes the
				// advance made in getHttpData, so the next attempt asks for the same page.
				if (pageIndex == 1 || pageIndex == 2) {
					nodata.setVisibility(View.VISIBLE);
					comment_list.setVisibility(View.GONE);
				}
				pageIndex--;
				break;
			// 网络返回成功
			case 1:
				MycommentResponse response = (MycommentResponse) msg.obj;
				initData(response);
				break;
			}
		}
	};

	private void initData(MycommentResponse response) {
		// First-page reply: its rows replace the adapter's contents. An empty list, a non-OK
		// status or missing data shows the empty view instead.
		if (pageIndex == 1 || pageIndex == 2) {

			if (response != null && response.getStatus().equals("OK")
					&& response.getData() != null) {

				if (response.getData().getComments_list() != null
						&& response.getData().getComments_list().size() > 0) {
					adapter.clear();
					adapter.addItemLast(response.getData().getComments_list());
					adapter.notifyDataSetChanged();

					nodata.setVisibility(View.GONE);
					comment_list.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.VISIBLE);
					comment_list.setVisibility(View.GONE);
				}
			} else {
				nodata.setVisibility(View.VISIBLE);
				comment_list.setVisibility(View.GONE);
			}
			onLoad();
			comment_list.setmTotalItemCount();
		} else {
			// Later pages only append; an empty or failed reply leaves the rows already shown
			// unchanged.
			if (response != null && response.getStatus().equals("OK")
					&& response.getData() != null) {

				if (response.getData().getComments_list() != null
						&& response.getData().getComments_list().size() > 0) {

					adapter.addItemLast(response.getData().getComments_list());
					adapter.notifyDataSetChanged();
					nodata.setVisibility(View.GONE);
					comment_list.setVisibility(View.VISIBLE);
				}
			}
			onLoad();
		}

		// The page count is total / 20, rounded up. For 45 comments, 45 % 20 = 5, so there are 3
		// pages; after page 3 is requested pageIndex is 4, 4 - 1 >= 3 holds and isNoMoreData is
		// set. For 40 comments there are exactly 2 pages.
		if (response != null && response.getStatus().equals("OK")
				&& response.getData() != null) {
			int total = response.getData().getCount();
			int curPage = 0;
			if (total % 20 == 0) {
				curPage = total / 20;
			} else {
				curPage = total / 20 + 1;
			}
			if (pageIndex - 1 >= curPage) {
				Log.d("1-----1", curPage + "");
				isNoMoreData = true;
			}
		}
	}

	private void saveLastUpdatedInfo(String info) {

	}

	private String getLastTimeUpdatedInfo() {

		return null;
	}

	private void onLoad() {

		comment_list.stopRefresh();
		comment_list.stopLoadMore();

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Keeps the latest first visible position that the list reports on each scroll.
	 */
	public class MyScrollListener implements AbsListView.OnScrollListener {
		int firstVisibleItem;

		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
		}
	}
}
