/*
 * Lets the user pick a payment method for an existing order and starts the matching payment flow.
 * onCreate reads the order amounts and ids from the launching Intent, builds the list UI, then
 * posts a request whose reply fills payModeList and preselects an entry. The adapter shares that
 * list object, so replies update it in place. Tapping commit runs doPay, which has three routes:
 * wallet goes straight to PayWalletActivity, WeChat goes through a prepay request answered on
 * WXhandlerPay, and other types go through a pay request answered on handlerOrderPay, which hands
 * the returned pay string to Alipay or UnionPay. Alipay runs on a worker thread and reports back
 * through handler before moving to a success or result screen.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.wellavik.market.R;
import com.wellavik.market.adapter.PaymodeAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.PaymodeBean;
import com.wellavik.market.request.PayRequest;
import com.wellavik.market.request.PaymodeRequest;
import com.wellavik.market.request.WXEntryRequest;
import com.wellavik.market.response.PayResponse;
import com.wellavik.market.response.PaymodeResponse;
import com.wellavik.market.response.WXEntryRespone;
import com.wellavik.market.sdktools.AlipayUtil;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.NoScrollListView;
import com.wellavik.market.activity.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择界面
 */
public class OrderPayModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by reference with payModeAdapter; handlerPaymode refills it with clear and addAll
     * instead of reassigning it, so the adapter keeps seeing the same list.
     */
    private List<PaymodeBean> payModeList = new ArrayList<PaymodeBean>();// 支付方式List
    private PaymodeAdapter payModeAdapter;

    private NoScrollListView payModeListView;// 支付方式ListView
    private ImageButton topbar_back;
    private TextView tv_order_price;

    /**
     * Set by doPay to the pay_type of the selected entry, or -1; handlerOrderPay reads it later to
     * choose what to do with the returned pay string, so it must not change between the request
     * and its reply.
     */
    private int selectedPayMode;// 用来标记选择的那种支付方式
    // 即支付类型
    private Float mTotalPrice;
    // WXpay begin
    private Float postPrice;
    /**
     * Filled from the payment-mode reply, also written to preferences under "order_credit", and
     * passed on to the success and result screens.
     */
    private int order_credit;
    private Float productPrice;
    private Long orderId;
    private Long addressId;
    // WXpay end
    private int product_id;
    /**
     * Created and registered in onCreate with the same app id that WXhandlerPay puts into
     * PayReq.appId.
     */
    private IWXAPI api;

    /**
     * Receives the reply to the WeChat prepay request sent by orderPostToServer; the dialog is
     * dismissed before any check so it closes on every outcome, including errors.
     */
    private Handler WXhandlerPay = new Handler() {
        public void handleMessage(android.os.Message msg) {
            WXEntryRespone WXresponse = (WXEntryRespone) msg.obj;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (WXresponse == null) {
                HttpHandler.throwError(mContext, new CustomHttpException(1, ""));// 内部错误
                return;
            } else if (WXresponse.getCode() != 0) {
                HttpHandler.throwError(mContext, new CustomHttpException(4,
                        WXresponse.getMsg())); // 服务器错误

                // A code of -102 logs the user out and opens LoginActivity with request code
                // 10001, after the server message has been shown.
                if (WXresponse.getCode() == -102) {
                    mApplication.loginOut();
                    startActivityForResult(new Intent(mContext,
                            LoginActivity.class), 10001);
                }

            } else if (WXresponse.getData() != null) {
                // Built only when the code is 0 and data is present; a zero code with null data
                // does nothing beyond closing the dialog.
                final PayReq req = new PayReq();

                // 向本地保存 本次的 postPrice、mTotalPrice、addressId、orderId
                Util.putPreferenceFloat(OrderPayModeActivity.this,
                        "WX_POSTPRICE", postPrice);
                Util.putPreferenceFloat(OrderPayModeActivity.this,
                        "WX_MTOTALPRICE", mTotalPrice);
                Util.putPreferenceLong(OrderPayModeActivity.this,
                        "WX_ADDRESSID", addressId);
                Util.putPreferenceLong(OrderPayModeActivity.this,
                        "WX_ORDERID", orderId);

                // Every prepay field comes straight from the server data, and sign is the server's
                // value, so nothing in the request is computed on the device except the fixed
                // appId and packageValue literals.
                req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                req.partnerId = WXresponse.getData().getPartnerid();
                req.prepayId = WXresponse.getData().getPrepayid();
                req.nonceStr = WXresponse.getData().getNoncestr();
                req.timeStamp = WXresponse.getData().getTimestamp();
                req.packageValue = "Sign=WXPay";
                req.sign = WXresponse.getData().getSign();
                // sendReq runs only after the four preferences are written, so the stored values
                // are in place before the request leaves this activity.
                api.sendReq(req);
            }
        };
    };

    /**
     * Receives the reply to httpOrderPayPost; only what 1 is handled, and the dialog is cancelled
     * before the switch so it closes for every outcome.
     */
    private Handler handlerOrderPay = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            switch (msg.what) {
                case 1:
                    PayResponse orderPayResponse = (PayResponse) msg.obj;
                    if (orderPayResponse != null && orderPayResponse.getData() != null) {
                        // A reply with data but a non-zero inner code is shown as a server error;
                        // the pay string is used only when the code is 0.
                        if (orderPayResponse.getData().getCode() != 0) {
                            HttpHandler.throwError(mContext, new CustomHttpException(4,
                                    orderPayResponse.getData().getMsg())); // 服务器错误
                            if (orderPayResponse.getData().getCode() == -102) {
                                mApplication.loginOut();
                                startActivityForResult(new Intent(mContext,
                                        LoginActivity.class), 10001);
                            }
                        } else {
                            //支付返回串
                            final String payMsg = orderPayResponse.getData().getPaymsg();
                            Log.i("print", "OrderPayModeActivity payMsg--------------------------------->" + payMsg);
                            Log.i("print", "OrderPayModeActivity selectedPayMode--------------------------------->" + selectedPayMode);
                            // The switch uses the selectedPayMode that doPay saved when the
                            // request was sent, not the list's current selection.
                            switch (selectedPayMode) {
                                case 1:// 钱包支付
                                    Intent payWalletIntent = new Intent(
                                            mContext, PayWalletActivity.class);
                                    payWalletIntent.putExtra("orderId", orderId);
                                    payWalletIntent.putExtra("price", mTotalPrice);
                                    startActivityForResult(payWalletIntent,
                                            102);
                                    break;
                                case 2:// 支付宝支付
                                    try {
                                        Log.d("sssd--", payMsg);
                                        // requestAlipay returns as soon as its thread starts, so
                                        // this catch only covers failures while starting it;
                                        // failures inside PayTask are reported through handler.
                                        requestAlipay(payMsg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext,
                                                getString(R.string.httperror_service_error),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    break;
                                case 3://微信支付
                                    //需要跳页返回结果
                                    Intent payWeiXinIntent = new Intent(mContext, WXEntryActivity.class);
                                    payWeiXinIntent.putExtra("orderId", orderId);
                                    startActivityForResult(payWeiXinIntent, 103);

                                    break;
                                case 4:// 银联支付
                                    try {
                                        String mMode = "01";
                                        // startPay gets the server pay string as the transaction
                                        // data and the fixed mode "01"; a return of -1 leads to
                                        // installing the plugin.
                                        int retVal = UPPayAssistEx.startPay(
                                                OrderPayModeActivity.this, null, null,
                                                payMsg, mMode);
                                        if (retVal == -1) {// 没有安装插件
                                            boolean isInstall = UPPayAssistEx
                                                    .installUPPayPlugin(OrderPayModeActivity.this);
                                            // The pay call is retried once, and only when
                                            // installUPPayPlugin returns true; any other return
                                            // value from the first startPay is not acted on here.
                                            if (isInstall) {
                                                UPPayAssistEx.startPay(
                                                        OrderPayModeActivity.this, null,
                                                        null, payMsg, mMode);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext,
                                                getString(R.string.httperror_service_error),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    break;
                            }
                        }
                    } else {
                        HttpHandler.throwError(mContext, new CustomHttpException(1,
                                orderPayResponse.getMsg())); // 内部错误
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the payment-mode list requested in onCreate; unlike the pay handlers, the error
     * paths here also finish the activity.
     */
    private Handler handlerPaymode = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            switch (msg.what) {
                // A what of -1 closes the screen without showing an error from this handler.
                case -1:
                    finish();
                    break;
                case 1:
                    PaymodeResponse paymodeResponse = (PaymodeResponse) msg.obj;
                    if (paymodeResponse != null
                            && paymodeResponse.getData() != null) {
                        if (paymodeResponse.getData().getCode() != 0) {
                            HttpHandler.throwError(mContext, new CustomHttpException(4,
                                    paymodeResponse.getData().getMsg())); // 服务器错误
                            finish();
                        } else {
                            order_credit = paymodeResponse.getData().getOrder_credit();
                            //记录下，存入本地
                            Util.putPreferenceInt(mContext, "order_credit", order_credit);

                            if (paymodeResponse.getData().getPaymentlist() != null) {
                                if (payModeList == null) {
                                    payModeList = new ArrayList<PaymodeBean>();
                                }
                                // Clearing before addAll makes a repeated reply replace the
                                // entries instead of appending to them; if getPaymentlist is null,
                                // the whole block is skipped and the list keeps its old contents.
                                payModeList.clear();
                                List<PaymodeBean> paymodeList = paymodeResponse
                                        .getData().getPaymentlist();
                                if (paymodeList != null) {
                                    payModeList.addAll(paymodeList);
                                }
                                boolean hasSaved = false;
                                PaymodeBean setSelectPayment = null;
                                // The scan stops at the first entry that is already selected, or
                                // at the first wallet entry (pay_type 1) whose money covers
                                // mTotalPrice; a pay_type 2 entry is only remembered and is
                                // replaced if a qualifying wallet comes later. Example: a type 2
                                // entry, then a wallet with 50 against a total of 30, ends on the
                                // wallet; with a balance of 20 the wallet fails the check and the
                                // type 2 entry stays the candidate.
                                for (PaymodeBean paymodeBean : payModeList) {// 找到用户之前的选择
                                    if (paymodeBean == null) {
                                        continue;
                                    }

                                    if (paymodeBean.isSelected()) {// 记住用户上了选择
                                        hasSaved = true;
                                        break;
                                    } else if (paymodeBean.getPay_type() == 1
                                            && paymodeBean.getMoney() >= mTotalPrice) {// 非选状况下，要勾选钱包支付（如果余额足够支付订单）
                                        setSelectPayment = paymodeBean;
                                        break;
                                    } else if (paymodeBean.getPay_type() == 2) {// 保存支付宝的，可去选中
                                        setSelectPayment = paymodeBean;
                                    }

                                }
                                // 如果不存在选中的，则默认选中钱包或支付宝支付
                                if (!hasSaved
                                        && setSelectPayment != null) {
                                    setSelectPayment.setSelected(true);
                                }
                                if (payModeAdapter != null) {
                                    // Redraws the list from the shared payModeList, including the
                                    // new preselection.
                                    payModeAdapter.notifyDataSetChanged();
                                }

                            }

                        }
                    } else {
                        HttpHandler.throwError(mContext, new CustomHttpException(1,
                                paymodeResponse.getMsg())); // 内部错误
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_mode);

        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Missing extras fall back to 0. mTotalPrice is boxed to Float; it is compared with wallet
        // balances and shown in tv_order_price.
        mTotalPrice = getIntent().getFloatExtra("mTotalPrice", 0f);
        postPrice = getIntent().getFloatExtra("postPrice", 0f);
        productPrice = getIntent().getFloatExtra("productPrice", 0f);
        orderId = getIntent().getLongExtra("orderId", 0L);
        addressId = getIntent().getLongExtra("addressId", 0L);
        product_id = getIntent().getIntExtra("product_id", 0);

        // initView runs before httpGetPayment, so the adapter and list view are bound to
        // payModeList before the reply can change it.
        initView();
        httpGetPayment();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // The adapter gets the same payModeList object that the handlers and the click listener
        // modify.
        payModeAdapter = new PaymodeAdapter(mContext, payModeList);
        topbar_back = (ImageButton) findViewById(R.id.topbar_back);
        topbar_back.setOnClickListener(this);

        findViewById(R.id.orderpay_commit).setOnClickListener(this);

        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        // Shows the total from the Intent, formatted by StringUtil.getTwoFloatPrice2; the server
        // reply does not update it.
        tv_order_price.setText(StringUtil
                .getTwoFloatPrice2(mTotalPrice.floatValue()));

        payModeListView = (NoScrollListView) findViewById(R.id.orderpay_paymode_listview);
        payModeListView.setAdapter(payModeAdapter);
        payModeListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Tapping an unbound wallet entry only shows a toast, and the previous
                        // selection stays.
                        if (payModeList.get(position).getPay_type() == 1
                                && !payModeList.get(position).isBind()) {// 钱包未绑定
                            ToastUtil.shortToast(mContext,
                                    R.string.orderpay_toast_need_wallet_bind);
                        } else {
                            // Clearing every entry before marking the tapped one means taps leave
                            // at most one entry selected.
                            for (PaymodeBean bean : payModeList) {
                                bean.setSelected(false);
                            }
                            payModeList.get(position).setSelected(true);

                            payModeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 进行支付
     */
    private void doPay() {
        // 找到选择的支付方式
        selectedPayMode = -1;
        // The loop does not break, so if more than one entry were selected, the last one's
        // pay_type wins; -1 remains when none is selected, including when the list is empty.
        for (PaymodeBean paymode : payModeList) {
            if (paymode.isSelected()) {
                selectedPayMode = paymode.getPay_type();
            }
        }

        if (selectedPayMode == -1) {
            Toast.makeText(mContext,
                    getString(R.string.orderpay_toast_choose_paymode),
                    Toast.LENGTH_SHORT).show();
        } else if (selectedPayMode == 1) {
            // Wallet payment skips the server pay request and opens PayWalletActivity directly
            // with the order id and total, using request code 102.
            Intent payWalletIntent = new Intent(mContext, PayWalletActivity.class);
            payWalletIntent.putExtra("orderId", orderId);
            payWalletIntent.putExtra("price", mTotalPrice);
            startActivityForResult(payWalletIntent,
                    102);
        } else if (selectedPayMode == 3) {// 微信支付
            // WeChat uses its own prepay request, answered on WXhandlerPay, instead of
            // httpOrderPayPost.
            orderPostToServer(orderId);
        } else {
            // Every other pay_type, such as 2 or 4, goes through the server pay request, and
            // handlerOrderPay then acts on selectedPayMode.
            httpOrderPayPost(selectedPayMode);
        }

    }

    //微信
    private void orderPostToServer(long orderId) {
        // The dialog is shown only while the activity is not finishing and a dialog exists;
        // WXhandlerPay dismisses it when the reply arrives.
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
        WXEntryRequest request = new WXEntryRequest();
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        // The long orderId is sent as its decimal string, so 1024 becomes "1024".
        request.setOrder_no(orderId + "");

        // Posts to an explicit prepay endpoint, and HttpHandler delivers the parsed reply to
        // WXhandlerPay.
        HttpUtil.doPost(this, request.getTextParams(mContext),
                new HttpHandler(this, WXhandlerPay, request), "https://api.example/app?method=weixinpay_prepay");

    }

    /**
     * 支付请求
     *
     * @param payMode
     */
    private void httpOrderPayPost(int payMode) {
        if (!isFinishing()) {
            dialog.show();
        }

        PayRequest request = new PayRequest();
        request.setOrder_id(orderId);
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        request.setAddress_id(addressId);
        // The reply's paymsg goes to the path chosen by selectedPayMode, which doPay set to this
        // same value before calling.
        request.setPay_type(payMode);

        HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(
                this, handlerOrderPay, request));
    }

    /**
     * 获取支付方式
     */
    private void httpGetPayment() {

        PaymodeRequest request = new PaymodeRequest();
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        request.setOrder_id(orderId + "");
        // No URL is passed here, unlike in orderPostToServer; the reply goes to handlerPaymode,
        // and no dialog is shown for this request.
        HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(
                this, handlerPaymode, request));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_back:
                // Back leads to the order list rather than the previous screen: it opens
                // BranchActivity with branch type 103 and the waiting-for-payment title, then
                // finishes.
                gotoOrderListFragment();
                break;
            case R.id.orderpay_commit:// 点击完成支付按钮
                doPay();
                break;
        }
    }


    //我的订单列表
    private void gotoOrderListFragment() {
        Intent intentWaitpay = new Intent(this, BranchActivity.class);
        intentWaitpay.putExtra("branchTitle", getString(R.string.orderlist_indicate_waitpay));
        intentWaitpay.putExtra("branchType", 103);
        startActivity(intentWaitpay);
        finish();
    }

    /**
     * Message codes used only between requestAlipay's thread and handler.
     */
    private final int HTTP_RUEST_ALIPAY_SUCCESS = 2;// 支付宝请求订单成功
    private final int HTTP_RUEST_ALIPAY_ERROR = -2;// 支付宝请求订单错误
    /**
     * 请求支付宝订单的handler
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HTTP_RUEST_ALIPAY_SUCCESS:
                    ToastUtil.shortToast(mContext, R.string.pay_success);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case HTTP_RUEST_ALIPAY_ERROR:
                    ToastUtil.shortToast(mContext, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    //支付宝
    private void requestAlipay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate thread instead
        // of the main thread.
        Thread payThread = new Thread() {
            public void run() {
                PayTask alipay = new PayTask(OrderPayModeActivity.this);
                String result;// 返回订单结果
                Log.d("pay--1", orderInfo);
                try {
                    result = alipay.pay(orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = HTTP_RUEST_ALIPAY_ERROR;
                    msg.obj = getString(R.string.alipay_no_found);
                    handler.sendMessage(msg);
                    return;
                } catch (Error error) {
                    error.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = HTTP_RUEST_ALIPAY_ERROR;
                    msg.obj = getString(R.string.alipay_no_found);
                    handler.sendMessage(msg);
                    return;
                }

                // AlipayUtil parses the raw result, and the status string alone chooses one of
                // three branches.
                String ResultStatus = AlipayUtil.getResultStatus(result);

                // On 9000 the success message shows a toast, sets RESULT_OK and finishes, while
                // gotoOrderPaySuccessActivity also starts the success screen.
                if (ResultStatus.equals("9000")) {// 订单合法、交易成功
                    Message msg = handler.obtainMessage();
                    msg.what = HTTP_RUEST_ALIPAY_SUCCESS;
                    handler.sendMessage(msg);
                    gotoOrderPaySuccessActivity();
                } else if (ResultStatus.equals("6001")
                        || ResultStatus.equals("8000")) {// 用户取消|正在处理
                    // 6001 and 8000 show no toast and go straight to the result screen.
                    gotoOrderPayResultActivity();
                } else {// 订单错误|支付失败|网络错误
                    Message msg = handler.obtainMessage();
                    msg.what = HTTP_RUEST_ALIPAY_ERROR;
                    // Any other status shows AlipayUtil's text for the result, then also opens the
                    // result screen.
                    msg.obj = AlipayUtil.getResultString(result);
                    handler.sendMessage(msg);
                    gotoOrderPayResultActivity();
                }
            };
        };
        payThread.start();
    }

    // 支付成功。跳转到支付成功页
    private void gotoOrderPaySuccessActivity() {
        // order_credit comes from the payment-mode reply and product_id from the launching Intent.
        Intent startSuccess = new Intent(mContext, OrderPayResultSuccessActivity.class);
        startSuccess.putExtra("order_credit", order_credit);
        startSuccess.putExtra("product_id", product_id);
        startActivity(startSuccess);
        finish();
    }

    private void gotoOrderPayResultActivity() {
        // The result screen receives the order id, total, address, postage and credit that this
        // activity was started with or loaded.
        Intent mIntent = new Intent(mContext, OrderPayResultActivity.class);
        mIntent.putExtra("orderId", orderId);
        mIntent.putExtra("mTotalPrice", mTotalPrice);
        mIntent.putExtra("addressId", addressId);
        mIntent.putExtra("postPrice", postPrice);
        mIntent.putExtra("order_credit", order_credit);
        startActivity(mIntent);
        // Finishing removes this screen, so going back from the result screen does not return to
        // payment selection.
        finish();
    }
}
