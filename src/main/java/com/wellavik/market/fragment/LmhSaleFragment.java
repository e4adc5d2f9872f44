/*
 * Shows a paged, pull-to-refresh product list fed by a POST request with sort 8, with an optional
 * banner header and a button that flips the app-wide show type between 1 and 2. The whole view
 * tree is inflated once in onCreate, kept in mMainView and handed back, detached from any old
 * parent, each time onCreateView runs. Refresh, load-more and onResume (while no data has arrived)
 * all go through getHttpData, which posts the current pageIndex and then increments it. Replies
 * come back through httpHander, which closes the dialog, stops the list's indicators and routes a
 * code-0 response to homeResponeInit. The first good response that carries a product list builds
 * the adapter and banner; later ones hand their data to the existing adapter.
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
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.request.LmhSaleRequest;
import com.wellavik.market.response.BaseResponse;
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

@SuppressLint("ValidFragment")
public class LmhSaleFragment extends Fragment {

	private LinearLayout layout_topview, llayout_top_sort;
	private HomeListData listData;
	private HomeListRespone homeRespone;
	private LaMaListView hostProcict_list;
	private LayoutInflater inflater;
	private MenuBean menuBean;
	private ImageButton  imgBtn_change_sort;

	private int total_count;

	// 用来判断索引值
	int pageIndex = 1;
	boolean isLoadData = false;
	// 用来判断加载更多数据
	boolean isMoreData = true;
	private BaseActivity activity;
	private MainNewOtherItemAdapter adapter;
	protected WidgetHttpLoadView httpView;

	public MainNewOtherItemAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MainNewOtherItemAdapter adapter) {
		this.adapter = adapter;
	}

	private List<ProductBean> listProduct = new ArrayList<ProductBean>();

	/**
	 * Remembers the first visible row from onScroll and, only when scrolling comes to rest, shows
	 * the sort bar if that index is above 3 (so 4 or more) and hides it otherwise.
	 */
	public class MyScrollListener implements AbsListView.OnScrollListener {
		int firstVisibleItem;

		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (firstVisibleItem > 3) {
					llayout_top_sort.setVisibility(View.VISIBLE);
				} else {
					llayout_top_sort.setVisibility(View.GONE);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Kept for onScrollStateChanged, which is not given a position of its own.
			this.firstVisibleItem = firstVisibleItem;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Set before onCreate runs, which matters because initView there reads activity for its
		// inflater and application context.
		this.activity = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// initView runs before the null fallback below, so it depends on onAttach having already
		// set activity.
		initView();
		
		if (activity == null) {
			activity = (BaseActivity) getActivity();
		}
		
		super.onCreate(savedInstanceState);
	}
	
	View mMainView;
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once in onCreate; if an earlier onCreateView attached it to a
		// container it is detached first, since a view can have only one parent and adding it
		// again would throw.
		if (mMainView != null) {
			ViewGroup parent = (ViewGroup) mMainView.getParent();
			if (parent != null) {
				parent.removeView(mMainView);
			}
		}
		return mMainView;
	}

	private void initView() {
		
		inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.activity_other_main, null);
		activity.getLayoutInflater();
		inflater = LayoutInflater.from(activity.getApplicationContext());
		layout_topview = (LinearLayout) mMainView.findViewById(R.id.layout_topview);
		layout_topview.setVisibility(View.GONE);
		llayout_top_sort = (LinearLayout) mMainView.findViewById(R.id.llayout_top_sort);
		// Both bars start hidden; the sort bar is shown again only by MyScrollListener once the
		// list rests past row 3.
		llayout_top_sort.setVisibility(View.GONE);
		ImageButton top_botton = (ImageButton) mMainView.findViewById(R.id.top_botton);
		
		imgBtn_change_sort = (ImageButton) mMainView.findViewById(R.id.imgBtn_change_sort);
		top_botton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps back to the first row and hides the sort bar directly rather than waiting
				// for the scroll listener.
				hostProcict_list.setSelection(0);
				llayout_top_sort.setVisibility(View.GONE);
			}
		});
		imgBtn_change_sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggle between show type 1 and 2
				if (activity.mApplication.getShowType() == 1) {
					activity.mApplication.setShowType(2);
					if (adapter != null)
						adapter.setUpdate();
					// onLoad only stops the list's refresh and load-more indicators; no new
					// request is made when the layout mode switches.
					onLoad();
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
				} else {
					// Any stored show type other than 1 lands here and becomes 1, so the button
					// always alternates between the two; the icon chosen matches what
					// setUserVisibleHint picks for the same show type.
					activity.mApplication.setShowType(1);
					if (adapter != null)
						adapter.setUpdate();
					onLoad();
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}
			}
		});

		hostProcict_list = (LaMaListView) mMainView
				.findViewById(R.id.hostProcict_list);
		hostProcict_list.setOnScrollListener(new MyScrollListener());
		hostProcict_list.setVerticalScrollBarEnabled(false);
		hostProcict_list.setXListViewListener(new LaMaListView.IXListViewListener() {

			@Override
			public void onShowTopView(int firstVisibleItem) {
			}

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1; getHttpData posts this value and then increments it,
				// so the next load-more asks for page 2.
				pageIndex = 1;
				if (adapter != null) {
					adapter.UpdateData();		
				}
				// true shows the activity's progress dialog while the first page reloads.
				getHttpData(true);
			}

			@Override
			public void onLoadMore() {
				if (isMoreData) {
					// Load-more passes false, so no dialog, and requests whatever page pageIndex
					// holds now.
					getHttpData(false);
				}
			}
		});
	}

	/**
	 * Stops both pull indicators; called after every reply and after data or layout changes so a
	 * finished request does not leave a spinner running.
	 */
	private void onLoad() {
		hostProcict_list.stopRefresh();
		hostProcict_list.stopLoadMore();
	}

	private void onHttpSuccess(BaseResponse Respone) {
		if (Respone == null) {
			ToastUtil.shortToast(activity, "服务器忙");

		} else {
			homeResponeInit(Respone);
		}
	}

	/**
	 * The cast means the request must yield a HomeListRespone. If neither product list is present
	 * the adapter stays null and the next response takes this first-time branch again; adapter
	 * mode 1 is passed on creation.
	 */
	private void homeResponeInit(BaseResponse Respone) {
		homeRespone = (HomeListRespone) Respone;
		if (homeRespone.getCode() == 0 && homeRespone.getData() != null) {
			listData = homeRespone.getData();
			if (hostProcict_list != null) {
				if (adapter == null) {

					if (listData != null
							&& listData.getBanner() != null
							&& listData.getBanner().size() > 0) {
						LamaAdViewPage lamaAdViewPage = new LamaAdViewPage(
								activity);
						lamaAdViewPage.setViewData(listData.getBanner());
						lamaAdViewPage.setActivity((BaseActivity) getActivity());
						lamaAdViewPage.hideHDItem();
						hostProcict_list.addHeaderView(lamaAdViewPage);

					}
						
						if (listData.getProduct_hot_list() != null || listData.getProductlist() != null) {
							adapter = new MainNewOtherItemAdapter(activity, listData, 1);
							hostProcict_list.setAdapter(adapter);
						}
				} 
				else {
						
						adapter.setData(listData);
						onLoad();
					

				}

			}
		} else {
			// Reached when data is null; non-zero codes are already handled in httpHander before
			// this method is called.
			ToastUtil.shortToast(activity, "服务器忙");
		}

	}

	private void onHttpErroe() {
		ToastUtil.shortToast(activity, "服务器忙");
	}

	/**
	 * Posts page pageIndex and increments it straight away, so each call moves to the next page
	 * whatever the outcome; e.g. onResume sets 1, sends page 1, and the next load-more sends 2.
	 * The dialog shows only when isLoadMsg is true and the activity is alive with a dialog; the
	 * request is skipped entirely when activity is null or finishing.
	 */
	public void getHttpData(boolean isLoadMsg) {
		if (isLoadMsg && activity != null&&activity.dialog!=null && !activity.isFinishing()) {
			 activity.dialog.show();
		}
		if (activity == null || activity.isFinishing()) {
			return;
		}
		LmhSaleRequest request = new LmhSaleRequest();
		request.setPage_no(pageIndex++);
		request.setSort(8);
		HttpUtil.doPost(
				activity,
				request.getTextParams(activity),
				new HttpHandler(activity, httpHander,
						request), "https://api.sale-shop.example/app");
	}

	/**
	 * Bound to the looper of the thread that created the fragment. Every reply first closes the
	 * dialog and the list indicators, even on failure; what -1 marks a failure and sets httpView
	 * status 2, what 1 carries a BaseResponse in obj.
	 */
	public Handler httpHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activity == null || activity.isFinishing()) {
				return;
			}
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}
			if (hostProcict_list != null) {
				onLoad();
			}
			isLoadData = false;

			switch (msg.what) {
			case -1:
				if (httpView != null) {
					httpView.setStatus(2);
				}
				break;
			case 1: {
				if (httpView != null) {
					httpView.setStatus(0);
				}
				BaseResponse Respone = (BaseResponse) msg.obj;
				// A non-zero code stops here: 311 shows the no-goods toast, any other code goes to
				// throwError with type 4, and -102 also logs the user out, so the success path
				// below receives code 0.
				if (Respone != null && Respone.getCode() != 0) {
					if (Respone.getCode() == 311) {
						ToastUtil.shortToast(activity, R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(activity,
								new CustomHttpException(4, Respone.getMsg()));
					}
					if (Respone.getCode() == -102) {
						activity.mApplication.loginOut();
					}
					return;
				}
				if (Respone.getCode() != 0) {
					HttpHandler.throwError(activity, new CustomHttpException(
							4, Respone.getMsg()));
					onHttpErroe();
				} else {
					onHttpSuccess(Respone);
				}

				break;
			}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		if (activity == null) {
			activity = (BaseActivity) getActivity();
		}
		// Requests page 1 until a response has filled listData, so returning after a failed load
		// retries; once data exists, resuming does not reload.
		if (listData == null) {
			pageIndex = 1;
			getHttpData(false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Can run before attachment, so activity and the sort button may still be null; both are
		// checked before the adapter and icon are re-synced with the shared show type.
		if (activity == null) {
			activity = (BaseActivity) getActivity();
		}
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}

		if (activity != null && !activity.isFinishing()&&imgBtn_change_sort!=null) {
			if (activity.mApplication.getShowType() == 2) {
				imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
			} else {
				imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
			}
			
		}
	}

	@Override
	public void onDestroy() {
		// Skipped when no response ever created the adapter.
		if (adapter != null) {
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}

}
