/*
 * Shows the coupon picker inside a dialog: a header row where a coupon code can be typed, one row
 * per coupon in coupon_list, and a final row for paying without a coupon. Tapping a coupon row or
 * confirming a typed code stores the code in coupon_sn and posts it with the order total to the
 * server. The reply comes back through handerCoupon, which updates the price label, the coupon
 * label and the activity's coupon_sn, coupon_record_id and mTotalPrice, then hides the dialog. The
 * "no coupon" row resets those activity fields directly, without a request. Row checkboxes are set
 * from code, and allSelectRemove clears the visible ones before a new one is checked.
 */
package com.wellavik.market.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.OrderPayNewActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CouponBean;
import com.wellavik.market.request.PayCouponCheckNewRequest;
import com.wellavik.market.response.PayCouponCheckNewRespone;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;

import java.util.ArrayList;

/**
 * 维护优惠券列表的适配器
 */
public class OrderPayCounponNewAdapter extends BaseAdapter {


    /**
     * Order total before any coupon, as given at construction. It is sent as pay_amount for every
     * check and restored on the activity when "no coupon" is chosen, so a second coupon is checked
     * against the undiscounted total rather than a price already reduced by an earlier one.
     */
    private float mTotalPrice; //订单总价
    private ArrayList<CouponBean> coupon_list;//列表的数据
    private OrderPayNewActivity adapterActivity;
    private Dialog builder;
    private ListView lv;

    /**
     * Shared across getView calls and reassigned for every row, so it refers only to the row being
     * bound at that moment.
     */
    ViewHolder holder = null;
    TextView tv_Coupon_static;
    TextView totalPriceLbl;

    /**
     * Last coupon bound or chosen: getView overwrites it for each coupon row it draws, and the
     * handler sets it to coupon_list.get(currentIndex) when a check succeeds.
     */
    CouponBean bean; //每个bean

    /**
     * Index into coupon_list (adapter position minus one) of the coupon row last tapped; a code
     * typed in the header does not change it.
     */
    int currentIndex;//当前的index

    /**
     * Code and record id of the coupon being checked; only coupon_sn is sent by
     * httpCheckCouponByCouponId.
     */
    private int coupon_record_id;
    private String coupon_sn;

    private ToastUtil toast;

    /**
     * 初始化数据
     *
     * @param orderPayNewActivity
     * @param builder
     * @param lv
     * @param coupon_list
     * @param tv_Coupon_static
     * @param totalPriceLbl
     * @param mTotalPrice
     */
    public OrderPayCounponNewAdapter(OrderPayNewActivity orderPayNewActivity, Dialog builder, ListView lv, ArrayList<CouponBean> coupon_list, TextView tv_Coupon_static, TextView totalPriceLbl, float mTotalPrice) {
        this.tv_Coupon_static = tv_Coupon_static;
        this.adapterActivity = orderPayNewActivity;
        this.builder = builder;
        this.lv = lv;
        this.coupon_list = coupon_list;
        this.totalPriceLbl = totalPriceLbl;
        this.mTotalPrice = mTotalPrice;
        toast = new ToastUtil(orderPayNewActivity);

    }

