/*
 * Shows a paged product list for one brand, whose id and name arrive as fragment arguments, with
 * three sort headers, an availability checkbox, pull-to-refresh and load-more. Every load goes
 * through httpGetData, which records in needClean whether the list is to be replaced, resets the
 * page for clean loads and posts the request. The reply comes back on handler, which clears the
 * list if needed, stops the list indicators, then appends products or rolls the page back on
 * failure. onCreateView must have found the views before onActivityCreated reads the hot header's
 * tag and starts the first load.
 */
package com.wellavik.market.fragment;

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
import com.wellavik.market.adapter.ProductLimitNumAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.request.ProductListLimitNumRequest;
import com.wellavik.market.response.ProductListResponse;
import com.wellavik.market.response.data.ProductListResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.WidgetOperateView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

public class ProductListLimitNumNoHeadFragment extends BaseFragment {
    private final String TAG = "ProductListLimitNumNoHeadFragment";
    private LaMaListView mListView;
    private ProductLimitNumAdapter adapter;
    /**
     * The adapter is built over this same list instance, so the handler changes it in place and
     * then notifies the adapter.
     */
    private List<ProductBean> listProduct = new ArrayList<ProductBean>();
    private TextView mEmptyTextView;
    @SuppressWarnings("unused")
    private ProductListResponseData data;
    /**
     * 品牌ID
     */
    private int brandId;
    /**
     * One-based page number: set to 1 on clean loads, raised before a load-more and lowered again
     * if that load fails.
     */
    private int pageIndex = 1;

    private ClassFicationBean classFicationBean;

    @SuppressWarnings("unused")
	private int cateId = -1;
    @SuppressWarnings("unused")
	private int sizeId = -1;

    private TextView mSortHotTextView;
    private TextView mSortPriceTextView;
    private TextView mSortSaleTextView;

    private CheckBox validCheckBox;

    /**
     * Total from the last successful reply, compared with pageIndex times 20 to decide whether
     * another page exists.
     */
    private int total_count;

    private long lastRequest = 0;

    private WidgetOperateView mOperateView;
    private String brandName;

    /**
     * onCreateView reads "brandId" and "brandName" back from the arguments, so the fragment needs
     * these keys, as set here.
     */
    public static final Fragment newInstance(int brandId, String brandName) {
        Fragment fragment = new ProductListLimitNumNoHeadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brandId", brandId);
        bundle.putString("brandName", brandName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated");
        // initHeaderViews set this tag to false during onCreateView, so the up arrow is shown and
        // the hot sort starts selected.
        mSortHotTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (Boolean) mSortHotTextView.getTag() ? R.drawable.selecter_sort_arrow_down : R.drawable.selecter_sort_arrow_up, 0);
        mSortHotTextView.setSelected(true);
        // isInit true also sets the load view status and shows the dialog, which later loads skip.
        httpGetData(true, true);
    }

