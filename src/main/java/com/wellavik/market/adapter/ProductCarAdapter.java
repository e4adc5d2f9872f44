/*
 * Shows shopping-cart rows from a list of ProductCarBean and edits that list in place when the
 * user taps select, plus, minus or delete on a row. Each tap changes the bean and calls
 * notifyDataSetChanged to redraw. It then reports through CarCallBack so the owner can recompute
 * totals (onCheckedInfoChanged) or reload after a removal (onRefresh). Deletion posts a
 * CarDeleteRequest through HttpUtil and drops the row locally right away; handlerCarDelete later
 * handles the response and saves the returned cart id and the row count to preferences. Click
 * listeners are rebuilt on every getView call, so each one is bound to the position the row was
 * last drawn for.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CarExtraKeyValueBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.request.CarDeleteRequest;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;

import java.util.List;

/**
 * description: 购物车产品适配器
 * 
 */
public class ProductCarAdapter extends BaseAdapter {

    protected static final String TAG = "ProductCarAdapter";

    /**
     * The caller's list itself, not a copy, so every quantity, selection and removal made here is
     * visible to whoever passed it in.
     */
    private List<ProductCarBean> list;
    private Context mContext;
    private ToastUtil toast;
    private ImageLoader imageLoader;
    /**
     * Owner to notify after changes; the listeners call it without a null check, so it must be
     * set.
     */
    private CarCallBack callBack;
    /**
     * Holds only the holder of the row most recently bound by getView; the click listeners reach
     * rows through list and position, not through this field.
     */
    private ProductViewHolder viewHolder;

    private int position_item, goods_count_item;
    /**
     * One listener shared by every row's image load; cleanAnimImageList clears its state.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    public ProductCarAdapter(Context context, List<ProductCarBean> list, CarCallBack callBack) {
        this.mContext = context;
        this.list = list;
        this.callBack = callBack;
        toast = new ToastUtil(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The count reads the list directly, so a removed row disappears on the next redraw.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // This bean is captured for the reduce listener's check; the other listeners look the row
        // up again with list.get(position) when clicked.
        final ProductCarBean product = this.list.get(position);
        viewHolder = null;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ProductViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_car_product, null);

            // 定义控件及赋值
            viewHolder.mSelectImageView = (ImageView) convertView.findViewById(R.id.adapter_car_product_select);
            viewHolder.mPicImageView = (ImageView) convertView.findViewById(R.id.adapter_car_product_image);
            viewHolder.mDeleteImageView = (ImageView) convertView.findViewById(R.id.adapter_car_product_delete);
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.adapter_car_product_name);
            viewHolder.mOptionsTextView = (TextView) convertView.findViewById(R.id.adapter_car_product_options);
            viewHolder.mCountTextView = (TextView) convertView.findViewById(R.id.adapter_car_product_count_label);
            viewHolder.mPriceTextView = (TextView) convertView.findViewById(R.id.adapter_car_product_price);
            viewHolder.mMarketPriceTextView = (TextView) convertView.findViewById(R.id.adapter_car_product_marketprice);
            viewHolder.mReduceButton = (ImageButton) convertView.findViewById(R.id.adapter_car_product_reduce);
            viewHolder.mAddButton = (ImageButton) convertView.findViewById(R.id.adapter_car_product_add);

            // 设置加横线
            viewHolder.mMarketPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            // Stored so later calls with this convertView skip the lookups; the strike-through set
            // above also stays on the recycled row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }

        // 选择View
        viewHolder.mSelectImageView.setSelected(this.list.get(position).isSelect());
        // Toggling the selection changes what the owner counts, so onCheckedInfoChanged fires
        // whatever the new state is, unlike the quantity buttons.
        viewHolder.mSelectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).setSelect(!list.get(position).isSelect());
                notifyDataSetChanged();
                callBack.onCheckedInfoChanged();
            }
        });
        // 删除监听
        viewHolder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网络请求，删除指定产品
                httpDeleteProduct(position);
            }
        });
        // 减少数量监听
        viewHolder.mReduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button never takes the quantity below 1; at qty 1 the click does nothing.
                if (product.getQty() > 1) {
                    list.get(position).setQty(list.get(position).getQty() - 1);
                    notifyDataSetChanged();
                    // Totals only change for selected rows, so the callback is skipped for
                    // unselected ones.
                    if (list.get(position).isSelect()) {
                        callBack.onCheckedInfoChanged();
                    }
                }
            }
        });
        // 增加数量监听
        viewHolder.mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCarBean productCarBean = list.get(position);
                Log.e("ProductCarAdapter", "productCarBean库存="+productCarBean.getStock());
                // Refuses the increase once quantity has reached stock: with stock 5 and qty 5 the
                // difference is 0 and the toast shows; with qty 4 it is 1 and qty becomes 5. Stock
                // 0 is always refused.
                if (productCarBean.getStock() - productCarBean.getQty() <= 0) {
                    ToastUtil.shortToast(mContext, "购买数量已经达到库存上限!");
                    return;
                }
                list.get(position).setQty(list.get(position).getQty() + 1);
                notifyDataSetChanged();
                if (list.get(position).isSelect()) {
                    callBack.onCheckedInfoChanged();
                }
            }
        });

        // 对视图参数赋值
        imageLoader.displayImage(product.getProduct_image(), viewHolder.mPicImageView, displayListener);
        viewHolder.mNameTextView.setText(StringUtil.getStringIgnoreNull(product.getProduct_name()));

        // 遍历选项的值
        List<CarExtraKeyValueBean> options = product.getOptions();
        // Joins each option as label:value followed by a space, so two options give "Color:Red
        // Size:M " with a trailing space; an empty options list gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (CarExtraKeyValueBean bean : options) {
            buffer.append(bean.getLabel() + ":" + bean.getValue() + " ");
        }
        viewHolder.mOptionsTextView.setText(buffer.toString());
        viewHolder.mCountTextView.setText(String.valueOf(product.getQty()));
        // The sell price and the struck-through original price both go through
        // StringUtil.getTwoFloatPrice.
        viewHolder.mPriceTextView.setText(StringUtil.getTwoFloatPrice(product.getSell_price()));
        viewHolder.mMarketPriceTextView.setText(StringUtil.getTwoFloatPrice(product.getOriginal_price()));

        return convertView;
    }

    /**
     * Implemented by the owner of the cart list: onCheckedInfoChanged after a selection changes or
     * a selected row's quantity changes, onRefresh after a row is removed.
     */
    public interface CarCallBack {
        void onCheckedInfoChanged();

