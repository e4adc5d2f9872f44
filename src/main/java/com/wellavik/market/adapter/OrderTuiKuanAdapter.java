/*
 * Lists refund orders, one row per OrderListNewBean. Each row inflates a base layout and clears
 * its event container. It then appends, for every event, a title view followed by one view per
 * goods item, so a row grows with the order's events and goods. The single viewHolder field is set
 * in getView and read by the helper methods, and findParentViewById and findChildViewById repoint
 * holder fields at each newly appended view, so the helpers write into the view inflated just
 * before them. The price line shows the first event's refund money, or the pay amount when that is
 * zero, and tapping the event container opens the order detail screen.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.OrderDetailNewActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.OrderEventListBeanNew;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.model.OrderListNewBean;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.CustomExpandableListView;
import com.wellavik.market.widget.LaMaTimeTextView;

import java.util.List;

public class OrderTuiKuanAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据集合
     */
    private List<OrderListNewBean> list;
    /**
     * list布局
     */
    private LayoutInflater inflater;
    /**
     * list的选项
     */
    private ViewHolder viewHolder;
    private ToastUtil toast;
    private ImageLoader imageLoader;
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    private String type;

    public OrderTuiKuanAdapter(Context mContext, List<OrderListNewBean> list, String type) {
        this.context = mContext;
        this.list = list;
        this.type = type;
        toast = new ToastUtil(context);
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取数据集数量
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 获取指定行对应数据
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * 获取指定行对应Id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取指定行对应view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View baseView = null;
        // The bean is fetched before the view so every helper below works on the same order.
        OrderListNewBean orderListNewBean = list.get(position);

        if (null == convertView) {
            // Inflated without a parent, so the root's layout attributes from the XML are not
            // applied.
            baseView = inflater.inflate(R.layout.adapter_order_list_new_tuikuan_item, null);
            viewHolder = new ViewHolder();
            viewHolder.findGroupViewById(baseView);
            baseView.setTag(viewHolder);
        } else {
            baseView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //清空，防止不停滑动list。视图会越来越大
        viewHolder.ll_order_list_event.removeAllViews();

        // These helpers write through the viewHolder field rather than a parameter, so they must
        // run after it is assigned above.
        setOrderItemTop(orderListNewBean, position);
        setOrderItemButtomPrice(orderListNewBean);
        fillHttpData2(viewHolder, position);

        // The listener is replaced on every bind, so the captured position always matches the
        // order currently shown.
        viewHolder.ll_order_list_event.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailNewActivity.class);
                if (list.size() > 0) {
                    if ((list.get(position) != null)) {
                        // An order without events opens nothing. Otherwise the first event must
                        // have at least one goods item, since its part_order_status becomes
                        // pay_order_state, and order_id must parse as a long; partner_id is always
                        // sent as 0.
                        if (list.get(position).getEvent().size() > 0) {
                            int partner_id = list.get(position).getEvent().get(0).getPartner_id();
                            intent.putExtra("partner_id", 0);
                            String pay_order_status = list.get(position).getEvent().get(0).getGoods().get(0).getPart_order_status(); // 第一家商家的第一样商品。取出状态
                            intent.putExtra("pay_order_state", pay_order_status);
                            intent.putExtra("order_id", Long.parseLong(list.get(position).getOrder_id()));
                            context.startActivity(intent);
                        }
                    }
                }


            }
        });

        return baseView;
    }

    /**
     * 填写网络数据。数据展开
     */
    private void fillHttpData2(ViewHolder holder, int mgroupPosition) {
        // Views are appended in list order: the first event's title, its goods, then the second
        // event's title and its goods, and so on. Each appended view is inflated fresh on every
        // bind.
        List<OrderEventListBeanNew> list2 = list.get(mgroupPosition).getEvent();
        for (int j = 0; j < list2.size(); j++) {
            OrderEventListBeanNew groupEntity = list2.get(j);
            addEventTitle(holder, groupEntity);

            for (int k = 0; k < list2.get(j).getGoods().size(); k++) {
                OrderGoodsBean childEntity = list2.get(j).getGoods().get(k);
                //给自己线性布局填充数据
                addOrderGoods(holder, childEntity);
            }

        }

    }


    /**
     * 为具体Event填充数据
     *
     * @param holder
     * @param childEntity
     */
    private void addOrderGoods(final ViewHolder holder, final OrderGoodsBean childEntity) {
        // Inflated without a parent; the LinearLayout supplies layout parameters when addView
        // attaches it.
        View addView = inflater.inflate(R.layout.adapter_order_list_new_superchild, null);
        // Points the child fields, tv_group_order_status_name included, at this new view, so the
        // status name set below lands in this goods item's own view.
        holder.findChildViewById(addView);
        holder.tv_child_name.setText(childEntity.getGoods_title());
        holder.tv_child_qty.setText("共" + childEntity.getQuantity() + "件");
        holder.tv_child_sell_price.setText(StringUtil.getTwoFloatPrice2(childEntity.getSales_price()));
        String pay_orderstatus_name = childEntity.getPay_orderstatus_name();
        setOrderItemStatusName(pay_orderstatus_name);

        // Builds the spec text from up to two label:value pairs, each added only when its label is
        // non-empty. Labels Color and Size with values Red and L give "Color:Red\tSize:L"; with
        // only the second label it is "Size:L". A label whose value is null prints as
        // "Color:null".
        StringBuffer strBuf = new StringBuffer();
        String goods_iguige_label = childEntity.getGoods_iguige_label();
        String goods_iguige_value = childEntity.getGoods_iguige_value();
        String goods_guige_label = childEntity.getGoods_guige_label();
        String goods_guige_value = childEntity.getGoods_guige_value();

        if (!TextUtils.isEmpty(goods_iguige_label)) {
            strBuf.append(goods_iguige_label + ":" + goods_iguige_value + "\t");
        }

        if (!TextUtils.isEmpty(goods_guige_label)) {
            strBuf.append(goods_guige_label + ":" + goods_guige_value);
        }
        holder.tv_child_sku.setText(strBuf.toString());

        // Loads the image asynchronously into this goods item's ImageView; displayListener
        // receives the load callbacks.
        imageLoader.displayImage(
                childEntity.getImage(),
                holder.iv_child_bg,
                displayListener);
        holder.ll_order_list_event.addView(addView);
    }

    /**
     * 为具体Event填充数据
     *
     * @param holder
     * @param groupEntity
     */
    private void addEventTitle(final ViewHolder holder, final OrderEventListBeanNew groupEntity) {
        // Repoints the event-title fields at this new view before writing the event name.
        View parentView = inflater.inflate(R.layout.adapter_order_list_new_child, null);
        holder.findParentViewById(parentView);
        holder.tv_group_event_name.setText(groupEntity.getEvent_name());
        holder.ll_order_list_event.addView(parentView);

    }

    /*
     * 退款金额，没有退款金额时显示支付金额
	 */
    private void setOrderItemButtomPrice(final OrderListNewBean orderListNewBean) {
        // Only the first event is read; an order without events counts as a refund of 0. A refund
        // of 0, for example with a pay amount of 59.9, shows the pay amount instead.
        float refund_money = orderListNewBean.getEvent().isEmpty() ? 0.00f : orderListNewBean.getEvent().get(0).getRefund_money();
        // The comparison is exact, so only a refund of precisely zero falls back to the pay
        // amount.
        if (refund_money == 0.00f) {
            viewHolder.tv_order_price_num.setText(StringUtil.getTwoFloatPrice2(orderListNewBean.getPay_amount()));
        } else {
            viewHolder.tv_order_price_num.setText(StringUtil.getTwoFloatPrice2(refund_money));
        }

    }

    private void setOrderItemTop(final OrderListNewBean orderListNewBean, int position) {
        // Integer.parseInt throws NumberFormatException for a pay_status that is null or not a
        // whole number, which ends the whole getView call. The label text is the same for every
        // order.
        int pay_status = Integer.parseInt(orderListNewBean.getPay_status());
        viewHolder.tv_order_price_msg.setText("退款金额 ：");
    }


    private void setOrderItemStatusName(String pay_status_name) {
        viewHolder.tv_group_order_status_name.setText(pay_status_name);
    }

    /**
     * Delegates to the single displayListener shared by every row of this adapter.
     */
    public  void cleanAnimImageList(){
        displayListener.cleanAnimImageList();
    }
    /**
     * 封装好的界面组件
     */
    static class ViewHolder {

        //子节点
        private ImageView iv_child_bg;
        /**
         * findChildViewById overwrites these child fields for each goods view, so after a bind
         * they refer to the last goods item appended.
         */
        private TextView tv_child_qty;
        private TextView tv_child_name;
        private TextView tv_child_sku;
        private TextView tv_child_sell_price;

        //父节点
        private TextView tv_order_price_num;
        private TextView tv_order_price_msg;
        private TextView tv_group_event_child_num;
        private TextView tv_group_event_name;

        private LaMaTimeTextView tv_group_remain_time;

        private TextView tv_group_order_status_name;

        private TextView tv_notice_send;
        private TextView tv_delete_order;
        private Button bt_goto_pay;

        private LinearLayout ll_order_list_event;
        private LinearLayout ll_no_send;
        private LinearLayout ll_delete;

        private CustomExpandableListView order_expandable_list_view;

        /**
         * Called once per inflated row; the fields it sets stay with that row view when it is
         * recycled.
         */
        public void findGroupViewById(View convertView) {
            tv_order_price_num = (TextView) convertView.findViewById(R.id.tv_order_price_num);
            tv_order_price_msg = (TextView) convertView.findViewById(R.id.tv_order_price_msg);
            tv_notice_send = (TextView) convertView.findViewById(R.id.tv_notice_send);
            tv_delete_order = (TextView) convertView.findViewById(R.id.tv_delete_order);
            bt_goto_pay = (Button) convertView.findViewById(R.id.bt_goto_pay);

            ll_order_list_event = (LinearLayout) convertView.findViewById(R.id.ll_order_list_event);
            ll_no_send = (LinearLayout) convertView.findViewById(R.id.ll_no_send);
            ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
        }

        public void findParentViewById(View convertView) {
            tv_group_event_child_num = (TextView) convertView.findViewById(R.id.tv_group_event_child_num);
            tv_group_event_name = (TextView) convertView.findViewById(R.id.tv_group_event_name);
        }

        public void findChildViewById(View convertView) {
            iv_child_bg = (ImageView) convertView.findViewById(R.id.iv_child_bg);
            tv_child_qty = (TextView) convertView.findViewById(R.id.tv_child_qty);
            tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
            tv_child_sku = (TextView) convertView.findViewById(R.id.tv_child_sku);
            tv_child_sell_price = (TextView) convertView.findViewById(R.id.tv_child_sell_price);
            tv_group_order_status_name = (TextView) convertView.findViewById(R.id.tv_group_order_status_name);//订单状态
        }

    }

}
