/*
 * Binds each ordered goods item to an evaluation row showing its image, title, spec text, quantity
 * and prices, plus three star ratings, a text box and five picture slots. getView reuses one
 * ViewHolder per recycled row, then runs initOrderInfo, initRatingbar, initPicListener and
 * initEtMsgContent in that order. Each of these re-binds on every call because a recycled view may
 * still show another row. Ratings and typed text are written straight back into the OrderGoodsBean
 * objects of the list given to the constructor, so that list holds what the user entered. Clicks
 * on the picture slots all come to the adapter itself through onClick.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.CustomRatingBar;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OrderEvaluationAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<OrderGoodsBean> orderGoodsBeanList;
    /**
     * One listener is shared by every row's image load, and cleanAnimImageList forwards to it.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader;
    private ToastUtil toast;
    /**
     * Created on the first picture-slot click in onClick.
     */
    private HashMap<Integer, Set<File>> map_view_file;

    public OrderEvaluationAdapter(Context context, List<OrderGoodsBean> orderList) {
        super();
        this.mContext = context;
        this.orderGoodsBeanList = orderList;
        imageLoader = ImageLoader.getInstance();
        toast = new ToastUtil(mContext);
    }

    @Override
    public int getCount() {
        return orderGoodsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGoodsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not goods ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderGoodsBean orderGoodsBean = orderGoodsBeanList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_order_evatuation_item, null);
            holder = new ViewHolder();
            // The bean passed here only seeds the picture-slot tags when the view is first
            // inflated; initPicListener sets them again on every bind.
            holder.findChildViewById(convertView, orderGoodsBean);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four binders run whether the view is new or recycled, so no earlier row's data or
        // listeners survive into this row.
        initOrderInfo(holder,orderGoodsBean);

        initRatingbar(holder,orderGoodsBean);

        initPicListener(holder,orderGoodsBean);

        initEtMsgContent(holder,orderGoodsBean);

        return convertView;
    }


    public void cleanAnimImageList() {
        displayListener.cleanAnimImageList();
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the child views looked up once
     * per inflated row, plus the text watcher currently attached to its EditText.
     */
    static class ViewHolder {

        private ImageView iv_child_bg;
        private TextView tv_child_name;
        private TextView tv_child_sell_price;
        private TextView tv_child_sku;
        private TextView tv_child_original_price;
        private TextView tv_child_count_label;

        private CustomRatingBar room_ratingbar_description;
        private CustomRatingBar room_ratingbar_express;
        private CustomRatingBar room_ratingbar_send;

        private EditText et_msg_content;
        /**
         * Kept so initEtMsgContent can remove the watcher of the previous binding before it
         * attaches a new one.
         */
        private TextWatcher msgWatcher;

        private ImageView iv_pic1;
        private ImageView iv_pic2;
        private ImageView iv_pic3;
        private ImageView iv_pic4;
        private ImageView iv_pic5;

        public void findChildViewById(View convertView,OrderGoodsBean orderGoodsBean){
            iv_child_bg = (ImageView) convertView.findViewById(R.id.iv_child_bg);
            tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
            tv_child_sell_price = (TextView) convertView.findViewById(R.id.tv_child_sell_price);
            tv_child_sku = (TextView) convertView.findViewById(R.id.tv_child_sku);
            tv_child_original_price = (TextView) convertView.findViewById(R.id.tv_child_original_price);
            tv_child_count_label = (TextView) convertView.findViewById(R.id.tv_product_count_label);

            room_ratingbar_description = (CustomRatingBar) convertView.findViewById(R.id.room_ratingbar_description);
            room_ratingbar_express = (CustomRatingBar) convertView.findViewById(R.id.room_ratingbar_express);
            room_ratingbar_send = (CustomRatingBar) convertView.findViewById(R.id.room_ratingbar_send);
            et_msg_content = (EditText) convertView.findViewById(R.id.msg_content);
            et_msg_content.setInputType(InputType.TYPE_CLASS_TEXT);
            iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
            iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
            iv_pic4 = (ImageView) convertView.findViewById(R.id.iv_pic4);
            iv_pic5 = (ImageView) convertView.findViewById(R.id.iv_pic5);

            // each picture slot is tagged with the goods id, read back in onClick
            if (orderGoodsBean != null) {
                iv_pic1.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
                iv_pic2.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
                iv_pic3.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
                iv_pic4.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
                iv_pic5.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
            }
        }

    }

    /**
     * The spec line joins up to two label:value pairs, with the first pair followed by a tab. A
     * pair is left out when its label is empty, and with both labels empty the spec text becomes
     * an empty string. For example, labels A and B with values 1 and 2 give "A:1\tB:2".
     */
    private void initOrderInfo(ViewHolder holder,OrderGoodsBean orderGoodsBean) {
        imageLoader.displayImage(orderGoodsBean.getImage(), holder.iv_child_bg, displayListener);
        holder.tv_child_name.setText(orderGoodsBean.getGoods_title());
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(orderGoodsBean.getGoods_iguige_label())) {
            stringBuffer.append(orderGoodsBean.getGoods_iguige_label()+":"+orderGoodsBean.getGoods_iguige_value()+"\t");
        }
        if (!TextUtils.isEmpty(orderGoodsBean.getGoods_guige_label())) {
            stringBuffer.append(orderGoodsBean.getGoods_guige_label()+":"+orderGoodsBean.getGoods_guige_value());
        }
        holder.tv_child_sku.setText(stringBuffer.toString());
        // A quantity of 3 shows as "x3" followed by the unit character.
        holder.tv_child_count_label.setText("x" + orderGoodsBean.getQuantity() + "件");
        holder.tv_child_sell_price.setText(StringUtil.getTwoFloatPrice2(orderGoodsBean.getSales_price()));
        holder.tv_child_original_price.setText(StringUtil.getTwoFloatPrice2(orderGoodsBean.getMarket_price()));
    }

    /**
     * The bean's content is copied into the field when non-empty; otherwise the field is cleared.
     */
    private void initEtMsgContent(final ViewHolder holder, final OrderGoodsBean orderGoodsBean) {
        // This must come before setText. A recycled row's old watcher still points at the previous
        // row's bean, and setText would fire it and copy this row's content into that bean.
        if (holder.msgWatcher != null) {
            holder.et_msg_content.removeTextChangedListener(holder.msgWatcher);
        }
        if (!TextUtils.isEmpty(orderGoodsBean.getContent())) {
            holder.et_msg_content.setText(orderGoodsBean.getContent());
        } else {
            holder.et_msg_content.setText("");
        }
        holder.msgWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text is stored only when it is non-empty, so emptying the box leaves the
                // last non-empty text in the bean.
                String msg_content = holder.et_msg_content.getText().toString().trim();
                if (!TextUtils.isEmpty(msg_content)) {
                    orderGoodsBean.setContent(msg_content);
                }
            }
        };
        // Attached after setText, so loading the saved content does not trigger a write-back.
        holder.et_msg_content.addTextChangedListener(holder.msgWatcher);
    }

    /**
     * Listeners and tags are reset on each bind, so a recycled row's slots carry this row's goods
     * id rather than the one set when the view was inflated.
     */
    private void initPicListener(ViewHolder holder, final OrderGoodsBean orderGoodsBean) {
        holder.iv_pic1.setOnClickListener(this);
        holder.iv_pic2.setOnClickListener(this);
        holder.iv_pic3.setOnClickListener(this);
        holder.iv_pic4.setOnClickListener(this);
        holder.iv_pic5.setOnClickListener(this);
        holder.iv_pic1.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
        holder.iv_pic2.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
        holder.iv_pic3.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
        holder.iv_pic4.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
        holder.iv_pic5.setTag(Integer.valueOf(orderGoodsBean.getGoods_id()));
    }

    /**
     * The codes 100, 101 and 102 only select which score field of the bean each bar reads and
     * writes.
     */
    public void initRatingbar(ViewHolder holder, final OrderGoodsBean orderGoodsBean) {
        initRatingbarItem(holder.room_ratingbar_description, 100, "描述相符", orderGoodsBean);
        initRatingbarItem(holder.room_ratingbar_express, 101, "物流速度", orderGoodsBean);
        initRatingbarItem(holder.room_ratingbar_send, 102, "发货速度", orderGoodsBean);
    }

    /**
     * Shows the stored score for the chosen type and installs a listener that writes the new
     * rating back into the same bean. A type other than the three codes gets only its title and
     * star count, with no listener.
     */
    private void initRatingbarItem(final CustomRatingBar ratingBar, int type, String title,final OrderGoodsBean orderGoodsBean) {
        ratingBar.setTitle(title);
        switch (type) {
            case 100:
                ratingBar.setStarYellow(orderGoodsBean.getDescription_score());
                ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
                    @Override
                    public void onStarClick(int post) {
                        // post is zero-based: tapping the third star gives post 2, lights 3 stars,
                        // and the bar's resulting rating is saved as the description score.
                        ratingBar.setStarYellow(post + 1);
                        orderGoodsBean.setDescription_score(ratingBar.getRating());
                    }
                });
                break;
            case 101:
                ratingBar.setStarYellow(orderGoodsBean.getExpress_score());
                ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
                    @Override
                    public void onStarClick(int post) {
                        ratingBar.setStarYellow(post + 1);
                        orderGoodsBean.setExpress_score(ratingBar.getRating());
                    }
                });
                break;
            case 102:
                ratingBar.setStarYellow(orderGoodsBean.getDelivery_score());
                ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
                    @Override
                    public void onStarClick(int post) {
                        ratingBar.setStarYellow(post + 1);
                        orderGoodsBean.setDelivery_score(ratingBar.getRating());
                    }
                });
                break;
        }

        ratingBar.setStarsNum(5);
    }

    @Override
    public void onClick(View v) {
        if (map_view_file == null) {
            map_view_file = new HashMap<>();
        }
        // The tag read back here is the goods id set in initPicListener, not a list position.
        int position = (int) v.getTag();
    }


}
