/*
 * Shows a paged product ranking list with a banner header, a row of up to five category image and
 * text headers, and a floating copy of the category text bar that TopScrollListener shows or hides
 * as the list scrolls. onActivityCreated starts the first request through getHttpData, which posts
 * the current pageIndex and then advances it, and the reply comes back as a Message to httpHander.
 * On success, homeResponeInit builds the headers and adapter the first time and later hands each
 * new product list to that adapter. Tapping a category in either bar stores its key in
 * top_category_id, restyles both bars and reloads from page 1, so pageIndex, top_category_id,
 * Total_count and adapter are state that all these paths share.
 */
package com.wellavik.market.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.TopHundredAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.request.TopHundredRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.TopHundredResponse;
import com.wellavik.market.response.data.TopHundredData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.DensityUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.SettingUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;
import com.wellavik.market.widget.grid.pulllistview.LaMaViewFooter;

import java.util.List;

/**
 * newInstance supplies the arguments bundle, and httpHander reads isShowLookMore from it after
 * every successful response.
 */
public class TopHundredProductFragment extends BaseFragment {
	
	/**
	 * Static, so it holds only the instance most recently built by newInstance, across every
	 * instance of this class; onDetach clears it.
	 */
	private static Fragment fragment;
	private BaseActivity activity;
	/**
	 * Last response cast by homeResponeInit; its data becomes listData.
	 */
	private TopHundredResponse homeRespone;
	private LaMaListView hostProcict;
	private TopHundredAdapter adapter;
	
	/**
	 * Taken from the latest response; onLoadMore uses it to work out the last page number.
	 */
	private int Total_count;//商品的总件数
	/**
	 * Both are inflated once, on the first response that has categories, and added as list
	 * headers; the scroll listener reads top_category_text's top to drive the floating bar.
	 */
	View top_category_text,top_category_img;
	/**
	 * The "2" set is bound from the fragment's own layout (the floating bar) and the other set
	 * from the header view; every click styles both so the two bars stay in step.
	 */
	Button bt_children_clothes2,bt_children_shoes2,bt_toy2,bt_baby_products2,bt_pregnant_mother2;
	Button bt_children_clothes,bt_children_shoes,bt_toy,bt_baby_products,bt_pregnant_mother;
	ImageView img_children_clothes,img_children_shoes,img_toy,img_baby_products,img_pregnant_mother;
	private LinearLayout mTopBuyLayout;
	View view_children_clothes,view_children_shoes,view_toy,view_baby_products,view_pregnant_mother;
	View view_children_clothes2,view_children_shoes2,view_toy2,view_baby_products2,view_pregnant_mother2;
	/**
	 * Sent with every request; it starts from the host activity's intent extra and is replaced by
	 * the tag of any tapped category.
	 */
	private String top_category_id;
	private LamaAdViewPage lamaAdPage; // 垂直列表第一个广告位
	/**
	 * Delegates with isShowLookMore set to false.
	 */
	public static final Fragment newInstance(String brandId, String brandName){
		return newInstance(brandId,brandName,false);
	}
	
	private TopHundredData listData; 
	public static final Fragment newInstance(String brandId,String brandName,boolean isShowLookMore){
		// Overwrites the static field, so an earlier instance is no longer reachable through it.
		fragment = new TopHundredProductFragment();
        Bundle bundle = new Bundle();
        // In this file only isShowLookMore is read back from this bundle; onCreateView takes
        // top_category_id from the activity intent instead.
        bundle.putString("top_category_id", brandId);
        bundle.putString("brandName", brandName);
        bundle.putBoolean("isShowLookMore", isShowLookMore);
        fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a BaseActivity, or a ClassCastException is thrown on
		// attach.
		this.activity = (BaseActivity) activity;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_tophundred, null);
		top_category_id = activity.getIntent().getStringExtra("top_category_id");
		hostProcict = (LaMaListView) view.findViewById(R.id.hostProcict_list);
		mTopBuyLayout=(LinearLayout) view.findViewById(R.id.top_floating);
		// Binds the floating bar's buttons and indicators, the "2" fields, from this root view.
		initcategoryView(view);
		hostProcict.setVerticalScrollBarEnabled(false);
		hostProcict.setOnScrollListener(new TopScrollListener());

