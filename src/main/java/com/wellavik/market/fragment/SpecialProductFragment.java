/*
 * Shows a paged, pull-to-refresh list of special-sale campaigns for one category, with a category
 * tab strip, a back-to-top bar and a like action on each item. The lifecycle drives loading:
 * onAttach stores the host activity, onCreate registers a broadcast receiver, onCreateView wires
 * the tabs and the list, and onActivityCreated requests the first page. Page requests go out
 * through getHttpData; their replies arrive on httpHander and pass through onHttpSuccess into
 * homeResponeInit, which replaces or extends productArray and feeds the single adapter. Like taps
 * go from the adapter callback to HttpPostLike, whose replies land on handlerLike, while
 * broadcasts patch counts in the same productArray.
 */
package com.wellavik.market.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.adapter.NewMainItemAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.SpecialProductBean;
import com.wellavik.market.request.SpecialLikeRequest;
import com.wellavik.market.request.SubjectRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.SpecialLikeResponse;
import com.wellavik.market.response.SubjectResponse;
import com.wellavik.market.response.data.SubjectData;
import com.wellavik.market.response.data.UserIconData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.CategoryIndicator;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;
import com.wellavik.market.widget.grid.pulllistview.LaMaViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 特卖Fragment
 */
public class SpecialProductFragment extends BaseFragment{
	/**
	 * Static, so it is shared by every instance; it holds whichever fragment newInstance built
	 * last.
	 */
	private static Fragment fragment;
	
	/**
	 * Broadcasts with this action carry a position plus like and comment counts, which
	 * ReceiveBroadCast writes into productArray.
	 */
	private final String SPECIAL_ACTION = "action_special_update_special";
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * Set on each tap; each like request carries its own copy (as its handerCode), put back before
	 * its response is handled.
	 */
	private int index_postion = 0;//点击收藏的条目位置，用于局部刷新
	NewMainItemAdapter new_main_adapter;
	LinearLayout ll_special;
	
	HorizontalScrollView hs_special;
	private CategoryIndicator mTabIndicator;
	private LinearLayout llayout_top_sort;
	private BaseActivity mActivity;
	/**
	 * Set false when a page comes back without campaigns, after which onLoadMore only stops the
	 * footer; set true again when a first page brings data.
	 */
	boolean isMoreData = true;
	/**
	 * Cleared whenever httpHander handles a page reply.
	 */
	boolean isLoadData = false;
	private LaMaListView hostProcict ;
	private SubjectData listData;
	private int index = 0;///默认0
	private SubjectResponse homeRespone;
	/**
	 * Copied from the total_count of each page reply.
	 */
	private int Total_count = 0;//商品总数量
	private List<SpecialProductBean> productArray;
	private String cateid;
	/**
	 * Number of the next page to request; getHttpData sends it and then increments it, and a
	 * failed reply steps it back.
	 */
	int pageIndex = 1;
	/**
	 * 得到ListFragment
	 */
	public static Fragment newInstance(String cid,String title) {
		// The category key goes into the "cateid" argument, which onCreateView reads back.
		fragment = new SpecialProductFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("cateid", cid);
		fragment .setArguments(mBundle);
		
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SPECIAL_ACTION);
		// mActivity is set in onAttach, which runs before onCreate; onDestroy unregisters this
		// receiver.
		mActivity.registerReceiver(receiveBroadCast, filter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_special_fragment, null);
		cateid = getArguments().getString("cateid");
		mTabIndicator = (CategoryIndicator)view. findViewById(R.id.subject_indicator);
		mTabIndicator.setCurrentCategory(0);
		
