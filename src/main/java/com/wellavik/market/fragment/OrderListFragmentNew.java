/*
 * Shows the user's orders of one type in a pull-to-refresh list, 20 orders per page. The type
 * comes from the "type" argument set by newInstance or from the constructor; onCreateView reads
 * that argument and builds the views. Every onResume requests page 1, and only the first resume
 * shows the progress dialog. httpGetData posts the request and handler receives the reply,
 * replacing the list on page 1 or appending on later pages. The reply also records the order total
 * and an external order-page URL, which the link row opens. updatehandler is handed to the adapter
 * and triggers a reload from page 1.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.adapter.OrderListNewAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.OrderListNewBean;
import com.wellavik.market.request.OrderListNewRequest;
import com.wellavik.market.response.OrderListNewResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页面
 */
@SuppressLint("ValidFragment")
public class OrderListFragmentNew extends BaseFragment {
	protected static final String TAG = "OrderListFragmentNew";

	private View view;
	private OrderListNewAdapter adapter; // 下拉ListView 的Adapter
	/**
	 * Sent as the request's order type; the "type" argument overrides the constructor value when
	 * present.
	 */
	private String type;// 页面类型
	/**
	 * Page shown or requested: httpGetData(true, ...) resets it to 1, and onLoadMore is the only
	 * place that increments it.
	 */
	private int pageIndex = 1; // 分页
	/**
	 * Shared with the adapter at creation; a page-1 reply replaces this reference with the
	 * server's list and passes it back through setOrderList.
	 */
	private List<OrderListNewBean> orderList = new ArrayList<OrderListNewBean>();
	/**
	 * Ensures only the first onResume shows the progress dialog.
	 */
	private boolean isFirst = true;
	private LaMaListView orderListView;

	private WidgetHttpLoadView httpview;

	private boolean flag = true;

	private Button gotoIndexBt;
	private View emptyView;

	public OrderListFragmentNew() {
	}

	public OrderListFragmentNew(String type) {
		this.type = type;
	}


