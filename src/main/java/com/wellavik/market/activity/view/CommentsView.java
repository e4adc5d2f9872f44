/*
 * Loads a product's comments page by page over HTTP and shows them in a pull-to-refresh list, with
 * an average score and a rating bar. The constructor binds the views and requests the first page.
 * Replies come back through handlerPaymode, which checks them and passes good data to updataData.
 * updataData appends the comments and refreshes the list. Two flags gate the requests:
 * isGetNetData keeps only one request in flight, and isMoreData stops requests after a short final
 * page.
 */
package com.wellavik.market.activity.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.adapter.CommentsAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CommentBean;
import com.wellavik.market.request.CommentsRequest;
import com.wellavik.market.response.CommentsResponse;
import com.wellavik.market.response.data.CommentsData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;

import java.util.ArrayList;

/** 
* @类说明：商品详情-->评论  
*/
public class CommentsView {

	private String TAG = "CommentsView";
	View view3;
	BaseActivity productDetailDescription;

	private TextView tv_fenshu;
	private RatingBar ratingBar;
	private LinearLayout ll_pingfen;
	private PullToRefreshListView brand_listview;
	private int productId;
	/**
	 * Next page number to send. It starts at 1 and is advanced as each request is built, before
	 * any reply arrives.
	 */
	private int indexPage = 1;
	/**
	 * Holds every page received so far. The adapter is built on this same list, so pages are
	 * appended to it and it is never replaced.
	 */
	ArrayList<CommentBean> commentS = new ArrayList<CommentBean>();
	CommentsAdapter adapter;
	private CommentsData data;
	/**
	 * Set to false once a page comes back shorter than 20 comments. After that, each pull only
	 * shows a toast.
	 */
	private boolean isMoreData = true;
	private boolean isGetNetData = false;

	/**
	 * Binds the views before the first request, because HttpGetData uses brand_listview right
	 * away.
	 */
	public CommentsView(BaseActivity productDetailDescription, View view3,
			int productId) {
		this.productId = productId;
		this.view3 = view3;
		this.productDetailDescription = productDetailDescription;
		findView();
		HttpGetData();
	}

	public void HttpGetData() {

		// After the final page, the pull gesture still has to be ended here, or the list would
		// keep spinning.
		if (!isMoreData) {
			brand_listview.onRefreshComplete();
			ToastUtil.shortToast(productDetailDescription, "没有更多数据了");
			return;
		}
		if (isGetNetData) {
			brand_listview.onRefreshComplete();
			return;
		}
		if (!productDetailDescription.isFinishing()
				&& !productDetailDescription.dialog.isShowing()) {
			productDetailDescription.dialog.show();
		}
		// This flag is cleared when a reply arrives.
		isGetNetData = true;
		CommentsRequest seckilRequest = new CommentsRequest();
		seckilRequest.setProduct_id(productId);
		// This is a post-increment, so the first call sends page 1 and leaves indexPage at 2.
		seckilRequest.setPage_no(indexPage++);
		HttpUtil.doPost(productDetailDescription,
				seckilRequest.getTextParams(productDetailDescription),
				new HttpHandler(productDetailDescription, handlerPaymode,
						seckilRequest));
	}

	/**
	 * Runs on the thread that owns this Handler. It expects msg.obj to be a CommentsResponse, and
	 * it ignores a null one.
	 */
	private Handler handlerPaymode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (productDetailDescription.dialog.isShowing()) {
				productDetailDescription.dialog.hide();
			}
			isGetNetData = false;
			CommentsResponse response = (CommentsResponse) msg.obj;
			if (response != null) {
				data = response.getData();
				// A reply with no data is reported as error kind 1. A nonzero code is reported as
				// kind 4.
				if (data == null) {
					HttpHandler.throwError(productDetailDescription,
							new CustomHttpException(1, response.getMsg()));
					return;
				}
				if (response.getCode() != 0) {
					HttpHandler.throwError(productDetailDescription,
							new CustomHttpException(4, response.getMsg()));
					// -102: session expired, log in again
					if (response.getCode() == -102) {
						productDetailDescription.mApplication.loginOut();
						productDetailDescription.startActivityForResult(
								new Intent(productDetailDescription,
										LoginActivity.class), 10001);
					}
					return;
				}
				Log.e(TAG, new Gson().toJson(data));
				updataData();
			}
		};
	};

	@SuppressWarnings("unchecked")
	private void updataData() {
		commentS.addAll(data.getComments());
		isGetNetData = false;
		tv_fenshu.setText(data.getComments_sroce());
		// The score string is parsed as a float. The rating row is shown only when the score is
		// above zero, so a score of 0 leaves it hidden.
		if (data.getComments_sroce() != null
				&& Float.valueOf(data.getComments_sroce()) > 0) {
			ll_pingfen.setVisibility(View.VISIBLE);
			ratingBar.setRating(Float.valueOf(data.getComments_sroce()));
		}
		// fewer than a full page means this was the last page
		if (data.getComments().size() < 20) {
			brand_listview.setMode(PullToRefreshBase.Mode.BOTH);
			brand_listview.onRefreshComplete();
			isMoreData = false;
		}
		// This empty view is set on the pull-to-refresh wrapper, while findView sets one on the
		// inner ListView.
		if (commentS.size() == 0) {
			TextView tv = new TextView(productDetailDescription);
			tv.setText("暂无评论");
			tv.setTextSize(15);
			tv.setTextColor(Color.rgb(181, 181, 181));
			brand_listview.setEmptyView(tv);
		} else {
			// The refresh listener is attached only when the first non-empty page arrives. Until
			// then, pulling the list loads nothing more.
			if (adapter == null) {
				adapter = new CommentsAdapter(commentS, productDetailDescription);
				brand_listview.setAdapter(adapter);
				brand_listview
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase refreshView) {
								// Pulling down does not reload from page 1. Like pulling up, it
								// fetches the next page and appends it.
								HttpGetData();
							}

							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase refreshView) {
								HttpGetData();
							}
						});
			} else {
				adapter.notifyDataSetChanged();
				brand_listview.onRefreshComplete();
			}
		}
	}

	private void findView() {
		tv_fenshu = (TextView) view3.findViewById(R.id.tv_fenshu);
		ratingBar = (RatingBar) view3.findViewById(R.id.ratingBar);
		ll_pingfen = (LinearLayout) view3.findViewById(R.id.ll_pingfen);
		brand_listview = (PullToRefreshListView) view3
				.findViewById(R.id.brand_listview);
		// Mode.BOTH turns on both pull directions. Each direction triggers the same next-page
		// load.
		brand_listview.setMode(PullToRefreshBase.Mode.BOTH);
		TextView enptyTxt = new TextView(productDetailDescription);
		enptyTxt.setHeight(300);
		enptyTxt.setWidth(300);
		enptyTxt.setText("该商品没有任何评论");
		enptyTxt.setTextSize(17);
		brand_listview.getRefreshableView().setEmptyView(enptyTxt);
	}
}
