/*
 * Shows search results for a keyword as a paged, pull-to-refresh product list with three sort
 * tabs: new, popular and price. The whole view tree is inflated and wired once in onCreate,
 * onCreateView returns that same tree, and onActivityCreated fires the first request. getHttpData
 * posts a SeachProductRequest built from product_keyword, pageIndex and the selected tab. The
 * reply arrives on httpHander, which sends successes to homeResponeInit and failures to
 * onHttpErroe. Refresh, a tab click or a new search resets pageIndex to 1 and calls the adapter's
 * UpdateData before reloading; load-more just requests the next page.
 */
package com.wellavik.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.adapter.MainNewOtherItemAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.request.SeachProductRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.LaMaTimeTextView;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView.IXListViewListener;
import com.wellavik.market.widget.grid.pulllistview.LaMaViewFooter.ILookMoreOnClickListener;

/**
 * Keeps one inflated view in mMainView for its whole life, so the widget fields stay valid when
 * the fragment's view is recreated.
 */
public class SearchProductListFragment extends BaseFragment {

	private static final String TAG = "SearchProductListFragment";
	/**
	 * Next page number to send. getHttpData posts this value and then increments it, so it is 2
	 * right after the first-page request, which is what homeResponeInit tests for.
	 */
	int pageIndex = 1;
	/**
	 * Last instance made by newInstance; onDestroy clears it only if it still points to the
	 * instance being destroyed.
	 */
	static Fragment fragment;
	boolean isLoadData = false;
	/**
	 * While false, onLoadMore shows a toast instead of sending a request.
	 */
	boolean isMoreData = true;
	private LinearLayout layout_topview;
	private LinearLayout layout_search_data;
	private LinearLayout layout_search_failure;
	private ImageButton imgBtn_change_sort;
	private RelativeLayout rl_rl_new;
	private RelativeLayout rl_price_select;
	private TextView tv_shengyu;
	int width;
	private int mIndex;
	private TextView productlist_sort_price;
	private ImageView img_clear_search;
	/** 新品上架 */
	private TextView mSort_productlist_new;
	/** 人气好货 */
	private TextView mSort_productlist_hot;

	private RelativeLayout ll_mSort_produc_hot;

	private LamaAdViewPage lamaAdPage;
	private LaMaListView hostProcict;
	private MainNewOtherItemAdapter adapter;
	protected WidgetHttpLoadView httpView;
	private LinearLayout llayout_top_sort;
	private LaMaTimeTextView tv_remain_time;
	private View mMainView;
	private BaseActivity activity;
	private HomeListRespone homeRespone;
	private HomeListData listData;
	private ImageView iv_band;
	MenuBean menuBean;

	/**
	 * The brand name is stored under "keyword", which onCreate reads back into product_keyword for
	 * the first search.
	 */
	public static final Fragment newInstance(String brandName) {
		fragment = new SearchProductListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("keyword", brandName);
		fragment.setArguments(bundle);
		return fragment;
	}

	/** 默认价格是否是升序 */
	private boolean priceSort = true;

	/**
	 * Ends both the pull-down refresh and load-more animations; called after replies, after errors
	 * and after a layout switch.
	 */
	private void onLoad() {
		hostProcict.stopRefresh();
		hostProcict.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load shows the loading dialog; the sort tabs that getHttpData reads already
		// exist because initHeadTopView ran in onCreate.
		getHttpData(true);
	}