        void onRefresh();
    }

    /** 删除指定产品的请求结果 */
    private Handler handlerCarDelete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, with a CarOperateResponse in obj; other codes are
            // ignored.
            switch (msg.what) {
            case 1:
                CarOperateResponse response = (CarOperateResponse) msg.obj;
                // The checks run in order: missing data reports error code 1 with the outer
                // message, a non-zero data code reports code 4 with the inner message, and an
                // empty cart id shows a toast. Preferences are written only when all three pass.
                if (response.getData() == null) {
                    HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
                    return;
                }
                // 请求失败
                if (response.getData().getCode() != 0) {
                    HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
                    return;
                }
                // 购物车ID为空
                if (TextUtils.isEmpty(response.getData().getCart_id())) {
                    ToastUtil.shortToast(mContext, R.string.productdetail_toast_addcar_faild);
                    return;
                }
                // 存储购物车ID
                Util.putPreferenceString(mContext, "card_id", response.getData().getCart_id());
                // 存储购物车数量
                Util.putPreferenceInt(mContext, "save_key_card_count", list.size());
                break;
            default:
                break;
            }
        }
    };

    /**
     * Caches one row's views so recycled rows skip findViewById; the fields are filled in
     * getView's inflate branch.
     */
    public class ProductViewHolder {
        ImageView mSelectImageView;
        ImageView mPicImageView;
        ImageView mDeleteImageView;
        TextView mNameTextView;
        TextView mOptionsTextView;
        TextView mCountTextView;
        TextView mPriceTextView;
        TextView mMarketPriceTextView;
        ImageButton mReduceButton;
        ImageButton mAddButton;
    }

    /** 删除指定产品 */
    private void httpDeleteProduct(int position) {
        // 请求删除购物车产品
        CarDeleteRequest request = new CarDeleteRequest();
        request.setCart_goods_id(position);
        // A logged-in user is identified by user id and token. A guest falls back to the cart id
        // saved in preferences, and if none is saved no cart id is set.
        if (YingmeiApplication.getInstance().isLogin()) {
            request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
            request.setUser_token(YingmeiApplication.getInstance().getUserToken());
        } else {
            String cartId = Util.getPreferenceString(mContext, "card_id");
            if (!TextUtils.isEmpty(cartId)) {
                request.setCart_id(cartId);
            }
        }
        // 根据商品ID进行删除
        request.setCart_goods_id(list.get(position).getItem_id());
        // The result goes to handlerCarDelete through HttpHandler. The cart_goods_id sent is the
        // row's item id, set just above, which replaces the position set first. The row is then
        // removed and onRefresh is called right after posting, without waiting for the server's
        // answer.
        HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handlerCarDelete, request), "https://api.shop.example/app/");

        // 从列表中移除
        list.remove(position);
        // 刷新页面列表
        callBack.onRefresh();
    }

    /** 清理动画图片列表 */
    public void cleanAnimImageList() {
        // Clears the state of the listener shared by this adapter's image loads.
        displayListener.cleanAnimImageList();
    }

}
