/*
 * Binds a home-page product feed to a list, one or two products per row. initData flattens the
 * new-product and hot-product lists of a HomeListData into productArray, a flat list of
 * ObjerHolder entries tagged with a type. getCount and getView read the application's show type to
 * decide how rows map onto that list: one entry per row through single_item, or two entries per
 * row through double_item. Each bind first resets section visibility in Item_Init_hide, because
 * recycled rows keep the state of their last bind. A tap on a product has three outcomes. A banner
 * opens a page through BeandOpenManager. A product whose source is not "lamahui" goes to
 * ProductJumpStyleManager. Otherwise BranchActivity starts with extras chosen from
 * Constants.HUIPRODUCT_JUMP_TYPE and stock.
 */
package com.wellavik.market.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.manager.ProductJumpStyleManager;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.AdapterMethodUtil;
import com.wellavik.market.util.Constants;
import com.wellavik.market.adapter.BrandTuanAdapter.ObjerHolder;
import com.wellavik.market.util.SettingUtil;
import com.wellavik.market.util.StringUtil;

import java.util.ArrayList;

/**
 * <p>Title:MainNewOtherItemAdapter.java</p>
 * 首页下部分item实现类
 *
 */
public class MainNewOtherItemAdapter extends BaseAdapter{

    /**
     * Flat list of every entry, new products first and then hot products. In two-per-row mode, row
     * p draws entries 2p and 2p+1.
     */
    private ArrayList<ObjerHolder> productArray;
    BaseActivity activity;
    /**
     * Passed unchanged to AdapterMethodUtil.setProductLogo for every drawn product.
     */
    private int classify_type;//主页的类型
    private float referDim;

    /**
     * Source of getShowType(), which both getCount and getView read, so both must see the same
     * value for a given layout pass.
     */
    private YingmeiApplication application = null;
    /**
     * One listener shared by all product image loads in this adapter; cleanAnimImageList clears
     * its state.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    private boolean eventListShow = false;
    
    /**
     * Type tags stored in ObjerHolder.type. initData creates only the first two; single_item
     * switches on all three.
     */
    public static final int NEW_PRODUCT = 5;
    public static final int HOST_PRODUCT = 10;
    public static final int PINPAI_PROCUCT = 15;
    private Display mDisplay;
    
