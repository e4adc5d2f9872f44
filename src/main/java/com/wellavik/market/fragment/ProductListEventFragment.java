/*
 * Shows one brand's event products as a paged list, with an ad carousel header, three sort tabs
 * and an availability check box. Pull to refresh, a sort tap, a check box change and a reload tap
 * each call httpGetData with isClean true, which starts again from page 1. Load-more advances
 * pageIndex and calls it with isClean false. Responses arrive later in handler, which reads the
 * needClean flag left by the latest call and then either clears listProduct or appends to it, and
 * updates the ad header, total count and empty view. onCreateView must build the views before
 * onActivityCreated sends the first request.
 */
package com.wellavik.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.ProductAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.request.ProductListEventRequest;
import com.wellavik.market.response.ProductListEventResponse;
import com.wellavik.market.response.data.ProductListEventResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.WidgetOperateView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表-品牌活动
 */
public class ProductListEventFragment extends BaseFragment {

	private final String TAG = "ProductListEventFragment";
	private CheckBox validCheckBox;
	private LamaAdViewPage top_ad;
	private TextView mSortHotTextView, mSortSaleTextView, mSortPriceTextView,
			mEmptyTextView;
	private LaMaListView mListView;
	private WidgetOperateView mOperateView;
	private List<ProductBean> listProduct = new ArrayList<ProductBean>();
	private ProductAdapter adapter;
	/**
	 * One-based page number sent as page_no; every clean request resets it to 1 and only
	 * onLoadMore advances it.
	 */
	private int pageIndex = 1;
	private int brandId;
	private int cateId = -1;
	private int sizeId = -1;
	private int position;
	private String brandName;
	private long lastRequest = 0;
	private ProductListEventResponseData data;
	/**
	 * Replaced on each successful response and compared with pageIndex * 20 to decide whether
	 * another page exists.
	 */
	private int total_count;// 商品总数

	/**
	 * Static, so it is shared by every instance and overwritten by each newInstance call.
	 */
	private static BaseActivity mActivity;
	private View layoutHeader;

