/*
 * Shows a paged, pull-to-refresh product list for one category, driven by the ClassFicationBean
 * parsed from a JSON string that is passed to the constructor or restored from saved state.
 * onCreate inflates and caches the root view, wires the sort tabs, the scroll-to-top button, the
 * list/grid toggle and the filter panel, then fires the first request; onCreateView only hands
 * back that cached view. getHttpData builds a ProductListTypeRequest from the bean, the selected
 * sort tab, the applied filter ids and pageIndex, which it post-increments, and the reply comes
 * back on httpHander, which passes usable data to homeResponeInit. While no adapter exists, a
 * response creates the adapter, the banner header and the filter panel; later responses feed the
 * existing adapter. The filter panel edits pending ids (age_listid, price_listid, cate_listid),
 * and the confirm button copies them into the applied ids that every request sends.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.GridItemAdapter;
import com.wellavik.market.adapter.GridViewAgeAdapter;
import com.wellavik.market.adapter.GridViewPirceAdapter;
import com.wellavik.market.adapter.MainNewOtherItemAdapter;
import com.wellavik.market.dataanalysis.DataAnalysis;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.model.CateSonBean;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.request.ProductListTypeRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.NoScrollGridView;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;
import com.wellavik.market.widget.grid.pulllistview.LaMaViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Argument constructors need this lint suppression; when the framework recreates the fragment it
 * calls the empty constructor, so of the constructor arguments only gson comes back, through the
 * saved bundle.
 */
@SuppressLint("ValidFragment")
public class ClassifyProductListFragment extends BaseFragment {

	private static final String TAG = "ClassifyProductListFragment";

	private LaMaListView hostProcict;
	private BaseActivity activity;
	/**
	 * Next page to request: getHttpData sends it and then increments it, so after the first
	 * request of a run it holds 2, which homeResponeInit uses to recognise the reply to page 1.
	 */
	int pageIndex = 1;// 页码索引,用于分页
	boolean isLoadData = false;// 数据打开标识

	/**
	 * Gates onLoadMore: while true a further page is requested; when false a toast is shown
	 * instead of a request.
	 */
	boolean isMoreData = true;// 是否有更多数据

	private HomeListRespone homeRespone;

	private HomeListData listData;
	private HomeListData _listData;
	private MainNewOtherItemAdapter adapter;

	private LamaAdViewPage lamaAdPage;
	private EditText edt_search_product;
	private TextView mSort_productlist_hot, productlist_sort_price;
	private RelativeLayout rl_price_select;
	private RelativeLayout ll_mSort_produc_hot, ll_mSort_produc_filter;
	private TextView mSort_productlist_new, mSort_productlist_filter;
	private RelativeLayout  rl_rl_new;
	private ImageView iv_band;

	protected WidgetHttpLoadView httpView;

	private View mMainView;
	static Fragment fragment;
	private View tab1;
	private View tab2;
	private View tab3;
	private View tab4;
	/**
	 * Price direction: setSelectView flips it on each price-tab click before the request, and
	 * getHttpData sends sort 2 while it is true and 1 while it is false.
	 */
	private boolean priceSort = true;

	private View customView;
	private TextView text_price_name;
	private TextView text_price_group_item;
	private NoScrollGridView gridview_price_group;
	GridViewPirceAdapter gridviewpricedapter;
	private TextView text_age_name;
	private TextView text_age_group_item;
	private NoScrollGridView gridview_age_group;
	GridViewAgeAdapter gridviewagedapter;
	private TextView text_product_name;
	private TextView text_product_group_item;

	private LinearLayout line_layout;
	private NoScrollGridView[] gridview_array;
	private TextView[] text_cate_array;

	/**
	 * Applied filter ids sent with every request; they start as -1, 0 and -1 and change on confirm
	 * or when setCurShowOne reads the server's checked items.
	 */
	private int age_list_id = -1;
	private int price_list_id = 0;
	private int cate_list_id = -1;

	/**
	 * Pending filter ids written by taps in the panel; they become the applied ids only when the
	 * confirm button is pressed.
	 */
	private int age_listid = -1;
	private int price_listid = 0;
	private int cate_listid = -1;
	/**
	 * Screen size in pixels, captured in onCreate and used by getDengBiWidth and getDengBiHeight
	 * to size category cells.
	 */
	int width, height;
	/**
	 * Title of the chosen top-level category, used as the prefix of subcategory labels such as
	 * "cat>sub".
	 */
	private String text_cate;

	private LinearLayout ll_layout;
	private LinearLayout layout_search_failure;
	/**
	 * True while the filter panel is hidden; the filter tab toggles it together with the panel's
	 * visibility.
	 */
	private boolean is_hide_showView = true;
	/**
	 * Whether the last response had content to show; closing the panel uses it to decide between
	 * the list and the empty-result layout.
	 */
	private boolean is_hide_showView2 = true;
	private boolean isShowLookMore = false;
	private String pro_title = "";

	private LinearLayout llayout_top_sort;
	private String gson = "";
	private boolean isFirst = false;
	private TitleManager titleManager;
	private int _cate_list_id = -1;
	private String _brandName = "";

	private ImageButton imgBtn_change_sort;
	private GridItemAdapter griditemadapter;
	private boolean isLast = false;

	List<HomeListData> lList = new ArrayList<HomeListData>();

	private String product_keyword;
	private int mIndex;

	MenuBean menuBean;
	private int brandId;
	private int position;
	private String brandName;
	private int type;
	private ClassFicationBean classFicationBean;

	public ClassifyProductListFragment() {
	}

