/*
 * Shows one list of the user's orders, filtered by a type string, and loads it page by page. A
 * full reload runs on pull-to-refresh, retry, resume or tab selection, and load-more appends the
 * next page. httpGetData builds a paged request and posts it, and the reply reaches handler, which
 * appends to the shared list, refreshes the adapter and adjusts pageIndex. Cancelling runs from
 * the adapter callback to a confirm dialog, then httpCancelOrder, then handlerDefault, which
 * reloads from page one on success. Both handlers react to server code -102 by logging out and
 * opening the login screen.
 */
package com.wellavik.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.OrderDetailActivity;
import com.wellavik.market.activity.OrderListTabActivity;
import com.wellavik.market.adapter.OrderAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.OrderBean;
import com.wellavik.market.request.OrderCancelRequest;
import com.wellavik.market.request.OrderListRequest;
import com.wellavik.market.response.NormalResultResponse;
import com.wellavik.market.response.OrderListResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.fCustomDialog;
import com.wellavik.market.widget.CustomListView;
import com.wellavik.market.widget.WidgetHttpLoadView;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment{
    // 待支付
    public static final String TYPE_WAITPAY = "wait_pay";
    // 待发货
    public static final String TYPE_WAIT_SEND = "wait_send";
    // 待收货
    public static final String TYPE_WAIT_RECEIVE_GOODS = "WAIT_receive_goods";
    // 退换货
    public static final String TYPE_DONE = "aftersales";
    // 所有订单
    public static final String TYPE_ORDER_ALL = "order_all";
    // 已支付
    public static final String TYPE_ALREADYPAY = "already_pay";

    /**
     * Shared backing list: the adapter reads it, a clean load clears it, and each successful page
     * reply appends to it.
     */
    private List<OrderBean> list = new ArrayList<OrderBean>();
    private OrderAdapter adapter;

    private WidgetHttpLoadView httpView;
    private CustomListView listView;
    private SwipeRefreshLayout swipRefresh;
    private Button gotoIndexBt;
    /**
     * 1-based page number sent as pager. When it equals 1, the handler treats the reply as a first
     * load and closes the dialog; otherwise it ends the load-more footer.
     */
    private int pageIndex = 1;

    private String type;

    /**
     * Set by the first httpGetData call, so initOnTabSelected triggers a load only when none has
     * started yet.
     */
    private boolean isInit=false;

    /**
     * Stores the type in the arguments, where onCreateView reads it back; e.g.
     * newInstance(TYPE_WAITPAY) lists orders of type "wait_pay".
     */
    public static final OrderListFragment newInstance(String type){
        final OrderListFragment f = new OrderListFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("type", type);
        f.setArguments(bundle);
        return f ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must carry "type", so the fragment has to be created through newInstance.
        type=getArguments().getString("type");
        View v=inflater.inflate(R.layout.activity_orderlist, null);
        initViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View v){
        // The adapter wraps this same list instance, so changes to list show after
        // notifyDataSetChanged.
        adapter=new OrderAdapter(getActivity(), list,mCancelListener);
        httpView=(WidgetHttpLoadView)v.findViewById(R.id.httpview);
        httpView.setReLoadListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                httpGetData(true);
            }});
        listView=(CustomListView)v.findViewById(R.id.order_listview);
        // An empty header view shifts row positions by one relative to list indexes.
        listView.addHeaderView(new View(getActivity()));
        listView.setLoadMoreListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listView.onLoadMoreBegin();
                // Incremented before the request is sent; the handler steps it back if the request
                // fails.
                pageIndex++;
                httpGetData(false);
            }
        });
        swipRefresh=(SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
        swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                httpGetData(true);
            }});
        swipRefresh.setColorScheme(R.color.swiprefresh_color1,
                R.color.swiprefresh_color2,R.color.swiprefresh_color3, R.color.swiprefresh_color4);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // 列表带有头部视图，通过包装后的适配器取条目
                OrderBean order=(OrderBean)((Adapter)l.getAdapter()).getItem(position);
                Intent intentOrderDetail = new Intent(getActivity(),
                        OrderDetailActivity.class);
                intentOrderDetail.putExtra("orderId", order.getId());
                getActivity().startActivity(intentOrderDetail);
            }

        });
        listView.setAdapter(adapter);
        listView.setEmptyView(v.findViewById(R.id.emptyLL));
        gotoIndexBt=(Button)v.findViewById(R.id.gotoIndexBt);
        gotoIndexBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Relies on the static pager already existing. It selects the first tab, restarts
                // the main activity and finishes this one.
                NewMainActivity.mTabPager.setCurrentItem(0);
                Intent mIntent = new Intent(getActivity(),
                        NewMainActivity.class);
                startActivity(mIntent);
                getActivity().finish();
            }
        });
    }


    /**
     * With clean true it restarts at page 1: it resets pageIndex, clears list and adapter
     * animations, and shows the loading status and dialog unless the swipe spinner already shows
     * progress. With clean false it keeps the list and requests the current pageIndex.
     */
    private void httpGetData(boolean clean){
        isInit=true;
        if(clean){
            pageIndex=1;
            adapter.cleanAnimImageList();
            list.clear();
            adapter.notifyDataSetChanged();
            if(!swipRefresh.isRefreshing()){
                httpView.setStatus(1);
                dialog.show();
            }
        }
        OrderListRequest request=new OrderListRequest();
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        request.setPager(pageIndex);
        // Pages hold 20 orders; the handler stops paging once the list size reaches the total
        // count.
        request.setPager_count(20);
        request.setType(type);
        // The reply comes back to handler as a Message, not as a return value.
        HttpUtil.doPost(getActivity(),request.getTextParams(getActivity()),
                new HttpHandler(getActivity(),handler,request));
    }


    /**
     * Posts a cancel request for one order id. The loading dialog shown here is closed by
     * handlerDefault when the reply arrives.
     */
    private void httpCancelOrder(long orderId){
        dialog.show();
        OrderCancelRequest request=new OrderCancelRequest();
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        request.setOrder_id(orderId);
        HttpUtil.doPost(getActivity(),request.getTextParams(getActivity()),
                new HttpHandler(getActivity(),handlerDefault,request));
    }


    /**
     * Handles list replies, where msg.what -1 means failure and 1 means an OrderListResponse in
     * obj. Before branching, it stops the spinner and then either closes the dialog (page 1) or
     * ends the load-more footer.
     */
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(swipRefresh.isRefreshing()){
                swipRefresh.setRefreshing(false);
            }
            if(pageIndex==1){
                if(dialog.isShowing()){
                    dialog.cancel();
                }
            }else{
                listView.onLoadMoreComplete();
            }
            switch (msg.what) {
                case -1:
                    httpView.setStatus(2);
                    // Undoes the load-more increment so a retry asks for the same page; e.g.
                    // failing on page 3 leaves pageIndex at 2, and the next load-more requests 3
                    // again.
                    if(pageIndex>1){
                        pageIndex--;
                    }
                    break;
                case 1:
                    httpView.setStatus(0);
                    OrderListResponse response=(OrderListResponse)msg.obj;
                    // A missing data body is reported with the top-level message as error kind 1.
                    if(response.getData()==null){
                        HttpHandler.throwError(getActivity(), new CustomHttpException(
                                1, response.getMsg()));
                    }else if (response.getData().getCode() != 0) {
                        HttpHandler.throwError(getActivity(), new CustomHttpException(
                                4, response.getData().getMsg()));
                        // 返回-102，即userid和token过旧，重新登陆
                        if (response.getData().getCode() == -102) {
                            mApplication.loginOut();
                            // The reply can arrive after the fragment has detached; breaking here
                            // avoids building an Intent with no activity.
                            if (getActivity() == null) {
                                break;
                            }
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 10001);
                        }
                    } else {
                        list.addAll(response.getData().getList());
                        Log.e("OrderListActivity", "list.size()-->"+list.size()+" getTotal_count->"+response.getData().getTotal_count()
                        + " result-->"+(list.size()<response.getData().getTotal_count()));
                        // Paging continues while fewer orders are loaded than the total. E.g. with
                        // a total of 45: 20<45 and 40<45 keep it on, and 45<45 turns it off after
                        // page 3.
                        listView.setHasMore(list.size()<response.getData().getTotal_count());
                        listView.onLoadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
            }
        }};

    /**
     * Handles cancel replies with the same error rules as handler. Only msg.what 1 is processed,
     * so a failure just closes the dialog.
     */
    private Handler handlerDefault=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(dialog.isShowing())dialog.cancel();
            switch (msg.what) {
                case 1:
                    NormalResultResponse response=(NormalResultResponse)msg.obj;
                    if(response.getData()==null){
                        HttpHandler.throwError(getActivity(), new CustomHttpException(
                                1, response.getMsg()));
                    }else if (response.getData().getCode() != 0) {
                        HttpHandler.throwError(getActivity(), new CustomHttpException(
                                4, response.getData().getMsg()));
                        // 返回-102，即userid和token过旧，重新登陆
                        if (response.getData().getCode() == -102) {
                            mApplication.loginOut();
                            if (getActivity() == null) {
                                break;
                            }
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 10001);
                        }
                    } else {
                        // A successful cancel triggers a clean reload from page 1, so the order's
                        // new state is shown.
                        if(response.getData().isResult()){
                            toast.shortToast(R.string.orderlist_cancel_success);
                            httpGetData(true);
                        }else{
                            toast.shortToast(R.string.orderlist_cancel_faild);
                        }
                    }
                    break;
            }
        }};


    /**
     * The adapter calls this with an order id. The local dialog is a separate confirm prompt that
     * shadows the fragment's loading dialog, and only its OK button sends the cancel request.
     */
    private OrderAdapter.CancelListener mCancelListener=new OrderAdapter.CancelListener() {
        @Override
        public void onClick(final long orderId) {
            final fCustomDialog dialog=new fCustomDialog(getActivity(), R.layout.widget_custom_dialog);
            dialog.setMessage(R.string.orderlist_cancel_dialog_msg);
            dialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    httpCancelOrder(orderId);
                    dialog.cancel();
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Inside the tab activity, only the fragment whose type matches the selected tab
            // reloads on resume; elsewhere it always reloads. Any exception here, e.g. a null
            // current type, is swallowed.
            if (getActivity() instanceof OrderListTabActivity) {
                if (((OrderListTabActivity) getActivity()).getCurrentItemType().equals(type)) {
                    httpGetData(true);
                }
            } else {
                httpGetData(true);
            }
        }catch (Exception e){

        }
    }

    /**
     * Lets the tab host start the first load when a tab is selected; it does nothing once any load
     * has begun.
     */
    public void initOnTabSelected(){
        if(!isInit){
            try {
                httpGetData(true);
            }catch (Exception e){

            }
        }
    }
}