	private String product_keyword;
	private EditText edt_search_product;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		// Requires the fragment to be made through newInstance, since getArguments is null
		// otherwise and this call would throw.
		product_keyword = getArguments().getString("keyword");

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Passing the viewpager with attachToRoot false supplies layout params without attaching;
		// onCreateView returns the tree later.
		mMainView = inflater.inflate(R.layout.fragment_search_view,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		layout_topview = (LinearLayout) mMainView
				.findViewById(R.id.layout_topview);
		layout_search_data = (LinearLayout) mMainView
				.findViewById(R.id.ll_layout);
		layout_search_failure = (LinearLayout) mMainView
				.findViewById(R.id.layout_search_failure);
		llayout_top_sort = (LinearLayout) mMainView
				.findViewById(R.id.llayout_top_sort);
		ImageButton top_botton = (ImageButton) mMainView
				.findViewById(R.id.top_botton);
		imgBtn_change_sort = (ImageButton) mMainView
				.findViewById(R.id.imgBtn_change_sort);
		top_botton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps to the top and hides the floating sort bar at once, instead of waiting for
				// the scroll listener to hide it when scrolling stops.
				hostProcict.setSelection(0);
				llayout_top_sort.setVisibility(View.GONE);
			}
		});

		// Toggles the application-wide show type between 1 and 2, calls setUpdate on the adapter
		// for the new mode and swaps the icon; onResume applies the same icon rule.
		imgBtn_change_sort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (activity.mApplication.getShowType() == 1) {
					activity.mApplication
							.setShowType(2);
					if (adapter != null) {
						adapter.setUpdate();
					}
					onLoad();
					imgBtn_change_sort
							.setBackgroundResource(R.drawable.imgbtn_main_list);
				} else {
					activity.mApplication.setShowType(1);
					if (adapter != null) {
						adapter.setUpdate();
					}
					onLoad();
					imgBtn_change_sort
							.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}

			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		width = dm.widthPixels;
		// hostProcict 商品列表
		hostProcict = (LaMaListView) mMainView.findViewById(R.id.hostProcict_list);
		
		hostProcict.setVerticalScrollBarEnabled(false);
		initHeadTopView();
		initHeadSearchView();
		hostProcict.setOnScrollListener(new OnScrollListener() {

			int firstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Shows the floating sort bar only when scrolling stops with more than three
					// rows above the viewport: firstVisibleItem 4 shows it, 3 hides it. The value
					// is the last one onScroll stored in this listener's own field.
					if (firstVisibleItem > 3) {
						llayout_top_sort.setVisibility(View.VISIBLE);
					} else {
						llayout_top_sort.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				this.firstVisibleItem = firstVisibleItem;
			}

		});

		hostProcict.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh requests page 1 without the dialog, after calling UpdateData on the
				// adapter.
				pageIndex = 1;
				if (adapter != null) {
					adapter.UpdateData();
				}
				getHttpData(false);
			}

			@Override
			public void onLoadMore() {
				if (!isMoreData) {
					Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				} else {
					getHttpData(false);
				}
			}

			@Override
			public void onShowTopView(int arg0) {
			}
		});

		hostProcict
				.setOnLookMoreOnClickListener(new ILookMoreOnClickListener() {

					@Override
					public void onClick() {
						// Returns result code 2 to the activity that started the host, then closes
						// the host.
						getActivity().setResult(2);
						getActivity().finish();
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same mMainView is returned every time, so it must be detached from the parent left
		// by an earlier call; adding a view that already has a parent throws.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mMainView.findViewById(R.id.ll_mSort_produc_filter).setVisibility(View.GONE);
		if (imgBtn_change_sort != null && activity != null
				&& !activity.isFinishing()) {

			// Re-syncs the icon with the show type kept on activity.mApplication, which lives
			// outside this fragment and can change while it is paused.
			if (activity.mApplication.getShowType() == 2) {
				imgBtn_change_sort
						.setBackgroundResource(R.drawable.imgbtn_main_list);
			} else {
				imgBtn_change_sort
						.setBackgroundResource(R.drawable.imgbtn_main_grid);
			}
		}
	}

	private void onHttpSuccess(BaseResponse response) {
		// A null reply only shows a toast and leaves the layouts unchanged.
		if (response == null) {
			activity.toast.shortToast("服务器忙");
		} else {
			layout_search_data.setVisibility(View.VISIBLE);
			homeResponeInit(response);

		}
	}

	/**
	 * Casts the reply to HomeListRespone. On code 0 with data, the first reply builds the adapter,
	 * adding the banner header first if banners exist. Later replies pass the data to the existing
	 * adapter through setData. Any other code shows a toast and the failure layout.
	 */
	private void homeResponeInit(BaseResponse respone) {
		homeRespone = (HomeListRespone) respone;
		if (homeRespone.getCode() == 0 && homeRespone.getData() != null) {
			layout_search_failure.setVisibility(View.GONE);
			layout_search_data.setVisibility(View.VISIBLE);
			// 列表数据
			listData = homeRespone.getData();
			if (adapter == null) {
				// Header views are added before setAdapter, and only on the first reply, while
				// adapter is still null.
				if (listData != null && listData.getBanner() != null
						&& listData.getBanner().size() > 0) {
					// 轮播广告
					lamaAdPage = new LamaAdViewPage(activity);
					lamaAdPage.setViewData(listData.getBanner());
					lamaAdPage.setActivity((BaseActivity) getActivity());
					lamaAdPage.hideHDItem();
					hostProcict.addHeaderView(lamaAdPage);
				}

				if (listData.getProduct_hot_list() != null || listData.getProductlist() != null) {
					// pageIndex is 2 only just after a page-1 request, so this switch applies only
					// to first-page results; later pages leave the layouts as they are.
					if(pageIndex == 2){
						layout_search_data.setVisibility(View.VISIBLE);
						layout_search_failure.setVisibility(View.GONE);
					}
					adapter = new MainNewOtherItemAdapter(activity, listData, 1);
					hostProcict.setAdapter(adapter);
				} else {
					if(pageIndex == 2){
						layout_search_data.setVisibility(View.GONE);
						layout_search_failure.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// For replies after the adapter exists, only productlist decides between results
				// and failure; the hot list is not checked here.
				if (listData.getProductlist() != null) {
					if(pageIndex == 2){
						layout_search_data.setVisibility(View.VISIBLE);
						layout_search_failure.setVisibility(View.GONE);
					}
				}else{
					if(pageIndex == 2){
						layout_search_data.setVisibility(View.GONE);
						layout_search_failure.setVisibility(View.VISIBLE);
					}
				}
					// Loading indicators are stopped on this branch; the first-reply branch above
					// does not call onLoad.
					adapter.setData(listData);
					onLoad();
			}

		} else {
			activity.toast.shortToast("服务器忙");
			layout_search_failure.setVisibility(View.VISIBLE);
			layout_search_data.setVisibility(View.GONE);
		}
	}

	/**
	 * Reached for non-zero reply codes: shows a toast, hides the results and shows the failure
	 * layout.
	 */
	private void onHttpErroe() {
		activity.toast.shortToast("服务器忙");
		layout_search_data.setVisibility(View.GONE);
		layout_search_failure.setVisibility(View.VISIBLE);
	}

	/**
	 * When flag is true, shows the host's loading dialog and schedules its dismissal 3000 ms
	 * later, whether or not a reply has come. The dismissal is skipped if the activity is
	 * finishing or the dialog is no longer showing. Reads the sort tabs, so initHeadTopView must
	 * already have run.
	 */
	public void getHttpData(boolean flag) {
		if (flag && activity != null
				&& ((BaseActivity) activity).dialog != null
				&& !activity.isFinishing()) {// 显示加载框，3秒后自动关闭
			((BaseActivity) activity).dialog.show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!activity.isFinishing()) {
						if (((BaseActivity) activity).dialog != null
								&& ((BaseActivity) activity).dialog.isShowing()) {
							try {
								((BaseActivity) activity).dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}, 3000);
		}
		/** 商品列表请求参数 **/
		SeachProductRequest request = new SeachProductRequest();
		request.setKeyword(product_keyword);
		// Sends the current page, then advances it; an error reply (what -1) decrements it again,
		// so a retry asks for the same page.
		request.setPage_no(pageIndex++);
		// Tab to sort value: new sends 8, popular 6, price 2 when priceSort is true and 1
		// otherwise, and 8 when no tab text is selected.
		if (mSort_productlist_new.isSelected()) {
			request.setSort(8);
		} else if (mSort_productlist_hot.isSelected()) {
			request.setSort(6);
		} else if (productlist_sort_price.isSelected()) {
			request.setSort(priceSort ? 2 : 1);
		} else {
			request.setSort(8);
		}
		// The request and httpHander are handed to HttpHandler; httpHander.handleMessage below
		// processes the reply.
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), httpHander, request),
				"https://api.market.example/app");
	}

	/**
	 * Adds a separate search header to the list and points edt_search_product at its box, which is
	 * the field MyClickListener reads.
	 */
	private void initSearchView() {
		getActivity().getLayoutInflater();
		View view = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.view_menu_search, null);
		hostProcict.addHeaderView(view);

		edt_search_product = (EditText) view
				.findViewById(R.id.edt_search_product);
		Button imgbtn_search_product = (Button) view
				.findViewById(R.id.imgbtn_search_product);
		imgbtn_search_product.setOnClickListener(new MyClickListener());
	}

	/**
	 * Wires the fixed search box: the clear icon shows only while the box has text, and tapping it
	 * empties the box, which hides the icon again through the watcher. The search button goes to
	 * MyClickListener.
	 */
	public void initHeadSearchView() {
		edt_search_product = (EditText) mMainView
				.findViewById(R.id.edt_search_product);
		img_clear_search = (ImageView) mMainView
				.findViewById(R.id.img_clear_search);
		edt_search_product.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String edtstr = edt_search_product.getText().toString();
				if ("".equals(edtstr)) {
					img_clear_search.setVisibility(View.INVISIBLE);
				} else {
					img_clear_search.setVisibility(View.VISIBLE);
				}

			}
		});

		img_clear_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edt_search_product.setText("");
			}
		});

		TextView imgbtn_search_product = (TextView) mMainView
				.findViewById(R.id.imgbtn_search_product);
		imgbtn_search_product.setOnClickListener(new MyClickListener());
	}

	public void initHeadTopView() {

		rl_rl_new = (RelativeLayout) mMainView.findViewById(R.id.rl_rl_new);
		mSort_productlist_new = (TextView) mMainView.findViewById(R.id.mSort_productlist_new);

		ll_mSort_produc_hot = (RelativeLayout) mMainView.findViewById(R.id.ll_mSort_produc_hot);
		mSort_productlist_hot = (TextView) mMainView.findViewById(R.id.mSort_productlist_hot);

		productlist_sort_price = (TextView) mMainView.findViewById(R.id.productlist_sort_price);
		rl_price_select = (RelativeLayout) mMainView.findViewById(R.id.rl_price_select);

		tab1 = mMainView.findViewById(R.id.tab1);
		tab2 = mMainView.findViewById(R.id.tab2);
		tab3 = mMainView.findViewById(R.id.tab3);
		// At start only the container, text colour and underline mark the new tab; the text view
		// itself is not selected, so the first request takes the final else branch, which also
		// sends 8.
		rl_rl_new.setSelected(true);
		mSort_productlist_new.setTextColor(getResources().getColor(R.color.lmh_text_color));
		tab1.setBackgroundColor(getResources().getColor(R.color.lmh_text_color));

		mSort_productlist_new.setOnClickListener(sortClick);
		mSort_productlist_hot.setOnClickListener(sortClick);
		productlist_sort_price.setOnClickListener(sortClick);

		iv_band = (ImageView) mMainView.findViewById(R.id.iv_band);
		hostProcict.setAdapter(adapter);

		// Gives the new tab a Boolean tag before any click, because MyClickListener casts and
		// negates it.
		mSort_productlist_new.setTag(Boolean.valueOf(true));
	}

	/**
	 * When the countdown in the given header runs out, replaces its text and hides the tv_shengyu
	 * label; per-tick changes are ignored.
	 */
	private void initCustomClock(View layoutHeader) {
		tv_remain_time = (LaMaTimeTextView) layoutHeader
				.findViewById(R.id.tv_remain_time);
		tv_shengyu = (TextView) layoutHeader.findViewById(R.id.tv_shengyu);

		tv_remain_time.setTextSize(12);
		tv_remain_time
				.setOnCountDownListener(new LaMaTimeTextView.OnTimeOverListener() {

					@Override
					public void OnCountDownTimeChange(long paramLong,
							LaMaTimeTextView paramLaMaTimeTextView) {
					}

					@Override
					public void OnCountDownTimeout() {
						tv_remain_time.setText("优惠即将结束");
						tv_shengyu.setVisibility(View.INVISIBLE);
					}
				});
	}

	/**
	 * Any tab click, including on the tab already selected, reselects it, restarts at page 1 and
	 * reloads with the dialog. A repeat click on price therefore flips priceSort and the sort
	 * direction. Load-more stays off until a successful reply turns it back on.
	 */
	OnClickListener sortClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.isSelected()) {
				v.setTag(!(Boolean) v.getTag());
			}
			setSelectView(v);
			pageIndex = 1;
			if (adapter != null) {
				adapter.UpdateData();
			}
			getHttpData(true);
			hostProcict.setIsAllowShowLoadMore(false);
		}

	};
	private View tab1;
	private View tab2;
	private View tab3;

	/***
	 * 选中指定的排序项，并重置其余排序项
	 * 
	 * @param view
	 */
	public void setSelectView(View view) {
		// Clears all three tabs first so only the clicked one ends up selected; the price icon is
		// reset to neutral and gets a direction only when price is the clicked tab.
		setDCancelView();
		// 重置价格排序图标
		productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.price_no_low_top, 0);
		if (view == mSort_productlist_new) {
			mSort_productlist_new.setSelected(true);
			mSort_productlist_new.setTag(Boolean.valueOf(true));
			rl_rl_new.setSelected(true);
			mSort_productlist_new.setTextColor(getResources().getColor(R.color.lmh_text_color));
			tab1.setBackgroundColor(getResources().getColor(R.color.lmh_text_color));

		} else if (mSort_productlist_hot == view) {
			mSort_productlist_hot.setSelected(true);
			mSort_productlist_hot.setTag(Boolean.valueOf(true));
			ll_mSort_produc_hot.setSelected(true);
			mSort_productlist_hot.setTextColor(getResources().getColor(R.color.lmh_text_color));
			tab2.setBackgroundColor(getResources().getColor(R.color.lmh_text_color));
		} else if (productlist_sort_price == view) {
			productlist_sort_price.setSelected(true);
			productlist_sort_price.setTag(Boolean.valueOf(true));
			rl_price_select.setSelected(true);
			productlist_sort_price.setTextColor(getResources().getColor(R.color.lmh_text_color));
			tab3.setBackgroundColor(getResources().getColor(R.color.lmh_text_color));

			// Flips the direction on each price selection: from true the icon becomes
			// price_top_low and priceSort becomes false, which getHttpData sends as 1.
			if (!priceSort) {
				productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.price_low_top, 0);
				priceSort = true;
			} else {
				productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.price_top_low, 0);
				priceSort = false;
			}
		}
	}

	/**
	 * Resets the selected state, text colour and underline of all three tabs, plus the tags of the
	 * new and popular tabs.
	 */
	public void setDCancelView() {
		mSort_productlist_new.setSelected(false);
		mSort_productlist_new.setTag(Boolean.valueOf(false));
		mSort_productlist_new.setTextColor(Color.BLACK);
		tab1.setBackgroundColor(Color.TRANSPARENT);
		rl_rl_new.setSelected(false);

		mSort_productlist_hot.setSelected(false);
		mSort_productlist_hot.setTag(Boolean.valueOf(false));
		ll_mSort_produc_hot.setSelected(false);
		tab2.setBackgroundColor(Color.TRANSPARENT);
		mSort_productlist_hot.setTextColor(Color.BLACK);
		productlist_sort_price.setSelected(false);
		rl_price_select.setSelected(false);
		productlist_sort_price.setTextColor(Color.BLACK);
		tab3.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onDestroy() {
		if (lamaAdPage != null) {
			lamaAdPage.onFree();
		}
		// Drops any pending reply messages, so handleMessage cannot touch this fragment's views
		// after it is destroyed.
		httpHander.removeCallbacksAndMessages(null);
		if (fragment == this) {
			fragment = null;
		}
		if (adapter != null) {
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Receives request results: what -1 is a network failure and what 1 carries a BaseResponse in
	 * obj; other values are ignored.
	 */
	public Handler httpHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoadData = false;
			switch (msg.what) {
			case -1:
				onLoad();
				if (httpView != null) {
					// 网络错误
					httpView.setStatus(2);
				}
				// Rolls back the increment made in getHttpData, so the failed page is asked for
				// again.
				pageIndex--;
				break;
			case 1:
				if (httpView != null) {
					// 隐藏网络加载view
					httpView.setStatus(0);
				}

				BaseResponse response = (BaseResponse) msg.obj;
				if (response.getCode() != 0) {
					// Code 311 only shows a toast; other non-zero codes go through
					// HttpHandler.throwError, and -102 also calls loginOut. Every non-zero code
					// ends with the failure layout.
					if (response.getCode() == 311) {
						activity.toast.shortToast(R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(activity,
								new CustomHttpException(
										4, response.getMsg()));
					}
					if (response.getCode() == -102) {
						activity.mApplication.loginOut();
					}
					onLoad();
					onHttpErroe();
				} else if (response.getCode() != 0) {
					HttpHandler.throwError(activity, new CustomHttpException(
							4, response.getMsg()));
					onHttpErroe();
				} else {
					// 首页数据
					onHttpSuccess(response);
					// Load-more is enabled again only after a successful reply; tab clicks and
					// searches turn it off.
					hostProcict.setIsAllowShowLoadMore(true);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Starts a new search from the search button, replacing product_keyword and the title.
	 */
	public class MyClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {

			case R.id.imgbtn_search_product:
				product_keyword = edt_search_product.getText().toString()
						.trim();
				// Removes every space, not just the outer ones: "red  shoe" becomes "redshoe". An
				// empty result does nothing.
				product_keyword = product_keyword.replaceAll(" ", "");
				if ("".equals(product_keyword) || product_keyword.length() <= 0) {// 如果用户什么都没输入，什么都不做
					break;
				} else {
					pageIndex = 1;
					if (mSort_productlist_new != null && mSort_productlist_new.isSelected()) {
						mSort_productlist_new.setTag(!(Boolean) mSort_productlist_new.getTag());
					}
					// Casts the host to BranchActivity to show the new keyword as the title.
					if(activity != null && ((BranchActivity)activity).titleManager != null){
						((BranchActivity)activity).titleManager.setTitleName(product_keyword);
					}
					// A new search always switches back to the new-products sort and requests page
					// 1 with the dialog.
					setSelectView(mSort_productlist_new);
					if (adapter != null) {
						adapter.UpdateData();
					}
					getHttpData(true);
					hostProcict.setIsAllowShowLoadMore(false);
				}
				break;

			default:
				break;
			}
		}
	}

}
