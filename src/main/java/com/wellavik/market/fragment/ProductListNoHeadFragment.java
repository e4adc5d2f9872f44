/*
 * Shows a paged, sortable product list for one category inside a fragment. newInstance packs the
 * ids, name and a category JSON into arguments, onCreateView parses them and wires the list, sort
 * tabs, countdown and reload views, and onActivityCreated then sends the first request.
 * httpGetData builds a request from the selected sort tab, the page counter and the stored user
 * credentials and posts it. Replies come back through the shared Handler, which clears the list
 * when the request asked for it, appends the page and refreshes the adapter. pageIndex, needClean
 * and total_count are the state that links the request side with the handler.
 */
package com.wellavik.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.controller.UMSocialService;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.NewProductViewAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CateList;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.request.ProductListNoHeadRequest;
import com.wellavik.market.response.ProductListNoTitleResponse;
import com.wellavik.market.response.data.ProductListNoTitleResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LaMaTimeTextView;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.WidgetOperateView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

public class ProductListNoHeadFragment extends BaseFragment {

    private final String TAG = "ProductListNoHeadFragment";

    /**
     * 定义热销排序tv
     */
    private TextView mSort_productlist_new, mSort_productlist_hot;
    private RelativeLayout rl_rl_new, ll_mSort_produc_hot;
    /**
     * 定义价格排序tv
     */
    private TextView productlist_sort_price;
    private RelativeLayout rl_price_select;
    private View tab1, tab2, tab3;
    private ImageView iv_band;
    private LaMaListView mListView; // 产品列表
    private TextView mEmptyTextView; // 取不到数据时候显示的textview
    private TextView tv_shengyu;
    private LaMaTimeTextView tv_remain_time; // 自定义倒计时器
    private List<ProductBean> listProduct = new ArrayList<ProductBean>(); // 产品列表
    private NewProductViewAdapter adapter;
    private ProductListNoTitleResponseData data;

    /**
     * Page number sent with each request; every request made with clean set puts it back to 1, and
     * onLoadMore raises it by one.
     */
    private int pageIndex = 1;
    private int brandId;
    private int cateId = -1;
    private int position;
    /**
     * Total item count from the last successful reply; onLoadMore compares it with pageIndex * 20
     * to decide whether another page exists.
     */
    private int total_count;
    private int sizeId = -1;
    private String brandName;

    private ClassFicationBean classfication;

    /**
     * Time in milliseconds of the last reply that carried product data.
     */
    private long lastRequest = 0;
    /**
     * Price direction, flipped each time setSelectView handles the price tab: true sends sort 2,
     * false sends sort 1. It starts true, so the first price click flips it to false and requests
     * sort 1.
     */
    private boolean priceSort = true;
    private WidgetOperateView mOperateView;
    // 分类的
    private CateList catelist;

