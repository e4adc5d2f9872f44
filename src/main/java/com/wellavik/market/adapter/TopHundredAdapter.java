/*
 * Shows a flat list of products two to a row: each adapter position is one row, and getView takes
 * the products at list indexes position*2 and position*2+1. Every row comes from one layout whose
 * left and right halves are cached in a ViewHoler stored as the view's tag and refilled whenever
 * the row is reused. Images load through the global ImageLoader, and every request uses one shared
 * AnimateFirstDisplayListener, which cleanAnimImageList clears. Tapping either half opens
 * BranchActivity for that product, and a type of "oversea" recolours the price texts.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.SpecialItemProductBean;

import java.util.ArrayList;
import java.util.List;

public class TopHundredAdapter extends BaseAdapter {
    private Context context;
    private List<SpecialItemProductBean> productlists;
    /**
     * One listener instance is passed to every displayImage call, so its state spans all rows;
     * cleanAnimImageList resets that state.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    /**
     * Only compared with "oversea" in getView; any other value, null included, leaves the price
     * colours from the layout.
     */
    private String type;
    /**
     * Holds the right-hand product of the row being bound; getView resets it to null first, so a
     * row without a second product hides its right half.
     */
    private SpecialItemProductBean product2 = null;

    /**
     * The list and type stay null, so getCount reports zero rows until setAdapterData or setData
     * supplies products.
     */
    public TopHundredAdapter(Context mcontext) {
        this.context = mcontext;
    }

    public TopHundredAdapter(Context mcontext, List<SpecialItemProductBean> productlists,
                             String type) {
        this.context = mcontext;
        // The caller's list reference is kept as is, so setData and UpdateData change that same
        // list.
        this.productlists = productlists;
        this.type = type;
    }

    /**
     * Replaces the list reference outright, whereas setData appends to the current list.
     */
    public void setAdapterData(List<SpecialItemProductBean> productlists) {
        this.productlists = productlists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts rows, not products: two products per row, rounded up, so 5 products give 5/2 +
        // 5%2 = 2 + 1 = 3 rows, and a null or empty list gives 0.
        return (productlists == null || productlists.size() == 0) ? 0
                : productlists.size() / 2 + productlists.size() % 2;
    }

    @Override
    public SpecialItemProductBean getItem(int position) {
        return productlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Creates the list on first use and then appends, so repeated calls accumulate products;
     * productlistdata must not be null because addAll is called on it.
     */
    public void setData(List<SpecialItemProductBean> productlistdata) {
        if (null == productlists) {
            productlists = new ArrayList<SpecialItemProductBean>();
        }
        productlists.addAll(productlistdata);
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, so a following setData starts again from an empty list.
     */
    public void UpdateData() {
        if (null != productlists) {
            productlists.clear();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler viewholder;
        // Inflates and looks up child views only when no recycled row is passed in; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.product_tophundred_view, parent, false);
            viewholder = new ViewHoler();
            viewholder.layout_item1 = (LinearLayout) convertView
                    .findViewById(R.id.layout_item1);
            viewholder.layout_item2 = (LinearLayout) convertView
                    .findViewById(R.id.layout_item2);
            viewholder.adapter_product_label = (ImageView) convertView
                    .findViewById(R.id.adapter_product_label);
            viewholder.adapter_product_imageview = (ImageView) convertView
                    .findViewById(R.id.adapter_product_imageview);
            viewholder.adapter_product_saleout = (ImageView) convertView
                    .findViewById(R.id.adapter_product_saleout);
            viewholder.tv_limit_logo = (TextView) convertView
                    .findViewById(R.id.tv_limit_logo);
            viewholder.adapter_product_name = (TextView) convertView
                    .findViewById(R.id.adapter_product_name);
            viewholder.adapter_product_price_label = (TextView) convertView.findViewById(R.id.adapter_product_price_label);
            viewholder.txt_sales_price = (TextView) convertView
                    .findViewById(R.id.txt_sales_price);
            viewholder.txt_market_price = (TextView) convertView
                    .findViewById(R.id.txt_market_price);
            // setFlags replaces every paint flag, so anti-aliasing is passed again next to the
            // strike-through; this runs once per inflated view.
            viewholder.txt_market_price.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewholder.txt_age = (TextView) convertView.findViewById(R.id.txt_age);
            viewholder.img_country = (ImageView) convertView.findViewById(R.id.img_country);

            viewholder.adapter_product_label2 = (ImageView) convertView.findViewById(R.id.adapter_product_label2);
            viewholder.adapter_product_imageview2 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview2);
            viewholder.adapter_product_saleout2 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout2);
            viewholder.tv_limit_logo2 = (TextView) convertView.findViewById(R.id.tv_limit_logo2);
            viewholder.adapter_product_name2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);
            viewholder.adapter_product_price_label2 = (TextView) convertView.findViewById(R.id.adapter_product_price_label2);
            viewholder.txt_sales_price2 = (TextView) convertView.findViewById(R.id.txt_sales_price2);
            viewholder.txt_market_price2 = (TextView) convertView.findViewById(R.id.txt_market_price2);
            viewholder.txt_market_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewholder.txt_age2 = (TextView) convertView.findViewById(R.id.txt_age2);
            viewholder.img_country2 = (ImageView) convertView.findViewById(R.id.img_country2);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHoler) convertView.getTag();
        }
        // Cleared on each bind so a recycled row cannot keep the right product of the row it
        // showed before.
        product2 = null;
        // Row position maps to list index position*2 for the left product; for example, row 2
        // shows indexes 4 and 5.
        SpecialItemProductBean product = productlists.get(position * 2);
        // The right product exists only while index position*2+1 is inside the list; with 5
        // products, row 2 needs index 5, which is past the last index 4, so only the left half is
        // filled.
        if (position * 2 + 1 <= productlists.size() - 1) {
            product2 = productlists.get(position * 2 + 1);
        }

        ImageLoader.getInstance().displayImage(product.getImage(),
                viewholder.adapter_product_imageview, displayListener);
        ImageLoader.getInstance().displayImage(product.getTag_url(),
                viewholder.adapter_product_label, displayListener);
        viewholder.adapter_product_name.setText(product.getTitle());
        viewholder.txt_sales_price.setText(product.getSales_price());
        // Overseas lists colour both the price label and the sales price with the overseas colour.
        if ("oversea".equals(type)) {
            viewholder.adapter_product_price_label.setTextColor(context.getResources().getColor(R.color.overseas_txt_color));
            viewholder.txt_sales_price.setTextColor(context.getResources().getColor(R.color.overseas_txt_color));
        }
        viewholder.txt_market_price.setText(product.getMarket_price());
        viewholder.txt_age.setText(product.getIntended_population());
        ImageLoader.getInstance().displayImage(product.getCountry_logo(), viewholder.img_country, displayListener);

        // The sales badge is shown only when sales_array is present; each colour string goes
        // through Color.parseColor, which throws IllegalArgumentException for a string it cannot
        // parse.
        if (product.getSales_array() != null) {
            if (product.getSales_array().getText_color() != null)
                viewholder.tv_limit_logo.setTextColor(Color.parseColor(product.getSales_array().getText_color()));
            if (product.getSales_array().getBg_color() != null)
                viewholder.tv_limit_logo.setBackgroundColor(Color.parseColor(product.getSales_array().getBg_color()));
            // A null text becomes an empty string so a recycled badge does not keep the previous
            // product's text.
            if (product.getSales_array().getText() != null)
                viewholder.tv_limit_logo.setText(product.getSales_array().getText());
            else
                viewholder.tv_limit_logo.setText("");
            viewholder.tv_limit_logo.setVisibility(View.VISIBLE);
            // Alpha 153 of 255 is applied to whatever background the badge has at this point,
            // after the optional bg_color above.
            viewholder.tv_limit_logo.getBackground().setAlpha(153);
        } else {
            viewholder.tv_limit_logo.setVisibility(View.GONE);
        }
        // A stock of zero or below counts as sold out and shows the sold-out image.
        if (product.getStock() <= 0) {
            viewholder.adapter_product_saleout.setVisibility(View.VISIBLE);
        } else {
            viewholder.adapter_product_saleout.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so the click uses this row's position; the
        // product is read from the list again when the click happens.
        viewholder.layout_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SpecialItemProductBean product = productlists.get(position * 2);

                Intent intent = new Intent(context, BranchActivity.class);
                intent.putExtra("productId", product.getProduct_id());
                intent.putExtra("brandName", product.getTitle());
                // The "procudtType" extra is added only for sold-out products; the other extras
                // are always sent.
                if (product.getStock() <= 0) {
                    intent.putExtra("procudtType", 130);
                }
                intent.putExtra("branchType", 101);
                context.startActivity(intent);
            }
        });

        // The right half repeats the left-half binding for the second product of the row.
        if (product2 != null) {
            viewholder.layout_item2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(product2.getImage(),
                    viewholder.adapter_product_imageview2, displayListener);
            ImageLoader.getInstance().displayImage(product2.getTag_url(),
                    viewholder.adapter_product_label2, displayListener);
            viewholder.adapter_product_name2.setText(product2.getTitle());
            viewholder.txt_sales_price2.setText(product2.getSales_price());
            if ("oversea".equals(type)) {
                viewholder.adapter_product_price_label2.setTextColor(context.getResources().getColor(R.color.overseas_txt_color));
                viewholder.txt_sales_price2.setTextColor(context.getResources().getColor(R.color.overseas_txt_color));
            }
            viewholder.txt_market_price2.setText(product2.getMarket_price());
            viewholder.txt_age2.setText(product2.getIntended_population());
            ImageLoader.getInstance().displayImage(product2.getCountry_logo(), viewholder.img_country2, displayListener);

            if (product2.getSales_array() != null) {
                if (product2.getSales_array().getText_color() != null)
                    viewholder.tv_limit_logo2.setTextColor(Color.parseColor(product2.getSales_array().getText_color()));
                if (product2.getSales_array().getBg_color() != null)
                    viewholder.tv_limit_logo2.setBackgroundColor(Color.parseColor(product2.getSales_array().getBg_color()));
                if (product2.getSales_array().getText() != null)
                    viewholder.tv_limit_logo2.setText(product2.getSales_array().getText());
                else
                    viewholder.tv_limit_logo2.setText("");
                viewholder.tv_limit_logo2.setVisibility(View.VISIBLE);
                viewholder.tv_limit_logo2.getBackground().setAlpha(153);
            } else {
                viewholder.tv_limit_logo2.setVisibility(View.GONE);
            }
            if (product2.getStock() <= 0) {
                viewholder.adapter_product_saleout2.setVisibility(View.VISIBLE);
            } else {
                viewholder.adapter_product_saleout2.setVisibility(View.GONE);
            }

            // Reads index position*2+1 at click time, the same product bound to this half above.
            viewholder.layout_item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SpecialItemProductBean product = productlists.get(position * 2 + 1);

                    Intent intent = new Intent(context, BranchActivity.class);
                    intent.putExtra("productId", product.getProduct_id());
                    intent.putExtra("brandName", product.getTitle());
                    if (product.getStock() <= 0) {
                        intent.putExtra("procudtType", 130);
                    }
                    intent.putExtra("branchType", 101);
                    context.startActivity(intent);
                }
            });
        } else {
            // INVISIBLE keeps the empty half's space in the layout instead of removing it as GONE
            // would.
            viewholder.layout_item2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches one row's child views, left half first and right half with the suffix 2, so
     * findViewById runs only when a row is inflated.
     */
    static class ViewHoler {
        LinearLayout layout_item1;
        ImageView adapter_product_label;
        ImageView adapter_product_imageview;
        ImageView adapter_product_saleout;
        TextView tv_limit_logo;
        TextView adapter_product_name;
        private TextView adapter_product_price_label;
        TextView txt_sales_price;
        TextView txt_market_price;
        TextView txt_age;
        ImageView img_country;

        LinearLayout layout_item2;
        ImageView txt_tag_id;
        ImageView adapter_product_label2;
        ImageView adapter_product_imageview2;
        ImageView adapter_product_saleout2;
        TextView tv_limit_logo2;
        TextView txt_title;
        TextView adapter_product_name2;
        private TextView adapter_product_price_label2;
        TextView txt_sales_price2;
        TextView txt_market_price2;
        TextView txt_age2;
        ImageView img_country2;

        TextView txt_title2;
        ImageView txt_tag_id2;
    }

    /**
     * 清空缓存的image动画ID list
     */
    public void cleanAnimImageList() {
        // Forwards to the listener that every displayImage call in getView shares.
        displayListener.cleanAnimImageList();
    }
}