    /**
     * Called by the handler after every reply and by the delayed runnable when no page is left, so
     * both indicators always get stopped.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        brandId = getArguments().getInt("brandId");
        brandName = getArguments().getString("brandName");
        View view = inflater.inflate(R.layout.fragment_productlist_limit_num_no_head, null);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        // The adapter must exist before initHeaderViews, which attaches it to mListView, and
        // mListView must be found before that call too.
        adapter = new ProductLimitNumAdapter(getActivity(), listProduct);
        adapter.setBrandName(brandName);

        mOperateView = (WidgetOperateView) v.findViewById(R.id.operateview);
        mOperateView.setScrollTopListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The scroll-to-top action sets stackFromBottom to true and then back to false;
                // the flag always ends false.
                if (!mListView.isStackFromBottom()) {
                    mListView.setStackFromBottom(true);
                }
                mListView.setStackFromBottom(false);
            }
        });

        this.httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
        this.httpView.setReLoadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads page 1 with the list replaced, but without the initial dialog.
                httpGetData(true, false);
            }
        });

        mListView = (LaMaListView) v.findViewById(R.id.productlist_listview);
        initHeaderViews(v);
        mListView.setXListViewListener(new LaMaListView.IXListViewListener() {
            @Override
            public void onShowTopView(int range) {

            }

            @Override
            public void onRefresh() {
                // 重新从服务器加载数据
                httpGetData(true, false);
            }

            @Override
            public void onLoadMore() {
                // 重新从服务器加载数据并追加到list
                if (total_count >= pageIndex * 20) {
                    pageIndex++;
                    httpGetData(false, false);
                } else {
                    // No request is made here, so the indicators are stopped after 1.5 seconds
                    // instead of by a reply.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                        }
                    }, 1500);
                }
            }
        });
        mEmptyTextView = (TextView) v.findViewById(R.id.productlist_empty);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top button appears once the first visible row index exceeds 2, that is, from
                // the fourth row on.
                mOperateView.setTopViewVisible(firstVisibleItem > 2);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initHeaderViews(View layoutHeader) {
        validCheckBox = (CheckBox) layoutHeader.findViewById(R.id.header_productlist_available);
        mSortHotTextView = (TextView) layoutHeader.findViewById(R.id.header_productlist_sort_hot);
        mSortHotTextView.setOnClickListener(sortClick);
        mSortPriceTextView = (TextView) layoutHeader.findViewById(R.id.header_productlist_sort_price);
        mSortPriceTextView.setOnClickListener(sortClick);
        mSortSaleTextView = (TextView) layoutHeader.findViewById(R.id.header_productlist_sort_sale);
        mSortSaleTextView.setOnClickListener(sortClick);
        mListView.setAdapter(adapter);
        // Each header's tag holds a Boolean: true draws the down arrow, false the up arrow.
        mSortHotTextView.setTag(false);
        mSortPriceTextView.setTag(false);
        mSortSaleTextView.setTag(false);
        validCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change of the checkbox reloads from page 1 and replaces the list.
                httpGetData(true, false);
            }
        });
    }

    /**
     * Clicking the header already selected flips its tag and arrow; clicking another one only
     * selects it. For example, a second click on price turns its arrow down, and a later click on
     * sale resets price to false and the up arrow. Every unselected header is reset this way, then
     * page 1 is reloaded.
     */
    View.OnClickListener sortClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                v.setTag(!(Boolean) v.getTag());
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, (Boolean) v.getTag() ? R.drawable.selecter_sort_arrow_down : R.drawable.selecter_sort_arrow_up, 0);
            }

            mSortHotTextView.setSelected(v == mSortHotTextView);
            mSortSaleTextView.setSelected(v == mSortSaleTextView);
            mSortPriceTextView.setSelected(v == mSortPriceTextView);

            if (!mSortHotTextView.isSelected()) {
                mSortHotTextView.setTag(false);
                mSortHotTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selecter_sort_arrow_up, 0);
            }
            if (!mSortSaleTextView.isSelected()) {
                mSortSaleTextView.setTag(false);
                mSortSaleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selecter_sort_arrow_up, 0);
            }
            if (!mSortPriceTextView.isSelected()) {
                mSortPriceTextView.setTag(false);
                mSortPriceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selecter_sort_arrow_up, 0);
            }

            httpGetData(true, false);
        }
    };

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The empty text shows only when no product is in the list after an update.
        mEmptyTextView.setVisibility(listProduct.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Written by each request and read when a reply arrives, so the handler acts on the flag of
     * the latest call.
     */
    private boolean needClean = false;

    private void httpGetData(boolean clean, boolean isInit) {
        if (isInit) {
            httpView.setStatus(1);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        needClean = clean;
        if (needClean) {
            pageIndex = 1;
            // For clean loads the adapter's animated image list is emptied before new data
            // arrives.
            adapter.cleanAnimImageList();
        }
        ProductListLimitNumRequest request = new ProductListLimitNumRequest();
        request.setType("goods");
        request.setChannel_id(brandId);
        request.setPage_no(pageIndex);
        // HttpHandler posts the outcome to handler, where what 1 is handled as a reply and -1 as a
        // failure.
        HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(), handler, request), "https://api.shop.example/app");
    }

    @Override
    public boolean setShareContent(UMSocialService controller) {
        try {
            // Any exception from the share service makes this return false; otherwise it returns
            // true.
            controller.setShareMedia(null);
            controller.setShareContent("宝贝乐购一家专门做母婴特卖的网站，超多名牌1折起，每天上午10点新品牌上线，一周七期，名牌正品保证，让您乐享网购之旅，快去抢购吧！http://m.shop.example");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void scrollToTop() {
        mListView.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOperateView != null) {
            // The count shown by the operate view is refreshed on resume and, below, whenever the
            // fragment becomes visible again.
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
        // The adapter's animated image list is emptied before the fragment itself is destroyed.
        if (adapter != null) {
            adapter.cleanAnimImageList();
        }
        super.onDestroy();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            // The list is cleared when the reply comes, not when the request goes out, so old
            // items stay on screen until then; a failed clean load also ends with an empty list.
            if (needClean) {
                listProduct.clear();
                adapter.notifyDataSetChanged();
            }
            onLoad();
            switch (msg.what) {
                case -1:
                    // A failed load-more lowers the page again, e.g. from 3 to 2, so the next
                    // load-more asks for page 3 once more.
                    if (!needClean && pageIndex > 1) {
                        pageIndex--;
                    }
                    // The load view gets status 2 on failure and status 0 on any reply.
                    httpView.setStatus(2);
                    break;
                case 1:
                    httpView.setStatus(0);
                    ProductListResponse response = (ProductListResponse) msg.obj;
                    // A null data block raises error code 1 with the outer message; a nonzero
                    // inner code raises code 4 with the inner message; in both cases nothing is
                    // appended.
                    if (response.getData() == null) {
                        HttpHandler.throwError(getActivity(), new CustomHttpException(1, response.getMsg()));
                    } else if (response.getData().getCode() != 0) {
                        HttpHandler.throwError(getActivity(), new CustomHttpException(4, response.getData().getMsg()));
                    } else {
                        lastRequest = System.currentTimeMillis();
                        data = response.getData();
                        total_count = data.getTotal_count();
                        // For a clean load the list was emptied above, so it now holds only page
                        // 1; otherwise the page is added after the earlier ones.
                        listProduct.addAll(data.getProductlist());
                        refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
