/*
 * Shows a paged list of brand products fetched over HTTP, with an optional banner header and a
 * switch between two display types stored on the application object. The view is inflated once in
 * onCreate, and onCreateView reuses it after detaching it from any earlier parent. getHttpData
 * posts a page number and routes the reply to httpHander. That handler stops the list's refresh
 * and load-more indicators, rolls pageIndex back on failure, and passes good responses to
 * homeResponeInit, which builds the adapter on the first usable response and replaces its data
 * afterwards. Becoming visible triggers the first load while no response is stored.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.MainNewOtherItemAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.request.BrandTeamRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

@SuppressLint("ValidFragment")
public class BrandTeamFragment extends Fragment{


	private MainNewOtherItemAdapter adapter;
	private HomeListRespone homeRespone;
	private HomeListData listData;
	/**
	 * Next page to request; getHttpData sends it and then increments it, so after page 1 goes out
	 * it holds 2. Failed replies decrement it so the same page is asked for again.
	 */
	int pageIndex = 1;
	boolean isLoadData = false;
	/**
	 * Gates load-more requests; it starts true.
	 */
	boolean isMoreData = true;
	/**
	 * Keeps the banner header from being added to the list more than once.
	 */
	private boolean isBannerAdded = false;

	private LaMaListView hostProcict_list;
	private MenuBean menuBean;
	private LinearLayout layout_topview;
	private LinearLayout llayout_top_sort;
	private ImageButton imgBtn_change_sort;
	private LayoutInflater inflater;
	protected WidgetHttpLoadView httpView;
	private BaseActivity activity;
	/**
	 * Root view inflated once in initView and returned by every onCreateView call.
	 */
	View mMainView;
	
	public BrandTeamFragment(){
	}
	
	/**
	 * Used when the host activity is known before attachment; the no-argument constructor relies
	 * on onAttach or onCreate to fill activity.
	 */
	public BrandTeamFragment(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast assumes the host is a BaseActivity; any other host throws ClassCastException.
		this.activity = (BaseActivity) activity;
		super.onAttach(activity);
	}

	

	public MainNewOtherItemAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MainNewOtherItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView runs before super.onCreate and uses both getActivity() and activity, so
		// activity must already be set by the constructor or onAttach.
		initView();
		if(activity == null){
			activity = (BaseActivity) getActivity();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The reused view may still sit in the container from an earlier view creation; removing
		// it first avoids the exception a ViewGroup throws when given a child that already has a
		// parent.
		if (mMainView != null) {
			ViewGroup parent = (ViewGroup) mMainView.getParent();
			if (parent != null) {
				parent.removeView(mMainView);
			}
		}
		return mMainView;
	}
	
	private void initView(){
		inflater = getActivity().getLayoutInflater();
        mMainView = inflater.inflate(R.layout.activity_other_main, null);
		activity.getLayoutInflater();
		inflater = LayoutInflater.from(activity.getApplicationContext());
		layout_topview = (LinearLayout)mMainView.findViewById(R.id.layout_topview);
		// The top bar and the floating sort bar both start hidden; the scroll listener later shows
		// the sort bar.
		layout_topview.setVisibility(View.GONE);
		llayout_top_sort	= (LinearLayout) mMainView.findViewById(R.id.llayout_top_sort);
		llayout_top_sort.setVisibility(View.GONE);
		ImageButton top_botton = (ImageButton) mMainView.findViewById(R.id.top_botton);
		imgBtn_change_sort = (ImageButton) mMainView.findViewById(R.id.imgBtn_change_sort);
		top_botton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Jumps back to the first row and hides the bar that the scroll listener showed.
				hostProcict_list.setSelection(0);
				llayout_top_sort.setVisibility(View.GONE);
			}});
		imgBtn_change_sort.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if (activity != null && activity.mApplication != null) {
					// Flips the display type between 1 and 2, has the adapter redraw in the new
					// mode, and shows the other mode's icon; setUserVisibleHint applies the same
					// mapping of type to icon.
					if(activity.mApplication.getShowType() == 1){
						
						activity.mApplication.setShowType(2);
						if(adapter != null)
							adapter.setUpdate();
						onLoad();
						imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
					}else{
						activity.mApplication.setShowType(1);
						if(adapter != null)
							adapter.setUpdate();
						onLoad();
						imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
						
					}
				}
			}});
		 hostProcict_list = (LaMaListView) mMainView.findViewById(R.id.hostProcict_list);
		 hostProcict_list.setOnScrollListener(new MyScrollListener());
		 hostProcict_list.setVerticalScrollBarEnabled(false);
		 hostProcict_list.setXListViewListener(new LaMaListView.IXListViewListener() {
				
				@Override
				public void onRefresh() {
					// Refresh restarts at page 1 and clears the adapter's data before the request,
					// which then sends page 1 and leaves pageIndex at 2.
					pageIndex = 1;
					if(adapter != null){
						adapter.UpdateData();
					}
					getHttpData(true);
				}
				
				@Override
				public void onLoadMore() {
					if(isMoreData){
						getHttpData(false);
					}
				}

				@Override
				public void onShowTopView(int firstVisibleItem) {
				}
			});	
	}
	/**
	 * Ends both the pull-to-refresh and load-more indicators of the list.
	 */
	private void onLoad() {
		hostProcict_list.stopRefresh();
		hostProcict_list.stopLoadMore();
		
	}
	
	private void onHttpSuccess(BaseResponse response) {
		if (response == null) {
			ToastUtil.shortToast(activity, "服务器忙");
		} else {
			homeResponeInit(response);
		}
	}

	private void homeResponeInit(BaseResponse respone) {
		// The cast assumes replies to BrandTeamRequest are HomeListRespone. Only code 0 with
		// non-null data is used; anything else shows the busy toast.
		homeRespone = (HomeListRespone) respone;
		if(homeRespone.getCode() == 0 && homeRespone.getData() != null){
			listData = homeRespone.getData();
			if(hostProcict_list != null){
				// The banner header is built only once, and the adapter by the first response that has
				// product lists. Later responses replace the adapter's data instead.
				if(this.adapter == null){
					if(!isBannerAdded && listData != null && listData.getBanner() != null && listData.getBanner().size() > 0){
						LamaAdViewPage lamaAdPage = new LamaAdViewPage(activity);
						lamaAdPage.setViewData(listData.getBanner());
						lamaAdPage.setActivity((BaseActivity) getActivity());
						lamaAdPage.hideHDItem();
						hostProcict_list.addHeaderView(lamaAdPage);
						isBannerAdded = true;
						
					}
					// If the first response has neither list, no adapter is created, and the next
					// response comes through this branch again.
					if(listData.getProduct_hot_list() != null || listData.getProductlist() != null){
						adapter = new MainNewOtherItemAdapter(activity, listData,3);
						hostProcict_list.setAdapter(adapter);
					}
				}else{
					adapter.setData(listData);
					
					onLoad();
				}
			}
		}else{
			ToastUtil.shortToast(activity, "服务器忙");
		}
		
	}

	private void onHttpErroe() {

		ToastUtil.shortToast(activity, "服务器忙");

	}
	
	/**
	 * Passing true shows the activity's dialog, as pull-to-refresh does; the first load and
	 * load-more pass false. Nothing is sent, and pageIndex stays unchanged, when the activity is
	 * null or finishing.
	 */
	public void getHttpData(boolean flag) {
		if(flag){
			if(activity != null && activity.dialog != null && !activity.isFinishing()){
				activity.dialog.show();
			}
		}
		if(activity != null && !activity.isFinishing()){
			BrandTeamRequest request = new BrandTeamRequest();
			// Post-increment: with pageIndex 3, page 3 is requested and the field becomes 4.
			request.setPage_no(pageIndex++);
			
			HttpUtil.doPost(activity, request.getTextParams(activity), new HttpHandler(activity, httpHander, request));
		}
	}
	
	/**
	 * Handles HttpHandler's result: case 1 reads a BaseResponse from obj, and case -1 only rolls
	 * back pageIndex and sets the load view's status.
	 */
	public Handler httpHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(activity!= null){
				if (activity.dialog != null && activity.dialog.isShowing()) { // 关闭请求框
					activity.dialog.cancel();
				}
				if (hostProcict_list != null) {
					onLoad();
					if (hostProcict_list != null) {
						onLoad();
					}
				}
				isLoadData = false;

				switch (msg.what) {
				case 1:

					if (httpView != null) {
						httpView.setStatus(0);
					}

					BaseResponse response = (BaseResponse) msg.obj;
					// A non-zero code rolls pageIndex back so a retry asks for the same page. Code
					// 311 shows the cart_no_goods text, other codes go through
					// HttpHandler.throwError, and -102 also calls loginOut on the application.
					if (response != null && response.getCode() != 0) {
						pageIndex--;
						if (response.getCode() == 311) {
							ToastUtil.shortToast(activity, R.string.cart_no_goods);
						} else {
							HttpHandler.throwError(activity,new CustomHttpException(4,response.getMsg()));
						}
						if (response.getCode() == -102) { // 退出登录
							activity.mApplication.loginOut();
						}
					} else {
						if ((response != null && response.getCode() != 0)) {
							HttpHandler.throwError(activity,new CustomHttpException(4,response.getMsg()));
							onHttpErroe();
						} else {
							// Also reached with a null response, which onHttpSuccess turns into
							// the busy toast.
							onHttpSuccess(response);
						}
					}
					break;

				case -1:
					// Undoes the increment made in getHttpData and sets the load view to status 2.
					pageIndex--;
					if (httpView != null) {
						httpView.setStatus(2);
					}
					break;
				}
			}
		}
		
	};
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Forces the visibility path on every resume, so a fragment shown outside a pager still
		// loads and updates its icon.
		setUserVisibleHint(true);
	}
	/**
	 * 添加显示的回调
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if(activity == null){
				activity = (BaseActivity) getActivity();
			}
			if (hostProcict_list != null ) {
				// Requests only while homeResponeInit has stored no response, so showing the
				// fragment again after a load sends nothing.
				if(homeRespone ==null)
				getHttpData(false);
			}
			if (imgBtn_change_sort != null && activity != null && !activity.isFinishing()) {
				if (activity.mApplication.getShowType() == 2) {
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
				} else {
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}
			}
		}
	}
	/**
	 * Records the first visible row while scrolling. When scrolling stops, it shows the floating
	 * bar if that row index is above 3 and hides it otherwise: row 4 shows it, row 3 hides it.
	 * Header views count as rows in this index.
	 */
	public class MyScrollListener implements AbsListView.OnScrollListener {
		int firstVisibleItem;

		// 滚动状态改变的时候
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 当停止滚动时

				if (this.firstVisibleItem > 3) {
					 llayout_top_sort.setVisibility(View.VISIBLE);
				} else {
				
					 llayout_top_sort.setVisibility(View.GONE);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动时
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指拖动时
				break;
			}
		}

		// 滚着滚着的时候
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			this.firstVisibleItem = firstVisibleItem;

		}
	}


	@Override
	public void onDestroy() {
		if (adapter != null) {
			// Lets the adapter release its list of animated images before the fragment is
			// destroyed.
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}

}