	/**
	 * Puts the type in the fragment's arguments, which are kept across recreation, unlike the
	 * field the constructor sets.
	 */
	public static final OrderListFragmentNew newInstance(String type)
	{
		OrderListFragmentNew fragment = new OrderListFragmentNew();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (getArguments() != null && getArguments().containsKey("type")) {
			type = getArguments().getString("type");
		}
		view = inflater.inflate(R.layout.activity_orderlist_new, null);
        initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1, so orders changed elsewhere appear on return.
		if(isFirst){
			httpGetData(true, true);
			isFirst = false;
		}else {
			httpGetData(true, false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
		flag = true;
	}

	/**
	 * methodblock 初始化View
	 */
	private void initView(View v) {

        v.findViewById(R.id.ll_goto_taobao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to a fixed order-list address until a reply has supplied
                // taobao_order_url.
                if(TextUtils.isEmpty(taobao_order_url)){
                    taobao_order_url = "http://tm.m.taobao.com/order_list.htm?statusId=4";
                }
                Intent startWeb = new Intent(getActivity(), TaoBaoWebviewActivity.class);
                startWeb.putExtra("url", taobao_order_url);
                startWeb.putExtra("platform", "taobao");
                startWeb.putExtra("title", "淘宝网");
                getActivity().startActivity(startWeb);
            }
        });

		httpview = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		// Retrying from the load view reloads page 1 without the dialog.
		httpview.setReLoadListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpGetData(true, false);
			}
		});

		adapter = new OrderListNewAdapter(getActivity(), orderList,updatehandler);

		orderListView = (LaMaListView) v.findViewById(R.id.order_list_view);
		orderListView.setVerticalScrollBarEnabled(false);
		orderListView.setXListViewListener(new LaMaListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				httpGetData(true, false);
			}

			@Override
			public void onLoadMore() {
				// 每页20条，还有未加载的订单时请求下一页
				if(order_total > pageIndex*20){
					pageIndex++;
					httpGetData(false, false);
				}else{
					onLoad();
				}
			}

			@Override
			public void onShowTopView(int firstVisibleItem) {
			}
		});

		// Found through the field view, which onCreateView assigns before calling initView.
		emptyView = view.findViewById(R.id.emptyLL);
		
		orderListView.setAdapter(adapter);
		
		gotoIndexBt=(Button) v.findViewById(R.id.gotoIndexBt);
		gotoIndexBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					// Switches the main pager to its first tab if it exists, then starts the main
					// activity and finishes this one.
					if(NewMainActivity.mTabPager!=null){
						NewMainActivity.mTabPager.setCurrentItem(0);
					}
					Intent mIntent= new Intent(getActivity(),NewMainActivity.class);
					startActivity(mIntent);
					getActivity().finish();
			}
		});
	}

	boolean needClean = false;

	/***
	 *
	 * methodblock 请求数据
	 */
	protected void httpGetData(boolean clean,boolean isInit) {
		if(isInit){
			if(dialog!=null&&!dialog.isShowing()){
				dialog.show();
			}
		}
		needClean = clean;
		if (clean) {
			pageIndex = 1;
		}
		OrderListNewRequest request = new OrderListNewRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());

		request.setPage_no(pageIndex);
		// Must match the 20 used in onLoadMore's arithmetic.
		request.setPage_size(20);
		request.setType(type);

		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), handler, request));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pageIndex ==1 && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (getActivity() != null && !getActivity().isFinishing()
					&& dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// -1 stops the indicators and sets the load view's status to 2; 1 also sets status 0
			// and then checks the code inside the reply's data.
			switch (msg.what) {
				case -1:

					onLoad();
					if (httpview != null) {
						httpview.setStatus(2);
					}
					break;
				case 1:

					onLoad();

					if (httpview != null) {
						httpview.setStatus(0);
					}

					OrderListNewResponse response = (OrderListNewResponse) msg.obj;
					if (response == null || response.getData() == null) {
						HttpHandler.throwError(
								getActivity(),
								new CustomHttpException(
										1, response
										.getMsg()));
					} else {
						if (response.getData().getCode() == 0) // 请求成功
						{
							// An empty order list on any page clears the whole list and shows the
							// empty view in place of the list.
							if(response.getData().getOrder_list() != null
									&& response.getData().getOrder_list().size() > 0){
								if (pageIndex == 1) {
									orderList = response.getData().getOrder_list();
								} else {
									orderList.addAll(response.getData().getOrder_list());
								}
								orderListView.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
							}else{
								orderList.clear();
								orderListView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}

							adapter.setOrderList(orderList);
							// Order total and URL are refreshed on every code-0 reply, so
							// onLoadMore always compares against the latest total.
							taobao_order_url = response.getData().getTaobao_order_url();
							order_total = response.getData().getOrder_total();

							fillAdapterData();
							if (pageIndex == 1) {
                                orderListView.setmTotalItemCount();
                            }
						} else if (-102 == response.getData().getCode()) {
							HttpHandler.throwError(
									getActivity(),
									new CustomHttpException(
											4, response.getData()
											.getMsg()));
							// 去登录页面
							mApplication.loginOut();
							if (getActivity() == null) {
								break;
							}
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivityForResult(intent, 10001);
						} else {
							HttpHandler.throwError(
									getActivity(),
									new CustomHttpException(
											4, response.getData()
											.getMsg()));
						}
					}
					break;
			}
		}

	};
	private String taobao_order_url;
	private int order_total;

	private void onLoad() {
		// Guarded because a reply may arrive before the list view exists.
		if (orderListView != null) {
            orderListView.stopRefresh();
            orderListView.stopLoadMore();
        }
	}

	/**
	 * methodblock 填充 adapter 数据
	 */
	private void fillAdapterData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

    public void initOnTabSelected() {
    }

    /**
     * The adapter sends what 1 to reload page 1 without the dialog; other values are ignored.
     */
    Handler updatehandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					httpGetData(true,false);
					break;
				default:
					break;
			}
		}
	};
}
