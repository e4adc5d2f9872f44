/*
 * Shows a paged product list whose header views are built once, from the first successful reply:
 * an optional banner pager, an optional promise image, an optional title line and a divider.
 * getHttpData posts a request for pageIndex and then increments it, so afterwards pageIndex names
 * the next page, and every failure path decrements it back. httpHander receives the reply,
 * dismisses the host activity's dialog and stops the list indicators. On success homeResponeInit
 * either builds the headers and adapter or feeds the page into the existing adapter. A floating
 * top bar appears when scrolling stops far down the list, and tapping the look-more footer
 * finishes the activity with result 2.
 */
package com.wellavik.market.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.GridItemAdapter;
import com.wellavik.market.adapter.TopHundredAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.request.OverseasBuyRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.TopHundredResponse;
import com.wellavik.market.response.data.TopHundredData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.DensityUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView.IXListViewListener;
import com.wellavik.market.widget.grid.pulllistview.LaMaViewFooter;

import java.util.List;

public class OverseasBuyFragment extends BaseFragment {
	/**
	 * Not assigned; newInstance keeps its instance in a local variable.
	 */
	private static Fragment fragment;
	/**
	 * Set in onAttach; the cast requires the host to be a BaseActivity, whose dialog, imageLoader
	 * and mApplication are used here.
	 */
	private BaseActivity mActivity;
	private LinearLayout llayout_top_sort;// top固定的view
	/**
	 * Next page to request; see the post-increment in getHttpData.
	 */
	private int pageIndex = 1;
	private TopHundredData listData;
	private GridItemAdapter griditemadapter;
	private TopHundredAdapter adapter;
	private TopHundredResponse homeRespone;
	private LaMaListView hostProcict;
	private LamaAdViewPage lamaAdPage;
	private int Total_count;
	boolean isLoadData = false;
	/**
	 * True while the last page returned products; onRefresh sets it back to true.
	 */
	boolean isMoreData = true;
	private int width, height;