    /**
     * Builds the list from the given data at once. No separate initData call is needed before the
     * adapter is attached.
     */
    public MainNewOtherItemAdapter(BaseActivity activity,HomeListData productArray,int classify_type) {
        super();
        // Exceptions anywhere in this block are printed and not rethrown, so construction always
        // returns. Fields assigned after the failing line keep their defaults.
        try {
            this.activity = activity;
            this.classify_type = classify_type;
            initData(productArray);
            // Only the dimension lookup is guarded by this null check.
            if(activity != null){
                this.referDim = activity.getResources().getDimension(R.dimen.refer_dp_cell);
            }
            application = (YingmeiApplication) this.activity.getApplicationContext();
            mDisplay = this.activity.getWindowManager().getDefaultDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the new data to the entries already held and redraws. Call UpdateData first if the
     * list should be replaced.
     */
    public void setData(HomeListData productArray){
        initData(productArray);
        notifyDataSetChanged();
    }
    /**
     * Redraws from the current entries without changing them, for example after product state held
     * in the beans has changed.
     */
    public void setUpdate(){
        notifyDataSetChanged();
    }
    /**
     * Appends and never clears. With 4 entries already present, data holding 3 new and 2 hot
     * products leaves 9 entries: the old 4, then the 3 new, then the 2 hot. The argument must be
     * non-null because its getters are called directly.
     */
    public void initData(HomeListData productArray){
        // Creates the list only once, so later calls add to the same instance that getItem and the
        // click listeners read.
        if(this.productArray == null)
            this.productArray = new ArrayList<ObjerHolder>();

        // A null or empty new-product list adds nothing and the hot list is still processed.
        if(productArray.getProductlist() != null&&productArray.getProductlist().size()>0){
            for (int i = 0; i < productArray.getProductlist().size(); i++) {
                ObjerHolder object = new ObjerHolder();
                object.type = NEW_PRODUCT;
                // Each element of both lists is cast to ProductBean. Any other type throws
                // ClassCastException here, and the bind methods cast again.
                object.product_status = ((ProductBean) productArray.getProductlist().get(i)).getProduct_status();
                object.obj = productArray.getProductlist().get(i);
                this.productArray.add(object);
            }
        }
        // Hot products are added after all new products, so in two-per-row mode the last new
        // product and the first hot product can share a row.
        if(productArray.getProduct_hot_list() != null&&productArray.getProduct_hot_list().size()>0){
            for (int i = 0; i < productArray.getProduct_hot_list().size(); i++) {
                ObjerHolder object = new ObjerHolder();
                object.type = HOST_PRODUCT;
                object.obj = productArray.getProduct_hot_list().get(i);
                object.product_status = ((ProductBean) productArray.getProduct_hot_list().get(i)).getProduct_status();
                this.productArray.add(object);
            }
        }
    }

    /**
     * Empties the list in place and redraws, so getCount returns 0. The click handlers that check
     * for an empty list then do nothing for rows bound earlier.
     */
    public void UpdateData() {
        if (productArray != null) {
            productArray.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that is still null, for example after a constructor exception, counts as empty.
        if (productArray == null || productArray.size() == 0) {
            return 0;
        } else {
            // Only show type 2 pairs entries into rows.
            if(application.getShowType() == 2){
                // Rounds up so an odd last entry still gets a row. For 5 entries: 5/2 = 2, 5%2 =
                // 1, giving 3 rows, and the third row holds only entry 4.
                return productArray.size() / 2 + productArray.size() % 2;
            }else{
                return productArray.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat list by position. In two-per-row mode row p actually draws entries 2p
        // and 2p+1, so this is not the row's pair.
        return productArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Public flag shared by all rows. The NEW_PRODUCT or HOST_PRODUCT row at position 0 hides
     * ll_view and sets it true; every other row shows ll_view. Nothing in this class sets it
     * back to false.
     */
    public boolean new_hot_isload = false;
 
    /**
     * Inflates or reuses a row, resets its sections, then fills it in single or double form. Both
     * forms share one layout, main_item_discount, and only one of its top-level containers is made
     * visible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holder = null;
        // A new row is inflated once and its child views are looked up into a ViewHoler kept in
        // the tag. Recycled rows skip every findViewById.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.main_item_discount, null);
            holder = new ViewHoler();            
            holder.ll_layout_product = (LinearLayout) convertView
                    .findViewById(R.id.ll_layout_product);
            holder.product_advert = (ImageView) convertView
                    .findViewById(R.id.product_advert);
            holder.product_advert1 = (ImageView) convertView
                    .findViewById(R.id.product_advert1);
            holder.product_advert2 = (ImageView) convertView
                    .findViewById(R.id.product_advert2);

            holder.tv_gonglue = (TextView) convertView
                    .findViewById(R.id.tv_gonglue);
            holder.tv_gonglue1 = (TextView) convertView
                    .findViewById(R.id.tv_gonglue1);
            holder.tv_gonglue2 = (TextView) convertView
                    .findViewById(R.id.tv_gonglue2);

            holder.tv_gonglue_price = (TextView) convertView
                    .findViewById(R.id.tv_gonglue_price);
            holder.tv_gonglue1_price = (TextView) convertView
                    .findViewById(R.id.tv_gonglue1_price);
            holder.tv_gonglue2_price = (TextView) convertView
                    .findViewById(R.id.tv_gonglue2_price);

            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_source_platform = (TextView) convertView.findViewById(R.id.tv_source_platform);
            holder.tv_source_platform1 = (TextView) convertView.findViewById(R.id.tv_source_platform1);
            holder.tv_source_platform2 = (TextView) convertView
                    .findViewById(R.id.tv_source_platform2);

            holder.ll_double_show_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_double_show_item);
            holder.llayout_main_lable2 = (LinearLayout)convertView.findViewById(R.id.llayout_main_lable2);
            holder.adapter_product_label = (ImageView) convertView.findViewById(R.id.adapter_product_label);
            holder.adapter_product_label1 = (ImageView) convertView.findViewById(R.id.adapter_product_label1);
            holder.adapter_product_label2 = (ImageView) convertView.findViewById(R.id.adapter_product_label2);

            holder.adapter_product_logo = (ImageView) convertView.findViewById(R.id.adapter_product_logo);
            holder.adapter_product_logo1 = (ImageView) convertView.findViewById(R.id.adapter_product_logo1);
            holder.layout_item1=(LinearLayout) convertView.findViewById(R.id.layout_item1);
            holder.layout_item2=(LinearLayout) convertView.findViewById(R.id.layout_item2);

            holder.adapter_product_logo2=(ImageView) convertView.findViewById(R.id.adapter_product_logo2);
            holder.adapter_product_name2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);
            holder.iv_product_status2 = (ImageView) convertView
                    .findViewById(R.id.iv_product_status2);
            holder.iv_source_platform2 = (ImageView) convertView
                    .findViewById(R.id.iv_source_platform2);
            holder.adapter_product_imageview1 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview1);
            holder.tv_exclusive_price1 = (TextView) convertView.findViewById(R.id.tv_exclusive_price1);
            holder.adapter_product_saleout_two=(ImageView)convertView.findViewById(R.id.adapter_product_saleout_two);

            holder.llayout_main_lable1 = (LinearLayout)convertView.findViewById(R.id.llayout_main_lable1);
            holder.adapter_product_name1 = (TextView) convertView.findViewById(R.id.adapter_product_name1);
            holder.iv_product_status1 = (ImageView) convertView.findViewById(R.id.iv_product_status1);
            holder.iv_source_platform1 = (ImageView) convertView.findViewById(R.id.iv_source_platform1);
            holder.adapter_product_price1 = (TextView) convertView.findViewById(R.id.adapter_product_price1);
            holder.adapter_product_marketprice1 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice1);
            // setFlags replaces all paint flags with strike-through plus anti-alias. It is done
            // once here because the flags persist on the reused TextView.
            holder.adapter_product_marketprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.adapter_product_sale1 = (TextView) convertView.findViewById(R.id.adapter_product_sale1);

            holder.adapter_product_imageview2 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview2);
            holder.tv_exclusive_price2 = (TextView) convertView.findViewById(R.id.tv_exclusive_price2);
            holder.adapter_product_saleout2=(ImageView)convertView.findViewById(R.id.adapter_product_saleout2);
            holder.llayout_main_lable2 = (LinearLayout)convertView.findViewById(R.id.llayout_main_lable2);
            holder.adapter_product_name2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);
            holder.adapter_product_price2 = (TextView) convertView.findViewById(R.id.adapter_product_price2);
            holder.adapter_product_marketprice2 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice2);
            holder.adapter_product_marketprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.adapter_product_sale2 = (TextView) convertView.findViewById(R.id.adapter_product_sale2);

            holder.ll_discount = (LinearLayout) convertView.findViewById(R.id.ll_discount);
            holder.ll_new_product = (LinearLayout) convertView.findViewById(R.id.ll_new_product);
            holder.ll_new_product1=(LinearLayout) convertView.findViewById(R.id.ll_new_product1);
            holder.llayout_main_lable = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable);
            holder.ll_baokuanzhekou = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou);
            holder.ll_baokuanzhekou1 = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou1);
            holder.ll_pinpai = (LinearLayout) convertView.findViewById(R.id.ll_pinpai);
            holder.adapter_product_saleout1 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout1);
            holder.iv_prouress_image = (ImageView) convertView.findViewById(R.id.iv_prouress_image);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.hot = (ImageView) convertView.findViewById(R.id.hot);
            holder.iv_source_platfrom = (ImageView) convertView.findViewById(R.id.iv_source_platfrom);
            holder.baokuan = (LinearLayout) convertView.findViewById(R.id.baokuan);
            holder.adapter_product_price = (TextView) convertView.findViewById(R.id.adapter_product_price);
            holder.adapter_product_price_out = (TextView) convertView.findViewById(R.id.adapter_product_price_out);
            holder.adapter_product_price_out.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.adapter_product_zhekou = (TextView) convertView.findViewById(R.id.adapter_product_zhekou);
            holder.adapter_car=(ImageView)convertView.findViewById(R.id.adapter_car);
            holder.tv_xiaolianmg = (TextView) convertView.findViewById(R.id.tv_xiaolianmg);
            holder.tv_exclusive_price = (TextView) convertView.findViewById(R.id.tv_exclusive_price);
            holder.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
            convertView.setTag(holder);
        }else{
            holder = (ViewHoler) convertView.getTag();
        }

        // Must run before either branch. Otherwise a recycled row could show containers left
        // visible by a previous bind, including ones from the other mode.
        Item_Init_hide(holder);//初始化

        // Show type 1 draws one entry per row. Every other value takes the two-per-row path, while
        // getCount halves the count only for value 2.
        if(application.getShowType() == 1){
            holder.ll_discount.setVisibility(View.VISIBLE);
            try {
                holder.product_advert.getLayoutParams().width = SettingUtil.getDisplaywidthPixels();
                // The banner is full screen width with a height of 42.5% of that width.
                // Multiplying before dividing truncates only once: a 1080 px width gives
                // 1080*425/1000 = 459 px.
                holder.product_advert.getLayoutParams().height = SettingUtil.getDisplaywidthPixels()*425/1000;
            } catch (Exception e) {
                e.printStackTrace();
            }

            single_item(position,holder);
        }else{
            // In this mode position is a row index, not an entry index; double_item converts it.
            holder.ll_double_show_item.setVisibility(View.VISIBLE);
            double_item(position,holder);
        }

        return convertView;
    }

    /**
     * Overwritten by each single_item call. The switch inside single_item declares a local of the
     * same name, and that local is what the click listener captures.
     */
    private ProductBean newBean;
    /**
     * Overwritten by each double_item call and null when the row has no right entry. The
     * right-hand click listeners therefore re-read productArray at click time instead of using
     * this field.
     */
    ProductBean product2;
    /**
     * Fills the left cell from entry position*2 and the right cell from entry position*2+1. For
     * each cell it either shows the banner or the product details, then attaches listeners that
     * route the tap.
     */
    private void double_item(final int position,ViewHoler viewHolder){
        ObjerHolder objectHolder1 = productArray.get(position * 2);
        final ProductBean product1 = (ProductBean) objectHolder1.obj;
        // Example with 5 entries and row 2: the left cell is entry 4, and 2*2+1 = 5 > 4, so the
        // right cell is empty.
        if(position * 2 + 1 > productArray.size()-1){
            product2 = null;
        }else{
            ObjerHolder objectHolder2 = productArray.get(position * 2 + 1);
            product2 = (ProductBean) objectHolder2.obj;
        }
        viewHolder.adapter_product_name1.setText(StringUtil.getStringIgnoreNull(product1.getProduct_name()));
        AdapterMethodUtil.setProductPlatform(product1, viewHolder.tv_source_platform1);

        // Both branches set visibility so a recycled row never keeps a sold-out marker from
        // another product.
        if(product1.getStock() <= 0){
            viewHolder.adapter_product_saleout_two.setVisibility(View.VISIBLE);
        }else{
            viewHolder.adapter_product_saleout_two.setVisibility(View.GONE);
        }
        
        // The second argument differs between our price (false) and market price (true); the
        // market price view already has strike-through from inflate time.
        viewHolder.adapter_product_price1.setText(StringUtil.getTwoFloatPrice(product1.getOur_price(),false));
        viewHolder.adapter_product_marketprice1.setText(StringUtil.getTwoFloatPrice(product1.getMarket_price(),true));
        viewHolder.adapter_product_sale1.setText(StringUtil.getStringIgnoreNull(product1.getSale_tip())+activity.getString(R.string.sale_label));

        // The final price appears only when tohand_price is positive. It is hidden otherwise so a
        // reused view cannot show a stale value.
        if(product1.getTohand_price() > 0){
            viewHolder.tv_gonglue1_price.setVisibility(View.VISIBLE);
            viewHolder.tv_gonglue1_price.setText(product1.getFinal_price());
        }else{
            viewHolder.tv_gonglue1_price.setVisibility(View.GONE);
        }
        
        viewHolder.tv_gonglue1.setText(product1.getDetail_label());
        ImageLoader.getInstance().displayImage(product1.getPic(), viewHolder.adapter_product_imageview1,displayListener);
        AdapterMethodUtil.setProductLogo(product1,
                viewHolder.adapter_product_logo1, classify_type);
        AdapterMethodUtil.setProductLable(product1, viewHolder.adapter_product_label1);
        AdapterMethodUtil.setLmhProductLable(product1, viewHolder.llayout_main_lable1);
        AdapterMethodUtil.setExclusivePrice(product1, viewHolder.tv_exclusive_price1);

        
        // Is_activity 2 replaces the product cell with a banner using activity_image_h;
        // single_item uses activity_image_w for its wider banner.
        if (product1.getIs_activity() == 2) {
            viewHolder.product_advert1.setVisibility(View.VISIBLE);
            viewHolder.layout_item1.setVisibility(View.GONE);
            activity.imageLoader.displayImage(product1.getActivity_image_h(),
                    viewHolder.product_advert1);
        } else {
            viewHolder.product_advert1.setVisibility(View.GONE);
            viewHolder.layout_item1.setVisibility(View.VISIBLE);
        }

        // Set on every bind whatever the banner state. A GONE view receives no clicks, so it only
        // fires while the banner is shown.
        viewHolder.product_advert1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertBean advbean = new AdvertBean();
                advbean.setType(product1.getActivity_type());
                advbean.setKey(product1.getActivity_key());
                advbean.setTitle(product1.getProduct_name());
                BeandOpenManager.openBeandPage(activity ,advbean);
            }
        });

        viewHolder.layout_item1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps on rows bound before UpdateData emptied the list.
                if (productArray.size() == 0) {
                    return;
                }
                // Only "lamahui" products open BranchActivity directly; everything else, including
                // a null source platform, goes to ProductJumpStyleManager.
                if(!"lamahui".equals(product1.getSource_platform())){
                    ProductJumpStyleManager.gotoDaogouActivity(activity, product1);
                }else{
                    Intent intent=new Intent( activity,BranchActivity.class);
                    // With the product-detail jump type the extras are productId and brandName
                    // plus branchType 101, with procudtType 130 added when stock is 0 or less.
                    if( Constants.HUIPRODUCT_JUMP_TYPE==Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL){
                        intent.putExtra("productId",product1.getProduct_id());
                        intent.putExtra("brandName",product1.getBrand_title());
                        if(product1.getStock()<=0){
                            intent.putExtra("procudtType",130);
                        }
                        intent.putExtra("branchType",101);
                    }else{
                        // Otherwise, out of stock opens the brand listing (branchType 100) keyed
                        // by product_id and brandId. In-stock products get the product-detail
                        // extras, with 130 added when isSold_out is true.
                        if(product1.getStock()<=0){
                            intent.putExtra("product_id",product1.getProduct_id());
                            intent.putExtra("brandId",product1.getBrand_id());
                            intent.putExtra("brandName", product1.getBrand_title());
                            intent.putExtra("source_platform", product1.getSource_platform());
                            intent.putExtra("branchType",100);
                        }else{
                            intent.putExtra("productId",product1.getProduct_id());
                            intent.putExtra("brandName",product1.getBrand_title());
                            if(product1.isSold_out()) {
                                intent.putExtra("procudtType",130);
                            }
                            intent.putExtra("branchType",101);
                        }
                    }
                    activity.startActivity(intent);
                }       
            }
        });

        // INVISIBLE rather than GONE keeps the empty right cell's space in the layout.
        if(product2 == null){
            viewHolder.layout_item2.setVisibility(View.INVISIBLE);
        }else{

            if (product2.getIs_activity() == 2) {
                viewHolder.product_advert2.setVisibility(View.VISIBLE);
                viewHolder.layout_item2.setVisibility(View.GONE);
                activity.imageLoader.displayImage(product2.getActivity_image_h(),
                        viewHolder.product_advert2, displayListener);
            } else {
                viewHolder.product_advert2.setVisibility(View.GONE);
                viewHolder.layout_item2.setVisibility(View.VISIBLE);
            }

            // Reads the right entry by index at click time, since product2 may have been
            // overwritten by a later row's bind.
            viewHolder.product_advert2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (productArray.size() == 0) {
                                return;
                            }
                            // position is captured from the bind, so this is the entry that sat at
                            // 2p+1 then; the list may have changed since.
                            ObjerHolder objecthander = productArray.get(position * 2 + 1);
                            ProductBean productbean = (ProductBean) objecthander.obj;
                            AdvertBean advbean = new AdvertBean();
                            advbean.setType(productbean.getActivity_type());
                            advbean.setKey(productbean.getActivity_key());
                            advbean.setTitle(productbean.getProduct_name());
                            BeandOpenManager.openBeandPage(activity ,advbean);
                        }
                    });
            
            // Same per-product fill as the left cell. Every view gets a value or visibility on
            // each bind so nothing carries over from recycling.
            if(product2.getStock() <= 0){
                viewHolder.adapter_product_saleout2.setVisibility(View.VISIBLE);
            }else{
                viewHolder.adapter_product_saleout2.setVisibility(View.GONE);
            }
            viewHolder.adapter_product_name2.setText(StringUtil.getStringIgnoreNull(product2.getProduct_name()));
            AdapterMethodUtil.setProductPlatform(product2, viewHolder.tv_source_platform2);
            
            viewHolder.adapter_product_price2.setText(StringUtil.getTwoFloatPrice(product2.getOur_price(),false));
            viewHolder.adapter_product_marketprice2.setText(StringUtil.getTwoFloatPrice(product2.getMarket_price(),true));
            viewHolder.adapter_product_sale2.setText(StringUtil.getStringIgnoreNull(product2.getSale_tip())+activity.getString(R.string.sale_label));
            // Concatenating with "" turns the final price into a String before setText.
            if(product2.getTohand_price() > 0){
                viewHolder.tv_gonglue2_price.setVisibility(View.VISIBLE);
                viewHolder.tv_gonglue2_price.setText(product2.getFinal_price()+"");
            }else{
                viewHolder.tv_gonglue2_price.setVisibility(View.GONE);
            }

            viewHolder.tv_gonglue2.setText(product2.getDetail_label());
            
            ImageLoader.getInstance().displayImage(product2.getPic(), viewHolder.adapter_product_imageview2,displayListener);
            AdapterMethodUtil.setProductLogo(product2,
                    viewHolder.adapter_product_logo2, classify_type);
            AdapterMethodUtil.setProductLable(product2, viewHolder.adapter_product_label2);
            AdapterMethodUtil.setLmhProductLable(product2, viewHolder.llayout_main_lable2);
            AdapterMethodUtil.setExclusivePrice(product2, viewHolder.tv_exclusive_price2);
            // Follows the left cell's routing, except the out-of-stock listing branch passes no
            // source_platform extra.
            viewHolder.layout_item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productArray.size() == 0) {
                        return;
                    }
                    
                    // Re-reads by index at click time rather than using the product2 field.
                    ObjerHolder objecthander = productArray.get(position * 2 + 1);
                    ProductBean productbean = (ProductBean) objecthander.obj;
                    if(!"lamahui".equals(productbean.getSource_platform())){
                        ProductJumpStyleManager.gotoDaogouActivity(activity, productbean);
                    }else{
                        Intent intent=new Intent( activity,BranchActivity.class);
                        if( Constants.HUIPRODUCT_JUMP_TYPE==Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL){
                            intent.putExtra("productId",productbean.getProduct_id());
                            intent.putExtra("brandName",productbean.getBrand_title());
                            if(productbean.getStock()<=0){
                                intent.putExtra("procudtType",130);
                            }
                            intent.putExtra("branchType",101);
                        }else{
                            if(productbean.getStock()<=0){
                                intent.putExtra("product_id",productbean.getProduct_id());
                                intent.putExtra("brandId",productbean.getBrand_id());
                                intent.putExtra("brandName",productbean.getBrand_title());
                                intent.putExtra("branchType",100);
                            }else{
                                intent.putExtra("productId",productbean.getProduct_id());
                                intent.putExtra("brandName",productbean.getBrand_title());
                                if(productbean.isSold_out()) {
                                    intent.putExtra("procudtType",130);
                                }
                                intent.putExtra("branchType",101);
                            }
                        }
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }
    /**
     * Fills the one-per-row form from entry position. It shows either the wide banner or the
     * product block. The block is filled and linked only for NEW_PRODUCT and HOST_PRODUCT entries;
     * PINPAI_PROCUCT entries just swap which block is visible.
     */
    private void single_item(final int position,ViewHoler holder){
        holder.ll_discount.setVisibility(View.VISIBLE);
        ObjerHolder objectHolder = productArray.get(position);
        newBean = (ProductBean) objectHolder.obj;
        // Is_activity 2 shows the full-width banner sized in getView and hides the product layout.
        if (newBean.getIs_activity() == 2) {
            holder.product_advert.setVisibility(View.VISIBLE);
            holder.ll_layout_product.setVisibility(View.GONE);
            activity.imageLoader.displayImage(newBean.getActivity_image_w(),
                    holder.product_advert, displayListener);
        } else {
            holder.product_advert.setVisibility(View.GONE);
            holder.ll_layout_product.setVisibility(View.VISIBLE);
        }

        // Re-reads the entry at click time rather than capturing the bean from the bind.
        holder.product_advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjerHolder objectHolder = productArray.get(position);
                ProductBean bean = (ProductBean) objectHolder.obj;
                AdvertBean advbean = new AdvertBean();
                advbean.setType(bean.getActivity_type());
                advbean.setKey(bean.getActivity_key());
                advbean.setTitle(bean.getProduct_name());
                BeandOpenManager.openBeandPage(activity, advbean);
            }
        });
        
        Log.i("print", "objectHolder.type  ==  "+objectHolder.type);
        // New and hot entries share one case and are drawn identically.
        switch (objectHolder.type) {
        case NEW_PRODUCT:
        case HOST_PRODUCT://爆款
            // Only the first row hides ll_view; each other row sets it visible again, which also
            // undoes the hide on a recycled first row.
            if(position == 0){
                holder.ll_view.setVisibility(View.GONE);
                new_hot_isload =  true;
            }else{
                holder.ll_view.setVisibility(View.VISIBLE);
            }
            // Final local so the click listener below keeps this row's product even after the
            // field is overwritten by later binds.
            final ProductBean newBean = (ProductBean) objectHolder.obj;
            holder.ll_pinpai.setVisibility(View.GONE);
            holder.baokuan.setVisibility(View.VISIBLE);

            holder.baokuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Routing is done in three steps. Non-"lamahui" products go to
                    // ProductJumpStyleManager. With the product-detail jump type,
                    // openProcudtDescript runs with the out-of-stock flag.
                    if(!"lamahui".equals(newBean.getSource_platform())){
                        ProductJumpStyleManager.gotoDaogouActivity(activity, newBean);
                    }else if( Constants.HUIPRODUCT_JUMP_TYPE==Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL){
                        if(newBean.getStock()<=0){
                            openProcudtDescript(newBean,true);
                        }else{
                            openProcudtDescript(newBean,false);
                        }
                    }else{
                        // Otherwise, out of stock opens the brand listing through openProductList,
                        // and in stock opens the product detail without the flag.
                        if(newBean.getStock()<=0){
                            openProductList(newBean.getBrand_id(),newBean.getBrand_title(),newBean.getProduct_id());
                        }else{
                            openProcudtDescript(newBean,false);
                        }
                    }
                }
            });

            holder.tv_product_name.setText(newBean.getProduct_name());
            holder.adapter_product_price.setText(StringUtil.getTwoFloatPrice(newBean.getOur_price()));
            holder.adapter_product_price_out.setText(StringUtil.getTwoFloatPrice(newBean.getMarket_price()));
            // The sale tip is suffixed with "折", and the sales line reads "销量:" followed by the
            // sales count.
            holder.adapter_product_zhekou.setText(StringUtil.getStringIgnoreNull(newBean.getSale_tip()) +"折");
            holder.tv_xiaolianmg.setText("销量" + ":" + newBean.getSales_num());
            activity.imageLoader.displayImage(newBean.getPic(), holder.iv_prouress_image, displayListener);

            // The final price shows only when tohand_price is positive, as in the double cells.
            if (newBean.getTohand_price() > 0) {
                holder.tv_gonglue_price.setVisibility(View.VISIBLE);
                holder.tv_gonglue_price.setText(newBean.getFinal_price());
            } else {
                holder.tv_gonglue_price.setVisibility(View.GONE);
            }

            holder.tv_gonglue.setText(newBean.getDetail_label());
            holder.tv_time.setText(newBean.getBegin_time());
            // TextUtils.isEmpty treats null and "" alike, so either shows the default "1-3岁".
            holder.tv_age.setText(TextUtils.isEmpty(newBean.getAge_group())?"1-3岁":newBean.getAge_group());
            AdapterMethodUtil.setProductLogo(newBean,
                    holder.adapter_product_logo, classify_type);
            AdapterMethodUtil.setProductLable(newBean, holder.adapter_product_label);
            AdapterMethodUtil.setLmhProductLable(newBean, holder.llayout_main_lable);
            AdapterMethodUtil.setExclusivePrice(newBean, holder.tv_exclusive_price);
            AdapterMethodUtil.setProductPlatform(newBean, holder.tv_source_platform);
            
            // Both branches set visibility so a recycled row does not keep a sold-out marker.
            if(newBean.getStock() <= 0){
                holder.adapter_product_saleout1.setVisibility(View.VISIBLE);
            }else{
                holder.adapter_product_saleout1.setVisibility(View.GONE);
            }
            
            break;
        // Only the visibility of the brand and hot blocks changes here; no brand fields are filled
        // from the cast object.
        case PINPAI_PROCUCT:
            BrandHomeBean obj = (BrandHomeBean) objectHolder.obj;
            holder.baokuan.setVisibility(View.GONE);
            holder.ll_pinpai.setVisibility(View.VISIBLE);
            break;
        }
    }


    /**
     * 方法说明：首页item全部重启
     */
    private void Item_Init_hide(ViewHoler holder){
        // Hides both top-level containers and the four sub-sections. getView then makes one
        // container visible, so a row shows only what the current bind chose.
        holder.ll_discount.setVisibility(View.GONE);
        holder.ll_double_show_item.setVisibility(View.GONE);

        holder.ll_new_product.setVisibility(View.GONE);
        holder.ll_baokuanzhekou.setVisibility(View.GONE);

        holder.ll_new_product1.setVisibility(View.GONE);
        holder.ll_baokuanzhekou1.setVisibility(View.GONE);

    }

    /**
     * Opens BranchActivity as a brand listing with branchType 100, passing the brand id, title and
     * the product id under the key product_id.
     */
    public void openProductList(int brandid, String title,int product_id){
        Intent intent = new Intent(activity, BranchActivity.class);
        intent.putExtra("brandId", brandid);
        intent.putExtra("brandName", title);
        intent.putExtra("product_id", product_id);
        intent.putExtra("branchType", 100);
        activity.startActivity(intent);
    }
    /**
     * Opens BranchActivity as a product detail with branchType 101. flag true adds procudtType
     * 130. The value passed under "brandName" is the product name, whereas the double-cell paths
     * pass the brand title.
     */
    public void openProcudtDescript(ProductBean hostBean,boolean flag){
        Intent intent=new Intent(activity,BranchActivity.class);
        intent.putExtra("productId",hostBean.getProduct_id());
        intent.putExtra("brandName",hostBean.getProduct_name());
        if(flag) {
            intent.putExtra("procudtType",130);
        }
        intent.putExtra("branchType",101);
        activity.startActivity(intent);
    }
    
    /**
     * Caches the row's child views so rebinding a recycled row needs no view lookups. Fields are
     * filled once in getView and then only read.
     */
    static class ViewHoler {
        LinearLayout ll_layout_product;
        ImageView product_advert;
        ImageView product_advert1;
        ImageView product_advert2;

        TextView tv_gonglue;
        TextView tv_gonglue1;
        TextView tv_gonglue2;

        TextView tv_gonglue_price;
        TextView tv_gonglue1_price;
        TextView tv_gonglue2_price;

        TextView tv_age;
        TextView tv_time;
        TextView tv_source_platform;
        TextView tv_source_platform1;
        TextView tv_source_platform2;

        LinearLayout ll_double_show_item;
        LinearLayout llayout_main_lable2;
        ImageView adapter_product_label;
        ImageView adapter_product_label1;
        ImageView adapter_product_label2;
        ImageView adapter_product_logo;
        ImageView adapter_product_logo1;
        LinearLayout layout_item1;
        LinearLayout layout_item2;
        ImageView adapter_product_logo2;
        TextView adapter_product_name2;
        ImageView iv_product_status2;
        ImageView iv_source_platform2;
        ImageView adapter_product_imageview1;
        TextView tv_exclusive_price1;
        ImageView adapter_product_saleout_two;
        LinearLayout llayout_main_lable1;
        TextView adapter_product_name1;
        ImageView iv_product_status1;
        ImageView iv_source_platform1;
        TextView adapter_product_price1;
        TextView adapter_product_marketprice1;
        TextView adapter_product_sale1;
        ImageView adapter_product_imageview2;
        TextView tv_exclusive_price2;
        ImageView adapter_product_saleout2;
        TextView adapter_product_price2;
        TextView adapter_product_marketprice2;
        TextView adapter_product_sale2;

        LinearLayout ll_discount;
        LinearLayout ll_new_product;
        LinearLayout ll_new_product1;
        LinearLayout llayout_main_lable;
        LinearLayout ll_baokuanzhekou;
        LinearLayout ll_baokuanzhekou1;
        LinearLayout ll_pinpai;
        /**
         * Only adapter_product_saleout1 is looked up in getView; adapter_product_saleout is never
         * assigned there.
         */
        ImageView adapter_product_saleout,adapter_product_saleout1;
        
        
        ImageView iv_prouress_image;
        TextView tv_product_name;
        ImageView hot;
        ImageView iv_source_platfrom;
        LinearLayout baokuan;
        ImageView adapter_car;
        TextView adapter_product_price;
        TextView adapter_product_price_out;
        TextView adapter_product_zhekou;
        TextView tv_xiaolianmg;
        TextView tv_exclusive_price;
        LinearLayout ll_view;
    }

    /**
     * Clears the shared displayListener's state. It affects every image loaded through this
     * adapter.
     */
    public void cleanAnimImageList() {
        displayListener.cleanAnimImageList();
    }


}
