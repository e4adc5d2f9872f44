/*
 * Lays out brand entries two per row, so row p shows list items 2p and 2p+1, using a row layout
 * chosen from the item types of the pair. Each half shows a picture and a logo, plus either sale
 * tip and info text (item type 1) or a price, a discount and a struck-through market price (any
 * other type). Tapping a half opens the branch screen for that brand. Rows are recycled only when
 * their stored layout id matches the one the new pair needs; otherwise a fresh row is inflated.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.wellavik.market.model.BrandBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

public class BrandAdapter extends BaseAdapter
{

    private Context mContext;
    private List<BrandBean> list; 
    /**
     * Base length read from a dimension resource; the first row's top margin is five times this
     * value.
     */
    private float referDim;

    private String TAG = "BrandAdapter";

    private int height;
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    /**
     * Same singleton that getView also reaches through ImageLoader.getInstance(), so both calls
     * use one loader.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public BrandAdapter(Context context, List<BrandBean> list)
    {
        this.mContext = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        referDim = mContext.getResources().getDimension(R.dimen.refer_dp_cell) ;
    }

    @Override
    public int getCount()
    {
        // Row count is the item count halved and rounded up: 5 items give 2 + 1 = 3 rows, and 4
        // items give 2.
        return list == null || list.size() == 0 ? 0 :(list.size() / 2 + list.size() % 2);
    }

    @Override
    public Object getItem(int position)
    {
        // Returns only the left item of the row at this position; the right item is not reachable
        // through this method.
        return list.get(position * 2);
    }

    @Override
    public long getItemId(int position)
    {
        return list.get(position * 2).getItem_id();
    }
    
    /**
     * Maps a pair to one of four layouts, using a for type 1 and b for any other type, with the
     * first letter taken from the left item: types 1 and 0 give ab, types 0 and 1 give ba. A lone
     * last item gets aa or bb by its own type, and a null left item gives 0.
     */
    private int getLayoutId(BrandBean brand, BrandBean brand2){
        int layoutId = 0;
        if(brand == null){
            layoutId = 0;
        }else if(brand2 == null){
            if(brand.getItem_type() == 1){
                layoutId = R.layout.adapter_brand_aa;
            }else{
                layoutId = R.layout.adapter_brand_bb;
            }
        }else{
            if(brand.getItem_type() == 1){
                if(brand2.getItem_type() == 1){
                    layoutId = R.layout.adapter_brand_aa;
                }else{
                    layoutId = R.layout.adapter_brand_ab;
                }
            }else{
                if(brand2.getItem_type() == 1){
                    layoutId = R.layout.adapter_brand_ba;
                }else{
                    layoutId = R.layout.adapter_brand_bb;
                }
            }
        }
        return layoutId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2)
    {
        ViewHolder viewHolder = null;
        final BrandBean brand = list.get(position * 2);
        BrandBean brand2 = null;
        // A right item exists only when index 2p+1 is inside the list; with 5 items, row 2 holds
        // item 4 and has no right item.
        if (position * 2 + 1 <= list.size() - 1)
        {
            brand2 = list.get(position * 2 + 1);
        }
        
        // The layout is decided before recycling because it determines whether an old row can be
        // reused.
        int layoutId = getLayoutId(brand, brand2);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, layoutId, null);
            
            initViews(viewHolder, convertView);
            viewHolder.type = layoutId;
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row built for a different pair of types holds the wrong views, so it is
            // discarded and a row with the needed layout is inflated instead; the holder's type
            // field records which layout built each row.
            if(viewHolder == null || viewHolder.type != layoutId){
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, layoutId, null);
                
                initViews(viewHolder, convertView);
                viewHolder.type = layoutId;
                convertView.setTag(viewHolder);
            }
        }
        
        // Only the first row gets a top margin of five reference units; every other row sets it
        // back to zero, which clears a margin left by a recycled first row.
        int margin = 0;
        if(position == 0){
            margin = 5;
        }
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) viewHolder.itemLayout1.getLayoutParams();
        param1.topMargin = (int) (referDim * margin);
        
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) viewHolder.itemLayout2.getLayoutParams();
        param2.topMargin = (int) (referDim * margin);
        
        if (brand != null)
        {   
            // Type 1 halves fill the tip and info text; other types fill the price, discount and
            // market price views.
            if(brand.getItem_type() == 1){
                viewHolder.saleTipTextView.setText(StringUtil.getStringIgnoreNull(StringUtil.getStringIgnoreNull(brand.getSale_tip())));
                viewHolder.saleInfoTextView.setText(StringUtil.getStringIgnoreNull(brand.getSale_info()));
            }else{
                viewHolder.priceTextView.setText(StringUtil.getIntPrice(brand.getSale_price(), false));
                // Discount on a ten-point scale, from sale price over market price; equal prices
                // give 10.
                float sale = brand.getSale_price() / brand.getMarket_price() * 10;
                viewHolder.saleTextView.setText(mContext.getString(R.string.productlist_sale_label, sale));
                // setFlags replaces the paint's existing flags with strike-through plus
                // antialiasing.
                viewHolder.marketTextView.getPaint().setFlags(  
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                viewHolder.marketTextView.setText(StringUtil.getIntPrice(brand.getMarket_price(), true));
            }
        
            ImageLoader.getInstance().displayImage(brand.getPic(), viewHolder.picImageView,
                    displayListener);
            imageLoader.displayImage(brand.getLogo_pic(), viewHolder.logoImageView, displayListener);
            
            // The listener is set on each bind, so a recycled row opens the brand it now shows.
            viewHolder.itemLayout1.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {
                    if (list.size()!= 0)
                    {
                        int branchType = 0;
                        // Type 0 maps to branch type 101, and every other type, including 1, maps
                        // to 100.
                        if(brand.getItem_type() == 0){
                            branchType = 101;
                        }else{
                            branchType = 100;
                        }
                        
                        Intent intent = new Intent(mContext, BranchActivity.class);
                        intent.putExtra("brandId", brand.getItem_id());
                        intent.putExtra("brandName", brand.getItem_name());
                        intent.putExtra("branchType", branchType);
                        mContext.startActivity(intent);
                    }

                }
            });

            if (brand2 == null)
            {
                // INVISIBLE rather than GONE keeps the empty right half's space in the layout.
                viewHolder.itemLayout2.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.itemLayout2.setVisibility(View.VISIBLE);
                
                if(brand2.getItem_type() == 1){
                    viewHolder.saleTipTextView2.setText(StringUtil.getStringIgnoreNull(StringUtil.getStringIgnoreNull(brand2.getSale_tip())));
                    viewHolder.saleInfoTextView2.setText(StringUtil.getStringIgnoreNull(brand2.getSale_info()));
                }else{
                    viewHolder.priceTextView2.setText(StringUtil.getIntPrice(brand2.getSale_price(), false));
                    float sale = brand2.getSale_price() / brand2.getMarket_price() * 10;
                    viewHolder.saleTextView2.setText(mContext.getString(R.string.productlist_sale_label, sale));
                    viewHolder.marketTextView2.getPaint().setFlags(  
                            Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    viewHolder.marketTextView2.setText(StringUtil.getIntPrice(brand2.getMarket_price(), true));
                }
                
                ImageLoader.getInstance().displayImage(brand2.getPic(), viewHolder.picImageView2,
                        displayListener);
                imageLoader.displayImage(brand2.getLogo_pic(), viewHolder.logoImageView2, displayListener);
                
               // A final copy is needed because brand2 is assigned twice above and so cannot be
               // captured by the listener.
               final BrandBean temp = brand2;
                viewHolder.itemLayout2.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        if (list.size()!= 0)
                        {
                            Intent intent = new Intent(mContext, BranchActivity.class);
                            int branchType = 0;
                            if(temp.getItem_type() == 0){
                                branchType = 101;
                            }else{
                                branchType = 100;
                            }
                            intent.putExtra("brandId", temp.getItem_id());
                            intent.putExtra("brandName", temp.getItem_name());
                            intent.putExtra("branchType", branchType);
                            mContext.startActivity(intent);
                        }

                    }
                });
            }
            
        }
        return convertView;
    }
    
    /**
     * Fills every holder field for both halves from whichever of the four layouts was inflated.
     */
    private void initViews(ViewHolder viewHolder, View contentView){
        viewHolder.itemLayout1 = (LinearLayout)contentView.findViewById(R.id.adapter_brand_layout1);
        viewHolder.itemLayout2 = (LinearLayout)contentView.findViewById(R.id.adapter_brand_layout2);
        
        viewHolder.picImageView = (ImageView)contentView.findViewById(R.id.adapter_brand_picture1);
        viewHolder.logoImageView = (ImageView)contentView.findViewById(R.id.adapter_brand_logo1);
        viewHolder.saleTipTextView = (TextView)contentView.findViewById(R.id.adapter_brand_saletip1);
        viewHolder.saleInfoTextView = (TextView)contentView.findViewById(R.id.adapter_brand_saleinfo1);
        viewHolder.priceTextView = (TextView)contentView.findViewById(R.id.adapter_brand_price1);
        viewHolder.saleTextView = (TextView)contentView.findViewById(R.id.adapter_brand_sale1);
        viewHolder.marketTextView = (TextView)contentView.findViewById(R.id.adapter_brand_marketprice1);
        
        viewHolder.picImageView2 = (ImageView)contentView.findViewById(R.id.adapter_brand_picture2);
        viewHolder.logoImageView2 = (ImageView)contentView.findViewById(R.id.adapter_brand_logo2);
        viewHolder.saleTipTextView2 = (TextView)contentView.findViewById(R.id.adapter_brand_saletip2);
        viewHolder.saleInfoTextView2 = (TextView)contentView.findViewById(R.id.adapter_brand_saleinfo2);
        viewHolder.priceTextView2 = (TextView)contentView.findViewById(R.id.adapter_brand_price2);
        viewHolder.saleTextView2 = (TextView)contentView.findViewById(R.id.adapter_brand_sale2);
        viewHolder.marketTextView2 = (TextView)contentView.findViewById(R.id.adapter_brand_marketprice2);
    }

    /**
     * Clears the list kept by the shared display listener used for every image load.
     */
    public void cleanAnimImageList()
    {
        displayListener.cleanAnimImageList();
    }

    private class ViewHolder
    {
        /**
         * Layout resource id the row was inflated from, compared in getView to decide whether the
         * row can be reused.
         */
        int type;
        
        LinearLayout itemLayout1;
        ImageView picImageView;
        ImageView logoImageView;
        TextView saleTipTextView;
        TextView saleInfoTextView;
        TextView priceTextView;
        TextView saleTextView;
        TextView marketTextView;
        
        LinearLayout itemLayout2;
        ImageView picImageView2;
        ImageView logoImageView2;
        TextView saleTipTextView2;
        TextView saleInfoTextView2;
        TextView priceTextView2;
        TextView saleTextView2;
        TextView marketTextView2;
    }
}
