/*
 * Fills a recommended-products list from a list of ProductBean, one row per bean, and reuses
 * inflated rows through a ViewHoler stored in each row's tag. getView binds the name, platform,
 * sold-out badge, prices, picture, flag and several labels, and hands the label, logo and
 * exclusive-price work to AdapterMethodUtil. The type string given at construction affects only
 * the price color: "seabuy" gives both price texts the overseas color. One
 * AnimateFirstDisplayListener is shared by every image load, and cleanAnimImageList lets the owner
 * clear it.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.util.AdapterMethodUtil;
import com.wellavik.market.util.StringUtil;

import java.util.ArrayList;

/**
 * 产品更多页：为您推荐产品适配器
 * 
 * 
 */
public class ProductDeatilAdapter extends BaseAdapter {
    /**
     * The caller's list, kept by reference; getCount and getView read it live, so outside changes
     * show after notifyDataSetChanged.
     */
    private ArrayList<ProductBean> like_goods;
    private Context activity;
    private LayoutInflater inflater;
    /**
     * Compared only with "seabuy"; any other value, null included, leaves the default price
     * colors.
     */
    private String type;

    public ProductDeatilAdapter(ArrayList<ProductBean> List, Context activity, String type) {
        like_goods = List;
        this.activity = activity;
        this.type = type;
        // Taken once from the context and reused for every new row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return like_goods.size();
    }

    @Override
    public ProductBean getItem(int position) {
        // Returns the bean at that position; an index outside 0 to getCount()-1 throws from the
        // list.
        return like_goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is either built fresh with every view looked up, or recovered from the
        // recycled view's tag.
        ViewHoler holer = null;
        if (convertView == null) {
            holer = new ViewHoler();
            // Inflated with no parent view.
            convertView = inflater.inflate(R.layout.adapter_recom_product, null);
            holer.adapter_product_imageview = (ImageView) convertView.findViewById(R.id.adapter_product_imageview);
            holer.adapter_product_logo = (ImageView) convertView.findViewById(R.id.adapter_product_logo);
            holer.adapter_product_name = (TextView) convertView.findViewById(R.id.adapter_product_name);
            holer.iv_product_status = (ImageView) convertView.findViewById(R.id.iv_product_status);
            holer.iv_source_platform = (ImageView) convertView.findViewById(R.id.iv_source_platform);
            holer.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holer.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holer.tv_source_platform = (TextView) convertView.findViewById(R.id.tv_source_platform);
            holer.adapter_product_label = (ImageView) convertView.findViewById(R.id.adapter_product_label);
            holer.adapter_product_saleout = (ImageView) convertView.findViewById(R.id.adapter_product_saleout);
            holer.adapter_product_marketprice = (TextView) convertView.findViewById(R.id.adapter_product_marketprice);
            // The strike-through on the market price is set once per inflated row and stays when
            // the row is recycled.
            holer.adapter_product_marketprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holer.ll_discount = (LinearLayout) convertView.findViewById(R.id.ll_discount);
            holer.ll_new_product = (LinearLayout) convertView.findViewById(R.id.ll_new_product);
            holer.llayout_main_lable = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable);
            holer.ll_baokuanzhekou = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou);
            holer.iv_prouress_image = (ImageView) convertView.findViewById(R.id.iv_prouress_image);
            holer.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holer.hot = (ImageView) convertView.findViewById(R.id.hot);
            holer.iv_source_platfrom = (ImageView) convertView.findViewById(R.id.iv_source_platfrom);
            holer.baokuan = (LinearLayout) convertView.findViewById(R.id.baokuan);
            holer.adapter_product_price = (TextView) convertView.findViewById(R.id.adapter_product_price);
            holer.adapter_product_price_label = (TextView) convertView.findViewById(R.id.adapter_product_price_label);
            // The color is applied only when a row is inflated; type is set only in the
            // constructor, so recycled rows already carry the right color.
            if ("seabuy".equals(type)) {
                holer.adapter_product_price.setTextColor(activity.getResources().getColor(R.color.overseas_txt_color));
                holer.adapter_product_price_label.setTextColor(activity.getResources().getColor(R.color.overseas_txt_color));
            }
            holer.adapter_product_zhekou = (TextView) convertView.findViewById(R.id.adapter_product_zhekou);
            holer.adapter_car = (ImageView) convertView.findViewById(R.id.adapter_car);
            holer.tv_xiaolianmg = (TextView) convertView.findViewById(R.id.tv_xiaolianmg);
            holer.tv_exclusive_price = (TextView) convertView.findViewById(R.id.tv_exclusive_price);
            holer.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
            holer.img_country = (ImageView) convertView.findViewById(R.id.img_country);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        // 设置产品名称
        holer.adapter_product_name.setText(StringUtil.getStringIgnoreNull(like_goods.get(position).getProduct_name()));
        // 代购平台名称
        AdapterMethodUtil.setProductPlatform(like_goods.get(position), holer.tv_source_platform);