	/**
	 * Parses gson at once into the bean that supplies flag, pid and cate_id for every request;
	 * brandName is later overwritten by filter choices and used as the title on confirm.
	 */
	public ClassifyProductListFragment(int brandId, int position, String brandName, String gson, int type) {
		this.brandId = brandId;
		this.position = position;
		this.brandName = brandName;
		this._brandName = brandName;
		this.gson = gson;
		this.classFicationBean = new Gson().fromJson(gson, ClassFicationBean.class);
		this.type = type;
	}

	/**
	 * Adds the search keyword, the title manager that the search and confirm handlers write to,
	 * and isShowLookMore, which makes each successful response re-enable the list footer's
	 * load-more.
	 */
	public ClassifyProductListFragment(int brandId, int position, String brandName, String gson, String product_keyword, TitleManager titleManager, int type,
			boolean isShowLookMore) {
		this.type = type;
		this.brandId = brandId;
		this.position = position;
		this.brandName = brandName;
		this._brandName = brandName;
		this.gson = gson;
		this.product_keyword = product_keyword;
		this.classFicationBean = new Gson().fromJson(gson, ClassFicationBean.class);
		this.titleManager = titleManager;
		this.isShowLookMore = isShowLookMore;
	}

	@Override
	public void onAttach(Activity context) {
		// The cast requires the host to be a BaseActivity; any other host throws here.
		activity = (BaseActivity) context;
		super.onAttach(context);
	}

