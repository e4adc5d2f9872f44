/*
 * Shows the shopping cart: it loads the cart items from the server, lists them with selection
 * checkboxes, keeps the selected count and the all-select state up to date, and asks the server
 * for the total, freight and promotion text of the selected items. Requests carry the user id and
 * token when logged in, and otherwise the guest cart id stored under the preference key "card_id".
 * The list instance is shared with ProductCarAdapter, so it is always changed in place. Loading
 * runs httpGetData, then handlerDefault selects everything and calls httpRefreshSaleInfo, whose
 * reply reaches handlerSaleInfo. Checkout runs onClick, then HttpUpdateProductQty, then
 * handlerProductQty, then goToPay.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.adapter.ProductCarAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AjaxCartGoodsInfoBean;
import com.wellavik.market.model.AjaxCartInfoBean;
import com.wellavik.market.model.AjaxSalesInfoBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.request.AjaxGetCartSalesRequest;
import com.wellavik.market.request.CarListRequest;
import com.wellavik.market.request.ProductQtyRequest;
import com.wellavik.market.response.AjaxGetCartSalesResponse;
import com.wellavik.market.response.CarListResponse;
import com.wellavik.market.response.ProductQtyResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CarListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CarListActivity";
    /**
     * The adapter receives this same instance, so it must be cleared and refilled rather than
     * reassigned, or the ListView would keep showing the old list.
     */
    private List<ProductCarBean> list = new ArrayList<ProductCarBean>();
    private TextView tv_orderpay_total_price;
    private Button orderpay_commit;
    private TextView cb_all_select;//全选按钮
    private ProductCarAdapter mAdapter;
    /**
     * Set only when the checkout button is pressed, as the sum of qty times sell_price over the
     * selected items, and passed to OrderPayActivity as "productPrice".
     */
    private float productPrice = 0.00f;
    /**
     * Freight returned by the last successful sale-info reply; goToPay forwards it as "postPrice".
     */
    private float postPrice = 0.00f;
    /**
     * httpGetData returns at once while this is true; handlerDefault resets it to false on every
     * reply.
     */
    private boolean isload = false;
    /**
     * Server-computed total for the selected items, taken from the sale-info reply and shown in
     * the total label.
     */
    private float cartMoney = 0.00f;
    private static final String TOTAL_PRICE_STR = "合计 ：￥";
    private static final String SHIPPING_STR = "(邮费 ￥";

    private static final String SHIPPING_STR_RIGHT = ")";
    private LinearLayout ll_cart_list_sales_info;
    private TextView tv_cart_list_sales_info;
    private RelativeLayout rl_cart_list_no_good;
    private RelativeLayout rl_cart_list_no_login;
    /**
     * Re-read from the "card_id" preference on each httpGetData; HttpUpdateProductQty sends it
     * instead of the user credentials whenever it is non-empty.
     */
    private String cartId;
    private RelativeLayout rl_title_main;

    /**
     * Both callbacks recompute the checkout count and all-select state and then ask the server
     * again for totals; onRefresh also redraws the list rows first.
     */
    ProductCarAdapter.CarCallBack callBack = new ProductCarAdapter.CarCallBack() {
        @Override
        public void onRefresh() {
            refresh();
            refreshSelectedPrice();

            httpRefreshSaleInfo();
        }

        @Override
        public void onCheckedInfoChanged() {
            refreshSelectedPrice();

            httpRefreshSaleInfo();
        }
    };

    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prouduct_car);
        // Must run before httpGetData, because the load path and its handlers write to views that
        // initView looks up.
        initView();
        httpGetData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        httpGetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart every time the screen comes back to the front, so changes made on other
        // screens appear; on a fresh start this runs right after the load started in onCreate.
        httpGetData();
    }

    /**
     * Sends only the selected items, with their item_id and qty, and asks for the cart money,
     * freight and promotion lines. With an empty list, or with nothing selected, no request is
     * made: the label is reset to the total prefix plus 0 and the promotion strip is hidden.
     */
    private void httpRefreshSaleInfo() {
        if (list == null || list.size() == 0) {
            tv_orderpay_total_price.setText(TOTAL_PRICE_STR + 0);
            hideSaleInfo();
            return;
        }
        List<AjaxCartGoodsInfoBean> products = new ArrayList<>();
        for (ProductCarBean productCarBean : list) {
            if (productCarBean != null) {
                if (productCarBean.isSelect()) {
                    AjaxCartGoodsInfoBean productBean = new AjaxCartGoodsInfoBean();
                    productBean.setCart_goods_id(productCarBean.getItem_id());
                    productBean.setQuantity(productCarBean.getQty());
                    products.add(productBean);
                }
            }
        }
        // Reached when items exist but none is selected, for example after all-select is switched
        // off.
        if(products.size() == 0){
            tv_orderpay_total_price.setText(TOTAL_PRICE_STR + 0);
            hideSaleInfo();
            return;
        }
        // The progress dialog is shown only while the activity is alive and the dialog is not
        // already up; handlerSaleInfo cancels it.
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing() == false) {
                dialog.show();
            }
        }
        AjaxGetCartSalesRequest request = new AjaxGetCartSalesRequest();
        request.setProduct(products);
        if (mApplication.isLogin()) {
            request.setUser_id(mApplication.getUserId_2());
            request.setUser_token(mApplication.getUserToken());
        } else {
            // Reads the preference directly rather than the cartId field. A guest with no stored
            // cart id gets no request, and the total label keeps its previous text.
            String cartId = Util.getPreferenceString(mContext, "card_id");
            if (TextUtils.isEmpty(cartId)) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                return;
            }
            request.setCart_id(cartId);
        }
        HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handlerSaleInfo, request), "https://api.shop.example/app/");
    }


    /**
     * Handles the sale-info reply; msg.what 1 is the only case acted on. The dialog is cancelled
     * first, whatever the outcome.
     */
    private Handler handlerSaleInfo = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            switch (msg.what) {
                case 1:
                    AjaxGetCartSalesResponse response = (AjaxGetCartSalesResponse) msg.obj;
                    if (response != null && response.getData() != null) {
                        // Code 0 is success. Example: cart money 25.5 and freight 10.0 give the
                        // total prefix, the formatted 25.5, the shipping prefix, then "10.0" and
                        // ")", because postPrice is a float joined straight into the string.
                        if (response.getData().getCode() == 0) {
                            List<AjaxSalesInfoBean> saleInfo = response.getData().getCart().getSales_info();
                            AjaxCartInfoBean cart_info = response.getData().getCart().getCart_info();
                            cartMoney = cart_info.getCartMoney();
                            postPrice = cart_info.getFreight_price();
                            tv_orderpay_total_price.setText(TOTAL_PRICE_STR + StringUtil.getTwoFloatPrice(cartMoney, false) + SHIPPING_STR + postPrice + SHIPPING_STR_RIGHT);
                            refreshSaleInfo(saleInfo);
                        } else {
                            // Code 311 shows the "no goods" toast instead of the server message;
                            // any other non-zero code goes through HttpHandler.throwError.
                            if (response.getData().getCode() == 311) {
                                ToastUtil.shortToast(mContext, R.string.cart_no_goods);
                            } else {
                                HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
                            }
                            // -102 is handled on top of the error message: the user is logged out
                            // and LoginActivity starts with request code 10001.
                            if (response.getData().getCode() == -102) {
                                mApplication.loginOut();
                                startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
                            }
                        }
                    } else {
                        HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void initView() {
        // The adapter is built from the shared list and the callback, so its row edits reach back
        // into refreshSelectedPrice and httpRefreshSaleInfo.
        mAdapter = new ProductCarAdapter(mContext, list, callBack);
        findViewById(R.id.topbar_back).setOnClickListener(this);
        orderpay_commit = (Button) findViewById(R.id.orderpay_commit);
        orderpay_commit.setOnClickListener(this);
        cb_all_select = (TextView) findViewById(R.id.activity_car_product_select);
        rl_title_main = (RelativeLayout) findViewById(R.id.rl_title_main);
        // The main title bar is hidden on this screen.
        rl_title_main.setVisibility(View.GONE);
        tv_cart_list_sales_info = (TextView) findViewById(R.id.tv_cart_list_sales_info);
        ll_cart_list_sales_info = (LinearLayout) findViewById(R.id.ll_cart_list_sales_info);
        rl_cart_list_no_good = (RelativeLayout) findViewById(R.id.rl_cart_list_no_good);
        rl_cart_list_no_login = (RelativeLayout) findViewById(R.id.rl_cart_list_no_login);
        findViewById(R.id.gotoIndexBt).setOnClickListener(this);
        findViewById(R.id.gotoIndexBt_no_login).setOnClickListener(this);
        cb_all_select.setOnClickListener(this);
        tv_orderpay_total_price = (TextView) findViewById(R.id.orderpay_total_price);
        listview = (ListView) findViewById(R.id.product_car_list);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the shared list directly; the detail screen gets the product id
                // and branchType 101.
                Intent intent = new Intent(CarListActivity.this, BranchActivity.class);
                intent.putExtra("productId", list.get(position).getProduct_id());
                intent.putExtra("branchType", 101);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotoIndexBt: {
                Intent mIntent = new Intent(this, NewMainActivity.class);
                startActivity(mIntent);
                finish();
                break;
            }
            case R.id.topbar_back: {
                finish();
                break;
            }
            // Sums the selected lines into productPrice. Example: qty 2 at 3.5 plus qty 1 at 4.0
            // gives 11.0. With nothing selected, a toast is shown and no request is sent.
            case R.id.orderpay_commit: {
                productPrice = 0.00f;
                boolean selected = false;
                for (ProductCarBean bean : list) {
                    if (bean != null) {
                        if (bean.isSelect()) {
                            selected = true;
                            productPrice += bean.getQty() * bean.getSell_price();
                        }
                    }
                }
                if (!selected) {
                    ToastUtil.shortToast(mContext, R.string.cart_list_select_no_goods);
                    break;
                }
                // Quantities are saved on the server first; only a successful reply leads on to
                // goToPay.
                HttpUpdateProductQty();
                break;
            }
            case R.id.gotoIndexBt_no_login: {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.activity_car_product_select: {
                // Flips the all-select view and copies its new state to every non-null item. The
                // list, count and server totals are then refreshed in that order.
                v.setSelected(!v.isSelected());
                boolean select = v.isSelected();
                for (ProductCarBean bean : list) {
                    if (bean != null) {
                        bean.setSelect(select);
                    }
                }
                refresh();
                refreshSelectedPrice();

                httpRefreshSaleInfo();
                break;
            }
        }

    }

    /**
     * 更新商品数量
     */
    private void HttpUpdateProductQty() {
        // Unlike the sale-info request, this sends every item, selected or not, with item_id, qty
        // and sku. No progress dialog is shown for it.
        final ArrayList<ProductCartOrderBean> products = new ArrayList<>();
        for (ProductCarBean carBean : list) {
            if (carBean != null) {
                ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
                productCartOrderBean.setCart_goods_id(carBean.getItem_id());
                productCartOrderBean.setQuantity(carBean.getQty());
                productCartOrderBean.setProduct_sku(carBean.getSku());
                products.add(productCartOrderBean);
            }
        }
        ProductQtyRequest request = new ProductQtyRequest();
        // A non-empty guest cart id takes priority here, even for a logged-in user.
        if (!TextUtils.isEmpty(cartId)) {
            request.setCart_id(cartId);
        } else {
            request.setUser_id(mApplication.getUserId_2());
            request.setUser_token(mApplication.getUserToken());
        }
        request.setProducts(products);
        // Uses the doPost overload without the explicit URL argument that the other two requests
        // pass.
        HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerProductQty, request));
    }

    private void showSaleInfo(String string) {
        ll_cart_list_sales_info.setVisibility(View.VISIBLE);
        tv_cart_list_sales_info.setText(string);
    }

    private void hideSaleInfo() {
        ll_cart_list_sales_info.setVisibility(View.GONE);
    }

    /**
     * Packs only the selected items, without sku, as JSON for OrderPayActivity, together with the
     * locally summed productPrice and the server freight, then closes the cart. Without a login it
     * opens LoginActivity and leaves the cart open.
     */
    private void goToPay() {
        if (mApplication.isLogin()) {
            final ArrayList<ProductCartOrderBean> products = new ArrayList<>();
            for (ProductCarBean carBean : list) {
                if (carBean != null) {
                    if (carBean.isSelect()) {
                        ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
                        productCartOrderBean.setCart_goods_id(carBean.getItem_id());
                        productCartOrderBean.setQuantity(carBean.getQty());
                        products.add(productCartOrderBean);
                    }
                }
            }
            Intent intentOrder = new Intent(mContext, OrderPayActivity.class);
            intentOrder.putExtra("products", new Gson().toJson(products));
            intentOrder.putExtra("productPrice", productPrice);
            intentOrder.putExtra("postPrice", postPrice);
            startActivity(intentOrder);
            finish();
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * Handles the quantity-update reply. Code 0 goes on to payment, any other code shows the
     * server message, and -102 also logs out and opens login with request code 10001. It does not
     * touch the dialog.
     */
    private Handler handlerProductQty = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ProductQtyResponse response = (ProductQtyResponse) msg.obj;
                    if (response != null && response.getData() != null) {
                        if (response.getData().getCode() == 0) {
                            goToPay();
                        } else {
                            HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
                            if (response.getData().getCode() == -102) {
                                mApplication.loginOut();
                                startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
                            }
                        }
                    } else {
                        HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the selected non-null items for the checkout button label and works out whether all
     * of them are selected. It also switches the empty-cart panel on when the list has no entries.
     */
    private void refreshSelectedPrice() {
        if (list == null) {
            return;
        }
        float selectedPrice = 0;
        boolean isSelectedAll = true;
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            ProductCarBean carBean = list.get(i);
            if (carBean != null) {
                if (carBean.isSelect()) {
                    num++;
                }
            }
        }
        // Example: three selected items append "(3)" to the button text; with none selected, no
        // count is shown.
        String numStr = "";
        if (num != 0) {
            numStr = "(" + num + ")";
        }
        orderpay_commit.setText("结算" + numStr);
        if (list.size() == 0) {
            rl_cart_list_no_good.setVisibility(View.VISIBLE);
            rl_cart_list_no_login.setVisibility(View.GONE);
            // An empty list never shows the all-select control as selected.
            isSelectedAll = false;
        } else {
            rl_cart_list_no_good.setVisibility(View.GONE);
            rl_cart_list_no_login.setVisibility(View.GONE);
            for (ProductCarBean bean : list) {
                if (bean != null) {
                    if (bean.isSelect()) {
                        selectedPrice += bean.getSell_price() * bean.getQty();
                    } else {
                        isSelectedAll = false;
                    }
                }
            }
        }
        // Null entries are skipped, so they neither count as selected nor clear the all-select
        // state.
        cb_all_select.setSelected(isSelectedAll);
    }

    /**
     * Joins the non-blank promotion titles, each followed by two tabs, and shows the strip only
     * when the result is non-empty.
     */
    private void refreshSaleInfo(List<AjaxSalesInfoBean> saleInfo) {
        StringBuffer sales_info_str = new StringBuffer();
        // Example: titles "A", " " and "B" give "A\t\tB\t\t"; the blank one is dropped after
        // trimming.
        for (AjaxSalesInfoBean bean : saleInfo) {
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getTitle().trim()))
                    sales_info_str.append(bean.getTitle() + "\t\t");
            }

        }
        if (TextUtils.isEmpty(sales_info_str.toString())) {
            hideSaleInfo();
        } else {
            showSaleInfo(sales_info_str.toString());
        }
    }

    /**
     * Posts the cart-list request with the user credentials or the guest cart id; the reply is
     * handled by handlerDefault.
     */
    private void httpGetData() {
        if (isload == false) {
            if (!isFinishing()) {
                if (dialog != null) {
                    dialog.show();
                }
            }
        } else {
            return;
        }
        // Refreshed on every load, so a cart id saved by another screen is picked up here.
        cartId = Util.getPreferenceString(mContext, "card_id");
        CarListRequest request = new CarListRequest();
        if (mApplication.isLogin()) {
            request.setUser_id(mApplication.getUserId_2());
            request.setUser_token(mApplication.getUserToken());
            rl_cart_list_no_login.setVisibility(View.GONE);
        } else {
            // A guest with no cart id sees both the not-logged-in and the empty panels, and no
            // request is sent; the dialog shown above is cancelled.
            if (TextUtils.isEmpty(cartId)) {
                rl_cart_list_no_login.setVisibility(View.VISIBLE);
                rl_cart_list_no_good.setVisibility(View.VISIBLE);
                refresh();
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                return;
            }
            request.setCart_id(cartId);
        }
        HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerDefault, request), "https://api.shop.example/app/");
    }

    /**
     * Handles the cart-list reply: on code 0 it replaces the list contents, selects every item,
     * stores the item count and triggers the totals request.
     */
    private Handler handlerDefault = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isload = false;
            if (dialog.isShowing()) {
                dialog.cancel();
            }

            switch (msg.what) {
                case 1:
                    CarListResponse response = (CarListResponse) msg.obj;
                    if (response != null && response.getData() != null) {
                        if (response.getData().getCode() == 0) {
                            List<ProductCarBean> product_data_list = response.getData().getProduct_data();
                            if (product_data_list != null && product_data_list.size() > 0) {
                                rl_cart_list_no_good.setVisibility(View.GONE);
                                rl_cart_list_no_login.setVisibility(View.GONE);
                            } else {
                                rl_cart_list_no_good.setVisibility(View.VISIBLE);
                                rl_cart_list_no_login.setVisibility(View.GONE);
                            }

                            // Clearing and refilling keeps the adapter's reference valid; a null
                            // product_data leaves the list empty.
                            if (list.size() > 0) {
                                list.clear();
                            }

                            if (response.getData().getProduct_data() != null) {
                                list.addAll(response.getData().getProduct_data());

                            }

                            // Every successful load selects all items, so earlier unchecked items
                            // come back selected.
                            cb_all_select.setSelected(true);
                            for (ProductCarBean bean : list) {
                                if (bean != null) {
                                    bean.setSelect(true);
                                }
                            }
                            // Stores the item count under "save_key_card_count", which is 0 when
                            // the cart comes back empty.
                            Util.putPreferenceInt(mContext, "save_key_card_count", list.size());
                            refresh();
                            refreshSelectedPrice();

                            // Runs after the selection is set, so the server totals cover the
                            // whole cart.
                            httpRefreshSaleInfo();
                        } else {
                            if (response.getData().getCode() == 311) {
                                ToastUtil.shortToast(mContext, R.string.cart_no_goods);
                            } else {
                                HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
                            }
                            if (response.getData().getCode() == -102) {
                                mApplication.loginOut();
                                startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
                            }
                        }
                    } else {
                        HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Asks the adapter to clean up its animation image list before the activity is torn down.
        if (mAdapter != null) {
            mAdapter.cleanAnimImageList();
        }
        super.onDestroy();
    }
}