    @Override
    public int getCount() {
        // Row 0 is the code-entry header, row coupon_list.size() + 1 is the "no coupon" row, and each
        // row in between shows coupon_list.get(position - 1).
        return coupon_list.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return coupon_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Receives the server reply to a coupon check on the thread that created the adapter. It first
     * dismisses the activity's progress dialog, then acts only on what == 1, where obj is the
     * parsed response.
     */
    private Handler handerCoupon = new Handler() {
        public void handleMessage(Message msg) {
            if (adapterActivity.dialog.isShowing()) {
                adapterActivity.dialog.cancel();
            }
            switch (msg.what) {
                case 1: {
                    PayCouponCheckNewRespone bean = (PayCouponCheckNewRespone) msg.obj;

                    // A missing data block is reported with the top-level message as error code 1.
                    if (bean.getData() == null) {
                        HttpHandler.throwError(adapterActivity, new CustomHttpException(1, bean.getMsg()));
                    } else {//返回data
                        // A nonzero data code is reported as error code 4. The code -102 also logs
                        // the user out and opens the login screen with request code 10001, and the
                        // coupon dialog is left as it is.
                        if (bean.getData().getCode() != 0) { //如果优惠券状态不是0的话
                            HttpHandler.throwError(adapterActivity, new CustomHttpException(4, bean.getData().getMsg()));
                            if (bean.getData().getCode() == -102) {
                                adapterActivity.mApplication.loginOut();
                                adapterActivity.startActivityForResult(new Intent(adapterActivity, LoginActivity.class), 10001);
                            }
                        } else {//优惠证状态为0的话
                            if (bean.getData() != null) {
                                //优惠券信息: 1:当前优惠卷可以使用 2:优惠卷不属于用户 3:优惠卷不存在 4:优惠卷过期或者已经绑定使用过 5:优惠卷不能使用

                                switch (bean.getData().getCoupon_sn_info()) {
                                    case 1:  //优惠券可用
                                        // Inside this handler the local name bean is the response,
                                        // so the adapter's field has to be named through
                                        // OrderPayCounponNewAdapter.this. The size check keeps an
                                        // out-of-range index from throwing.
                                        if (currentIndex < coupon_list.size()) OrderPayCounponNewAdapter.this.bean = coupon_list.get(currentIndex);
                                        tv_Coupon_static.setText(bean.getData().getCoupon_rule() + ">");
                                        // The activity's total becomes the server's discounted
                                        // order_amount, while this adapter's mTotalPrice keeps the
                                        // original value.
                                        adapterActivity.mTotalPrice = bean.getData().getOrder_amount();
                                        totalPriceLbl.setText(StringUtil.getTwoFloatPrice(bean.getData().getOrder_amount()));
                                        toast.shortToast("您的订单中优惠了" + bean.getData().getCoupon_amount() + "元");
                                        // 保存到orderPayActivity中
                                        adapterActivity.coupon_sn = bean.getData().getCoupon_sn();
                                        adapterActivity.coupon_record_id = bean.getData().getCoupon_record_id();
                                        break;
                                    // Codes 2 to 5 differ only in the toast. Each clears the
                                    // activity's coupon fields, so a rejected code is not kept for
                                    // the order.
                                    case 2: //优惠券不属于用户
                                        ToastUtil.shortToast(adapterActivity, "优惠券不属于您");
                                        tv_Coupon_static.setText("优惠劵不适用此订单>");
                                        adapterActivity.coupon_sn = "";
                                        adapterActivity.coupon_record_id = -1;
                                        break;
                                    case 3:
                                        ToastUtil.shortToast(adapterActivity, "优惠券不存在");//优惠券不存在
                                        tv_Coupon_static.setText("优惠劵不适用此订单>");
                                        adapterActivity.coupon_sn = "";
                                        adapterActivity.coupon_record_id = -1;
                                        break;
                                    case 4:
                                        ToastUtil.shortToast(adapterActivity, "优惠券已过期或已被使用绑定"); //优惠券已过期或已被使用绑定
                                        tv_Coupon_static.setText("优惠劵不适用此订单>");
                                        adapterActivity.coupon_sn = "";
                                        adapterActivity.coupon_record_id = -1;
                                        break;
                                    case 5:
                                        ToastUtil.shortToast(adapterActivity, "请输入正确的优惠券号"); //优惠券没有输入正确的优惠券号
                                        tv_Coupon_static.setText("优惠劵不适用此订单>");
                                        adapterActivity.coupon_sn = "";
                                        adapterActivity.coupon_record_id = -1;
                                        break;

                                    default:
                                        break;
                                }
                                // Reached for every coupon_sn_info value, including unknown ones,
                                // so the picker closes after any answer that has a zero data code.
                                builder.hide();
                            }
                        }
                    }
                    break;
                }


                default:
                    break;
            }
        }


    };

    /**
     * Builds the check request from the logged-in user id and token, the current coupon_sn and the
     * original mTotalPrice, and posts it; HttpHandler delivers the result to handerCoupon.
     */
    private void httpCheckCouponByCouponId() {
        PayCouponCheckNewRequest bean = new PayCouponCheckNewRequest();
        bean.setUser_id(adapterActivity.mApplication.getUserId_2());
        bean.setUser_token(adapterActivity.mApplication.getUserToken());
        bean.setCoupon_sn(coupon_sn);
        bean.setPay_amount(mTotalPrice);
        HttpUtil.doPost(adapterActivity, bean.getTextParams(adapterActivity), new HttpHandler(adapterActivity, handerCoupon, bean));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mainView;
        if (convertView == null) {
            adapterActivity.getLayoutInflater();
            mainView = LayoutInflater.from(adapterActivity.getApplicationContext()).inflate(R.layout.pay_dialog, parent, false);
            //构建一个ViewHolder对象
            holder = new ViewHolder();
            //将view中的组件都保存到ViewHolder组件中
            //存放到convertView中
            holder.ll_head = (LinearLayout) mainView.findViewById(R.id.ll_head);
            holder.ll_body = (LinearLayout) mainView.findViewById(R.id.ll_body);
            holder.et_no = (EditText) mainView.findViewById(R.id.et_no);
            holder.bt_sure = (Button) mainView.findViewById(R.id.bt_sure);
            holder.tv_titleString = (TextView) mainView.findViewById(R.id.tv_titleString);
            holder.cb_coupon_select = (CheckBox) mainView.findViewById(R.id.cb_coupon_select);
            // The box only mirrors the selection; taps go to the row's click listener, which sets
            // it.
            holder.cb_coupon_select.setClickable(false);
            mainView.setTag(holder);
        } else {
            mainView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view may have been a header or a body row, so both sections are hidden before
        // the one for this position is shown.
        hideView(holder);


        if (position == 0) {//第一行
            holder.ll_head.setVisibility(View.VISIBLE);
            holder.bt_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the code from child 0 of the list, which is the header row only while
                    // position 0 is scrolled into view.
                    EditText et_no = (EditText) lv.getChildAt(0).findViewById(R.id.et_no);
                    coupon_sn = et_no.getText().toString();

                    // Only an empty string shows the prompt; any other text, even a single
                    // character, is sent to the server.
                    if ((coupon_sn).equalsIgnoreCase("") && (coupon_sn).length() < 2) {
                        ToastUtil.shortToast(adapterActivity, "请输入优惠劵号");
                    } else {
                        // Clears any checked coupon row before the typed code is checked, hides
                        // the keyboard, then starts the request.
                        allSelectRemove();
                        //切换软键盘
                        InputMethodManager imm = (InputMethodManager) adapterActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        httpCheckCouponByCouponId();
                    }
                }


            });

        } else if (position == coupon_list.size() + 1) {
            //最后一行
            holder.ll_body.setVisibility(View.VISIBLE);
            holder.tv_titleString.setText("不使用优惠劵");
            // A static coupon_id of -1 marks that no coupon is selected, so this row is drawn
            // checked.
            if (OrderPayNewActivity.coupon_id == -1) {
                holder.cb_coupon_select.setChecked(true);
            }

            holder.ll_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the coupon label, the activity's coupon fields and its total to the
                    // original mTotalPrice without a server call. All of this is skipped if the
                    // dialog is already hidden.
                    if (builder.isShowing()) {
                        tv_Coupon_static.setText("不使用优惠劵>");
                        OrderPayNewActivity.coupon_id = -1;
                        adapterActivity.coupon_record_id = -1; //选中不使用优惠券
                        adapterActivity.coupon_sn = "";
                        adapterActivity.mTotalPrice = mTotalPrice;
                        totalPriceLbl.setText(StringUtil.getTwoFloatPrice(mTotalPrice));
                        allSelectRemove();//全部不选中
                        builder.hide();
                        // Adapter positions map to list children by subtracting the first visible
                        // position: position 5 with row 3 at the top is child 2. The box is
                        // checked after allSelectRemove has cleared the visible ones.
                        CheckBox cb_coupon_select = (CheckBox) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.cb_coupon_select);
                        cb_coupon_select.setChecked(true);
                    }
                }
            });

        } else {//正常行  优惠的行
            holder.ll_body.setVisibility(View.VISIBLE);
            // Coupon rows are offset by one because row 0 is the header: position 1 shows
            // coupon_list.get(0).
            bean = coupon_list.get(position - 1);
            holder.ll_body.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Re-reads the coupon at click time, because by then the shared bean field
                    // holds whichever row getView bound last.
                    bean = coupon_list.get(position - 1);
                    allSelectRemove();
                    builder.hide();
                    CheckBox cb_coupon_select = (CheckBox) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.cb_coupon_select);
                    cb_coupon_select.setChecked(true);
                    // Records the chosen coupon before the request, so the handler can set bean
                    // from currentIndex when the server accepts it.
                    currentIndex = position - 1;
                    coupon_sn = bean.getCoupon_sn();
                    coupon_record_id = bean.getCoupon_record_id();
                    httpCheckCouponByCouponId();
                }
            });

            holder.tv_titleString.setText(bean.getCoupon_rule());
        }

        return mainView;
    }

    static class ViewHolder {
        LinearLayout ll_head;
        LinearLayout ll_body;

        EditText et_no;
        Button bt_sure;
        TextView tv_titleString;
        CheckBox cb_coupon_select;
    }

    public void hideView(ViewHolder holder) {
        holder.ll_body.setVisibility(View.GONE);
        holder.ll_head.setVisibility(View.GONE);
    }

    /**
     * The header row is skipped when it is visible as child 0.
     */
    public void allSelectRemove() {
        int count = lv.getChildCount();
        // With the list scrolled to the top, child 0 is the header, so clearing starts at child 1;
        // otherwise every visible child, the last row included, is cleared.
        for (int i = lv.getFirstVisiblePosition() == 0 ? 1 : 0; i < count; i++) {
            CheckBox cb_coupon_select = (CheckBox) lv.getChildAt(i).findViewById(R.id.cb_coupon_select);
            cb_coupon_select.setChecked(false);
        }
    }

}