	/**
	 * 品牌商品列表构造方法
	 * 
	 * @param context
	 * @param brandId
	 * @param position
	 * @param brandName
	 */
	public static final Fragment newInstance(Context context, int brandId,
			int position, String brandName) {
		ProductListEventFragment f = new ProductListEventFragment();
		// The cast throws ClassCastException unless the context is a BaseActivity.
		mActivity = (BaseActivity) context;
		Bundle bundle = new Bundle();
		bundle.putInt("brandId", brandId);
		bundle.putString("brandName", brandName);
		bundle.putInt("position", position);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");

		// initHeaderViews has already set the hot tab's tag to false, so the hot tab starts
		// selected with the up arrow. The first request passes isInit true, so the load view goes
		// to status 1 and the dialog is shown if one exists.
		mSortHotTextView.setCompoundDrawablesWithIntrinsicBounds(0,
				0,
				(Boolean) mSortHotTextView.getTag() ? R.drawable.selecter_sort_arrow_down
						: R.drawable.selecter_sort_arrow_up, 0);
		mSortHotTextView.setSelected(true);
		httpGetData(true, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		// The arguments are read without a check, so the fragment must be created through
		// newInstance, which writes these keys.
		brandId = getArguments().getInt("brandId");
		position = getArguments().getInt("position");
		brandName = getArguments().getString("brandName");

		View v = inflater.inflate(R.layout.fragment_productlist_event, null);
		// initViews must run first, because initTopView adds the header to mListView, which
		// initViews assigns.
		initViews(v);
		initTopView(v);
		return v;
	}

	/**
	 * 顶部的图片轮播视图
	 * 
	 * @param view
	 */
	private void initTopView(View view) {
		layoutHeader = View.inflate(getActivity(), R.layout.layout_header_ad, null);
		top_ad = (LamaAdViewPage) layoutHeader
				.findViewById(R.id.header_brandlist_pager);
		top_ad.setActivity((BaseActivity) getActivity());
		top_ad.hideHDItem();
		// The header is added here, long before the handler attaches the adapter; older ListView
		// versions require headers to be added before setAdapter.
		mListView.addHeaderView(layoutHeader);
	}

	/**
	 * 停止刷新和加载更多视图
	 */
	private void onLoad() {
		// Ends both indicators. Every response calls this, as does a load-more when there is no
		// further page.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void initViews(View v) {
		adapter = new ProductAdapter(getActivity(), listProduct);
		adapter.setBrandName(brandName);

		mOperateView = (WidgetOperateView) v.findViewById(R.id.operateview);
		mOperateView.setScrollTopListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the list is not already stacked from the bottom, it is switched on; then it
				// is always switched off, so the list ends stacking from the top.
				if (!mListView.isStackFromBottom()) {
					mListView.setStackFromBottom(true);
				}
				mListView.setStackFromBottom(false);
			}
		});

		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		// A reload tap passes isInit false, so the load view status and dialog are left as they
		// are.
		httpView.setReLoadListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpGetData(true, false);
			}
		});

		mListView = (LaMaListView) v.findViewById(R.id.productlist_listview);
		// Passes the fragment's root view: the sort tabs and check box come from the fragment
		// layout, not from the ad header.
		initHeaderViews(v);

		mListView.setXListViewListener(new LaMaListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				httpGetData(true, false);
			}

			@Override
			public void onLoadMore() {
				// Page size is taken as 20 here. With 45 products on page 2, 45 > 40, so page 3
				// is requested. On page 3, 45 > 60 is false, so nothing is sent. With exactly 40
				// products on page 2, 40 > 40 is false, so no third page is asked for.
				if (total_count > pageIndex * 20) {
					pageIndex++;
					httpGetData(false, false);
				} else {
					// With no page left, the indicator stays visible for 1.5 seconds before onLoad
					// stops it.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							onLoad();
						}
					}, 1500);
				}
			}

			@Override
			public void onShowTopView(int firstVisibleItem) {
			}
		});
		mEmptyTextView = (TextView) v.findViewById(R.id.productlist_empty);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index 0 is the ad header, so the scroll-to-top control appears once the fourth
				// list row is the first visible one.
				mOperateView.setTopViewVisible(firstVisibleItem > 2);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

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
		// Each tag holds a Boolean: true shows the down arrow, false the up arrow. The tags must
		// be set before any getTag cast, or unboxing null throws.
		mSortHotTextView.setTag(false);
		mSortPriceTextView.setTag(false);
		mSortSaleTextView.setTag(false);
		validCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						httpGetData(true, false);
					}
				});
	}

	View.OnClickListener sortClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the already selected hot tab flips its tag from false to true and shows the
			// down arrow. Tapping price while hot is selected skips the flip; the code below then
			// selects only price and resets hot and sale to false with up arrows.
			if (v.isSelected()) {
				v.setTag(!((Boolean) v.getTag()));
				((TextView) v)
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								(Boolean) v.getTag() ? R.drawable.selecter_sort_arrow_down
										: R.drawable.selecter_sort_arrow_up, 0);
			}
			mSortHotTextView.setSelected(v == mSortHotTextView);
			mSortSaleTextView.setSelected(v == mSortSaleTextView);
			mSortPriceTextView.setSelected(v == mSortPriceTextView);
			if (!mSortHotTextView.isSelected()) {
				mSortHotTextView.setTag(false);
				mSortHotTextView
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								(Boolean) mSortHotTextView.getTag() ? R.drawable.selecter_sort_arrow_down
										: R.drawable.selecter_sort_arrow_up, 0);
			}
			if (!mSortSaleTextView.isSelected()) {
				mSortSaleTextView.setTag(false);
				mSortSaleTextView
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								(Boolean) mSortSaleTextView.getTag() ? R.drawable.selecter_sort_arrow_down
										: R.drawable.selecter_sort_arrow_up, 0);
			}
			if (!mSortPriceTextView.isSelected()) {
				mSortPriceTextView.setTag(false);
				mSortPriceTextView
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								(Boolean) mSortPriceTextView.getTag() ? R.drawable.selecter_sort_arrow_down
										: R.drawable.selecter_sort_arrow_up, 0);
			}
			// Any tab tap, including a direction flip, reloads from page 1.
			httpGetData(true, false);
		}
	};

	private void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// After a clean request that failed, the list is empty, so the empty text shows.
		mEmptyTextView.setVisibility(listProduct.size() == 0 ? View.VISIBLE
				: View.GONE);
	}

	private void httpGetData(boolean isClean, boolean isInit) {
		if (isInit && httpView != null) {
			httpView.setStatus(1);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
		// Kept in a field because the response is handled later. A newer call overwrites it before
		// an earlier response is read.
		this.needClean = isClean;
		if (isClean) {
			pageIndex = 1;
			adapter.cleanAnimImageList();
		}

		ProductListEventRequest request = new ProductListEventRequest();
		request.setChannel_id(brandId);
		// Falls back to 0 when no user id is stored.
		request.setUser_id(Util.getPreferenceLong(getActivity(),
				"user_id", 0L));
		request.setUser_token(Util.getPreferenceString(getActivity(),
				"user_token"));
		request.setPage_no(pageIndex);
		// The result comes back to handler as a message; handler treats what -1 as a network
		// failure and 1 as a response.
		HttpUtil.doPost(getActivity(),
				request.getTextParams(getActivity()), new HttpHandler(
						getActivity(), handler, request),
				"https://api.shop.example/app");

	}

	private boolean needClean;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			// The list is cleared before msg.what is checked, so a clean request empties the list
			// even when it fails. The adapter is notified of the clear at once.
			if (needClean) {
				listProduct.clear();
				adapter.notifyDataSetChanged();
			}
			onLoad();
			ProductListEventResponse response = null;
			switch (msg.what) {
			case -1:
				// Status 2 shows the reload view, whose listener sends a clean request.
				httpView.setStatus(2);
				break;
			case 1:
				httpView.setStatus(0);
				response = (ProductListEventResponse) msg.obj;
				// A missing response or data body is reported with code 1; a nonzero code inside
				// the data is reported with code 4 and the server's message.
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(1,
									response == null ? null : response.getMsg()));
				} else {
					if (response.getData().getCode() != 0) {
						HttpHandler.throwError(getActivity(),
								new CustomHttpException(4,
										response.getData().getMsg()));
					} else {
						lastRequest = System.currentTimeMillis();
						data = response.getData();
						final List<AdvertBean> activity_pics = data
								.getActivity_pics();
						total_count = data.getTotal_count();
						// activity_pics is used without a null check; an empty list hides the
						// carousel.
						if (activity_pics.size() > 0) {
							top_ad.setViewData(activity_pics);
						} else {
							top_ad.setVisibility(View.GONE);
						}
						// Appends the page. For clean requests the list was already emptied above,
						// so page 1 replaces the old rows.
						listProduct.addAll(data.getProductlist());
						// The adapter is set once, on the first successful response. It wraps the
						// listProduct instance.
						if (mListView.getAdapter() == null) {
							mListView.setAdapter(adapter);
						}
						refresh();

					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean setShareContent(UMSocialService controller) {
		try {
			// Returns false if either call throws, otherwise true.
			controller.setShareMedia(null);
			controller
					.setShareContent("示例商城一家专门做母婴特卖的网站，超多名牌1折起，每天上午10点新品牌上线，一周七期，名牌正品保证，让您乐享网购之旅，快去抢购吧！http://m.shop.example");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void scrollToTop() {
		// Position 0 is the ad header, so this shows the top of the list including the carousel.
		mListView.setSelection(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mOperateView != null) {
			// Runs on resume and, below, when the fragment is shown again, so the control's count
			// is refreshed in both cases.
			mOperateView.refreshCount();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (mOperateView != null) {
				mOperateView.refreshCount();
			}
		}
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			// The adapter is null only if onCreateView never ran.
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
