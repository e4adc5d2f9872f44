/*
 * Shows one category's products inside a pager of fragments, fetching pages from the server when
 * the fragment first becomes visible and again on pull-to-refresh or load-more. onCreate inflates
 * and wires the whole view once, and onCreateView returns that same view each time. getHttpData
 * builds a category request from the MenuBean and the stored user id and token. The reply arrives
 * on httpHander, which stops the list indicators and passes a good reply to homeResponeInit. The
 * first good reply creates the adapter and an optional banner header, and later replies replace
 * the adapter's data; the menu survives recreation as JSON in the saved state.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.MainNewOtherItemAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.request.ProductListTypeRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

/**
 * 主页面以外的首页listview显示页面
 */
@SuppressLint("ValidFragment")
public class NewMainOtherFragment extends Fragment {

	private static final String TAG = "NewMainOtherFragment";
	/**
	 * Set in onAttach only for a non-null activity, and the cast requires the host to be a
	 * BaseActivity; used for toasts, the progress dialog and the application-wide show type.
	 */
	private BaseActivity activity;
	private HomeListRespone homeRespone; // 首页返回数据
	private ImageButton imgBtn_change_sort;
	private MainNewOtherItemAdapter adapter;
	private HomeListData listData; // 请求数据
	private LinearLayout llayout_top_sort;
	protected WidgetHttpLoadView httpView;
	// 商品列表
	private LaMaListView hostProcict; // 下拉listview
	private View mMainView;
	/**
	 * Next page to request: getHttpData sends it and then increments it, and onRefresh sets it
	 * back to 1.
	 */
	int pageIndex = 1;
	boolean isLoadData = false;
	/**
	 * Gates onLoadMore: while true the next page is requested, otherwise only a toast is shown.
	 */
	boolean isMoreData = true;
	private LinearLayout layout_topview;
	public NewMainOtherFragment() {
	}
	/**
	 * Stores the category to load; getHttpData reads its parent id and id, so an instance built
	 * with the no-argument constructor needs the menu restored from saved state before it requests
	 * data.
	 */
	public NewMainOtherFragment(MenuBean menu){
		menuBean = menu;
	}
	MenuBean menuBean;

	/**
	 * Screen width in pixels, read in onCreate from the default display metrics.
	 */
	int width; // 计算使用

