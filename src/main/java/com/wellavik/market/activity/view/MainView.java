/*
 * Drives the home screen's product list: a pull-to-refresh list with an advert and menu header,
 * loaded from the server twenty items per page. Construction wires the views and at once requests
 * page 1 and, if none are held yet, the adverts. Refresh, reload and load-more all go through
 * httpGetData, which records whether old rows must be dropped and posts a request whose reply
 * lands on handler. That handler appends products and settles the paging state. Advert replies
 * land on handlerAd, which splits them into flash-sale and home lists kept on the application
 * object.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.CaptureActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.adapter.ProductAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.request.AdvertRequest;
import com.wellavik.market.request.HomeListRequest;
import com.wellavik.market.response.AdvertResponse;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:主界面的View view
 */
public class MainView {

	private static final String TAG = "MainView";
	
	protected YingmeiApplication mApplication;
	
	public NewMainActivity mActivity;
	
	private ProductAdapter adapter;
	
	public  LaMaListView mListView;
	
	protected WidgetHttpLoadView httpView;
	
	public Dialog dialog;
	
	ImageButton top_botton;
	
	RelativeLayout rl_Barcode;
	
	/**
	 * Request code used when opening the barcode scanner for a result.
	 */
	public static final int SCANNIN_GREQUEST_CODE = 1;
	
	private int firstVisibleItem;
	
	private View layoutHeader;
	
	private ViewPager pagerAdvert;
	
	

	/**
	 * Set by each httpGetData call and read when its reply arrives: handler empties the list first
	 * when it is true, and onLoadFailed rolls back the page only when it is false.
	 */
	private boolean needClean = false;
	
	/**
	 * Next page to request; reset to 1 by a clean load and raised by load-more.
	 */
	private int pageIndex = 1;
	
	/**
	 * Updated only when a product reply succeeds.
	 */
	private long lastRequest = 0;//上次请求时间

	/**
	 * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
	 */
	private List<ProductBean> list = new ArrayList<ProductBean>();

	public ToastUtil toast;
	
	private HomeListData data;

	int listViewfirstVisibleItem = 0;
	
    private ArrayList<AdvertBean> listAdvertLimit;

	private ArrayList<AdvertBean> listAdvertHome;
	
	public final static int FOOTER_VIEW_LOOK_MORE = 2;
	
	private List <AdvertBean> listAdvert;

	List<MenuBean> menuList; // 菜单