		// 1，刷新；2，加载更多
		hostProcict.setXListViewListener(new LaMaListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1; after getHttpData sends it, pageIndex is 2, which
				// homeResponeInit treats as a first page.
				pageIndex = 1;

				if (adapter != null ) {
					adapter.UpdateData();
					hostProcict.hideNoMoreTip();
				}
				getHttpData(false);
			}

			@Override
			public void onLoadMore() {
				// When isMoreData is false, only a toast is shown and the footer's loading state
				// is not reset here.
				if(!isMoreData) {
					Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
				} else {
					// Twenty items per page are assumed. With Total_count 45, (45 + 19) / 20 is 3,
					// so page 3 is still requested; once pageIndex reaches 4 no request is sent and
					// only the footer state is reset.
					if(pageIndex > (Total_count + 19) / 20) {
						onLoad();
					}else {
						getHttpData(false);
					}
				}
			}

			@Override
			public void onShowTopView(int value) {

			}
		});

		hostProcict.setOnLookMoreOnClickListener(new LaMaViewFooter.ILookMoreOnClickListener() {

			@Override
			public void onClick() {
				// The look-more footer ends the host activity with result code 2.
				getActivity().setResult(2);
				getActivity().finish();
			}
		});

		return view;
	}

	/**
	 * Next page to request. getHttpData post-increments it, so while a request is pending it is
	 * one past that page; the failure branch of httpHander steps it back.
	 */
	int pageIndex = 1;
	//数据是否正在加载
	boolean isLoadData = false;
	//是否还有更多数据
	boolean isMoreData = true;
	protected WidgetHttpLoadView httpView;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only this first load asks for the progress dialog; refresh, load-more and category
		// changes pass false.
		getHttpData(true);
	}
	public void getHttpData(boolean isShowdDialg){
		// The dialog is shown only when asked for, the activity is alive, the dialog exists and it
		// is not already showing.
		if(isShowdDialg && activity != null && ((BaseActivity)activity).dialog != null && !activity.isFinishing() && !((BaseActivity)activity).dialog.isShowing()){
			((BaseActivity)activity).dialog.show();
		}
		// Detached or finishing, nothing is sent and pageIndex does not advance.
		if (activity != null && !activity.isFinishing()) {
			TopHundredRequest request = new TopHundredRequest();
            /*必要的参数 */
			request.setUser_id(Util.getPreferenceLong(getActivity(), "user_id", 0L));
			request.setUser_token(Util.getPreferenceString(getActivity(),
					"user_token"));
			// Post-increment: with pageIndex 1, page 1 is requested and the field becomes 2.
			request.setPage_no(pageIndex++);
			request.setTop_category_id(top_category_id);
			// The reply reaches httpHander as a Message, whose what value 1 or -1 is handled
			// there.
			HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(),httpHander, request),"https://api.market.example/app");
		}
	}
	/**
	 * Makes sure mBuyLayout2ParentTop is recorded only once, the first time the category text
	 * header is seen below the list top.
	 */
	private boolean isflag = true;
	public  class TopScrollListener  implements AbsListView.OnScrollListener{
	/**
	 * Stays 0 until the first recording in onScroll.
	 */
	int mBuyLayout2ParentTop;	
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {

		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Does nothing until the first response has inflated the category text header.
			if(top_category_text!=null){
			// The three checks run in order and the last one that matches wins. With a recorded
			// top of 300 and the header now at 350, the first check and the last both hide the
			// bar; with the header at -10, the first check shows it and the last does not hide it.
			if(top_category_text.getTop()<=0){
				mTopBuyLayout.setVisibility(View.VISIBLE);
							}else{
								mTopBuyLayout.setVisibility(View.GONE);
								//记录top_category_text初始距离顶部高度
								if(isflag){
								  mBuyLayout2ParentTop = top_category_text.getTop();
								  isflag=false;
								}
							}
			
                //第三个子项滑到初始位置以下时显示悬浮分类栏
				if(hostProcict.getChildAt(2).getTop() >= mBuyLayout2ParentTop){
					
					mTopBuyLayout.setVisibility(View.VISIBLE);
				}
				
				
				//分类栏低于初始位置时隐藏悬浮分类栏
				if(top_category_text.getTop() > mBuyLayout2ParentTop){
					mTopBuyLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Shared by the image and text views of both bars; the tapped view's tag, set in
	 * initcategroy_data, carries the category key.
	 */
	public  class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Every indicator and text colour is reset first, so only the tapped category ends up
			// highlighted.
			updateViewdefault();
			hostProcict.setSelection(0);//滑到顶部
			// Views for slots beyond the category list never get a tag, so tapping them sets
			// top_category_id to null.
			top_category_id=(String) view.getTag();
		
			// The image id and the button id share a case, and the floating-bar buttons use the
			// same ids as the header buttons, so any of them highlights the same category in both
			// bars.
			switch (view.getId()) {
			case R.id.img_children_clothes:
			case R.id.bt_children_clothes:
				bt_children_clothes.setTextColor(getResources().getColor(R.color.lmh_text_color));
				bt_children_clothes2.setTextColor(getResources().getColor(R.color.lmh_text_color));
				view_children_clothes.setVisibility(View.VISIBLE);
				view_children_clothes2.setVisibility(View.VISIBLE);
				break;
			case R.id.img_children_shoes:
			case R.id.bt_children_shoes:
				bt_children_shoes.setTextColor(getResources().getColor(R.color.lmh_text_color));
				bt_children_shoes2.setTextColor(getResources().getColor(R.color.lmh_text_color));
				view_children_shoes.setVisibility(View.VISIBLE);
				view_children_shoes2.setVisibility(View.VISIBLE);
				break;
			case R.id.img_toy:
			case R.id.bt_toy:
				bt_toy.setTextColor(getResources().getColor(R.color.lmh_text_color));
				bt_toy2.setTextColor(getResources().getColor(R.color.lmh_text_color));
				view_toy.setVisibility(View.VISIBLE);
				view_toy2.setVisibility(View.VISIBLE);
				break;
			case R.id.img_baby_products:
			case R.id.bt_baby_products:
				bt_baby_products.setTextColor(getResources().getColor(R.color.lmh_text_color));
				bt_baby_products2.setTextColor(getResources().getColor(R.color.lmh_text_color));
				view_baby_products.setVisibility(View.VISIBLE);
				view_baby_products2.setVisibility(View.VISIBLE);
				break;
			case R.id.img_pregnant_mother:
			case R.id.bt_pregnant_mother:
				bt_pregnant_mother.setTextColor(getResources().getColor(R.color.lmh_text_color));
				bt_pregnant_mother2.setTextColor(getResources().getColor(R.color.lmh_text_color));
				view_pregnant_mother.setVisibility(View.VISIBLE);
				view_pregnant_mother2.setVisibility(View.VISIBLE);
				break;
			default:
				
				break;
			}
			// After this request pageIndex is 2, so homeResponeInit calls UpdateData before
			// passing the new list.
			pageIndex = 1;
			getHttpData(false);
		}
	};
	private void updateViewdefault(){
		// 8 is View.GONE; every indicator in both bars is hidden and every button gets the default
		// text colour.
		view_children_clothes.setVisibility(8);
		view_children_shoes.setVisibility(8);
		view_toy.setVisibility(8);
		view_baby_products.setVisibility(8);
		view_pregnant_mother.setVisibility(8);
		view_children_clothes2.setVisibility(8);
		view_children_shoes2.setVisibility(8);
		view_toy2.setVisibility(8);
		view_baby_products2.setVisibility(8);
		view_pregnant_mother2.setVisibility(8);
		bt_children_clothes.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		bt_children_shoes.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		bt_toy.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		bt_baby_products.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		bt_pregnant_mother.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		
		bt_children_clothes2.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		bt_children_shoes2.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		bt_toy2.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		bt_baby_products2.setTextColor(getResources().getColor(R.color.black_text_child_727272));
		bt_pregnant_mother2.setTextColor(getResources().getColor(R.color.black_text_child_727272));
	}
	
	/**
	 * 下拉刷新和上拉加载完成， 改列表的UI状态
	 */
	private void onLoad() {
		// Ends both pull states whichever one was active.
		hostProcict.stopRefresh();
		hostProcict.stopLoadMore();
	}
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * constructs the fragment.
	 */
	public Handler httpHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every reply cancels a showing dialog and ends the pull states before its code is
			// checked.
			if (activity != null && !activity.isFinishing() && ((BaseActivity) activity).dialog != null && ((BaseActivity) activity).dialog.isShowing()) {
				((BaseActivity) activity).dialog.cancel();
			}
			onLoad();
			isLoadData = false;
			switch (msg.what) {
				case 1: { //成功
					if (httpView != null) {
						httpView.setStatus(0);
					}
					BaseResponse respone = (BaseResponse) msg.obj;
					// A non-zero code shows either the no-goods toast for 311 or an error through
					// HttpHandler.throwError; -102 also logs the user out. Code 0 or a null
					// response goes to onHttpSuccess, which toasts on null.
					if (respone != null && respone.getCode() != 0) {
						if (respone.getCode() == 311) {
							ToastUtil.shortToast(activity, R.string.cart_no_goods);
						} else {
							HttpHandler.throwError(activity, new CustomHttpException(4, respone.getMsg()));
						}
						if (respone != null && respone.getCode() == -102 && activity != null && activity.mApplication != null) {
							activity.mApplication.loginOut();
						}
					} else if (respone != null && respone.getCode() != 0) { //服务端返回错误
						HttpHandler.throwError(activity, new CustomHttpException(4, respone.getMsg()));
						onHttpErroe();
					} else {
						onHttpSuccess(respone);
						// When isShowLookMore is true, each success lets the footer show load-more
						// again and hides the no-more tip.
						if(getArguments().getBoolean("isShowLookMore"))
						{

							hostProcict.setIsAllowShowLoadMore(true);
							hostProcict.hideNoMoreTip();
						}
					}
					break;
				}
				case -1: { //失败
					if (httpView != null) {
						httpView.setStatus(2);
					}
					// Undoes the post-increment so the next attempt asks for the same page: if
					// page 3 fails, pageIndex drops from 4 back to 3.
					pageIndex--;
					break;
				}
				default:
					break;
			}

		}
	};

	@Override
	public void onDestroy() {
		// Releases the adapter's images and the banner, and drops pending replies; with activity
		// nulled, a late getHttpData sends nothing.
		if (adapter != null) {
			adapter.cleanAnimImageList();
		}

		//释放LamaAdViewPage内存
		if(lamaAdPage != null)
		{
			lamaAdPage.onFree();
		}
		// Removes queued replies so handleMessage does not run against the torn-down fragment.
		httpHander.removeCallbacksAndMessages(null);
		activity = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		fragment = null;
		activity = null;
		super.onDetach();
	}


	/**
	 * The cast assumes the reply is a TopHundredResponse. A null adapter marks the first
	 * successful load, which adds headers in the order banner, category images, category text,
	 * spacer, so they are added only once.
	 */
	private  void homeResponeInit(BaseResponse respone){
		homeRespone = (TopHundredResponse) respone;
        if (homeRespone != null && homeRespone.getCode() == 0 && homeRespone.getData() != null) {
			listData = homeRespone.getData();
			if(listData != null){
				Total_count = listData.getTotal_count();
			}

			if (adapter == null) {
				if (listData != null && listData.getBanner() != null
						&& listData.getBanner().size() > 0) {
					lamaAdPage = new LamaAdViewPage(activity);
					lamaAdPage.setViewData(listData.getBanner());
					lamaAdPage.setActivity((BaseActivity) getActivity());
					lamaAdPage.hideHDItem();
					hostProcict.addHeaderView(lamaAdPage);
				}

				if (listData != null && listData.getCategory_list() != null
						&& listData.getCategory_list().size() > 0) {
					// Each header is inflated only once and reused after that.
					if (top_category_img == null) {
						top_category_img = LayoutInflater.from(activity).inflate(
								R.layout.tophundred_category_img, null);
						init_category_img(top_category_img);
					}
					if (top_category_text == null) {
						top_category_text = LayoutInflater.from(activity).inflate(
								R.layout.tophundred_category_text, null);
						init_category_text(top_category_text);
					}

					initcategroy_data(listData.getCategory_list());
					// Shown as soon as categories exist; scrolling then hands visibility to
					// TopScrollListener.
					mTopBuyLayout.setVisibility(View.VISIBLE);
					hostProcict.addHeaderView(top_category_img);
					hostProcict.addHeaderView(top_category_text);
					// The spacer height is 42.0F dips converted to pixels.
					LinearLayout linearlayout = new LinearLayout(activity);
					linearlayout.setBackgroundColor(Color.WHITE);
					linearlayout.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 42.0F, activity.getResources().getDisplayMetrics())));
					hostProcict.addHeaderView(linearlayout);

				}
				
				if (listData != null
						&& listData.getProductlist() != null
						|| listData.getProductlist() != null
						&& activity != null) {
					adapter = new TopHundredAdapter(activity, listData
                            .getProductlist(),"top");
					hostProcict.setAdapter(adapter);
				}
			} else {
				// pageIndex 2 means page 1 just came back, after a refresh or a category switch.
				if (pageIndex == 2) {
					adapter.UpdateData();
				}
				adapter.setData(listData.getProductlist());
				onLoad();
			}
		} else {
			// Reached when the code is non-zero or the data is missing.
			ToastUtil.shortToast(activity, "服务器忙");
		}
		
	}
	 /*初始化顶部类目图片*/
	 private void init_category_img(View category_img_view){
	
		    // Binds the five category image slots of the image header.
		    img_children_clothes = (ImageView) category_img_view.findViewById(R.id.img_children_clothes);
			
			img_children_shoes = (ImageView) category_img_view.findViewById(R.id.img_children_shoes);
		
			img_toy = (ImageView) category_img_view.findViewById(R.id.img_toy);
			img_baby_products = (ImageView) category_img_view.findViewById(R.id.img_baby_products);
			img_pregnant_mother = (ImageView) category_img_view.findViewById(R.id.img_pregnant_mother);
			
	 }
	 /**
	  * Binds the header text bar; initcategoryView looks up the same ids in the fragment layout
	  * for the floating set.
	  */
	 private void init_category_text(View category_text_view){
		 bt_children_clothes = (Button) category_text_view.findViewById(R.id.bt_children_clothes);
			
		    bt_children_clothes = (Button) category_text_view.findViewById(R.id.bt_children_clothes);
			view_children_clothes = category_text_view.findViewById(R.id.view_children_clothes);
			
			bt_children_shoes = (Button) category_text_view.findViewById(R.id.bt_children_shoes);
			view_children_shoes = category_text_view.findViewById(R.id.view_children_shoes);
			
			bt_toy = (Button) category_text_view.findViewById(R.id.bt_toy);
			view_toy = category_text_view.findViewById(R.id.view_toy);
			
			bt_baby_products = (Button) category_text_view.findViewById(R.id.bt_baby_products);
			view_baby_products = category_text_view.findViewById(R.id.view_baby_products);
			
			
			bt_pregnant_mother = (Button) category_text_view.findViewById(R.id.bt_pregnant_mother);
			view_pregnant_mother = category_text_view.findViewById(R.id.view_pregnant_mother);
			
	 }
	 /**
	  * Fills the "2" fields that TopScrollListener shows and hides as the floating bar.
	  */
	 private void initcategoryView(View view){
		    bt_children_clothes2 = (Button) view.findViewById(R.id.bt_children_clothes);
			view_children_clothes2 = view.findViewById(R.id.view_children_clothes);
			
			bt_children_shoes2 = (Button) view.findViewById(R.id.bt_children_shoes);
			view_children_shoes2 = view.findViewById(R.id.view_children_shoes);
			
			bt_toy2 = (Button) view.findViewById(R.id.bt_toy);
			view_toy2 = view.findViewById(R.id.view_toy);
			
			bt_baby_products2 = (Button) view.findViewById(R.id.bt_baby_products);
			view_baby_products2 = view.findViewById(R.id.view_baby_products);
			
			
			bt_pregnant_mother2 = (Button) view.findViewById(R.id.bt_pregnant_mother);
			view_pregnant_mother2 = view.findViewById(R.id.view_pregnant_mother);
			
	 }
	 
	 /**
	  * Needs at least one entry, since get(0) is unguarded; the caller checks for a non-empty
	  * list. Slots past the list size keep their layout text and have no tag.
	  */
	 private void initcategroy_data( List<BrandHomeBean>list_brand){
		 //初始化文字
		 bt_children_clothes.setText(list_brand.get(0).getTitle());
		 bt_children_clothes2.setText(list_brand.get(0).getTitle());
		 
		 bt_children_clothes.setTag(list_brand.get(0).getKey());
		 bt_children_clothes2.setTag(list_brand.get(0).getKey());
		 activity.imageLoader.displayImage(list_brand.get(0).getPic(), img_children_clothes);
	     //这是根据屏幕大小进行图片设置
		 int _w=SettingUtil.getDisplaywidthPixels();
		 int _h=SettingUtil.getDisplayheightPixels();
		 
		 int img_width=_w*60/720;
		 int img_height=_h*60/1280;
		    
	        img_children_clothes.getLayoutParams().height = img_height;
	        img_children_clothes.getLayoutParams().width = img_width;
		 
		 if (list_brand.size()>1) {
			 activity.imageLoader.displayImage(list_brand.get(1).getPic(), img_children_shoes);
			 img_children_shoes.getLayoutParams().height = img_height;
		     img_children_shoes.getLayoutParams().width = img_width;
			 bt_children_shoes.setText(list_brand.get(1).getTitle());
			 bt_children_shoes2.setText(list_brand.get(1).getTitle());
			    
			    bt_children_shoes.setTag(list_brand.get(1).getKey());
			    bt_children_shoes2.setTag(list_brand.get(1).getKey());
		  }
		 if (list_brand.size()>2) {
			 activity.imageLoader.displayImage(list_brand.get(2).getPic(), img_toy);
			 img_toy.getLayoutParams().height = img_height;
		     img_toy.getLayoutParams().width = img_width;
			 bt_toy.setText(list_brand.get(2).getTitle());
		     bt_toy2.setText(list_brand.get(2).getTitle());
		     bt_toy.setTag(list_brand.get(2).getKey());
		     bt_toy2.setTag(list_brand.get(2).getKey());
    		}
		 if (list_brand.size()>3) {
			 activity.imageLoader.displayImage(list_brand.get(3).getPic(), img_baby_products);
		     img_baby_products.getLayoutParams().height = img_height;
	         img_baby_products.getLayoutParams().width = img_width;
	         bt_baby_products.setText(list_brand.get(3).getTitle());
	         bt_baby_products2.setText(list_brand.get(3).getTitle());
			     
	         bt_baby_products.setTag(list_brand.get(3).getKey());
	         bt_baby_products2.setTag(list_brand.get(3).getKey());
		   }
		 if (list_brand.size()>4) {
			 activity.imageLoader.displayImage(list_brand.get(4).getPic(), img_pregnant_mother);
		     img_pregnant_mother.getLayoutParams().height = img_height;
		     img_pregnant_mother.getLayoutParams().width = img_width;
		     bt_pregnant_mother.setText(list_brand.get(4).getTitle());
		     bt_pregnant_mother2.setText(list_brand.get(4).getTitle());
		     bt_pregnant_mother.setTag(list_brand.get(4).getKey());
		     bt_pregnant_mother2.setTag(list_brand.get(4).getKey());
	     }
		 // Listeners go on all five images whatever the list size, including slots that have no
		 // category.
		 img_children_clothes.setOnClickListener(new MyOnClickListener());
		 img_children_shoes.setOnClickListener(new MyOnClickListener());
		 img_toy.setOnClickListener(new MyOnClickListener());
		 img_baby_products.setOnClickListener(new MyOnClickListener());
		 img_pregnant_mother.setOnClickListener(new MyOnClickListener());
		 // Image tags are set only for entries that exist, matching the button tags above.
		 img_children_clothes.setTag(list_brand.get(0).getKey());
		if(list_brand.size()>1){img_children_shoes.setTag(list_brand.get(1).getKey());}
		if(list_brand.size()>2){img_toy.setTag(list_brand.get(2).getKey());}
		if(list_brand.size()>3){img_baby_products.setTag(list_brand.get(3).getKey());}
		if(list_brand.size()>4){img_pregnant_mother.setTag(list_brand.get(4).getKey());}
		 bt_children_clothes.setOnClickListener(new MyOnClickListener());
		 bt_children_shoes.setOnClickListener(new MyOnClickListener());
		 bt_toy.setOnClickListener(new MyOnClickListener());
		 bt_baby_products.setOnClickListener(new MyOnClickListener());
		 bt_pregnant_mother.setOnClickListener(new MyOnClickListener());
		 
		 // The floating-bar buttons share the same listener, so a tap on either bar behaves the
		 // same way.
		 bt_children_clothes2.setOnClickListener(new MyOnClickListener());
		 bt_children_shoes2.setOnClickListener(new MyOnClickListener());
		 bt_toy2.setOnClickListener(new MyOnClickListener());
		 bt_baby_products2.setOnClickListener(new MyOnClickListener());
		 bt_pregnant_mother2.setOnClickListener(new MyOnClickListener());
		
		 
	 }
	/**
	 * Shows the same server-busy toast that homeResponeInit uses.
	 */
	private void onHttpErroe() {
		ToastUtil.shortToast(activity, "服务器忙");
	}
	/**
	 * A null response only shows a toast; anything else goes on to homeResponeInit.
	 */
	private void onHttpSuccess(BaseResponse respone) {
		if (respone == null) {
			ToastUtil.shortToast(activity, "服务器忙");
		} else {

			homeResponeInit(respone);
		}
	}

}