    /**
     * httpGetData reads pid and cate_id from the CateList parsed out of brandJson, so that
     * argument must hold a CateList JSON object.
     */
    public static final Fragment newInstance(int brandId, int position, String brandName, String brandJson) {
        Fragment fragment = new ProductListNoHeadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brandId", brandId);
        bundle.putString("brandName", brandName);
        bundle.putInt("position", position);
        bundle.putString("gson", brandJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated");
        // The first load runs here, after onCreateView has built the views; isInit also shows the
        // loading dialog.
        httpGetData(true, true);
    }

    /**
     * @Title: onLoad
     * @Description: xlistview的load方法
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are the ones set by newInstance.
        brandId = getArguments().getInt("brandId");
        position = getArguments().getInt("position");
        brandName = getArguments().getString("brandName");
        String gson = getArguments().getString("gson");
        Gson gsonBean = new Gson();
        catelist = gsonBean.fromJson(gson, CateList.class);
        View v = inflater.inflate(R.layout.fragment_productlist_no_head, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        // The adapter holds the same listProduct object the handler appends to, so
        // notifyDataSetChanged is enough to show new pages.
        adapter = new NewProductViewAdapter((BaseActivity) getActivity(), listProduct, 1);
        mOperateView = (WidgetOperateView) v.findViewById(R.id.operateview);
        mOperateView.setScrollTopListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stacking is switched on and then off, so after each click stackFromBottom ends
                // up false.
                if (!mListView.isStackFromBottom()) {
                    mListView.setStackFromBottom(true);
                }
                mListView.setStackFromBottom(false);
            }
        });
        httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
        httpView.setReLoadListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                httpGetData(true, false);
            }
        });
        mListView = (LaMaListView) v.findViewById(R.id.productlist_listview);
        // initHeadTopView sets the adapter on mListView, so mListView must be looked up first.
        initHeadTopView(v);
        mListView.setXListViewListener(new LaMaListView.IXListViewListener() {

            @Override
            public void onShowTopView(int firstVisibleItem) {}

            @Override
            public void onRefresh() {
                httpGetData(true, false);
            }

            @Override
            public void onLoadMore() {
                // Pages hold 20 items. With total_count 45, page 1 gives 45 >= 20 and loads page
                // 2, then 45 >= 40 loads page 3, then 45 >= 60 fails. No request is sent, and the
                // load-more footer is stopped after 1.5 seconds.
                if (total_count >= pageIndex * 20) {
                    pageIndex++;
                    httpGetData(false, false);
                } else {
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

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll-to-top control appears once the first visible row index is above 2.
                mOperateView.setTopViewVisible(firstVisibleItem > 2);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /** 初始化顶部包含的热销等控件 */
    public void initHeadTopView(View mMainView) {
        rl_rl_new = (RelativeLayout) mMainView.findViewById(R.id.rl_rl_new);
        mSort_productlist_new = (TextView) mMainView.findViewById(R.id.mSort_productlist_new);

        ll_mSort_produc_hot = (RelativeLayout) mMainView.findViewById(R.id.ll_mSort_produc_hot);
        mSort_productlist_hot = (TextView) mMainView.findViewById(R.id.mSort_productlist_hot);

        productlist_sort_price = (TextView) mMainView.findViewById(R.id.productlist_sort_price);
        rl_price_select = (RelativeLayout) mMainView.findViewById(R.id.rl_price_select);

        tab1 = mMainView.findViewById(R.id.tab1);
        tab2 = mMainView.findViewById(R.id.tab2);
        tab3 = mMainView.findViewById(R.id.tab3);


        initCustomClock(mMainView);
        // Only the container and the colours are set here, not the text view's selected state, so
        // the first request falls through to the last branch in httpGetData, which also sends sort
        // 8.
        rl_rl_new.setSelected(true);
        mSort_productlist_new.setTextColor(Color.rgb(248, 77, 105));
        tab1.setBackgroundColor(Color.rgb(248, 77, 105));

        mSort_productlist_new.setOnClickListener(sortClick);
        mSort_productlist_hot.setOnClickListener(sortClick);
        productlist_sort_price.setOnClickListener(sortClick);

        iv_band = (ImageView) mMainView.findViewById(R.id.iv_band);
        mListView.setAdapter(adapter);
        // sortClick casts this tag to Boolean, but only after isSelected() is true, and
        // setSelectView always sets the tag before selecting.
        mSort_productlist_new.setTag(true);
    }

    private void initCustomClock(View layoutHeader) {
        tv_remain_time = (LaMaTimeTextView) layoutHeader.findViewById(R.id.tv_remain_time);
        tv_shengyu = (TextView) layoutHeader.findViewById(R.id.tv_shengyu);
        tv_remain_time.setTextSize(12);
        // When the countdown ends, the timer shows a fixed message and the label beside it is
        // hidden.
        tv_remain_time.setOnCountDownListener(new LaMaTimeTextView.OnTimeOverListener() {
            @Override
            public void OnCountDownTimeout() {
                tv_remain_time.setText("优惠即将结束");
                tv_shengyu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void OnCountDownTimeChange(long distanceTime, LaMaTimeTextView timeTextView) {

            }
        });
    }

    /**
     * Clears all three tabs through setDCancelView, then highlights only the clicked one. For the
     * price tab it also swaps the arrow drawable and flips priceSort, so two clicks in a row go
     * true→false→true.
     */
    public void setSelectView(View view) {
        setDCancelView();
        if (view == mSort_productlist_new) {
            mSort_productlist_new.setSelected(true);
            mSort_productlist_new.setTag(true);
            rl_rl_new.setSelected(true);
            mSort_productlist_new.setTextColor(Color.rgb(248, 77, 105));
            tab1.setBackgroundColor(Color.rgb(245, 78, 106));

        } else if (mSort_productlist_hot == view) {
            mSort_productlist_hot.setSelected(true);
            mSort_productlist_hot.setTag(true);
            ll_mSort_produc_hot.setSelected(true);
            mSort_productlist_hot.setTextColor(Color.rgb(248, 77, 105));
            tab2.setBackgroundColor(Color.rgb(245, 78, 106));
        } else if (productlist_sort_price == view) {
            productlist_sort_price.setSelected(true);
            productlist_sort_price.setTag(true);
            rl_price_select.setSelected(true);
            productlist_sort_price.setTextColor(Color.rgb(248, 77, 105));
            tab3.setBackgroundColor(Color.rgb(245, 78, 106));
            if (!priceSort) {
                productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_low_top, 0);
                priceSort = true;
            } else {
                productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_top_low, 0);
                priceSort = false;
            }
        }
    }

