/*
 * Lays out limited-edition products two per row in a list. Row p binds the products at indexes 2p
 * and 2p+1, and hides the right cell when the last row has only one product. Each cell shows name,
 * price, struck-through market price, sale tip, a sold-out badge and an image loaded through one
 * shared display listener. Tapping a cell opens BranchActivity with the product id, the brand name
 * and branch type 101. brandName is read when the tap happens, so setBrandName can be called after
 * the rows are bound.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

/**
 *
 * @ClassName: ProductLimitNumAdapter.java
 * @Description: 限量版商品列表适配器
 *
 */
public class ProductLimitNumAdapter extends BaseAdapter {

    private final String TAG = "ProductLimitNumAdapter";

    private List<ProductBean> list;
    private String brandName;

    /**
     * One listener is shared by every image in every row; cleanAnimImageList clears it.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    /**
     * Pixel size of the refer_dp_cell dimension. getView multiplies it by a unit count to get
     * margins.
     */
    private float referDim;
    private int height;

    private Context mContext;

    public ProductLimitNumAdapter(Context mContext, List<ProductBean> list) {
        this.mContext = mContext;
        this.list = list;
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        referDim = mContext.getResources().getDimension(R.dimen.refer_dp_cell);
    }

    @Override
    public int getCount() {
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            // Rounds up so an odd last product still gets a row. Example: 5 products give 5 / 2 +
            // 5 % 2 = 2 + 1 = 3 rows, and 4 products give 2.
            return list.size() / 2 + list.size() % 2;
        }
    }

    /**
     * A row holds two products, so no single item backs a position. This returns null, and
     * getItemId returns -1 for every row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Row p starts at index 2p. Example: row 2 uses products 4 and 5.
        final ProductBean product1 = list.get(position * 2);
        ProductBean product2 = null;

        // The second product exists only if index 2p+1 is within the list. Example: with 5
        // products, row 2 checks 5 <= 4, which is false, so product2 stays null.
        if (position * 2 + 1 <= list.size() - 1) {
            product2 = list.get(position * 2 + 1);
        }

        // Views are looked up once per inflated row and cached in the tag. The strike-through
        // paint flags are also set only here, because they stay on the view when the row is
        // reused.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.adapter_product_doubleitem_limit_num, null);

            viewHolder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.adapter_product_imageview1);
            viewHolder.saleOutImageView1 = (ImageView) convertView
                    .findViewById(R.id.adapter_product_saleout1);
            viewHolder.nameLbl1 = (TextView) convertView
                    .findViewById(R.id.adapter_product_name1);
            viewHolder.priceLbl1 = (TextView) convertView
                    .findViewById(R.id.adapter_product_price1);
            viewHolder.marketPriceLbl1 = (TextView) convertView
                    .findViewById(R.id.adapter_product_marketprice1);
            viewHolder.marketPriceLbl1.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.saleLbl1 = (TextView) convertView
                    .findViewById(R.id.adapter_product_sale1);

            viewHolder.imageView2 = (ImageView) convertView
                    .findViewById(R.id.adapter_product_imageview2);
            viewHolder.saleOutImageView2 = (ImageView) convertView
                    .findViewById(R.id.adapter_product_saleout2);
            viewHolder.nameLbl2 = (TextView) convertView
                    .findViewById(R.id.adapter_product_name2);
            viewHolder.priceLbl2 = (TextView) convertView
                    .findViewById(R.id.adapter_product_price2);
            viewHolder.marketPriceLbl2 = (TextView) convertView
                    .findViewById(R.id.adapter_product_marketprice2);
            viewHolder.marketPriceLbl2.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.saleLbl2 = (TextView) convertView
                    .findViewById(R.id.adapter_product_sale2);

            viewHolder.itemLayout1 = (LinearLayout) convertView
                    .findViewById(R.id.layout_item1);
            viewHolder.itemLayout2 = (LinearLayout) convertView
                    .findViewById(R.id.layout_item2);

            viewHolder.iv_limitnum1 = (ImageView) convertView.findViewById(R.id.iv_limitnum1);
            viewHolder.iv_limitnum2 = (ImageView) convertView.findViewById(R.id.iv_limitnum2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The margin is reset on every bind because a reused view may still carry row 0's margin.
        // Row 0 gets referDim * 6 pixels and every other row gets 0.
        int topMargin = 0;
        if (position == 0)
            topMargin = 6;
        ((LinearLayout.LayoutParams) viewHolder.itemLayout1.getLayoutParams()).topMargin = (int) (referDim * topMargin);
        ((LinearLayout.LayoutParams) viewHolder.itemLayout2.getLayoutParams()).topMargin = (int) (referDim * topMargin);

        viewHolder.nameLbl1.setText(StringUtil.getStringIgnoreNull(product1
                .getProduct_name()));
        viewHolder.saleOutImageView1.setVisibility(product1.isSold_out() ? View.VISIBLE
                : View.GONE);
        viewHolder.priceLbl1.setText(StringUtil.getTwoFloatPrice(
                product1.getOur_price(), false));
        viewHolder.marketPriceLbl1.setText(StringUtil.getIntPrice(
                product1.getMarket_price(), true));
        viewHolder.saleLbl1.setText(StringUtil
                .getStringIgnoreNull(product1.getSale_tip())
                + mContext.getString(R.string.sale_label));
        final ViewHolder finalViewHolder1 = viewHolder;
        ImageLoader.getInstance().displayImage(product1.getPic(),
                finalViewHolder1.imageView1, displayListener);

        // The listener is replaced on each bind so a reused row opens its current product.
        viewHolder.itemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This only guards against an empty list; the product itself was captured when the
                // row was bound.
                if (list.size() != 0) {
                Intent intent = new Intent(mContext,
                        BranchActivity.class);
                intent.putExtra("productId", product1.getProduct_id());
                intent.putExtra("brandName", brandName);
                intent.putExtra("branchType", 101);

                mContext.startActivity(intent);
                }
            }
        });

        // INVISIBLE keeps the right cell's space in the layout while hiding its content.
        if (null == product2) {
            viewHolder.itemLayout2.setVisibility(View.INVISIBLE);
        } else {

            // Must be made visible again, because a reused row may have been hidden when it showed
            // an odd last product.
            viewHolder.itemLayout2.setVisibility(View.VISIBLE);

            viewHolder.saleOutImageView2.setVisibility(product2.isSold_out() ? View.VISIBLE
                    : View.GONE);
            viewHolder.nameLbl2.setText(StringUtil.getStringIgnoreNull(product2
                    .getProduct_name()));
            viewHolder.priceLbl2.setText(StringUtil.getTwoFloatPrice(
                    product2.getOur_price(), false));
            viewHolder.marketPriceLbl2.setText(StringUtil.getIntPrice(
                    product2.getMarket_price(), true));
            viewHolder.saleLbl2.setText(StringUtil
                    .getStringIgnoreNull(product2.getSale_tip())
                    + mContext.getString(R.string.sale_label));

            final ViewHolder finalViewHolder = viewHolder;
            ImageLoader.getInstance().displayImage(product2.getPic(),
                    finalViewHolder.imageView2, displayListener);

            viewHolder.itemLayout2
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (list.size() != 0) {
                            Intent intent = new Intent(mContext,
                                    BranchActivity.class);
                            // Unlike the left cell, this reads index 2p+1 from the list at tap
                            // time, so it uses whatever the list holds then.
                            intent.putExtra("productId",
                                    list.get(position * 2 + 1).getProduct_id());
                            intent.putExtra("brandName", brandName);
                            intent.putExtra("branchType", 101);
                            mContext.startActivity(intent);
                            }
                        }
                    });

        }
        return convertView;
    }

    /**
     * Caches the child views of one two-cell row so getView does not look them up again on reuse.
     */
    private class ViewHolder {
        ImageView imageView1;
        ImageView saleOutImageView1;
        TextView nameLbl1;
        TextView priceLbl1;
        TextView marketPriceLbl1;
        TextView saleLbl1;
        LinearLayout itemLayout1;
        ImageView imageView2;
        ImageView saleOutImageView2;
        TextView nameLbl2;
        TextView priceLbl2;
        TextView marketPriceLbl2;
        TextView saleLbl2;
        LinearLayout itemLayout2;
        ImageView iv_limitnum1;
        ImageView iv_limitnum2;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Clears the state of the display listener shared by every image in this adapter.
     */
    public void cleanAnimImageList() {
        this.displayListener.cleanAnimImageList();
    }

}