        // The stock check just below keeps the sold-out flag, so the badge shows when the flag is set
        // or stock runs out. With isSold_out true and stock 3 it shows; with stock 0 it shows.
        holer.adapter_product_saleout.setVisibility(like_goods.get(position).isSold_out() ? View.VISIBLE : View.GONE);

        // 库存不足时显示售罄
        if (like_goods.get(position).isSold_out() || like_goods.get(position).getStock() <= 0) {
            holer.adapter_product_saleout.setVisibility(View.VISIBLE);
        } else {
            holer.adapter_product_saleout.setVisibility(View.GONE);
        }

        // Both prices go through getTwoFloatPrice, which gets false for the selling price and true
        // for the struck-through market price.
        holer.adapter_product_price.setText(StringUtil.getTwoFloatPrice(like_goods.get(position).getOur_price(), false));
        holer.adapter_product_marketprice.setText(StringUtil.getTwoFloatPrice(like_goods.get(position).getMarket_price(),
                true));

        // The product picture and the country flag load through the image loader singleton with
        // the shared displayListener.
        ImageLoader.getInstance().displayImage(like_goods.get(position).getPic(), holer.adapter_product_imageview, displayListener);
        ImageLoader.getInstance().displayImage(like_goods.get(position).getNational_flag(), holer.img_country, displayListener);
        // The label image, logo, main label layout and exclusive price are set by
        // AdapterMethodUtil from the row's bean; the 1 passed to setProductLogo is handed on as
        // is.
        AdapterMethodUtil.setProductLable(like_goods.get(position), holer.adapter_product_label);
        AdapterMethodUtil.setProductLogo(like_goods.get(position), holer.adapter_product_logo, 1);
        AdapterMethodUtil.setLmhProductLable(like_goods.get(position), holer.llayout_main_lable);
        AdapterMethodUtil.setExclusivePrice(like_goods.get(position), holer.tv_exclusive_price);

        return convertView;
    }

    // 控件赋值参数
    static class ViewHoler {
        /**
         * Filled once per inflated row in getView and reused whenever that row is recycled.
         */
        ImageView adapter_product_imageview;
        ImageView img_country;
        ImageView adapter_product_logo;
        ImageView iv_product_status;
        ImageView adapter_product_label;
        LinearLayout llayout_main_lable;
        ImageView adapter_product_saleout;
        ImageView iv_prouress_image;
        TextView adapter_product_price_label;
        ImageView hot;
        TextView tv_product_name;
        /** products name */
        TextView adapter_product_name;
        LinearLayout ll_view;
        LinearLayout ll_baokuanzhekou;
        /** 来源平台 */
        TextView tv_source_platform;
        TextView tv_age;
        TextView tv_time;
        TextView adapter_product_price;
        TextView adapter_product_zhekou;
        TextView adapter_product_marketprice;
        ImageView adapter_car;
        LinearLayout ll_discount;
        LinearLayout ll_new_product;
        ImageView iv_source_platfrom;
        LinearLayout baokuan;
        LinearLayout ll_layout_product;
        ImageView iv_source_platform;
        TextView tv_xiaolianmg;
        /** 专享价 */
        TextView tv_exclusive_price;
    }

    /**
     * Clears the state of the listener shared by this adapter's image loads.
     */
    public void cleanAnimImageList() {
        displayListener.cleanAnimImageList();
    }

}
