/*
 * Loads a product's reviews page by page and shows them with an average score. init binds the
 * widgets and sends the first request. Each reply reaches handlerPaymode, which checks the codes
 * and passes the data to updataData to append comments, show the score and flag when no further
 * pages exist. After the adapter is first attached, a background thread waits two seconds and
 * posts message 100 so the list is resized on the main thread. The constructor only stores its
 * arguments, so init must run before any data can arrive.
 */
package com.wellavik.market.activity.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.wellavik.market.util.ViewUtil;

import java.util.ArrayList;

/** 商品评论的视图部分 */
public class CommentsView2{

	private static final String TAG = "CommentsView";

	BaseActivity productDetailDescription ;
	private ListView brand_listview;
	/**
	 * indexPage is the next page to request, starting at 1.
	 */
	private int indexPage = 1 ,productId;
	private RatingBar ratingBar;
	private LinearLayout ll_pingfen;
	TextView pinglun,tv_fenshu;
	private CommentsData data ;
	CommentsAdapter adapter ;
	View view3 ;
	
	/** ListView条目现在 */
	ArrayList<CommentBean> commentS  = new ArrayList<CommentBean>();
	/** 判断是否继续获取数据 */
	private boolean isMoreData = true;
	private boolean isGetNetData = false;
	
	/** 网络请求返回的数据，what为100时调整列表高度 */
	private Handler handlerPaymode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 100 comes from the delay thread: the list's height becomes the value from
			// ViewUtil.setListViewHeightBasedOnChildren plus 800, so a value of 1200 gives 2000.
			if(msg.what == 100){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						ViewUtil.setListViewHeightBasedOnChildren(brand_listview)+800);
				brand_listview.setLayoutParams(params);
				brand_listview.setBackgroundResource(R.color.white);
				return;
			}


			CommentsResponse response = (CommentsResponse) msg.obj;
			// Replies are dropped when there is no response or no host activity.
			if (response == null || productDetailDescription == null) {
				return;
			}
			data = response.getData();
			// A success code without data is raised as error kind 1; a nonzero code as kind 4, and
			// -102 also signs out and opens LoginActivity for result 10001.
			if (data == null && response.getCode() == 0) {
				HttpHandler.throwError(productDetailDescription, new CustomHttpException(1, response.getMsg()));
				return;
			}

			if (response.getCode() != 0) {
				HttpHandler.throwError(productDetailDescription,new CustomHttpException(4, response.getMsg()));
				if(response.getCode() == -102){
					productDetailDescription.mApplication.loginOut();
					productDetailDescription.startActivityForResult(new Intent(productDetailDescription, LoginActivity.class), 10001);
				}
				return;
			}
			Log.e(TAG, new Gson().toJson(data));
			updataData();
		}

	};

	public CommentsView2(BaseActivity productDetailDescription, View view, int productId){
		this.productId = productId ;
		this.view3 = view;
		this.productDetailDescription = productDetailDescription ;
	}
	
	public void init() {
		findView();
		HttpGetData();
	}


	public void HttpGetData() {
		// Once a short page has cleared isMoreData, calls only show a toast.
		if (!isMoreData) {
			if(productDetailDescription != null)
			ToastUtil.shortToast(productDetailDescription, "没有更多数据了");
			return;
		}
		isGetNetData = true;
		CommentsRequest seckilRequest = new CommentsRequest() ;
		seckilRequest.setProduct_id(productId);
		// Sends the current page and then increments, so successive calls ask for pages 1, 2, 3.
		seckilRequest.setPage_no(indexPage++);
		HttpUtil.doPost(productDetailDescription,
				seckilRequest.getTextParams(productDetailDescription),
				new HttpHandler(productDetailDescription,
						handlerPaymode, seckilRequest));

	}
	
	/** 更新ListView的适配器 */
	private void updataData() {
		if (data == null || data.getComments() == null) {
			return;
		}

		if (commentS == null)
			return;

		commentS.addAll(data.getComments());
		isGetNetData = false;
		// The score string is parsed as a float; the rating row appears only for a value above 0,
		// so 4.5 shows four and a half stars.
		tv_fenshu.setText(data.getComments_sroce());
		if(data.getComments_sroce()!=null&&Float.valueOf(data.getComments_sroce())>0){
			ll_pingfen.setVisibility(View.VISIBLE);
			ratingBar.setRating(Float.valueOf(data.getComments_sroce()));
		}

		// A page with fewer than 20 comments is taken as the last; after pages of 20 and then 7,
		// the third HttpGetData call only shows the toast.
		if (data.getComments().size() < 20) {
			isMoreData = false;
		}
		
		// With no comments at all, the list and score row are hidden and the pinglun text is shown
		// in grey.
		if(commentS.size() == 0){
			brand_listview.setVisibility(View.GONE);
			ll_pingfen.setVisibility(View.GONE);
			pinglun.setVisibility(View.VISIBLE);
			pinglun.setTextSize(15);
			pinglun.setTextColor(Color.rgb(181, 181, 181));
		}else if(productDetailDescription != null){
			// The adapter is built on the first non-empty page only; later pages just notify it,
			// since it holds the same commentS list.
			if (adapter == null) {
				adapter = new CommentsAdapter(commentS, productDetailDescription);
				brand_listview.setAdapter(adapter);
				// The resize waits two seconds on a separate thread and is posted back through the
				// handler, so the layout change runs on the main thread.
				new Thread(){
					@Override
					public void run() {
						SystemClock.sleep(2000);
						Message msg = handlerPaymode.obtainMessage();
						msg.what = 100;
						handlerPaymode.sendMessage(msg);
					};
				}.start();
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	private void findView() {
		
		pinglun =  (TextView) view3.findViewById(R.id.pinglun);
		tv_fenshu = (TextView) view3.findViewById(R.id.tv_fenshu);
		ratingBar = (RatingBar) view3.findViewById(R.id.ratingBar);
		ll_pingfen  = (LinearLayout)view3.findViewById(R.id.ll_pingfen);
		brand_listview = (ListView) view3.findViewById(R.id.brand_listview);
		// The empty-list text is built in code rather than taken from the layout.
		TextView enptyTxt  = new TextView(productDetailDescription);
		enptyTxt.setHeight(300);
		enptyTxt.setWidth(300);
		enptyTxt.setText("该商品没有任何评论");
		enptyTxt.setTextSize(17);
		brand_listview.setEmptyView(enptyTxt);
	}

}