	public static final Fragment newInstance() {

		
		return newInstance(false);
	}
	/**
	 * isShowLookMore decides whether a successful load enables the list's look-more footer.
	 */
	public static final Fragment newInstance(boolean isShowLookMore) {
		Fragment fragment = new OverseasBuyFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShowLookMore", isShowLookMore);
		
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs here, after onCreateView has created hostProcict, and shows the
		// dialog.
		getHttpData(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.overseas_buy_view, null);
		llayout_top_sort = (LinearLayout) view
				.findViewById(R.id.llayout_top_sort);
		ImageButton top_botton = (ImageButton) view
				.findViewById(R.id.top_botton);
		top_botton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps to the top and hides the bar, since it is only needed while scrolled down.
				hostProcict.setSelection(0);
				llayout_top_sort.setVisibility(View.GONE);

			}
		});
		hostProcict = ((LaMaListView) view.findViewById(R.id.hostProcict_list));
		hostProcict.setVerticalScrollBarEnabled(false);
		hostProcict.setOnScrollListener(new OnScrollListener() {
			int firstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {

				switch (scrollState) {
				case SCROLL_STATE_IDLE:// 空闲状态
					// The bar appears only when scrolling stops with index 4 or later at the top,
					// header views included; index 3 or less hides it.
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
				// Cached so the idle branch of onScrollStateChanged can read the last position.
				this.firstVisibleItem = firstVisibleItem;
			}

		});
		hostProcict.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resets paging, then calls adapter.UpdateData and hides the no-more tip before
				// asking for page 1 again.
				pageIndex = 1;
				isMoreData = true;
				if (adapter != null) {
					adapter.UpdateData();
					hostProcict.hideNoMoreTip();
				}
				getHttpData(true);
			}

			
			@Override
			public void onLoadMore() {// 进行上拉加载

				// Once a page came back empty, further pulls only show a toast until the next
				// refresh.
				if (!isMoreData) {
					Toast.makeText(mActivity,  "没有更多数据了", Toast.LENGTH_SHORT).show();
				} else {
					getHttpData(false);
				}
			}

			@Override
			public void onShowTopView(int lastTimesFirstVisibleItem) {
				
			}
		});
		hostProcict.setOnLookMoreOnClickListener(new LaMaViewFooter.ILookMoreOnClickListener() {
			
			@Override
			public void onClick() {
				
				// Hands result code 2 back to the starting activity and closes the host.
				getActivity().setResult(2);
				getActivity().finish();
			}
		});
		return view;
	}

	
	/**
	 * flag true shows the host dialog; the request itself is skipped while the host is missing or
	 * finishing.
	 */
	public void getHttpData(boolean flag) {
		if (flag) {
			if (mActivity != null && ((BaseActivity) mActivity).dialog != null
					&& !mActivity.isFinishing()) {
				if (!((BaseActivity) mActivity).dialog.isShowing())
					((BaseActivity) mActivity).dialog.show();
			}
		}
		if (mActivity != null && !mActivity.isFinishing()) {
			OverseasBuyRequest request = new OverseasBuyRequest();
			request.setUser_id(Util.getPreferenceLong(getActivity(), "user_id",0L));
			request.setUser_token(Util.getPreferenceString(getActivity(), "user_token"));
			// Post-increment: the request asks for page 1 and pageIndex becomes 2 before the reply
			// arrives.
			request.setPage_no(pageIndex++);
			
			HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(), httpHander, request),
					"https://api.shop.example/app");
		}
	}

	/**
	 * 请求回来的数据进行解析
	 */
	public Handler httpHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mActivity != null
					&& !mActivity.isFinishing()
					&& ((BaseActivity) mActivity).dialog != null
					&& ((BaseActivity) mActivity).dialog.isShowing())
				((BaseActivity) mActivity).dialog.cancel();
			onLoad();
			isLoadData = false;
			switch (msg.what) {
			case 1:
				if (httpView != null) {
					httpView.setStatus(0);
				}
				BaseResponse response = (BaseResponse) msg.obj;
				// Any nonzero code shows a message (311 gets its own toast), -102 also logs out,
				// and pageIndex is decremented so the next pull asks for the same page again.
				if (response != null && response.getCode() != 0) {
					if (response.getCode() == 311) {
						ToastUtil.shortToast(mActivity, R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(
								mActivity,
								new CustomHttpException(4, response.getMsg()));
					}
					if (response != null && response.getCode() == -102) {// 未登陆
						if (mActivity != null
								&& mActivity.mApplication != null) {
							mActivity.mApplication.loginOut();
						}
					}
					pageIndex--;
					return;
				}
				if (response != null && response.getCode() != 0) {
					HttpHandler.throwError(mActivity,
							new CustomHttpException(4, response.getMsg()));
					onHttpErroe();
				} else {
					onHttpSuccess(response);
					// Only when the fragment was created with isShowLookMore does a success enable
					// the look-more footer.
					if(getArguments().getBoolean("isShowLookMore")){
						hostProcict.setIsAllowShowLoadMore(true);
						hostProcict.hideNoMoreTip();
					}
				}
				break;
			case -1:
				if (httpView != null) {
					httpView.setStatus(2);
				}
				// A failed request gives back the page number taken by the post-increment.
				pageIndex--;
				break;
			default:
				break;
			}
		}
	};

	private void onLoad() {
		hostProcict.stopRefresh();
		hostProcict.stopLoadMore();
	}

	/**
	 * 请求成功
	 * 
	 * @param response
	 */
	private void onHttpSuccess(BaseResponse response) {
		if (response == null) {
			ToastUtil.shortToast(mActivity, "服务器忙");
			return;
		}
		homeResponeInit(response);
	}

	/**
	 * 初始化列表数据
	 * 
	 * @param respone
	 */
	private void homeResponeInit(BaseResponse respone) {
		// The reply is expected to be a TopHundredResponse.
		homeRespone = (TopHundredResponse) respone;
		if (homeRespone != null && homeRespone.getCode() == 0
				&& homeRespone.getData() != null) {
			listData = homeRespone.getData();
			if (listData != null) {
				Total_count = listData.getTotal_count();
				// An empty or absent product list marks the end, so onLoadMore stops requesting.
				isMoreData = listData.getProductlist() != null
						&& listData.getProductlist().size() > 0;
				// The first successful load adds the headers in display order: banner, promise
				// image, title line, divider. Later loads take the else branch, so the headers are
				// added only once.
				if (adapter == null) {
					if (listData.getBanner() != null
							&& listData.getBanner().size() > 0) {
						lamaAdPage = new LamaAdViewPage(mActivity);
						lamaAdPage.setViewData(listData.getBanner());
						lamaAdPage.setActivity((BaseActivity) getActivity());
						lamaAdPage.hideHDItem();
						hostProcict.addHeaderView(lamaAdPage);
					}
					if (listData.getAd_promise() != null
							&& listData.getAd_promise().size() > 0) {
						ImageView protection = new ImageView(mActivity);
						DisplayMetrics dm = new DisplayMetrics();
						mActivity.getWindowManager().getDefaultDisplay()
								.getMetrics(dm);
						width = dm.widthPixels;
						height = dm.heightPixels;
						// Height is 90/1280 of the screen height, multiplied first in integer
						// math: a 1920 px screen gives 1920*90/1280 = 135 px.
						LayoutParams l = new LayoutParams(width, height * 90
								/ 1280);
						protection.setLayoutParams(l);
						// Only the first promise entry is shown, and it must be a BrandHomeBean.
						mActivity.imageLoader.displayImage(((BrandHomeBean) listData
								.getAd_promise().get(0)).getPic(),
								protection);
						hostProcict.addHeaderView(protection);
					}

					if (listData.getOversea_title() != null
							&& listData.getOversea_title().size() > 0) {
						addLineView(listData.getOversea_title());
					}

					LinearLayout linearlayout = new LinearLayout(mActivity);
					linearlayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
					linearlayout.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT, DensityUtil.sp2px(
									mActivity, 1)));
					hostProcict.addHeaderView(linearlayout);
					if (listData != null && listData.getProductlist() != null
							|| (listData.getProductlist() != null && mActivity != null)) {
						adapter = new TopHundredAdapter(mActivity, listData
								.getProductlist(), "oversea");
						hostProcict.setAdapter(adapter);
					}

				} else {
					// pageIndex 2 here means page 1 just returned, as after a refresh, so the
					// adapter is reset before the new data is set.
					if (pageIndex == 2) /* 刷新和加载第一页的时候必须要调用这个 */
						adapter.UpdateData();
					adapter.setData(listData.getProductlist());
					onLoad();
				}
			}
		} else {
			ToastUtil.shortToast(mActivity, "服务器忙");
		}
	}

	/**
	 * 横线添加view
	 */
	private void addLineView(List<String> text) {

		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_productlist_name, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.ib_spkie_red);
		TextView textView = (TextView) view
				.findViewById(R.id.tv_productlist_name);
		TextView textView2 = (TextView) view
				.findViewById(R.id.tv_productlist_name2);

		imageview.setBackgroundResource(R.drawable.overseas_title_sign);

		if (text != null && text.size() > 0) {

			textView.setText(text.get(0));
		}
		if (text != null && text.size() > 1) {
			
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(text.get(1));
		}
		textView.setTextColor(Color.parseColor("#673699"));
		textView2.setTextColor(Color.parseColor("#999999"));

		hostProcict.addHeaderView(view);

	}

	/**
	 * 请求失败
	 */
	private void onHttpErroe() {
		ToastUtil.shortToast(mActivity, "服务器忙");
	}
}