	// 还原刷新界面
	private void onLoad() {
		// Ends both the pull-to-refresh and the load-more animations; every handled response and
		// each list/grid toggle calls it.
		hostProcict.stopRefresh();
		hostProcict.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the JSON is saved; brandId, position, type, the keyword and the filter state are
		// not restored on recreation.
		outState.putString("gson", gson);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// A recreated fragment is built with the no-argument constructor; the bean comes back
			// from the JSON saved in onSaveInstanceState.
			gson = savedInstanceState.getString("gson");
			classFicationBean = new Gson().fromJson(gson, ClassFicationBean.class);
		}
		activity = (BaseActivity) getActivity();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated once against the view pager's layout parameters without attaching, so the same
		// view can be returned by every onCreateView call.
		mMainView = inflater.inflate(R.layout.activity_other_main,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		ll_layout = (LinearLayout) mMainView.findViewById(R.id.ll_layout);
		layout_search_failure = (LinearLayout) mMainView
				.findViewById(R.id.layout_search_failure);
		llayout_top_sort = (LinearLayout) mMainView
				.findViewById(R.id.llayout_top_sort);
		// 置顶点击事件
		ImageButton top_botton = (ImageButton) mMainView.findViewById(R.id.top_botton);
		imgBtn_change_sort = (ImageButton) mMainView
				.findViewById(R.id.imgBtn_change_sort);

		top_botton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps to the first row and hides the bar that holds this button and the layout
				// toggle.
				hostProcict.setSelection(0);
				llayout_top_sort.setVisibility(View.GONE);
			}
		});

		imgBtn_change_sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Flips the show type stored on the application between 1 and 2 and asks the
				// adapter to redraw; type 2 gets the list icon and any other type the grid icon,
				// matching what onResume restores.
				if (activity != null && activity.mApplication != null) {
					if (activity.mApplication.getShowType() == 1) {

						activity.mApplication.setShowType(2);
						if (adapter != null)
							adapter.setUpdate();
						onLoad();
						imgBtn_change_sort
								.setBackgroundResource(R.drawable.imgbtn_main_list);

					} else {

						activity.mApplication.setShowType(1);
						if (adapter != null)
							adapter.setUpdate();
						onLoad();
						imgBtn_change_sort
								.setBackgroundResource(R.drawable.imgbtn_main_grid);
					}

				} else {
					activity.mApplication.setShowType(1);
					if (adapter != null)
						adapter.setUpdate();
					onLoad();
					imgBtn_change_sort
							.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}
			}
		});

		// Screen metrics must be read before the filter panel is built, because setPopWindowData
		// sizes category cells from width and height.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度
		width = dm.widthPixels;
		height = dm.heightPixels;

		hostProcict = (LaMaListView) mMainView
				.findViewById(R.id.hostProcict_list);
		hostProcict.setVerticalScrollBarEnabled(false);// 去掉ListView的滚动标
		// Must follow the lookup of hostProcict, since initHeadTopView calls setAdapter on it; the
		// adapter is still null at this point.
		initHeadTopView();
		hostProcict.setOnScrollListener(new AbsListView.OnScrollListener() {

			int firstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// onScrollStateChanged does not receive the first visible row, so the value
					// cached by onScroll is used: when scrolling stops with row 4 or later at the
					// top (header rows count), the top bar appears, otherwise it is hidden.
					if (firstVisibleItem > 3) {
						llayout_top_sort.setVisibility(View.VISIBLE);
					} else {
						llayout_top_sort.setVisibility(View.GONE);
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
			// 下拉刷新
			@Override
			public void onRefresh() {

				// Refresh restarts at page 1; after getHttpData runs, pageIndex holds 2, and the
				// adapter is told through UpdateData before the fetch.
				pageIndex = 1;

				if (adapter != null) {
					adapter.UpdateData();
					hostProcict.hideNoMoreTip();
				}

				// flag true shows the activity's dialog while loading; isAdd false is passed
				// through to HttpHandler.
				getHttpData(true, false);
			}

			// 加载更多
			@Override
			public void onLoadMore() {

				if (isMoreData) {
					getHttpData(false, false);
				} else {
					Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onShowTopView(int position) {
			}
		});

		hostProcict
				.setOnLookMoreOnClickListener(new LaMaViewFooter.ILookMoreOnClickListener() {

					@Override
					public void onClick() {
						// The footer's look-more action returns result code 2 to the caller and
						// closes the host activity.
						getActivity().setResult(2);
						getActivity().finish();
					}
				});

		// The first load runs without the dialog and with isAdd true; it reads the sort tabs, so
		// it depends on initHeadTopView having found them above.
		getHttpData(false, true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
		ViewGroup p = (ViewGroup) mMainView.getParent();
		// The cached root may still sit in the parent of an earlier view pass; removing it avoids
		// the "child already has a parent" error. removeAllViewsInLayout clears every child of
		// that old parent, not only this view.
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mMainView;

	}

	@Override
	public void onResume() {
		super.onResume();
		if (imgBtn_change_sort != null && activity != null
				&& !activity.isFinishing()) {
			// Re-syncs the toggle icon with the shared show type, which another screen may have
			// changed while this one was paused.
			if (activity.mApplication.getShowType() == 2) {
				imgBtn_change_sort
						.setBackgroundResource(R.drawable.imgbtn_main_list);
			} else {
				imgBtn_change_sort
						.setBackgroundResource(R.drawable.imgbtn_main_grid);
			}
		}

	}

	// 判断网络请求结果
	private void onHttpSuccess(BaseResponse response) {

		// A null response only toasts the "server busy" text; otherwise the list is shown, the
		// empty-result layout hidden and the data parsed.
		if (response == null) {
			ToastUtil.shortToast(activity, "服务器忙");
		} else {
			ll_layout.setVisibility(View.VISIBLE);
			layout_search_failure.setVisibility(View.GONE);

			homeResponeInit(response);
		}
	}

	/**
	 * Receives replies posted by HttpHandler: each message first dismisses the activity's dialog
	 * if it is showing and ends the refresh animations; what 1 carries a response, and -1 only
	 * updates httpView when one is set.
	 */
	public Handler httpHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activity != null && !activity.isFinishing()
					&& ((BaseActivity) activity).dialog != null
					&& ((BaseActivity) activity).dialog.isShowing()) {
				((BaseActivity) activity).dialog.cancel();
			}

			onLoad();
			isLoadData = false;

			switch (msg.what) {

			case 1:

				if (httpView != null) {
					httpView.setStatus(0);
				}

				BaseResponse response = (BaseResponse) msg.obj;

				// A non-zero code never reaches onHttpSuccess: 311 shows the cart_no_goods string,
				// any other code is raised as an error with the server message, and -102
				// additionally logs the user out.
				if (response != null && response.getCode() != 0) {
					if (response.getCode() == 311) {
						ToastUtil.shortToast(activity, R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(
								activity,
								new CustomHttpException(
										4,
										response.getMsg()));
					}
					if (response != null && response.getCode() == -102) {

						if (activity != null && activity.mApplication != null)
							activity.mApplication.loginOut();
					}

				} else {
					if (response != null && response.getCode() != 0) {
						HttpHandler.throwError(
								activity,
								new CustomHttpException(
										4,
										response.getMsg()));
						onHttpErroe();
					} else {
						// Reached with a null response or code 0; onHttpSuccess turns a null into
						// a toast.
						onHttpSuccess(response);
						// sortClick disables load-more on the footer, so a successful reply turns
						// it back on when isShowLookMore is set.
						if (isShowLookMore) {
							hostProcict.setIsAllowShowLoadMore(true);
							hostProcict.hideNoMoreTip();
						}
					}
				}
				break;

			case -1:
				if (httpView != null) {
					httpView.setStatus(2);

				}
				break;
			}
		};
	};

	private void homeResponeInit(BaseResponse respone) {

		// The cast assumes the response is a HomeListRespone; a null, a non-zero code or missing
		// data only toasts the "server busy" text.
		homeRespone = (HomeListRespone) respone;
		if (null == homeRespone || homeRespone.getCode() != 0
				|| homeRespone.getData() == null) {
			ToastUtil.shortToast(activity, "服务器忙");
		} else {
			listData = (HomeListData) homeRespone.getData();
			Boolean tag = false;
			if (homeRespone.getObj() != null) {
				tag = (Boolean) homeRespone.getObj();
			}

			// Content means a non-empty banner, hot list or product list; without it the
			// empty-result layout is shown only when pageIndex is 2, that is, for the reply to
			// page 1, so an empty later page leaves the list visible.
			if ((listData != null && listData.getBanner() != null && listData
					.getBanner().size() > 0)
					|| (listData != null && listData.getProduct_hot_list() != null && listData
							.getProduct_hot_list().size() > 0)
					|| (listData != null && listData.getProductlist() != null
							&& listData.getProductlist().size() > 0 && activity != null)) {
				ll_layout.setVisibility(View.VISIBLE);
				layout_search_failure.setVisibility(View.GONE);
				is_hide_showView2 = true;
			} else {
				if (pageIndex == 2) {
					is_hide_showView2 = false;
					ll_layout.setVisibility(View.GONE);
					layout_search_failure.setVisibility(View.VISIBLE);
				}
			}

			// First usable response: the banner header is added once, before the adapter is set,
			// and later responses take the else branch.
			if (adapter == null) {
				if (listData != null && listData.getBanner() != null
						&& listData.getBanner().size() > 0) {
					lamaAdPage = new LamaAdViewPage(activity);
					lamaAdPage.setViewData(listData.getBanner());
					lamaAdPage.setActivity((BaseActivity) getActivity());
					lamaAdPage.hideHDItem();
					hostProcict.addHeaderView(lamaAdPage);
				}
				if ((listData != null && listData.getProduct_hot_list() != null)
						|| (listData != null && listData.getProductlist() != null && activity != null)) {
					// The adapter is created with mode 1 and the first page's data; pages after it
					// are handed over with setData.
					adapter = new MainNewOtherItemAdapter(activity, listData, 1);
					hostProcict.setAdapter(adapter);
				}

				// The filter panel is filled from class_list only on this first response, with
				// flag true; listData is non-null here because getData was checked above.
				if (listData.getClass_list() != null && activity != null) {
					// 获取商品分类参数
					setPopWindowData(listData, true);
				}

			} else {

				if (listData.getClass_list() != null) {
				}
				// Later pages and refreshes go to the existing adapter, which decides how they
				// combine with what it shows.
				adapter.setData(listData);
				onLoad();
			}
		}
	}

	private void onHttpErroe() {

		ToastUtil.shortToast(activity, "服务器忙");
	}

	/**
	 * 获取网络数据
	 */
	public void getHttpData(boolean flag, boolean isAdd) {

		// flag only decides whether the activity's loading dialog is shown; the request itself
		// runs either way while the activity is alive.
		if (flag) {

			if (activity != null && !activity.isFinishing()
					&& ((BaseActivity) activity).dialog != null) {
				if (!((BaseActivity) activity).dialog.isShowing()) {
					((BaseActivity) activity).dialog.show();
				}
			}
		}
		if (activity != null && !activity.isFinishing()) {
			ProductListTypeRequest request = new ProductListTypeRequest();
			request.setUser_id(Util.getPreferenceLong(
					this.getActivity(), "user_id", 0));
			request.setUser_token(
					Util.getPreferenceString(this.getActivity(), "user_token"));
			// Post-increment: with pageIndex 1 this request asks for page 1 and leaves the field
			// at 2 for the next load-more.
			request.setPage_no(pageIndex++);// 当前页的索引

			request.setFlag(classFicationBean.getFlag());
			request.setPid(classFicationBean.getPid());
			request.setCate_id(classFicationBean.getCate_id());

			// Sort code: new tab 8, hot tab 6, price tab 2 or 1 by priceSort, none selected 8.
			// Since setSelectView flips priceSort first, the first price click sends 1 and the
			// second sends 2.
			if (mSort_productlist_new.isSelected()) {
				request.setSort(8);
			} else if (mSort_productlist_hot.isSelected()) {
				request.setSort(6);
			} else if (productlist_sort_price.isSelected()) {
				if (priceSort) {
					request.setSort(2);
				} else {
					request.setSort(1);
				}
			} else {
				request.setSort(8);
			}
			// The applied ids are sent, not the pending ones, so panel taps have no effect until
			// confirm.
			request.setAge_list_id(age_list_id);
			request.setPrice_list_id(price_list_id);
			request.setCate_list_id(cate_list_id);

			// httpHander is handed to HttpHandler so the reply is processed on it; isAdd goes
			// along unchanged.
			HttpUtil.doPost(this.getActivity(), request.getTextParams(this.getActivity()),
					new HttpHandler(this.getActivity(), httpHander, request, isAdd),
					"https://api.shop.example/app");
			// Records an analytics point with type 3 and the category id for every request sent.
			DataAnalysis.setBuyPoint(activity, 3, classFicationBean.getCate_id() + "");
		}

	}

	public void initHeadTopView() {

		rl_rl_new = (RelativeLayout) mMainView.findViewById(R.id.rl_rl_new);
		mSort_productlist_new = (TextView) mMainView
				.findViewById(R.id.mSort_productlist_new);
		ll_mSort_produc_hot = (RelativeLayout) mMainView
				.findViewById(R.id.ll_mSort_produc_hot);
		mSort_productlist_hot = (TextView) mMainView
				.findViewById(R.id.mSort_productlist_hot);
		productlist_sort_price = (TextView) mMainView
				.findViewById(R.id.productlist_sort_price);
		rl_price_select = (RelativeLayout) mMainView
				.findViewById(R.id.rl_price_select);
		ll_mSort_produc_filter = (RelativeLayout) mMainView
				.findViewById(R.id.ll_mSort_produc_filter);
		mSort_productlist_filter = (TextView) mMainView
				.findViewById(R.id.mSort_productlist_filter);
		tab1 = mMainView.findViewById(R.id.tab1);
		tab2 = mMainView.findViewById(R.id.tab2);

		tab3 = mMainView.findViewById(R.id.tab3);
		tab4 = mMainView.findViewById(R.id.tab4);

		// The initial highlight selects rl_rl_new, not mSort_productlist_new, so the first request
		// falls to the final else in getHttpData and still sends sort 8.
		rl_rl_new.setSelected(true);
		mSort_productlist_new.setTextColor(this.getResources().getColor(R.color.main_pink));
		tab1.setBackgroundColor(this.getResources().getColor(R.color.main_pink));

		mSort_productlist_new.setOnClickListener(sortClick);
		mSort_productlist_hot.setOnClickListener(sortClick);
		productlist_sort_price.setOnClickListener(sortClick);
		mSort_productlist_filter.setOnClickListener(sortClick);
		iv_band = (ImageView) mMainView.findViewById(R.id.iv_band);
		// adapter is still null at this point in onCreate; the real adapter is set in
		// homeResponeInit.
		hostProcict.setAdapter(adapter);

		// A selected tab's tag is cast to Boolean by sortClick and the search handler, so each tab
		// needs a Boolean tag before such a click; setSelectView and setDCancelView rewrite the
		// tags anyway.
		mSort_productlist_new.setTag(true);

		initmPopupWindowView();

	}

	/**
	 * Search button: a non-empty trimmed keyword restarts paging at page 1, sets the title,
	 * selects the new tab and refetches with the dialog; an empty keyword does nothing.
	 */
	public class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			switch (arg0.getId()) {
			case R.id.imgbtn_search_product:
				product_keyword = edt_search_product.getText().toString()
						.trim();
				if (!"".equals(product_keyword) && product_keyword.length() > 0) {
					pageIndex = 1;
					if (mSort_productlist_new != null
							&& mSort_productlist_new.isSelected()) {
						mSort_productlist_new.setTag(!(Boolean) mSort_productlist_new
								.getTag());
					}
					titleManager.setTitleName(product_keyword);
					setSelectView(mSort_productlist_new);

					if (adapter != null) {
						adapter.UpdateData();
					}
					getHttpData(true, false);
				}
				break;
			}
		}
	}

	/**
	 * Every tab click restarts paging at 1. The sort tabs refetch and close the filter panel; the
	 * filter tab only toggles the panel without a request. Either way the footer's load-more stays
	 * off until a response re-enables it.
	 */
	View.OnClickListener sortClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.isSelected()) {
				v.setTag(!(Boolean) v.getTag());
			}
			setSelectView(v);

			// Reset even for the filter tab, so a load-more after opening the panel asks for page
			// 1 again.
			pageIndex = 1;

			if (v.getId() != R.id.mSort_productlist_filter) {
				if (adapter != null) {
					adapter.UpdateData();
					hostProcict.hideNoMoreTip();
				}
				getHttpData(true, false);
				if (customView != null) {
					is_hide_showView = true;
					customView.setVisibility(View.GONE);
				}
			} else {

				if (customView != null) {
					// Opening the panel shows the list container so the panel is visible; closing
					// it restores the list or the empty-result layout according to the last
					// response.
					if (is_hide_showView) {
						customView.setVisibility(View.VISIBLE);
						is_hide_showView = false;
						ll_layout.setVisibility(View.VISIBLE);
						layout_search_failure.setVisibility(View.GONE);

					} else {
						is_hide_showView = true;
						customView.setVisibility(View.GONE);
						if (is_hide_showView2) {
							ll_layout.setVisibility(View.VISIBLE);
							layout_search_failure.setVisibility(View.GONE);
						} else {
							ll_layout.setVisibility(View.GONE);
							layout_search_failure.setVisibility(View.VISIBLE);
						}
					}

				}
			}

			hostProcict.setIsAllowShowLoadMore(false);
		}
	};

	/**
	 * Finds the filter panel, which is a view inside the cached root layout shown and hidden in
	 * place, and wires its confirm and cancel buttons.
	 */
	private void initmPopupWindowView() {

		customView = mMainView.findViewById(R.id.filter_framelayout);

		text_price_name = (TextView) mMainView
				.findViewById(R.id.text_price_name);
		text_price_group_item = (TextView) mMainView
				.findViewById(R.id.text_price_group_item);
		gridview_price_group = (NoScrollGridView) mMainView
				.findViewById(R.id.gridview_price_group);
		text_age_name = (TextView) mMainView.findViewById(R.id.text_age_name);
		text_age_group_item = (TextView) mMainView
				.findViewById(R.id.text_age_group_item);
		gridview_age_group = (NoScrollGridView) mMainView
				.findViewById(R.id.gridview_age_group);
		text_product_name = (TextView) mMainView
				.findViewById(R.id.text_product_name);
		text_product_group_item = (TextView) mMainView
				.findViewById(R.id.text_product_group_item);
		Button button_confirm = (Button) mMainView
				.findViewById(R.id.button_confirm);
		button_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Confirm closes the panel, restarts paging, copies pending ids to applied ids,
				// shows brandName (as built by the category taps) as the title and refetches with
				// the dialog.
				is_hide_showView = true;
				customView.setVisibility(View.GONE);

				pageIndex = 1;

				if (adapter != null) {
					adapter.UpdateData();
					hostProcict.hideNoMoreTip();
				}

				age_list_id = age_listid;
				price_list_id = price_listid;
				cate_list_id = cate_listid;
				titleManager.setTitleName(brandName);
				isLast = false;

				getHttpData(true, true);

			}
		});

		Button button_cancel = (Button) mMainView
				.findViewById(R.id.button_cancel);
		button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel clicks the filter tab, which closes the open panel through sortClick,
				// then rebuilds the panel from the latest data so the server's checked items are
				// selected again; any exception is swallowed.
				try {

					mSort_productlist_filter.performClick();

					setPopWindowData(listData, false);

				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * Expects class_list entries 0 for price, 1 for age and 2 for categories; the guard checks
	 * only that the list is non-empty, and anything thrown while building is printed, leaving the
	 * panel partly filled.
	 */
	private void setPopWindowData(HomeListData listData, boolean flag) {

		try {
			if (listData != null && listData.getClass_list() != null
					&& listData.getClass_list().size()>0 && activity != null) {
				text_price_name
						.setText(listData.getClass_list().get(0).getPrice_list_name());
				// The price adapter is built once from the first list; later calls only notify it
				// and do not pass the new list. The age adapter below follows the same pattern.
				if (gridviewpricedapter == null) {
					gridviewpricedapter = new GridViewPirceAdapter(activity, listData
							.getClass_list().get(0).getPrice_list());
					gridview_price_group.setAdapter(gridviewpricedapter);
				} else {
					gridviewpricedapter.notifyDataSetChanged();
				}

				// A tap changes only the label, the highlight and the pending price id; the
				// request uses it after confirm.
				gridview_price_group
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								text_price_group_item
										.setText(gridviewpricedapter.getItem(
												arg2).getTitle());
								price_listid = gridviewpricedapter.getItem(arg2)
										.getPrice_list_id();
								gridviewpricedapter.setSelectPoint(arg2);

							}
						});
				text_age_name.setText(listData.getClass_list().get(1).getAge_list_name());
				if (gridviewagedapter == null) {
					gridviewagedapter = new GridViewAgeAdapter(activity, listData
							.getClass_list().get(1).getAge_list());
					gridview_age_group.setAdapter(gridviewagedapter);
				} else {
					gridviewagedapter.notifyDataSetChanged();
				}

				gridview_age_group
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								text_age_group_item
										.setText(gridviewagedapter.getItem(arg2)
												.getTitle());
								age_listid = gridviewagedapter.getItem(arg2)
										.getAge_list_id();
								gridviewagedapter.setSelectPoint(arg2);
							}
						});
				LinearLayout llayout = (LinearLayout) customView
						.findViewById(R.id.activity_llayout);

				LayoutInflater inflater = LayoutInflater.from(activity);

				// 每行4个分类，每行对应一个子分类表格
				double c = listData.getClass_list().get(2).getCate_list()
						.size() / 4.0;
				int arraylength = (int) Math.ceil(c);
				gridview_array = new NoScrollGridView[arraylength];

				text_cate_array = new TextView[listData.getClass_list().get(2)
						.getCate_list().size()];

				// Cleared first so a rebuild after cancel does not append duplicate rows.
				llayout.removeAllViews();
				int j = 0;
				for (int i = 0; i < listData.getClass_list().get(2).getCate_list()
						.size(); i++) {
					LinearLayout layout = (LinearLayout) inflater.inflate(
							R.layout.llayout_text, null);

					text_cate_array[i] = (TextView) layout
							.findViewById(R.id.text_cate_list);
					// Cell width is the screen width minus 124 scaled units of gaps, split four
					// ways: on a 720-pixel screen (720 - (28*3 + 20*2)) / 4 = 149 pixels, with
					// height 70 on a 1280-pixel screen.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							(width - (getDengBiWidth(28) * 3 + getDengBiWidth(20) * 2)) / 4,
							getDengBiHeight(70));
					lp.setMargins(getDengBiWidth(8), getDengBiHeight(10),
							getDengBiWidth(14), 5);
					text_cate_array[i].setOnClickListener(new OnMyClickListener(
							i));

					text_cate_array[i].setText(listData.getClass_list().get(2)
							.getCate_list().get(i).getTitle());
					// Index 0, 4, 8 and so on starts a new row container and its grid, so
					// line_layout exists before the first label is added; the first cell in a row
					// gets slightly smaller side margins.
					if (i % 4 == 0) {
						lp.setMargins(getDengBiWidth(5), getDengBiHeight(10), getDengBiWidth(12),
								5);
						line_layout = new LinearLayout(activity);
						llayout.addView(line_layout);

						LinearLayout layout2 = (LinearLayout) inflater.inflate(
								R.layout.filter_category_view, null);
						gridview_array[j] = (NoScrollGridView) layout2
								.findViewById(R.id.gridview_product_group);
						// One adapter is shared by every row's grid, so all grids show the same
						// subcategory list and only the grid under the tapped row is made visible.
						if (griditemadapter == null) {
							griditemadapter = new GridItemAdapter(activity);
						}
						gridview_array[j].setAdapter(griditemadapter);
						gridview_array[j]
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// A subcategory tap labels it as "cat>sub", sets brandName
										// to "cat-sub" and moves the pending category id to the
										// subcategory's id.
										if (griditemadapter != null) {
											String title = text_cate + ">"
													+ griditemadapter.getItem(arg2)
													.getTitle();
											text_product_group_item.setText(title);
											brandName = text_cate + "-"
													+ griditemadapter.getItem(arg2)
													.getTitle();
											cate_listid = griditemadapter
													.getItem(arg2).getCate_list_id();

											griditemadapter.setSelectPoint(arg2);
										}
									}
								});

						llayout.addView(layout2);
						j++;
					}

					text_cate_array[i].setLayoutParams(lp);
					line_layout.addView(layout);
				}
				text_product_name
						.setText(listData.getClass_list().get(2).getCate_list_name());
				// Runs after the rows exist, because it indexes text_cate_array and
				// gridview_array.
				setCurShowOne(listData, flag);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the server's is_check items to the panel and writes their ids into the applied ids;
	 * when several items are checked the last one wins, and when none is checked the previous
	 * applied id stays.
	 */
	public void setCurShowOne(HomeListData listData, boolean flag) {
		for (int i = 0; i < listData.getClass_list().get(0).getPrice_list()
				.size(); i++) {
			if (listData.getClass_list().get(0).getPrice_list().get(i)
					.getIs_check() == 1) {
				gridviewpricedapter.setSelectPoint(i);
				text_price_group_item.setText(gridviewpricedapter.getItem(i)
						.getTitle());
				price_list_id = listData.getClass_list().get(0).getPrice_list()
						.get(i).getPrice_list_id();

			}
		}

		for (int i = 0; i < listData.getClass_list().get(1).getAge_list().size(); i++) {
			if (listData.getClass_list().get(1).getAge_list().get(i)
					.getIs_check() == 1) {
				gridviewagedapter.setSelectPoint(i);
				text_age_group_item.setText(gridviewagedapter.getItem(i).getTitle());
				age_list_id = listData.getClass_list().get(1).getAge_list()
						.get(i).getAge_list_id();

			}
		}

		for (int i = 0; i < listData.getClass_list().get(2).getCate_list().size(); i++) {
			if (listData.getClass_list().get(2).getCate_list().get(i)
					.getIs_check() == 1) {
				// Labels here were just rebuilt, so only the checked category needs highlighting.
				text_cate_array[i].setTextColor(activity.getResources()
						.getColor(R.color.lmh_text_color));
				text_cate = text_cate_array[i].getText().toString();
				brandName = text_cate;
				text_cate_array[i].setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.shape_shop));
				cate_list_id = listData.getClass_list().get(2).getCate_list()
						.get(i).getCate_list_id();

				text_product_group_item.setText(listData.getClass_list().get(2)
						.getCate_list().get(i).getTitle());

				List<CateSonBean> catesonlists = listData.getClass_list().get(2)
						.getCate_list().get(i).getCate_list_son();

				for (int k = 0; k < listData.getClass_list().get(2)
						.getCate_list().get(i).getCate_list_son().size(); k++) {
					if (listData.getClass_list().get(2).getCate_list().get(i)
							.getCate_list_son().get(k).getIs_check() == 1) {
						// The shared grid adapter gets this category's children and only the grid
						// of its row is shown: category 5 is in row 5 / 4 = 1, so
						// gridview_array[1] becomes visible.
						griditemadapter.setData(catesonlists);
						griditemadapter.setSelectPoint(k);
						String title = text_cate + ">"
								+ griditemadapter.getItem(k).getTitle();
						brandName = title;
						text_product_group_item.setText(title);
						cate_list_id = griditemadapter.getItem(k).getCate_list_id();
						for (int y = 0; y < gridview_array.length; y++) {
							gridview_array[y].setVisibility(View.GONE);
						}

						gridview_array[i / 4].setVisibility(View.VISIBLE);

					}
				}
			}
		}
		// The pending ids are reset to the applied ones, so a later confirm sends what the
		// panel now shows.
		age_list_id = age_listid = age_list_id;
		price_list_id = price_listid = price_list_id;
		cate_list_id = cate_listid = cate_list_id;

	}

	/**
	 * Like setCurShowOne, but price and age pick the item whose title is the literal "全部" instead
	 * of the checked one; categories still follow is_check, and any exception is printed.
	 */
	public void setCurShowTwo() {
		try {
			for (int i = 0; i < listData.getClass_list().get(0).getPrice_list()
					.size(); i++) {
				if (listData.getClass_list().get(0).getPrice_list().get(i)
						.getTitle().equals("全部")) {
					gridviewpricedapter.setSelectPoint(i);
					text_price_group_item.setText(gridviewpricedapter.getItem(i)
							.getTitle());
					price_list_id = listData.getClass_list().get(0)
							.getPrice_list().get(i).getPrice_list_id();

				}
			}

			for (int i = 0; i < listData.getClass_list().get(1).getAge_list()
					.size(); i++) {
				if (listData.getClass_list().get(1).getAge_list().get(i)
						.getTitle().equals("全部")) {
					gridviewagedapter.setSelectPoint(i);
					text_age_group_item.setText(gridviewagedapter.getItem(i)
							.getTitle());
					age_list_id = listData.getClass_list().get(1).getAge_list()
							.get(i).getAge_list_id();

				}
			}

			for (int i = 0; i < listData.getClass_list().get(2).getCate_list()
					.size(); i++) {
				if (listData.getClass_list().get(2).getCate_list().get(i)
						.getIs_check() == 1) {
					text_cate_array[i].setTextColor(activity.getResources()
							.getColor(R.color.lmh_text_color));
					text_cate = text_cate_array[i].getText().toString();
					brandName = text_cate;
					text_cate_array[i].setBackgroundDrawable(activity
							.getResources().getDrawable(R.drawable.shape_shop));
					cate_list_id = listData.getClass_list().get(2).getCate_list()
							.get(i).getCate_list_id();

					text_product_group_item.setText(listData.getClass_list()
							.get(2).getCate_list().get(i).getTitle());

					List<CateSonBean> catesonlists = listData.getClass_list()
							.get(2).getCate_list().get(i).getCate_list_son();

					for (int k = 0; k < listData.getClass_list().get(2)
							.getCate_list().get(i).getCate_list_son().size(); k++) {
						if (listData.getClass_list().get(2).getCate_list().get(i)
								.getCate_list_son().get(k).getIs_check() == 1) {
							griditemadapter.setData(catesonlists);
							griditemadapter.setSelectPoint(k);
							String title = text_cate + ">"
									+ griditemadapter.getItem(k).getTitle();
							brandName = title;
							text_product_group_item.setText(title);
							cate_list_id = griditemadapter.getItem(k)
									.getCate_list_id();
							for (int y = 0; y < gridview_array.length; y++) {
								gridview_array[y].setVisibility(View.GONE);
							}

							gridview_array[i / 4].setVisibility(View.VISIBLE);

						}
					}
				}
			}

			// Pending ids are set to the applied ones, so a later confirm sends what the panel now
			// shows.
			age_list_id = age_listid = age_list_id;
			price_list_id = price_listid = price_list_id;
			cate_list_id = cate_listid = cate_list_id;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tap on top-level category i: loads its children into the shared grid adapter with no child
	 * selected, sets the pending id and brandName to the category itself, shows that row's grid
	 * only when it has children, and moves the highlight to this label.
	 */
	public class OnMyClickListener implements View.OnClickListener {

		private int i;

		public OnMyClickListener(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View arg0) {
			List<CateSonBean> catesonlists = listData.getClass_list().get(2)
					.getCate_list().get(i).getCate_list_son();
			griditemadapter.setData(catesonlists);
			griditemadapter.setSelectPoint(-1);

			cate_listid = listData.getClass_list().get(2).getCate_list().get(i)
					.getCate_list_id();
			text_cate = text_cate_array[i].getText().toString();

			text_product_group_item.setText(text_cate_array[i].getText());
			brandName = text_cate;
			for (int x = 0; x < gridview_array.length; x++) {
				gridview_array[x].setVisibility(View.GONE);
			}

			if (catesonlists != null && catesonlists.size() > 0) {
				gridview_array[i / 4].setVisibility(View.VISIBLE);

			}

			for (int j = 0; j < listData.getClass_list().get(2).getCate_list()
					.size(); j++) {
				text_cate_array[j].setTextColor(activity.getResources()
						.getColor(R.color.black_text_group_333333));
				text_cate_array[j].setBackgroundDrawable(activity
						.getResources().getDrawable(R.drawable.shape));
			}

			text_cate_array[i].setTextColor(activity.getResources().getColor(
					R.color.lmh_text_color));
			text_cate_array[i].setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.shape_shop));
		}
	}

	/**
	 * A sort tab clears every tab first, which also hides the filter panel, and resets the price
	 * icon; the filter tab skips that, so the selected sort tab keeps driving the sort code.
	 */
	public void setSelectView(View view) {
		if (view != mSort_productlist_filter) {
			setDCancelView();

			productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.price_no_low_top, 0);

		}
		if (view == mSort_productlist_new) {
			mSort_productlist_new.setSelected(true);
			mSort_productlist_new.setTag(true);
			mSort_productlist_new.setTextColor(this.getResources().getColor(
					R.color.main_pink));
			tab1.setBackgroundColor(this.getResources().getColor(R.color.main_pink));
		} else if (mSort_productlist_hot == view) {
			mSort_productlist_hot.setSelected(true);
			mSort_productlist_hot.setTag(true);
			mSort_productlist_hot.setTextColor(this.getResources().getColor(
					R.color.main_pink));
			tab2.setBackgroundColor(this.getResources().getColor(R.color.main_pink));
		} else if (productlist_sort_price == view) {
			productlist_sort_price.setSelected(true);
			productlist_sort_price.setTag(true);
			productlist_sort_price.setTextColor(this.getResources().getColor(
					R.color.main_pink));

			tab3.setBackgroundColor(this.getResources().getColor(R.color.main_pink));
			// priceSort starts true, so the first price click shows price_top_low and leaves false
			// (sort 1); the next shows price_low_top and sets true (sort 2).
			if (!priceSort) {
				productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.price_low_top, 0);
				priceSort = true;
			} else {
				productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.price_top_low, 0);
				priceSort = false;
			}
		} else if (mSort_productlist_filter == view) {
			mSort_productlist_filter.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.filter_low_icon, 0, 0, 0);
			mSort_productlist_filter.setSelected(true);
			mSort_productlist_filter.setTag(true);
			mSort_productlist_filter.setTextColor(this.getResources().getColor(
					R.color.main_pink));
			tab4.setBackgroundColor(this.getResources().getColor(R.color.main_pink));
		}
	}

	public void setDCancelView() {
		mSort_productlist_new.setSelected(false);
		mSort_productlist_new.setTag(false);
		mSort_productlist_new.setTextColor(Color.BLACK);
		// Color.alpha(0) is 0, a fully transparent color, which hides the underline.
		tab1.setBackgroundColor(Color.alpha(0));
		mSort_productlist_hot.setSelected(false);
		mSort_productlist_hot.setTag(false);
		ll_mSort_produc_hot.setSelected(false);
		tab2.setBackgroundColor(Color.alpha(0));
		mSort_productlist_hot.setTextColor(Color.BLACK);
		productlist_sort_price.setSelected(false);
		productlist_sort_price.setTextColor(Color.BLACK);
		tab3.setBackgroundColor(Color.alpha(0));
		// The filter tab's text color, icon and tab4 underline are left unchanged here.
		mSort_productlist_filter.setSelected(false);
		mSort_productlist_filter.setTag(false);

		if (customView != null) {
			customView.setVisibility(View.GONE);
		}
	}

	/**
	 * Scales a length from a 720-wide design to this screen, multiplying before dividing so small
	 * values are not cut to zero: width 1080 and w 28 give 42.
	 */
	public int getDengBiWidth(int w) {
		return width * w / 720;
	}

	/**
	 * Same scaling against a 1280-high design: height 1920 and h 70 give 105.
	 */
	public int getDengBiHeight(int h) {
		return height * h / 1280;
	}

	@Override
	public void onDestroy() {
		// 清除List
		if (adapter != null) {
			// Releases the adapter's animation images and the banner pager, and drops queued
			// messages so a late reply is not handled after teardown.
			adapter.cleanAnimImageList();
		}
		if (lamaAdPage != null) {
			lamaAdPage.onFree();
		}
		// 清除handle里面的任务
		httpHander.removeCallbacksAndMessages(null);
		activity = null;

		if (lList != null) {
			lList.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Clears the static fragment reference and the host activity when the fragment leaves its
		// activity.
		fragment = null;
		activity = null;
		super.onDetach();
	}
}