		mTabIndicator.setOnCategoryReselectedListener(new CategoryIndicator.OnCategoryReselectedListener() {
			public void onCategoryReselected(int position) {
				mTabIndicator.setCurrentCategory(position);
				((BranchActivity) mActivity).titleManager.setTitleName(listData.getCategory_list().get(position).getTitle());
				cateid = listData.getCategory_list().get(position).getKey();
				// Restarting at page 1 makes homeResponeInit treat the reply as a first page and
				// drop the old items.
				pageIndex = 1;
				getHttpData(false);
				hostProcict.setSelection(0);
			}
		});
		llayout_top_sort =  (LinearLayout) view.findViewById(R.id.llayout_top_sort);
		ImageButton top_botton = (ImageButton) view.findViewById(R.id.top_botton);
		top_botton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hostProcict.setSelection(0);
				llayout_top_sort.setVisibility(View.GONE);
			}
		});
		hostProcict = (LaMaListView) view.findViewById(R.id.hostProcict_list);
		hostProcict.setVerticalScrollBarEnabled(false);
		// The image loader is paused while the list scrolls or flings.
		hostProcict.setOnScrollListener(new PauseOnScrollListener(mActivity.imageLoader, true, true));
		hostProcict.setXListViewListener(new LaMaListView.IXListViewListener() {
			
			@Override
			public void onShowTopView(int firstVisibleItem) {
				// The back-to-top bar appears once the first visible item is past position 10.
				if(firstVisibleItem>10){
					llayout_top_sort.setVisibility(View.VISIBLE);
				}else{
					llayout_top_sort.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onRefresh() {
				// Pull-down refresh reloads from page 1 without the progress dialog.
				pageIndex = 1;
				getHttpData(false);
			}
			
			@Override
			public void onLoadMore() {
				if(isMoreData){
					getHttpData(false);
				}else{
					onLoad();
				}
				
			}
		});
		hostProcict.setOnLookMoreOnClickListener(new LaMaViewFooter.ILookMoreOnClickListener() {
			@Override
			public void onClick() {
				// The "look more" footer closes the host activity with result code 2.
				getActivity().setResult(2);
				getActivity().finish();

			}
		});
		return view;
	}

	/**
	 * 当Fragment被加载到Activity的时候，会调用Activity参数的onAttach()方法。
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (BaseActivity) activity;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load shows the progress dialog; pageIndex is still 1 here.
		getHttpData(true);
	}
	/**
	 * 停止刷新，加载
	 */
	private void onLoad() {
		// Both the header and the footer are stopped, because a reply does not record which
		// gesture started its request.
		hostProcict.stopRefresh();
		hostProcict.stopLoadMore();
	}
	/**
	 * 得到HTTPDate
	 */
	public void getHttpData(boolean isShowDialog) {
		if (isShowDialog && mActivity != null && ((BaseActivity) mActivity).dialog != null && !mActivity.isFinishing()) {
			if (!((BaseActivity) mActivity).dialog.isShowing()) {
				((BaseActivity) mActivity).dialog.show();
			}
		}
		if(mActivity!=null&&!mActivity.isFinishing()){
			SubjectRequest request = new SubjectRequest();
			request.setUser_id(Util.getPreferenceLong(getActivity(), "user_id", 0L));
			request.setUser_token(Util.getPreferenceString(getActivity(), "user_token"));
			// Post-increment: the request carries the current number and the field moves on, so a
			// first call sends 1 and leaves 2.
			request.setPage_no(pageIndex ++);
			request.setCateId(cateid);
			// The reply is delivered to httpHander, which then calls onHttpSuccess.
			HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),new HttpHandler(getActivity(), httpHander, request),"https://api.market.example/app");
		}
	}
	
	/**
	 * 请求成功的处理
	 * @param response
	 */
	private void onHttpSuccess(BaseResponse response) {
		// A null response only shows a toast; the list stays as it was.
		if (response == null) {
			ToastUtil.shortToast(mActivity, "服务器忙");
			return;
		} else {
			homeResponeInit(response);
		}
	}

	private void onHttpErroe() {

	}
	/** 
	 * 解析专题列表响应数据
	 * @param respone 
	 */  
	private void homeResponeInit(BaseResponse respone) {
		homeRespone = (SubjectResponse) respone;
		// Since && binds tighter than ||, this returns on a null response, a non-zero code or
		// missing data.
		if (homeRespone == null || homeRespone != null && homeRespone.getCode() != 0 || homeRespone.getData() == null) {
			ToastUtil.shortToast(mActivity, "服务器忙");
			return;
		}
		listData = homeRespone.getData();
		
		if (listData != null) {
			Total_count = listData.getTotal_count();
		}
		// The tab strip is rebuilt from category_list on every page reply, not only the first.
		if (listData != null && listData.getCategory_list() != null && listData.getCategory_list().size() > 0) {
			// 获得UI列表
			mTabIndicator.SetCategoryDatas(listData.getCategory_list());
			// 初始化默认UI栏目选中
			for (int i = 0; i < listData.getCategory_list().size(); i++) {
				// The loop keeps going after a match, so the last entry that matches cateid, or
				// the last entry with a null key, decides the selected tab.
				if (listData.getCategory_list().get(i).getKey() != null) {
					if (listData.getCategory_list().get(i).getKey().equals(cateid)) {
						mTabIndicator.setCurrentCategory(i);
					}
				} else {
					mTabIndicator.setCurrentCategory(0);
				}
			}
			
		}
		// 获取品牌列表数据
		if (listData != null&&listData.getCampaign_list()!= null&&listData.getCampaign_list().size()>0){
			// pageIndex has already moved past the page just sent, so a value of 2 or less means
			// this is page 1: after a refresh, 1 is sent and 2 is left, so the old items are
			// cleared first.
			if (pageIndex <= 2) {
				if(productArray!=null){
					productArray.clear();
				}
				isMoreData = true;
			}
			
			if(productArray==null){
				productArray = new ArrayList<SpecialProductBean>();
			}
			
			productArray.addAll(listData.getCampaign_list());
			
			// The adapter is created on the first non-empty page only; later pages reuse it and
			// just hand over productArray again.
			if(new_main_adapter == null ){
				new_main_adapter = new NewMainItemAdapter(mActivity);
				new_main_adapter.setReciverType("special_type");
				new_main_adapter.setCallBack(new NewMainItemAdapter.MainCallBack() {

					@Override
					public void httpPostData(int campaign_id,int postion) {
						if(HttpUtil.isNetworkAvailable(mActivity)){
							// The tapped position is stored before HttpPostLike runs, which reads
							// it when building the request.
							index_postion = postion;
							HttpPostLike(campaign_id);
						}else {
							Toast.makeText(mActivity, mActivity.getResources().getString(R.string.txt_no_internet), 1).show();
						}
					}
				});
				hostProcict.setAdapter(new_main_adapter);
			}
			new_main_adapter.setAdapterdata(productArray);
			new_main_adapter.notifyDataSetChanged();
		}else{
			// For an empty page, the list is emptied only when it is page 1; in every empty case
			// load-more stops and the look-more footer is shown.
			if (pageIndex <= 2 && productArray != null) {
				productArray.clear();
				if (new_main_adapter != null) {
					new_main_adapter.setAdapterdata(productArray);
					new_main_adapter.notifyDataSetChanged();
				}
			}
			isMoreData = false;
			hostProcict.setIsAllowShowLoadMore(true);
			hostProcict.showLookMore();
		}
	}
	
	private Handler handlerLike = new Handler(){
		public void handleMessage(Message msg) {
			SpecialLikeResponse specialLikeResponse = (SpecialLikeResponse)msg.obj;
			if(specialLikeResponse!=null){
				// The position sent with the request is restored, so the reply updates the item
				// that was tapped even if another tap happened since.
				index_postion = specialLikeResponse.getHandeCode();
				UserIconData data = specialLikeResponse.getData() != null ? specialLikeResponse.getData().getFav_data() : null;
				// A missing fav_data is reported this way only when the code is zero.
				if(data == null && specialLikeResponse.getCode() == 0){
					HttpHandler.throwError(mActivity, new CustomHttpException(1, specialLikeResponse.getMsg()));
				}else if(specialLikeResponse.getCode() != 0){
					HttpHandler.throwError(mActivity, new CustomHttpException(4, specialLikeResponse.getMsg()));
					if(specialLikeResponse.getCode() == -102){ // 登录状态过期，重新登录
						YingmeiApplication.getInstance().loginOut();
						startActivityForResult(new Intent(mActivity, LoginActivity.class), 10001);
					}
				}else{
					// The bean held by the adapter is updated in place with the new like state and
					// count, and only when the position is inside the adapter's list.
					if(new_main_adapter != null && new_main_adapter.getAdaterData() != null && new_main_adapter.getAdaterData().size() > index_postion){
						SpecialProductBean speciaBean = new_main_adapter.getAdaterData().get(index_postion);
						speciaBean.setFav(data.getFav());
						speciaBean.setLike_count(data.getFav_count());
						new_main_adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	/**
	 * 向服务器提交收藏请求
	 */
	private void HttpPostLike(int campaign_id) {
		SpecialLikeRequest specialLikeRequest = new SpecialLikeRequest();
		specialLikeRequest.setCampaign_id(campaign_id);
		specialLikeRequest.setType(0);
		// A user who is not logged in gets no request; login state is cleared and the login screen
		// opens.
		if(mActivity.mApplication.isLogin()){
			specialLikeRequest.setUser_id(mActivity.mApplication.getUserId_2());
			specialLikeRequest.setUser_token(mActivity.mApplication.getUserToken());
			// The tapped position goes along as the fourth argument of HttpHandler.
			HttpUtil.doPost(mActivity, specialLikeRequest.getTextParams(mActivity), new HttpHandler(mActivity, handlerLike, specialLikeRequest, index_postion));
		}else{
			mActivity.mApplication.loginOut();
			startActivityForResult(new Intent(mActivity, LoginActivity.class), 10001);
		}
	}
	
	/**
	 * Receives page replies: what 1 is a finished request and -1 a failed one.
	 */
	public Handler httpHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mActivity != null&&!mActivity.isFinishing()) {
				if (((BaseActivity) mActivity).dialog != null&&((BaseActivity) mActivity).dialog.isShowing()) {
					((BaseActivity) mActivity).dialog.cancel();
				}
			}
			// The header and footer stop on every reply, whether it succeeded or failed.
			onLoad();
			isLoadData = false;
			switch (msg.what) {
			case 1:
				if (httpView != null) {
					// httpView gets status 0 on success and 2 on failure.
					httpView.setStatus(0);
				}
				BaseResponse response = (BaseResponse) msg.obj;
				
				// 服务端异常
				if (response != null && response.getCode() != 0) {
					// Code 311 shows a no-goods toast, any other non-zero code raises an error
					// through HttpHandler.throwError, and -102 also logs out; the list is not
					// touched.
					if(response.getCode() == 311){
						ToastUtil.shortToast(mActivity, R.string.cart_no_goods);
					}else{
						HttpHandler.throwError(mActivity, new CustomHttpException(4, response.getMsg()));
					}
					// 用户登录状态过期，退出登录
					if (response != null && response.getCode() == -102) {
						if(mActivity != null && mActivity.mApplication !=null){
							mActivity.mApplication.loginOut();
						}
					}
					return;
				} else if (response != null && response.getCode() != 0) {
					HttpHandler.throwError(mActivity, new CustomHttpException(4, response.getMsg()));
					onHttpErroe();
					return;
				}
				
				onHttpSuccess(response);
				// Bundle.getBoolean gives false when the key is absent, so this runs only if a
				// caller set "isShowLookMore".
				if(getArguments().getBoolean("isShowLookMore")){
					hostProcict.setIsAllowShowLoadMore(true);
					hostProcict.hideNoMoreTip();
				}
				break;
			
			// 失败
			case -1:
				// Undoes the increment from getHttpData so a retry asks for the same page: if
				// load-more sent 3 and left 4, this brings it back to 3. The guard keeps it at 1
				// or more.
				if (pageIndex > 1) {
					pageIndex--;
				}
				if (httpView != null) {
					httpView.setStatus(2);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onDestroy() {
		// dialog is inherited from BaseFragment; it is cancelled and cleared.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
		if(new_main_adapter!=null)
		{
			new_main_adapter.cleanAnimImageList();
		}
		if(receiveBroadCast!=null){
			// Matches the registration made in onCreate on the same activity.
			mActivity.unregisterReceiver(receiveBroadCast);
		}
		super.onDestroy();
	}

	public class ReceiveBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras read as 0; a position outside productArray is ignored.
			int position = intent.getIntExtra("position", 0);
			int fav_count = intent.getIntExtra("fav_count", 0);
			int evaluate = intent.getIntExtra("evaluate", 0);
			if(new_main_adapter!=null && productArray != null && position >= 0 && position < productArray.size()){
				productArray.get(position).setLike_count(fav_count);
				productArray.get(position).setComment_count(evaluate);
				new_main_adapter.setAdapterdata(productArray);
				new_main_adapter.notifyDataSetChanged();
			}
		}
		
	}
}
