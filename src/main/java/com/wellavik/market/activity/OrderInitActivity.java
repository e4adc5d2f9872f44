/*
 * Shows an order confirmation screen for products passed in as JSON. The user can change the first
 * product's quantity, pick a delivery address and a voucher, and submit the order. onCreate parses
 * the products, fills the product views, then requests the address list. The reply lands on
 * handler, which stores it in addressData and rebuilds the visible list through refreshAddress.
 * Quantity edits go through onCountChanged, and committing posts the cart items whose reply on
 * handlerCommitOrder opens the payment screen; onActivityResult reloads addresses or applies a
 * voucher when started screens return.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.adapter.OrderInitAddressAdapter;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.model.OrderProductCartListBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.request.AddressListRequest;
import com.wellavik.market.request.OrderCommitRequest;
import com.wellavik.market.response.AddressListResponse;
import com.wellavik.market.response.OrderCommitResponse;
import com.wellavik.market.response.data.AddressListResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.fCustomDialog;
import com.wellavik.market.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderInitActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, alongside the
     * literal 10001 used when the login screen is opened.
     */
    private static final int REQUEST_ADDRESS_ADD = 100;
    public static final int REQUEST_ADDRESS_EDIT = 101;
    private static final int REQUEST_PAY = 102;
    private static final int REQUEST_TICKET = 103;
    private ImageButton back_ib;
    private Button ticketBtn;//代金券Btn
    private TextView ticketMoneyLbl;//代金券Lbl

    private Button addAddressBtn;
    private Button commitBtn;

    private TextView totalPriceLbl;//总价格Lbl

    private NoScrollListView addressListView;
    /**
     * Backing list of the address adapter; depending on the adapter's choose mode it holds every
     * address or only the selected one.
     */
    private List<AddressBean> addressList = new ArrayList<AddressBean>();
    private OrderInitAddressAdapter addressAdapter;
    /**
     * Last address reply; refreshAddress reads from it and may reorder its address list in place.
     */
    private AddressListResponseData addressData;

    /**
     * Stays 0 before any choice and becomes -1 after onCountChanged drops the voucher; the code
     * tests ticketId > 0 to mean a voucher is in use.
     */
    private long ticketId = 0;//代金券ID
    /**
     * Amount and minimum come from the TicketActivity result and are reset to 0 when the quantity
     * drops the subtotal under the minimum.
     */
    private float ticketMoney;//代金券金额
    private float ticketMiniPrice;//代金券限制金额 如满这个金额的订单才能使用该优惠

    //商品列表
    private List<ProductCarBean> productCarBeanList;
    /**
     * Parsed from the "data" intent extra; its list holds every cart item sent with the order, and
     * shipping_fee is read from it once in onCreate.
     */
    private OrderProductCartListBean orderProductCartListBean;
    // 商品
    private ProductCarBean product;

    //产品params TextView

    private ImageView imageView;//商品image
    private TextView nameLbl;//商品名称名Lbl
    private TextView colorLbl;//商品 颜色
    private TextView sizeLbl;//商品 尺寸
    private TextView countLbl;//商品数量Lbl
    private ImageButton addBtn;//增加商品数量Btn
    private ImageButton reduceBtn;//减少商品数量Btn
    private TextView mProductPriceTextView;

    /**
     * Kept so the REQUEST_PAY result can open the order detail screen for this order.
     */
    private long orderId;//下单-成功后返回的订单ID

    /**
     * Added to the subtotal in every displayed total, but left out of the voucher minimum checks
     * and of the orderPrice sent to the voucher screen.
     */
    private float shipping_fee;

    /**
     * Receives the order commit reply; message what 1 carries an OrderCommitResponse, and any
     * other what value only closes the progress dialog.
     */
    private Handler handlerCommitOrder = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // dialog is the progress dialog from the base class, shown by httpGetCommitOrder
            // before posting.
            if (dialog.isShowing())
            {
                dialog.cancel();
            }
            switch (msg.what)
            {
                case 1://普通下单 成功

                    OrderCommitResponse response = (OrderCommitResponse) msg.obj;

                    if (response != null && response.getData() != null)
                    {
                        // A non-zero code means the server rejected the request: its message is
                        // shown, and code -102 also logs the user out and opens LoginActivity with
                        // request code 10001, whose result reloads the addresses.
                        if (response.getData().getCode() != 0)
                        {
                            HttpHandler.throwError(mContext, new CustomHttpException(4,
                                    response.getData().getMsg()));
                            if (response.getData().getCode() == -102) //token失效
                            {
                                mApplication.loginOut();
                                startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
                            }
                            return;
                        }

                        // Only a positive order ID counts as success; 0 or a negative value falls
                        // through to the failure toast.
                        if (response.getData().getOrder_id() > 0)//下单成功
                        {
                            orderId = response.getData().getOrder_id();
                            Intent intentOrder = new Intent(mContext, OrderPayActivity.class);
                            intentOrder.putExtra("orderId", response.getData().getOrder_id());
                            // The payment screen gets only the first product's ID, price and
                            // quantity, plus the selected address ID and the voucher amount.
                            if (product != null)
                            {
                                intentOrder.putExtra("productId", product.getProduct_id());
                                intentOrder.putExtra("productPrice", product.getSell_price());
                                intentOrder.putExtra("productCount", product.getQty());
                            }
                            if (addressAdapter != null)
                            {
                                intentOrder.putExtra("addressId", addressAdapter.getSelectedId());
                            }
                            intentOrder.putExtra("ticketPrice", ticketMoney);
                            startActivityForResult(intentOrder, REQUEST_PAY);
                            finish();
                        }
                        else
                        {
                            Toast.makeText(mContext, R.string.orderinit_toast_toast_commit_faild, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    else
                    {
                        HttpHandler.throwError(mContext, new CustomHttpException(1, response
                                .getMsg()));
                    }
                    break;
            }
        }
    };


    /**
     * Receives the address list reply; what 1 carries an AddressListResponse, and other what
     * values only close the progress dialog.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (dialog.isShowing())
            {
                dialog.cancel();
            }
            switch (msg.what)
            {
                case 1://列表-成功
                    AddressListResponse response = (AddressListResponse) msg.obj;

                    if (response != null && response.getData() != null)
                    {
                        if (response.getData().getCode() != 0)
                        {
                            HttpHandler.throwError(mContext, new CustomHttpException(4,
                                    response.getData().getMsg()));
                            if (response.getData().getCode() == -102) //token失效
                            {
                                mApplication.loginOut();
                                startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
                            }
                            return;
                        }

                        // A null list leaves addressData and the shown list as they were; an empty
                        // list passes here, but refreshAddress then only reveals the add button.
                        if (response.getData().getAddress_list() != null)//有地址
                        {
                            addressData = response.getData();
                            // false gives the collapsed view, which shows one selected address.
                            refreshAddress(false);
                        }
                    }
                    else
                    {
                        HttpHandler.throwError(mContext, new CustomHttpException(1, response
                                .getMsg()));
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_init);


        String data = getIntent().getStringExtra("data");

        if (data == null)
        {
            this.finish();
        }

        Gson gson = new Gson();

        orderProductCartListBean = gson.fromJson(data, OrderProductCartListBean.class);
        if (orderProductCartListBean != null)
        {
            productCarBeanList = orderProductCartListBean.getList();
        }

        // Without at least one item there is nothing to show, so the screen toasts a data error
        // and closes before any view is set up.
        if (productCarBeanList != null && productCarBeanList.size() > 0)
        {
            // Only the first item is displayed and editable; it is the same object as the list
            // entry, so its quantity changes are what httpGetCommitOrder sends.
            product = productCarBeanList.get(0);
        }
        else
        {
            ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
            this.finish();
            return;
        }

        //快递费用
        if (orderProductCartListBean != null)
        {
            shipping_fee = orderProductCartListBean.getShipping_fee();
        }

        // Order matters: initViews creates the adapter and views that refreshData and the later
        // address reply write into.
        initViews();
        refreshData();
        httpGetAddress();
    }

    private void initViews()
    {
        // The adapter wraps addressList itself, so refreshAddress changes what it shows by editing
        // that list and calling notifyDataSetChanged.
        addressAdapter = new OrderInitAddressAdapter(mContext, addressList);

        back_ib = (ImageButton) findViewById(R.id.topbar_back);
        back_ib.setOnClickListener(this);

        ticketBtn = (Button) findViewById(R.id.ordercommit_ticket_btn);
        ticketBtn.setOnClickListener(this);
        ticketMoneyLbl = (TextView) findViewById(R.id.ordercommit_ticket_money);
        addAddressBtn = (Button) findViewById(R.id.ordercommit_address_add_btn);
        addAddressBtn.setOnClickListener(this);
        commitBtn = (Button) findViewById(R.id.ordercommit_commit);
        commitBtn.setOnClickListener(this);

        totalPriceLbl = (TextView) findViewById(R.id.ordercommit_total_price);//总价格Lbl

        addressListView = (NoScrollListView) findViewById(R.id.ordercommit_address_listview);
        addressListView.setAdapter(addressAdapter);

        // Taps toggle the list: in choose mode the tapped address becomes selected and the list
        // collapses to it; in the collapsed view a tap expands to every address with the selected
        // one first.
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (addressAdapter.isChooseMode())
                {
                    addressAdapter.setSelectedId(addressList.get(position).getAddress_id());
                    refreshAddress(false);
                }
                else
                {
                    refreshAddress(true);
                }
            }
        });

        //商品详情

        imageView = (ImageView) findViewById(R.id.adapter_ordercommit_product_image);
        nameLbl = (TextView) findViewById(R.id.adapter_ordercommit_product_name);
        colorLbl = (TextView) findViewById(R.id.adapter_ordercommit_product_color);
        sizeLbl = (TextView) findViewById(R.id.adapter_ordercommit_product_size);
        countLbl = (TextView) findViewById(R.id.adapter_ordercommit_product_count_label);
        addBtn = (ImageButton) findViewById(R.id.adapter_ordercommit_product_add);
        reduceBtn = (ImageButton) findViewById(R.id.adapter_ordercommit_product_reduce);
        mProductPriceTextView = (TextView) findViewById(R.id.orderinit_product_price);
    }

    /**
     * Fills the product views once from product and wires the quantity buttons; later changes go
     * through onCountChanged.
     */
    private void refreshData()
    {
        //产品单价
        mProductPriceTextView.setText(Html.fromHtml(getString(R.string.orderinit_product_price_label, StringUtil
                .getPriceHtml(StringUtil.getTwoFloatPrice(product.getSell_price()), "#F64E68", false))));

        // 商品总价格设置
        float totalPrice = product.getSell_price() * product.getQty() + shipping_fee;
        // Total is unit price times quantity plus shipping, e.g. price 25.5, quantity 2, shipping
        // 10 gives 61.00.
        totalPriceLbl.setText(Html.fromHtml(getString(R.string.orderinit_total_price_label, StringUtil
                .getPriceHtml(StringUtil.getTwoFloatPrice(totalPrice), "#F64E68", false))));
        nameLbl.setText(product.getProduct_name());
        // Colour and size labels are set only for a non-empty name, otherwise they keep their
        // layout text.
        if (product.getColorName() != null && !product.getColorName().equals(""))
        {
            colorLbl.setText(mContext.getString(R.string.orderinit_color_label, product.getColorName()));
        }
        if (product.getSizeName() != null && !product.getSizeName().equals(""))
        {
            sizeLbl.setText(mContext.getString(R.string.orderinit_size_label, product.getSizeName()));
        }
        countLbl.setText(String.valueOf(product.getQty()));
        // Reduce is disabled at quantity 1, so the quantity stays at 1 or more; add has no upper
        // limit here.
        reduceBtn.setEnabled(product.getQty() > 1);
        addBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                product.setQty(product.getQty() + 1);
                onCountChanged();
            }
        });

        reduceBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The lower bound of 1 is checked again inside the handler, not only through the
                // button state.
                if (product.getQty() > 1)
                {
                    if (ticketId > 0)//选择代金券后 改变商品数量
                    {
                        // With a voucher in use, a decrease that takes the subtotal (without
                        // shipping) under the voucher minimum asks first; e.g. price 40, quantity
                        // 3, minimum 100 gives 40 × 2 = 80 < 100, so the dialog appears, and
                        // confirming lets onCountChanged drop the voucher.
                        if (product
                                .getSell_price() * (product.getQty() - 1) < ticketMiniPrice)//该商品数量改变后如果低于 代金券最小金额 提示
                        {
                            final fCustomDialog dialog = new fCustomDialog(mContext, R.layout.widget_custom_dialog);
                            dialog.setMessage(R.string.orderinit_dialog_ticket_will_enuseable);
                            dialog.setOKListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    product.setQty(product.getQty() - 1);
                                    onCountChanged();
                                    dialog.cancel();
                                }
                            });

                            // Cancelling keeps both the quantity and the voucher unchanged.
                            dialog.setCancelListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View view)
                                {
                                    dialog.cancel();
                                }
                            });
                            // The dialog is not shown once the activity is finishing.
                            if (!isFinishing())
                            {
                                dialog.show();
                            }
                        }
                        else
                        {
                            product.setQty(product.getQty() - 1);
                            onCountChanged();
                        }
                    }
                    else
                    {
                        product.setQty(product.getQty() - 1);
                        onCountChanged();
                    }

                }
            }
        });

        // imageLoader comes from the base class and loads the product image into imageView with a
        // first-display listener.
        imageLoader.displayImage(product.getProduct_image(), imageView, new AnimateFirstDisplayListener());
    }

    /**
     * Runs after every quantity change: refreshes count, reduce state and total, then checks the
     * voucher minimum against the subtotal without shipping.
     */
    private void onCountChanged()//商品数量改变后的商品总价变化
    {
        countLbl.setText(String.valueOf(product.getQty()));
        reduceBtn.setEnabled(product.getQty() > 1);

        float totalPrice = product.getSell_price() * product.getQty();
        totalPriceLbl.setText(Html.fromHtml(getString(R.string.orderinit_total_price_label, StringUtil
                .getPriceHtml(StringUtil.getTwoFloatPrice(totalPrice + shipping_fee), "#F64E68", false))));
        // Example: price 40, quantity 2, minimum 100 gives 80 < 100, so the voucher is dropped: ID
        // becomes -1, amount and minimum 0, which later ticketId > 0 checks treat as no voucher.
        if (ticketId > 0 && totalPrice < ticketMiniPrice)//如果还选中了原有满足的代金券 提示
        {
            Toast.makeText(mContext, R.string.orderinit_toast_ticket_less_money, Toast.LENGTH_SHORT).show();
            ticketId = -1;
            ticketMiniPrice = 0;
            ticketMoney = 0;
            ticketMoneyLbl.setText("");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.topbar_back://返回按钮

                finish();

                break;

            case R.id.ordercommit_ticket_btn://选择代金券按钮

                Intent ticketIntent = new Intent(mContext, TicketActivity.class);
                ticketIntent.putExtra("isChoose", true);
                // The voucher screen gets the subtotal without shipping, the same figure this
                // class compares with the voucher minimum.
                ticketIntent.putExtra("orderPrice", product.getSell_price() * product.getQty());
                startActivityForResult(ticketIntent, REQUEST_TICKET);

                break;

            case R.id.ordercommit_address_add_btn://新增地址按钮

                Intent addAddressIntent = new Intent(mContext, AddressEditActivity.class);
                // The result of this screen carries the new addressId, handled under
                // REQUEST_ADDRESS_ADD.
                addAddressIntent.putExtra("flag", 1);
                startActivityForResult(addAddressIntent, REQUEST_ADDRESS_ADD);

                break;

            case R.id.ordercommit_commit://提交订单按钮
                // Only checks that some address is listed; the ID actually sent is whatever the
                // adapter has selected.
                if (addressList != null && addressList.size() != 0)
                {
                    httpGetCommitOrder();
                }
                else
                {
                    Toast.makeText(mContext, R.string.orderinit_toast_choose_address, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts every non-null cart item with its current quantity and the selected address ID; the
     * reply goes to handlerCommitOrder.
     */
    private void httpGetCommitOrder()
    {
        if (!isFinishing())
        {
            dialog.show();
        }
        OrderCommitRequest request = new OrderCommitRequest();
        // User ID and token come from the application object; a token the server rejects comes
        // back as code -102.
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        ArrayList<ProductCartOrderBean> products = new ArrayList<ProductCartOrderBean>();

        if (productCarBeanList != null)
        {
            for (int i = 0; i < productCarBeanList.size(); i++)
            {
                ProductCarBean item = productCarBeanList.get(i);
                if (item != null)
                {
                    ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
                    // Each item is sent by its cart item ID together with its quantity, not by
                    // product ID.
                    productCartOrderBean.setCart_goods_id(item.getItem_id());
                    productCartOrderBean.setQuantity(item.getQty());
                    products.add(productCartOrderBean);
                }
            }
        }
        request.setProducts(products);
        if (addressAdapter != null)//地址
        {
            request.setAddress_id(addressAdapter.getSelectedId());
        }
        // Unlike the address request, this call passes an explicit endpoint to HttpUtil.doPost.
        HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerCommitOrder, request),
                "https://api.shop.example/app/");
    }

    /**
     * Loads the user's addresses with the stored user ID and token; the reply goes to handler,
     * which stores it and calls refreshAddress(false).
     */
    private void httpGetAddress()
    {
        if (!isFinishing())
        {
            dialog.show();
        }
        AddressListRequest request = new AddressListRequest();
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handler, request));
    }

    /**
     * Rebuilds addressList from addressData: choose mode lists every address with the selected one
     * moved to the front and shows the add button; otherwise only the selected address is listed
     * and the add button is hidden.
     */
    private void refreshAddress(boolean chooseMode)
    {
        // With no addresses only the add button is shown, and addressList keeps whatever it held
        // before.
        if (addressData != null && addressData.getAddress_list() != null && addressData.getAddress_list().size() != 0)
        {
            if (addressAdapter != null)
            {
                addressList.clear();

                addressAdapter.setChooseMode(chooseMode);
                if (chooseMode)//选择地址之后 置顶已选地址
                {
                    addAddressBtn.setVisibility(View.VISIBLE);
                    // -1 marks that the selected ID was not found, which leaves the order as it
                    // was.
                    int indexFind = -1;
                    for (int i = 0; i < addressData.getAddress_list().size(); i++)
                    {
                        if (addressData.getAddress_list().get(i) != null
                                && addressData.getAddress_list().get(i).getAddress_id() == addressAdapter
                                .getSelectedId())
                        {
                            indexFind = i;
                            break;
                        }
                    }
                    // The move is made in addressData's own list, so the order persists; e.g. IDs
                    // [5, 8, 9] with 9 selected become [9, 5, 8].
                    if (indexFind != -1)
                    {
                        AddressBean address = addressData.getAddress_list().get(indexFind);
                        addressData.getAddress_list().remove(indexFind);
                        addressData.getAddress_list().add(0, address);
                    }
                    addressList.addAll(addressData.getAddress_list());
                }
                else
                {
                    addAddressBtn.setVisibility(View.GONE);
                    AddressBean address = null;
                    // A positive selected ID that matches no address leaves the shown list empty;
                    // a zero or negative ID (such as the -1 default from an add result) falls back
                    // to the default address, then the first entry, and selects it.
                    if (addressAdapter.getSelectedId() > 0)//有选中的id
                    {
                        for (AddressBean bean : addressData.getAddress_list())
                        {
                            if (bean.getAddress_id() == addressAdapter.getSelectedId())
                            {
                                address = bean;
                                break;
                            }
                        }
                    }
                    else
                    {
                        for (AddressBean bean : addressData.getAddress_list())
                        {
                            if (bean != null && bean.isIs_default())//有默认地址
                            {
                                address = bean;
                                break;
                            }
                        }
                        if (address == null && addressData.getAddress_list().size() > 0)
                        {
                            address = addressData.getAddress_list().get(0);//也没有默认的就取第一个
                        }
                        if (address != null)
                        {
                            // Storing the fallback choice makes later refreshes and the commit
                            // request use the same address.
                            addressAdapter.setSelectedId(address.getAddress_id());
                        }
                    }
                    if (address != null)
                    {
                        addressList.add(address);
                    }
                }

                addressAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            addAddressBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on RESULT_OK; any other result leaves every field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // The new address ID is selected before reloading, so the collapsed list shows it
                // once the reply arrives.
                case REQUEST_ADDRESS_ADD:
                    if (addressAdapter != null && data != null)
                    {
                        addressAdapter.setSelectedId(data.getLongExtra("addressId", -1));
                    }
                    httpGetAddress();
                    break;
                case REQUEST_ADDRESS_EDIT:
                    httpGetAddress();
                    break;
                case REQUEST_PAY:
                    // orderId is set only after a successful commit, so the order detail opens
                    // only in that case.
                    if (orderId > 0)
                    {
                        Intent intentOrderDetail = new Intent(mContext, OrderDetailNewActivity.class);
                        intentOrderDetail.putExtra("orderId", orderId);
                        mContext.startActivity(intentOrderDetail);
                        finish();
                    }
                    break;

                case REQUEST_TICKET:
                    // Without result data the previous voucher values stay and only the label is
                    // refreshed from them.
                    if (data != null)
                    {
                        ticketId = data.getLongExtra("ticketId", 0);
                        ticketMoney = data.getFloatExtra("ticketMoney", 0);
                        ticketMiniPrice = data.getFloatExtra("ticketMiniPrice", 0);
                    }
                    if (ticketMoney > 0)
                    {
                        ticketMoneyLbl.setText(getString(R.string.orderinit_ticket_money_label,
                                StringUtil.getTwoFloatPrice(ticketMoney)));
                    }
                    else
                    {
                        ticketMoneyLbl.setText("");
                    }
                    break;
                // Result of the login screen opened on code -102; addresses are reloaded with the
                // new session.
                case 10001://登录
                    httpGetAddress();
                    break;
            }
        }
    }

}