    public void setDCancelView() {
        mSort_productlist_new.setSelected(false);
        mSort_productlist_new.setTag(false);
        mSort_productlist_new.setTextColor(Color.BLACK);
        tab1.setBackgroundColor(Color.TRANSPARENT);
        rl_rl_new.setSelected(false);

        mSort_productlist_hot.setSelected(false);
        mSort_productlist_hot.setTag(false);
        ll_mSort_produc_hot.setSelected(false);
        tab2.setBackgroundColor(Color.TRANSPARENT);
        mSort_productlist_hot.setTextColor(Color.BLACK);

        productlist_sort_price.setSelected(false);
        rl_price_select.setSelected(false);
        productlist_sort_price.setTextColor(Color.BLACK);
        tab3.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Any tab click resets to page 1 and reloads with clearing and the loading dialog. The sort
     * code is taken from whichever tab setSelectView left selected.
     */
    View.OnClickListener sortClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                boolean revert = !((Boolean) v.getTag());
                v.setTag(revert);
            }
            setSelectView(v);
            pageIndex = 1;
            httpGetData(true, true);
        }
    };

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The empty-state text shows only while the list has no items.
        mEmptyTextView.setVisibility(listProduct.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by each request and read by the handler when the reply arrives.
     */
    private boolean needClean = false;

    private void httpGetData(boolean clean, boolean isInit) {
        if (isInit) {
            httpView.setStatus(1);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        // The list is cleared in the handler, not here, so the old items stay on screen until a
        // reply comes back.
        this.needClean = clean;
        if (clean) {
            pageIndex = 1;
            adapter.cleanAnimImageList();
        }
        ProductListNoHeadRequest request = new ProductListNoHeadRequest();

        request.setPid(catelist.getPid());
        request.setCate_id(catelist.getCate_id());
        // A user id of 0 is sent when none is stored.
        request.setUser_id(Util.getPreferenceLong(getActivity(), "user_id", 0L));
        request.setUser_token(Util.getPreferenceString(getActivity(), "user_token"));
        request.setPage_no(pageIndex);
        // 排序：8 新品，6 热销，2/1 价格
        if (mSort_productlist_new.isSelected()) {
            request.setSort(8);
        } else  if (mSort_productlist_hot.isSelected()) {
            request.setSort(6);
        } else  if (productlist_sort_price.isSelected()) {
            request.setSort(this.priceSort ? 2 : 1);
        } else {
            request.setSort(8);
        }

        // HttpHandler reports back to handler below with what set to -1 on error or 1 on success,
        // and the response object in obj.
        HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(), handler, request), "https://api.shop.example/app");
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for every reply, whether it succeeded or failed.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            // Clearing happens before the result is checked, so an error reply to a clearing
            // request leaves the list empty.
            if (needClean) {
                listProduct.clear();
                refresh();
            }
            // Both the refresh and load-more indicators stop on every reply.
            onLoad(); // 刷新停止
            switch (msg.what) {
                case -1: // 错误
                    httpView.setStatus(2);
                    break;
                case 1:// 访问成功
                    httpView.setStatus(0);
                    ProductListNoTitleResponse response = (ProductListNoTitleResponse) msg.obj;
                    // A missing data block is reported with error code 1, and a non-zero server
                    // code with 4. Both return before anything is appended, although the load view
                    // status was already set to 0.
                    if (response.getData() == null) {
                        HttpHandler.throwError(getActivity(), new CustomHttpException(1, response.getMsg()));
                        return;
                    }
                    if (response.getData().getCode() != 0) {
                        HttpHandler.throwError(getActivity(), new CustomHttpException(4, response.getMsg()));
                        return;
                    }
                    lastRequest = System.currentTimeMillis();
                    data = response.getData();
                    total_count = data.getTotal_count();
                    // Pages are appended. Because clearing requests also reset pageIndex to 1,
                    // page 1 replaces the list while later pages extend it.
                    listProduct.addAll(data.getProductlist());
                    refresh();
                    break;
            }
        }
    };


    @Override
    public boolean setShareContent(UMSocialService controller) {
        try {
            controller.setShareMedia(null);
            // Share media is cleared and a fixed promotional text is set; any exception makes the
            // method return false.
            controller.setShareContent("示例商城一家专门做母婴特卖的网站，超多名牌1折起，每天上午10点新品牌上线，一周七期，名牌正品保证，让您乐享网购之旅，快去抢购吧！http://m.shop.example");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void scrollToTop() {
        mListView.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOperateView != null) {
            // The operate view's count is refreshed when the fragment resumes and again when it is
            // shown after being hidden.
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
        if(adapter != null) {
            // The adapter's animation image list is cleaned on destroy, as it is on every clearing
            // request.
            adapter.cleanAnimImageList();
        }
        super.onDestroy();
    }
}