	@Override
	public void onAttach(Activity activity) {
		if (activity != null) {
			this.activity = (BaseActivity) activity;
		}
		super.onAttach(activity);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the menu as Gson JSON under the key "menu"; onCreate reads that same key back, so
		// the two must stay in step.
		if(outState != null){
			if(menuBean != null){
				outState.putString("menu", new Gson().toJson(menuBean));
			}
		}
		super.onSaveInstanceState(outState);
	}
	/**
	 * Ends both the pull-to-refresh and load-more indicators; called after every reply and after
	 * each layout switch.
	 */
	private void onLoad() {
		hostProcict.stopRefresh();
		hostProcict.stopLoadMore();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflating against the pager with attachToRoot false gives the view that parent's layout
		// params without adding it there; the pager adds it later through onCreateView.
		mMainView = inflater.inflate(R.layout.activity_other_main,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		if(savedInstanceState != null){
			menuBean = new Gson().fromJson(savedInstanceState.getString("menu"), MenuBean.class);
		}
		layout_topview = (LinearLayout)mMainView.findViewById(R.id.layout_topview);
		layout_topview.setVisibility(View.GONE);
		llayout_top_sort = (LinearLayout) mMainView
				.findViewById(R.id.llayout_top_sort);

		ImageButton top_botton = (ImageButton) mMainView.findViewById(R.id.top_botton);
		imgBtn_change_sort = (ImageButton) mMainView.findViewById(R.id.imgBtn_change_sort);

		top_botton.setOnClickListener(new View.OnClickListener() { // 返回顶部

					@Override
					public void onClick(View v) {
						// Jumps to the first row and hides the back-to-top bar, which stays hidden
						// until a scroll stops past row 3 again.
						hostProcict.setSelection(0);
						llayout_top_sort.setVisibility(View.GONE);
					}
				});
		
		// Toggles the application-wide show type between 1 and 2, asks the adapter to redraw and
		// swaps the icon: switching to 2 shows the list icon, to 1 the grid icon; any value other
		// than 1 switches to 1.
		imgBtn_change_sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 改变内容视图显示形式
				if (activity.mApplication.getShowType() == 1) {
					activity.mApplication.setShowType(2);
					if (adapter != null)
						adapter.setUpdate();
					onLoad();
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
				} else {
					activity.mApplication.setShowType(1);
					if (adapter != null)
						adapter.setUpdate();
					onLoad();
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		hostProcict = (LaMaListView) mMainView
				.findViewById(R.id.hostProcict_list);

		hostProcict.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Last first-visible position reported by onScroll, read only when scrolling stops.
			int firstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// Example: stopping with row 5 at the top shows the bar, while stopping at row
					// 3 hides it.
					if (firstVisibleItem > 3) {
						NewMainOtherFragment.this.llayout_top_sort.setVisibility(View.VISIBLE);
					} else {
						NewMainOtherFragment.this.llayout_top_sort.setVisibility(View.GONE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem = firstVisibleItem;
			}
		});

		hostProcict.setXListViewListener(new LaMaListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts paging so the request that follows asks for page 1.
				pageIndex = 1;
				if (adapter != null) {
					adapter.UpdateData();
				}
				getHttpData();
			}

			@Override
			public void onLoadMore() {
				if(!isMoreData){
					Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}else{
					getHttpData();
				}
			}

			@Override
			public void onShowTopView(int firstVisibleItem) {

			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 复用已创建的视图，先从旧父布局中移除
		if (mMainView != null) {
			// Android throws an IllegalStateException when adding a view that already has a
			// parent, so the reused view must be detached before the pager adds it again.
			ViewGroup parent = (ViewGroup) mMainView.getParent();
			if (parent != null) {
				parent.removeView(mMainView);
			}
		}
		return mMainView;

	}

	private void onHttpSuccess(BaseResponse response) {
		// A null reply only shows the server-busy toast.
		if (response == null) {
			activity.toast.shortToast("服务器忙");
		} else {
			homeResponeInit(response);
		}

	}

	/**
	 * Accepts a reply only when its code is 0 and it carries data. The first such reply adds the
	 * banner header before setAdapter is called, and it creates the adapter only if the hot list
	 * or the product list is non-null. If neither list is present, the adapter stays null and the
	 * next reply takes the first-time path again.
	 */
	private void homeResponeInit(BaseResponse respone) {

		homeRespone = (HomeListRespone) respone;
		// 数据正确
		if (homeRespone.getCode() == 0 && homeRespone.getData() != null) {

			listData = homeRespone.getData();

			if(adapter == null){
				// 头部广告栏
				if (listData != null && listData.getBanner() != null
						&& listData.getBanner().size() > 0) {
					LamaAdViewPage lamaAdPage = new LamaAdViewPage(activity);
					lamaAdPage.setViewData(listData.getBanner());
					lamaAdPage.setActivity((BaseActivity) getActivity());
					lamaAdPage.hideHDItem();
					hostProcict.addHeaderView(lamaAdPage);
				}

				/** 热销商品列表 **/
				if (listData.getProduct_hot_list() != null
						||
				// 商品列表
				listData.getProductlist() != null) {
					adapter = new MainNewOtherItemAdapter(activity, listData, 1);
					hostProcict.setAdapter(adapter);
				}
			}else{
				// Later replies hand the new data to the existing adapter and stop the indicators.
				adapter.setData(listData);
				onLoad();
			}
		} else {
			activity.toast.shortToast("服务器忙");
		}

	}

	private void onHttpErroe() {
		activity.toast.shortToast("服务器忙");
	}
	
	public void getHttpData(){
		// Shows the progress dialog only while the host activity is alive; httpHander cancels it
		// when the reply arrives.
		if (activity != null
				&& ((BaseActivity) activity).dialog != null
				&&  !activity.isFinishing()) {
			((BaseActivity) activity).dialog.show();
		}
		
		if (activity != null
				&& !activity.isFinishing()) {
			ProductListTypeRequest request = new ProductListTypeRequest();
			// Post-increment: the first call sends page 1, the next page 2, and so on. onRefresh
			// resets the index to 1 first, and onLoadMore asks for the page after the last
			// one sent.
			request.setPage_no(pageIndex++);
			// menuBean must be non-null here, either from the constructor or restored in onCreate.
			request.setPid(menuBean.getParentid());
			request.setCate_id(menuBean.getId());
			long userid = Util.getPreferenceLong(activity, "user_id", 0L);
			// A missing preference defaults to 0, and a negative stored id is also sent as 0.
			if(userid < 0)userid = 0;
			request.setUser_id(userid);
			request.setUser_token(Util.getPreferenceString(getActivity(), "user_token"));
			request.setFlag("category");
			// HttpHandler posts the outcome to httpHander as what -1 or what 1.
			HttpUtil.doPost(activity, request.getTextParams(activity),
					new HttpHandler(activity, httpHander,
							request));
		}
	}

	/**
	 * Every message first cancels a showing dialog, stops the indicators and clears isLoadData. It
	 * then branches on what: -1 sets the load view's status to 2, and 1 sets it to 0 and checks
	 * the reply code. Any other value gets only the common steps.
	 */
	public Handler httpHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (NewMainOtherFragment.this.activity != null
					&& ((BaseActivity) NewMainOtherFragment.this.activity).dialog != null
					&& ((BaseActivity) NewMainOtherFragment.this.activity).dialog.isShowing()) {
				((BaseActivity) NewMainOtherFragment.this.activity).dialog.cancel();
			}

			NewMainOtherFragment.this.onLoad();
			
			NewMainOtherFragment.this.isLoadData = false;
			
			switch (msg.what) {
			case -1:
				if (NewMainOtherFragment.this.httpView != null) {
					NewMainOtherFragment.this.httpView.setStatus(2);
				}
				break;
			case 1:
				if (NewMainOtherFragment.this.httpView != null) {
					NewMainOtherFragment.this.httpView.setStatus(0);
				}

				BaseResponse response = (BaseResponse) msg.obj;
				if (response != null && response.getCode() != 0) {
					// Code 311 shows the cart_no_goods string; other non-zero codes go through
					// HttpHandler.throwError with the server message, and -102 also logs the user
					// out.
					if (response.getCode() == 311) {
						NewMainOtherFragment.this.activity.toast.shortToast(R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(NewMainOtherFragment.this.activity,
								new CustomHttpException(
										4,
										response.getMsg()));
					}

					if (response.getCode() == -102) {
						NewMainOtherFragment.this.activity.mApplication.loginOut();
					}
				} else {
					if(response.getCode() != 0){
						HttpHandler.throwError(NewMainOtherFragment.this.activity,
								new CustomHttpException(
										4,
										response.getMsg()));
						onHttpErroe();
						return;
					}
					// Only a reply with code 0 reaches homeResponeInit.
					onHttpSuccess(response);
					
				}
				break;
			}
		};
	};
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// First visibility with no data fetches page 1; later visibility only asks the adapter to
		// update. The icon is then resynced because the show type is application-wide and another
		// instance may have changed it.
		if(isVisibleToUser){
			if(listData == null){
				getHttpData();
			}else{
				if(adapter != null){
					adapter.setUpdate();
				}
			}
			
			if(activity != null && !activity.isFinishing() && imgBtn_change_sort != null){
				if (activity.mApplication.getShowType() == 2) {
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
				} else {
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}



	@Override
	public void onDestroy() {
		if (adapter != null) {
			// Lets the adapter release its animated image list before the fragment is destroyed.
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