	/**
	 * Handles product-list replies. The loading dialog is cancelled only for page 1. When
	 * needClean is set the list is emptied before the reply is examined, for successes and
	 * failures alike.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (
					pageIndex == 1 // 第一次请求时需要
					&& dialog !=null && dialog.isShowing()
				){
				dialog.cancel();
			}
			
			if(needClean){
				if (list == null) {
					list = new ArrayList<ProductBean>();
				}else{
					list.clear();
				}
			}
			
			// Stops both the pull-refresh and the load-more indicators whatever the outcome.
			onLoad();
			
			switch (msg.what) {
			case 1:
				httpView.setStatus(0);
				HomeListRespone response =  (HomeListRespone) msg.obj;
				if(response != null && response.getData() != null ){
					// A delivered reply with a non-zero code counts as a failure: the page is
					// rolled back and the server message is shown under error code 4.
					if(response.getData().getCode() != 0){//成功，但失败原因是别的
						onLoadFailed();
						HttpHandler.throwError(mActivity, new CustomHttpException(4, response.getData().getMsg()));
					}else{
						lastRequest = System.currentTimeMillis();
						Log.e(TAG, "time-->handler-->"+lastRequest);
						data = response.getData();
						if (data == null) {
							onLoad();
						}
						// Rows are appended so page 2 follows page 1; a clean load has already
						// emptied the list above.
						if (data.getProductlist() != null) {
							list.addAll(data.getProductlist());
						}
						adapter.notifyDataSetChanged();
					}
				}else{
					onLoadFailed();
					HttpHandler.throwError(mActivity, new CustomHttpException(1, response.getMsg()));
				}
				break;
			// Failure case: load status 2 and page rollback only, no message here.
			case -1:// 失败
				onLoadFailed();
				break;
			}
		}
	};

	/**
	 * Handles the advert reply. A failure leaves listAdvert null, so a later getAllDataInAdAndPro
	 * asks again; any other reply replaces it with a new list, even an empty one, after which
	 * getAllDataInAdAndPro no longer requests adverts.
	 */
	Handler handlerAd = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == -1)//失败
			{
				return;
			}
			AdvertResponse response=(AdvertResponse)msg.obj;
			listAdvert = new ArrayList<AdvertBean>();
			if(response!=null&&response.getData()!=null
			   &&response.getData().getAdvs()!=null){
				listAdvert.addAll(response.getData().getAdvs());
				mApplication.listAdvert=listAdvert;
				if(listAdvert.size() > 0){
					if(listAdvert.size() ==0){
						Log.e("TAG", "没有广告数据");
					}else{
						if (adPage != null) {
							listAdvertLimit = new ArrayList<AdvertBean>();
							listAdvertHome = new ArrayList<AdvertBean>();
							if (listAdvertLimit != null && listAdvertLimit.size()>0) {
								listAdvertLimit.clear();
							}
							if (listAdvertHome != null && listAdvertHome.size()>0) {
								listAdvertHome.clear();
							}
							// Null entries are dropped; flash-sale adverts go to the limit list
							// and the rest to the home list, and only the home list is shown in
							// the header pager.
							for (AdvertBean advertBean : listAdvert) {
								if (advertBean != null) {
									if (advertBean.isIs_seckill()) {
										listAdvertLimit.add(advertBean);
									}else{
										listAdvertHome.add(advertBean);
									}
								}
							}
							
							mApplication.listAdvertLimit=listAdvertLimit;
							mApplication.listAdvertHome=listAdvertHome;
							adPage.setViewData(listAdvertHome);
						}else{
							Log.e("TAG", "adPage"+adPage);
						}
					}
				}
			}
		};
	};
	
	/**
	 * The context must be a NewMainActivity and its application a YingmeiApplication, or the casts
	 * throw. Because initView runs here, constructing this object already starts network requests.
	 */
	public MainView(Activity context,Dialog uiDialog, View view,List<MenuBean> menus) {
		menuList=menus;
		mActivity = (NewMainActivity)context;
		dialog = uiDialog;
		mApplication=(YingmeiApplication)mActivity.getApplication();
		toast = new ToastUtil(mActivity);
				
		initView(view);
		
	}
	
	private void onLoad(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**
	 * Rolls back the page raised by a failed load-more, e.g. pageIndex 3 drops to 2 so the next
	 * load-more asks for page 3 again; clean loads and page 1 are left alone.
	 */
	private void onLoadFailed(){
		httpView.setStatus(2);
		if (!needClean && pageIndex > 1) {
			pageIndex--;
		}
	}
	
	private void initView(View v){
		top_botton=(ImageButton) v.findViewById(R.id.top_botton);
		rl_Barcode=(RelativeLayout) v.findViewById(R.id.rl_Barcode);
		rl_Barcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击条形码图片
				Intent intent = new Intent();
				intent.setClass(mActivity, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});
		top_botton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListView.setSelection(0);
				top_botton.setVisibility(View.GONE);
			}
		});
		adapter = new ProductAdapter(mActivity, list);
		// Looked up before initHeaderViews runs, since that method adds the header to this list
		// view.
		mListView = (LaMaListView) v.findViewById(R.id.brand_listview);
		if (pagerAdvert == null) 
		{
			initHeaderViews();
		}
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(new LaMaListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				httpGetData(true, false);
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request and lowered again by onLoadFailed if the
				// request fails.
				pageIndex++;
				httpGetData(false, false);
			}

			@Override
			public void onShowTopView(int position) {
			}
		});
		mListView.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// The back-to-top button shows once scrolling stops more than three items
					// down, using the position stored by onScroll.
					if(firstVisibleItem>3){
						top_botton.setVisibility(View.VISIBLE);
					}else{
						top_botton.setVisibility(View.GONE);
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				MainView.this.firstVisibleItem=firstVisibleItem;
			}
		});
		// Serves as the list's empty view and as the retry control, whose reload starts a clean
		// page-1 load.
		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		mListView.setEmptyView(httpView);
		// 重新加载
		httpView.setReLoadListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				httpGetData(true,false);
			}
		});
		getAllDataInAdAndPro();
	}
	
	/**
	 * <p>
	 * Description: 获取数据
	 * </p>
	 */
	public void httpGetData(boolean clean,boolean mDialogNeed){
		// Each request first clears the image loader's memory cache. With mDialogNeed the loading
		// status and dialog are shown, the dialog skipped if the activity is finishing; a clean
		// request resets to page 1 and clears the adapter's animation images.
		Log.i("print", "清空内存");
		ImageLoader.getInstance().clearMemoryCache();
		if(mDialogNeed){//需要首次提示
			httpView.setStatus(1);
			if (!mActivity.isFinishing()) {
				if (dialog != null) {
					dialog.show();
				}
			}
		}
		needClean = clean;
		//清除处理
		if(clean && adapter != null){//需要清除旧数据的请求
			pageIndex = 1;
			adapter.cleanAnimImageList();//清除页面动画图片
		}
		HomeListRequest request = new HomeListRequest();
		request.setPage_no(pageIndex);
		request.setPage_size(20);
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler(
				mActivity, handler,request));
	}
	
	@SuppressWarnings("unused")
	private void refresh(){
		adapter.notifyDataSetChanged();
	}
	/**
	 * 
	 * <p>
	 * Description: head广告栏
	 * </p>
	 */

	private void initHeaderViews() {
		Log.i("print", "MainView initHeaderViews ");
		layoutHeader = View.inflate(mActivity, R.layout.layout_header_ad, null);
		adPage = (LamaAdViewPage) layoutHeader.findViewById(R.id.header_brandlist_pager);
		adPage.setActivity(mActivity);
		// A null menu list becomes an empty one, so the pager always receives a list.
		if (menuList == null)
		{
			menuList = new ArrayList<MenuBean>();
		}
		adPage.setMenu(menuList);
		// The header is added first, then the adapter is set again if it already exists, so the
		// header is in place when the adapter is attached.
		mListView.addHeaderView(layoutHeader);
		if (adapter != null) {
			mListView.setAdapter(adapter);
		}
	}
	private LamaAdViewPage adPage;
	/**
	 * <p>
	 * Description: 获取首页的广告条数据
	 * </p>
	 */
	public void httpGetAd(){
		// Sent without setting any request field; the reply goes to handlerAd.
		AdvertRequest request = new AdvertRequest();
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler(
				mActivity, handlerAd,request));
	}

	/**
	 * 获取商品列表数据和广告条数据
	 */
	public void getAllDataInAdAndPro() {
		// Always reloads page 1 with the dialog; adverts are requested only while no advert reply
		// has been stored.
		httpGetData(true, true);
		if(listAdvert == null)
		{
			httpGetAd();
		}	
	}

	
}
