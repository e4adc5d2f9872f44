/*
 * Shows a paged list of brand items for one brand id, loaded 20 rows at a time and offering
 * pull-to-refresh, load-more, sort tabs and a scroll-to-top button. newInstance stores the id and
 * name as arguments, onCreateView reads them and builds the views, and onActivityCreated starts
 * the first request. httpGetData posts a BrandListRequest through HttpUtil, and the HttpHandler
 * sends the result as a Message to the handler, which replaces or extends the list and refreshes
 * the adapter. The fields pageIndex, needClean and total_count carry paging state between the
 * request side and the reply side.
 */
package com.wellavik.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.wellavik.market.R;
import com.wellavik.market.adapter.BrandNoTitleAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.BrandBean;
import com.wellavik.market.request.BrandListRequest;
import com.wellavik.market.response.BrandListResponse;
import com.wellavik.market.response.data.BrandListResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.WidgetOperateView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class BrandListNoHeadFragment extends BaseFragment {
	
	private final String TAG = "ProductListNoHeadFragment";

	/**
	 * One-based page number sent as page_no; it is reset to 1 by clearing requests, raised by
	 * load-more and rolled back on a failed load-more.
	 */
	private int pageIndex = 1;
	private CheckBox validCheckBox;
	private TextView mSortHotTextView;
	private TextView mSortPriceTextView;
	private TextView mSortSaleTextView;

	private TextView mEmptyTextView;

	private List<BrandBean> list = new ArrayList<BrandBean>();
	private BrandNoTitleAdapter adapter;
	private BrandListResponseData data;
	private LaMaListView mListView;
	private WidgetOperateView mOperateView;

	private int cateId = -1;
	private int sizeId = -1;

	private long lastRequest = 0L;
	private int brandId;
	private String brandName;
	/**
	 * Total row count from the last successful reply; onLoadMore compares it with pageIndex * 20.
	 */
	private int total_count;

	/**
	 * The bundle keys must match the ones onCreateView reads back with getArguments.
	 */
	public static final Fragment newInstance(int brandId, String brandName) {
		Bundle bundle = new Bundle();
		bundle.putInt("brandId", brandId);
		bundle.putString("brandName", brandName);
		Fragment fragment = new BrandListNoHeadFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tag is already a Boolean false here, because initHeaderViews runs inside
		// onCreateView before onActivityCreated; with a null tag this unboxing cast would throw.
		mSortHotTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				(Boolean) mSortHotTextView.getTag() ? R.drawable.selecter_sort_arrow_down
						: R.drawable.selecter_sort_arrow_up, 0);
		mSortHotTextView.setSelected(true);
		httpGetData(true, true);
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, whichever is active.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		brandId = getArguments().getInt("brandId");
		brandName = getArguments().getString("brandName");

		View view = inflater.inflate(
				R.layout.fragment_productlist_no_head, null);
		initViews(view);
		return view;
	}

	/**
	 * The adapter wraps the same list object that the handler clears and fills, so the list must
	 * never be reassigned, only mutated.
	 */
	private void initViews(View v) {
		adapter = new BrandNoTitleAdapter(getActivity(), list);
		mOperateView = (WidgetOperateView) v.findViewById(R.id.operateview);

		mOperateView.setScrollTopListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// toggling stack-from-bottom jumps the list back to its top
				if (!mListView.isStackFromBottom()) {
					mListView.setStackFromBottom(true);
				}
				mListView.setStackFromBottom(false);
			}
		});

		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		httpView.setReLoadListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				httpGetData(true, false);
			}
		});
		mListView = (LaMaListView) v.findViewById(R.id.productlist_listview);

		initHeaderViews(v);

		mListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onShowTopView(int pos) {

			}

			@Override
			public void onRefresh() {

				httpGetData(true, false);

			}

			@Override
			public void onLoadMore() {
				// With total_count 45 and pageIndex 2, 45 >= 40 holds and page 3 is requested; at
				// pageIndex 3, 45 >= 60 fails, so the spinner is only stopped after 1.5 s.
				if (total_count >= pageIndex * 20) {
					pageIndex++;
					httpGetData(false, false);
				} else {
					// The no-argument Handler binds to the calling thread's Looper, which is the
					// UI thread for list callbacks.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							onLoad();
						}
					}, 1500);
				}
			}

		});

		mEmptyTextView = (TextView) v.findViewById(R.id.productlist_empty);
		mListView
				.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView arg0, int arg1) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// The scroll-to-top button appears only once the first visible row index
						// passes 2.
						mOperateView.setTopViewVisible(firstVisibleItem > 2);
					}
				});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The views are looked up in the whole fragment layout, not in a separate list header, so the
	 * adapter is attached here after mListView was assigned in initViews.
	 */
	private void initHeaderViews(View layoutHeader) {

		validCheckBox = (CheckBox) layoutHeader
				.findViewById(R.id.header_productlist_available);
		mSortHotTextView = (TextView) layoutHeader
				.findViewById(R.id.header_productlist_sort_hot);

		mSortHotTextView.setOnClickListener(sortClick);

		mSortPriceTextView = (TextView) layoutHeader
				.findViewById(R.id.header_productlist_sort_price);
		mSortPriceTextView.setOnClickListener(sortClick);

		mSortSaleTextView = (TextView) layoutHeader
				.findViewById(R.id.header_productlist_sort_sale);
		mSortSaleTextView.setOnClickListener(sortClick);

		mListView.setAdapter(adapter);
		// Each sort tab's tag holds its direction flag, where true shows the down arrow; every tab
		// starts at false.
		mSortHotTextView.setTag(false);
		mSortPriceTextView.setTag(false);
		mSortSaleTextView.setTag(false);

		validCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// Toggling the checkbox reloads from page 1, though its state is not read
						// here.
						httpGetData(true, false);
					}
				});
	}

	/**
	 * A first click on an unselected tab only selects it and keeps the up arrow. A second click on
	 * the selected tab flips its tag and arrow. Every other tab is then deselected and reset to
	 * false with an up arrow, and page 1 is reloaded.
	 */
	OnClickListener sortClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.isSelected()) {
				((TextView) v).setTag(!(Boolean)((TextView) v).getTag());
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						(Boolean)((TextView) v).getTag() ? R.drawable.selecter_sort_arrow_down
								: R.drawable.selecter_sort_arrow_up, 0);
			}
			mSortHotTextView.setSelected(v == mSortHotTextView);
			mSortSaleTextView.setSelected(v == mSortSaleTextView);
			mSortPriceTextView.setSelected(v == mSortPriceTextView);

			if (!mSortHotTextView.isSelected()) {
				mSortHotTextView.setTag(false);
				mSortHotTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.selecter_sort_arrow_up, 0);
			}

			if (!mSortSaleTextView.isSelected()) {
				mSortSaleTextView.setTag(false);
				mSortSaleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.selecter_sort_arrow_up, 0);
			}

			if (!mSortPriceTextView.isSelected()) {
				mSortPriceTextView.setTag(false);
				mSortPriceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.selecter_sort_arrow_up, 0);
			}

			httpGetData(true, false);
		}
	};

	private void refresh() {
		adapter.notifyDataSetChanged();
		// The empty-state text shows only when no rows remain after an update.
		mEmptyTextView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Holds the clean flag of the latest httpGetData call; the handler reads it for whichever
	 * reply arrives next.
	 */
	private boolean needClean = false;

	/**
	 * Only a failed load-more steps pageIndex back, so the next load-more asks for the same page
	 * again; a clearing request already set pageIndex to 1.
	 */
	private void restorePage() {
		if (!needClean) {
			pageIndex--;
		}
	}

	/**
	 * clean restarts from page 1 and makes the reply replace the list; isInit additionally sets
	 * the load view status and shows the dialog if one exists and is hidden.
	 */
	private void httpGetData(boolean clean, boolean isInit) {
		if (isInit) {
			httpView.setStatus(1);
			if(dialog!=null&&!dialog.isShowing()){
				dialog.show();
				
			}
		}

		needClean = clean;

		if (clean) {
			pageIndex = 1;
			if (adapter != null) {
				adapter.cleanAnimImageList();
			}
		}
		BrandListRequest request = new BrandListRequest();
		request.setMenu_id(brandId);
		request.setPage_no(pageIndex);
		request.setPage_size(20);

		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), handler, request));

	}

	/**
	 * The handler is created during field initialization, so it uses the Looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is only cancelled for replies that arrive while pageIndex is 1.
			if(pageIndex == 1&&dialog!=null&&dialog.isShowing()){
				dialog.cancel();
			}
			// A clearing request keeps the old rows on screen until a successful reply replaces
			// them.
			onLoad();
			// what 1 carries a BrandListResponse in obj; what -1 rolls back the page and sets the
			// load view status to 2.
			switch (msg.what) {
			case 1:
				httpView.setStatus(0);
				BrandListResponse response = (BrandListResponse) msg.obj;
				// A null response or null data is reported with code 1, and a nonzero data code is
				// reported with code 4; both roll back the page without touching the list.
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(getActivity(), new CustomHttpException(
							1, response != null ? response.getMsg() : null));
					restorePage();
					return;
				}
				if (response != null && response.getData().getCode() != 0) {
					HttpHandler.throwError(getActivity(), new CustomHttpException(
							4, response.getData()
									.getMsg()));
					restorePage();
					return;
				}
				lastRequest = System.currentTimeMillis();
				Log.e(TAG, "time-->handler-->" + lastRequest);
				data = response.getData();
				if (data == null) {
					onLoad();
					return;
				}
				total_count = data.getTotal_count();
				// Clearing happens only on this success path, so the previous rows stay on screen
				// when an error occurs.
				if (needClean) {
					list.clear();
				}
				list.addAll(data.getItemslist());
				refresh();
				break;

			case -1:
				restorePage();
				httpView.setStatus(2);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean setShareContent(UMSocialService controller) {
		try {
			controller.setShareMedia(null);
			controller.setShareContent("示例商城一家专门做母婴特卖的网站，超多名牌1折起，每天上午10点新品牌上线，一周七期，名牌正品保证，让您乐享网购之旅，快去抢购吧！http://m.shop.example");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void scrollToTop() {
		// Jumps straight to row 0 with no smooth scroll.
		mListView.setSelection(0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// mOperateView is null until onCreateView has run, which is why this null check is needed.
		if (mOperateView != null) {
			mOperateView.refreshCount();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes the count when the fragment is shown again after being hidden, where onResume
		// is not called.
		if (!hidden && mOperateView != null) {
			mOperateView.refreshCount();
		}
	}
	
	@Override
	public void onDestroy() {
		// Releases the adapter's animated image list, which clearing requests also empty.
		if (adapter != null) {
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
		
	}
}
