/*
 * Shows a paged product list for one brand, loaded from a server, with a list header that holds
 * three sort tabs (newest, hot, price), a sale countdown and an optional banner image.
 * onCreateView reads the arguments set by newInstance and builds the views, and onActivityCreated
 * starts the first load. Sort clicks, pull-to-refresh, the reload button and load-more all call
 * httpGetData. Each response goes through a per-request Handler that drops any response that is
 * not from the latest request, then to the shared handler, which clears and appends to
 * listProduct. listProduct is the same list the adapter draws from, and pageIndex, needClean and
 * requestSeq are shared between the request side and the response side.
 */
package com.wellavik.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.wellavik.market.R;
import com.wellavik.market.adapter.HuiTeMaiAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.request.ProductListRequest;
import com.wellavik.market.response.ProductListResponse;
import com.wellavik.market.response.data.ProductListResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LaMaTimeTextView;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.WidgetOperateView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment {

    private final String TAG = "ProductListFragment";
    // listview
    private LaMaListView mListView;
    private int brandId;
    /**
     * Price order direction, flipped each time the price tab is selected; true sends sort code 2
     * and false sends sort code 1.
     */
    private boolean priceSort = true;
    private int product_id = 0;
     private RelativeLayout ll_mSort_produc_hot;
    private TextView mSort_productlist_hot;
    private TextView mSort_productlist_new;
    
    private LinearLayout llayout_top_sort = null;
    /**
     * Passed by reference to the adapter, so clearing or appending here changes what the list
     * shows once notifyDataSetChanged runs.
     */
    private List<ProductBean> listProduct = new ArrayList<ProductBean>();
    /**
     * One-based page number; reset to 1 on a clean load, raised by load-more, and lowered again
     * when a load-more page fails.
     */
    private int pageIndex = 1;
    /**
     * Item total from the last successful response, compared against pages of 20 in onLoadMore.
     */
    private int total_count;
    private ProductListResponseData data;
    private HuiTeMaiAdapter adapter;

    /**
     * -1 means no filter; a filter is sent only when both cateId and sizeId differ from -1.
     */
    private int cateId = -1;
    private int sizeId = -1;
    
    private LaMaTimeTextView tv_remain_time;
    private TextView tv_shengyu;
    
    private TextView mEmptyTextView;
    
    private WidgetOperateView mOperateView;

    /**
     * Time in milliseconds of the last response that passed both error checks.
     */
    private long lastRequest = 0;
    private String brandName;
    private TextView header_productlist_sort_price;
    private ImageButton imgBtn_change_sort = null;
    
    private RelativeLayout rl_price_select;
    private RelativeLayout rl_rl_new;
    private View tab1;
    private View tab2;
    private View tab3;
    private String source_platform;

    /**
     * Shared by the three sort tab TextViews, so one handler covers every sort change.
     */
    View.OnClickListener sortClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 再次点击已选中的排序项时翻转其标记
            if(v.isSelected()){
                // This branch runs only for an already selected view, and a view is marked
                // selected only in setSelectView, which also stores a Boolean tag on it, so the
                // unboxing cast has a value to read.
                v.setTag(!(Boolean)v.getTag());
            }
            // Clears all three tabs and highlights this one; for the price tab this also flips
            // priceSort, so each price click reverses the order.
            setSelectView(v);
            
            
            // Reloads from page 1 with the new sort; the old items stay visible until the response
            // arrives and clears them.
            httpGetData(true, false);
        }
    };
    private ImageView iv_band;

    /**
     * 创建指定品牌的商品列表页
     */
    public static final Fragment newInstance(int brandId, String brandName,String source_platform,int product_id) {
        Fragment f = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brandId", brandId);
        bundle.putInt("product_id", product_id);
        bundle.putString("brandName", brandName);
        bundle.putString("source_platform", source_platform);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views and adapter that httpGetData uses already exist;
        // isInit shows the loading state and dialog for this first load only.
        httpGetData(true, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        brandId = getArguments().getInt("brandId");
        brandName = getArguments().getString("brandName");
        source_platform = getArguments().getString("source_platform");
        product_id = getArguments().getInt("product_id");
        View view = inflater.inflate(R.layout.fragment_productlist, null);
        initViews(view);
        return view;
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators; called after every delivered
     * response and when no page is left to load.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    private void initViews(View v) {
        // Created before initHeaderViews attaches it to the list and before any httpGetData call,
        // which uses it to clear animated images.
        adapter = new HuiTeMaiAdapter(getActivity(), listProduct);
        adapter.setBrandName(brandName);
        mOperateView = (WidgetOperateView) v.findViewById(R.id.operateview);
        mOperateView.setScrollTopListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets stackFromBottom to true and then back to false, so the list always ends up
                // stacked from the top.
                if(!mListView.isStackFromBottom()){
                    mListView.setStackFromBottom(true);
                }
                mListView.setStackFromBottom(false);
            }
        });
        httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
        httpView.setReLoadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failure starts again from page 1.
                httpGetData(true, false);
            }
        });

        mListView = (LaMaListView) v.findViewById(R.id.productlist_listview);
        
        initHeaderViews();
        mListView.setXListViewListener(new LaMaListView.IXListViewListener() {

            @Override
            public void onShowTopView(int firstVisibleItem) {
                
            }
                        
            @Override
            public void onRefresh() {
                httpGetData(true, false);
            }

            @Override
            public void onLoadMore() {
                // 每页20条，还有数据时加载下一页
                if (total_count >= pageIndex * 20) {
                    pageIndex++;
                    httpGetData(false, false);
                } else {
                    // With nothing left to load, the load-more indicator is closed after a 1.5
                    // second delay.
                    new Handler().postDelayed(new Runnable() {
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
                // The header is position 0, so the scroll-to-top control appears once the first
                // visible position is 3 or more.
                mOperateView.setTopViewVisible(firstVisibleItem > 2);
            }

        });
    }

    private void initHeaderViews() {
        getActivity().getLayoutInflater();
        View layoutHeader = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                R.layout.fragment_product_topview, null);
        // The header is added before setAdapter is called below; older ListView versions reject
        // addHeaderView after an adapter is set.
        mListView.addHeaderView(layoutHeader);

        rl_rl_new = (RelativeLayout) layoutHeader.findViewById(R.id.rl_rl_new);
        mSort_productlist_new = (TextView) layoutHeader.findViewById(R.id.mSort_productlist_new);
        ll_mSort_produc_hot = (RelativeLayout) layoutHeader.findViewById(R.id.ll_mSort_produc_hot);
        mSort_productlist_hot = (TextView) layoutHeader.findViewById(R.id.mSort_productlist_hot);
        header_productlist_sort_price = (TextView) layoutHeader
                .findViewById(R.id.productlist_sort_price);
        rl_price_select = (RelativeLayout)layoutHeader.findViewById(R.id.rl_price_select);
        
        tab1= layoutHeader.findViewById(R.id.tab1);
        tab2= layoutHeader.findViewById(R.id.tab2);
        tab3= layoutHeader.findViewById(R.id.tab3);
       
        initCustomClock(layoutHeader);
        // Only the container and colours show "newest" as selected, while the TextView itself is
        // not marked selected, so the first request takes the default branch in httpGetData, which
        // also sends sort code 8.
        rl_rl_new.setSelected(true);
        mSort_productlist_new.setTextColor(Color.rgb(248, 77, 105));
        tab1.setBackgroundColor(Color.rgb(248, 77, 105));
        mSort_productlist_new.setOnClickListener(sortClick);
        mSort_productlist_hot.setOnClickListener(sortClick);
        header_productlist_sort_price.setOnClickListener(sortClick);
        iv_band = (ImageView)layoutHeader.findViewById(R.id.iv_band);
        mListView.setAdapter(adapter);
        

        // Gives the newest tab a Boolean tag from the start.
        mSort_productlist_new.setTag(true);
    }

    private void initCustomClock(View layoutHeader) {
        tv_remain_time = (LaMaTimeTextView)layoutHeader.findViewById(R.id.tv_remain_time);
        tv_shengyu = (TextView)layoutHeader.findViewById(R.id.tv_shengyu); 
        tv_remain_time.setTextSize(12);
        // When the countdown ends, the time text is replaced by a fixed message and the label
        // beside it is hidden.
        tv_remain_time.setOnCountDownListener(new LaMaTimeTextView.OnTimeOverListener() {
            
            @Override
            public void OnCountDownTimeout() {
                tv_remain_time.setText("优惠即将结束");
                tv_shengyu.setVisibility(View.INVISIBLE);
                
            }
            
            @Override
            public void OnCountDownTimeChange(long distanceTime,LaMaTimeTextView timeTextView) {
                
            }
        });
    }
    
    @Override
    public void onDestroy() {
        // Both null checks guard the case where onDestroy runs before onCreateView has built these
        // objects.
        if(null != adapter){
            adapter.cleanAnimImageList();
        }
        if(tv_remain_time!=null){
            tv_remain_time.stop();
        }
        super.onDestroy();
    }

    /**
     * Clears the selection, colour and tab underline of all three tabs; the price tab keeps its
     * tag and its arrow icon.
     */
    public void setDCancelView(){
        mSort_productlist_new.setSelected(false);
        mSort_productlist_new.setTag(false);
        mSort_productlist_new.setTextColor(android.graphics.Color.BLACK);
        tab1.setBackgroundColor(0);
        rl_rl_new.setSelected(false);
        
        mSort_productlist_hot.setSelected(false);
        mSort_productlist_hot.setTag(false);
        ll_mSort_produc_hot.setSelected(false);
        tab2.setBackgroundColor(0);
        mSort_productlist_hot.setTextColor(android.graphics.Color.BLACK);
        
        header_productlist_sort_price.setSelected(false);
        rl_price_select.setSelected(false);
        header_productlist_sort_price.setTextColor(android.graphics.Color.BLACK);
        tab3.setBackgroundColor(0);
    }
    
    /**
     * Example for the price tab: priceSort starts true, so the first price click shows
     * price_top_low, sets priceSort to false and the request sends sort 1; a second click shows
     * price_low_top, sets it back to true and sends sort 2.
     */
    public void setSelectView(View view){
        setDCancelView();
        if(view == mSort_productlist_new){
            mSort_productlist_new.setSelected(true);
            mSort_productlist_new.setTag(true);
            rl_rl_new.setSelected(true);

            mSort_productlist_new.setTextColor(Color.rgb(248, 77, 105));
            tab1.setBackgroundColor(Color.rgb(245, 78, 106));
        }else if(mSort_productlist_hot == view){
            mSort_productlist_hot.setSelected(true);
            mSort_productlist_hot.setTag(true);
            ll_mSort_produc_hot.setSelected(true);
            mSort_productlist_hot.setTextColor(Color.rgb(248, 77, 105));
            tab2.setBackgroundColor(Color.rgb(245, 78, 106));
        }else if(header_productlist_sort_price == view){
            header_productlist_sort_price.setSelected(true);
            header_productlist_sort_price.setTag(true);
            rl_price_select.setSelected(true);
            header_productlist_sort_price.setTextColor(Color.rgb(248, 77, 105));
            tab3.setBackgroundColor(Color.rgb(245, 78, 106));
            if (!priceSort) {
                header_productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.price_low_top, 0);
                priceSort = true;
            } else {
                header_productlist_sort_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.price_top_low, 0);
                priceSort = false;
            }
        }
    }
    
    private void refresh() {
        if (mListView != null) {
            mListView.requestLayout();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The empty message is shown only when the list has no items after the update.
        mEmptyTextView.setVisibility(listProduct.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Read by the shared handler to decide whether to empty the list before adding the new page.
     */
    private boolean needClean = false;
    /**
     * Increased once for each request; only the response whose number still equals this value is
     * delivered.
     */
    private int requestSeq = 0;
    
    /**
     * 从服务器获取商品列表的数据
     */
    private void httpGetData(boolean clean, boolean isInit) {
  
        if (isInit) {
            // Status 1 is set when the first load starts, 0 on success and 2 on failure.
            httpView.setStatus(1);
            if(null != dialog && !dialog.isShowing()){
                dialog.show();
            }
        }
        needClean = clean;
        if (clean) {
            // Only the page number is reset here; the list itself is emptied when the response is
            // handled, so the screen never goes blank while waiting.
            pageIndex = 1;
             adapter.cleanAnimImageList();
        }
        ProductListRequest request = new ProductListRequest();
        request.setProduct_id(product_id);
        request.setSource_platform(source_platform);
    
        request.setBrand_id(brandId);
        request.setPage_no(pageIndex);
        if (cateId != -1 && sizeId != -1) {
            request.setSize_id(sizeId);
            request.setCate_id(cateId);
        }
        // Selected tab picks the sort code: newest 8, hot 6, price 2 or 1 by priceSort, and 8 when
        // no TextView is selected.
        if(mSort_productlist_new.isSelected()){
            request.setSort(8);
        }else if(mSort_productlist_hot.isSelected()){
            request.setSort(6);
        }else if(header_productlist_sort_price.isSelected()){
            request.setSort(priceSort ? 2 : 1);
        }else{
            //默认为最新
            request.setSort(8);
        }
        
        request.setUser_id(Util.getPreferenceLong(getActivity(), "user_id", 0));
        request.setUser_token(Util.getPreferenceString(getActivity(), "user_token"));
        request.setFilter_stock(1);
        
        request.setUser_id(Util.getPreferenceLong(getActivity(), "user_id", 0));
        request.setUser_token(Util.getPreferenceString(getActivity(), "user_token"));
        // Example: a refresh gets seq 1, a sort click then gets seq 2; when the response for seq 1
        // arrives, 1 != 2, so it is dropped and only the response for seq 2 updates the list.
        final int seq = ++requestSeq;
        final boolean cleanThis = clean;
        HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(),
                new Handler() {
                    public void handleMessage(Message msg) {
                        if (seq == requestSeq) {
                            // Sets needClean to this request's own flag before the message reaches
                            // the shared handler.
                            needClean = cleanThis;
                            handler.handleMessage(msg);
                        }
                    }
                }, request), "https://api.shop.example/app");
    }

    /**
     * msg.what is 1 for a received response and -1 for a failed request; any other value only
     * closes the dialog, clears and stops the indicators.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(dialog.isShowing()){
                dialog.cancel();
            }
            // 清理掉原有的adpter数据
            if (needClean) {
                listProduct.clear();
                adapter.notifyDataSetChanged();
            }

            onLoad();

            switch (msg.what) {
            case 1:
                httpView.setStatus(0);
                // 请求成功===成功请回显数据===
                ProductListResponse response = (ProductListResponse) msg.obj;
                // A missing data part is reported with error code 1 and the top-level message, and
                // a nonzero data code is reported with error code 4 and the data message; both
                // return before anything is added or refresh runs.
                if (response.getData() == null) {
                    HttpHandler.throwError(getActivity(), new CustomHttpException(
                            1, response.getMsg()));
                    return;
                }

                if (response.getData().getCode() != 0) {
                    // 通用异常处理
                    HttpHandler.throwError(getActivity(), new CustomHttpException(
                            4, response.getData().getMsg()));
                    return;
                }
                lastRequest = System.currentTimeMillis();
                if (null != response) {
                    data = response.getData();
                }
                total_count = data.getTotal_count();

                // Restarts the header countdown with the sale end time from this response.
                tv_remain_time.setSecondEndTime(data.getSell_time_to());
                
                if (data != null && data.getProductlist() != null) {
                    // On a clean load the list was emptied above, so this replaces the items;
                    // otherwise it adds the next page at the end.
                    listProduct.addAll(data.getProductlist());

                }
                List<String> banner = data.getBanner();
                // Only the first banner entry is used, and only if it is not blank; a fixed size
                // suffix is added to its URL before loading.
                if(banner != null && banner.size() > 0 && !banner.get(0).equalsIgnoreCase("")){
                    imageLoader.displayImage(banner.get(0) + "!760x760", iv_band);
                    iv_band.setVisibility(View.VISIBLE);
                }
                refresh();
                break;
            case -1:
                // Rolls back a failed load-more page so the next load-more asks for the same page
                // again. Example: page 3 fails, pageIndex goes back to 2, and the next scroll
                // raises it to 3 again.
                if (!needClean && pageIndex > 1) {
                    pageIndex--;
                }
                
                // 失败
                httpView.setStatus(2);
                break;
            }
        };
    };

    @Override
    public boolean setShareContent(UMSocialService controller) {
        try {
            controller.setShareMedia(null);
            controller
                    .setShareContent("示例商城一家专门做母婴特卖的网站，超多名牌1折起，每天上午10点新品牌上线，一周七期，名牌正品保证，让您乐享网购之旅，快去抢购吧！http://m.shop.example");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void scrollToTop() {
        // Position 0 is the header, so this scrolls to the sort tabs.
        mListView.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != mOperateView){
            // Updates the operate view's count each time the fragment resumes.
            mOperateView.refreshCount();
        }
        
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume, so the count is also updated here when
        // the fragment becomes visible again.
        if(!hidden){
            if(null != mOperateView){
                mOperateView.refreshCount();
            }
        }
        
    }

}
