/*
 * Feeds an Android list with product cells built from ProductBean entries, one per row or two per
 * row depending on the show type held by the application object. setData appends the plain and hot
 * product lists from a HomeListData to one flat list, and UpdateData empties that list, so
 * replacing the content means calling UpdateData before setData. getView inflates one layout that
 * holds both row styles, hides every section, then shows and fills either the single or the paired
 * section. A click on a cell either hands the product to ProductJumpStyleManager or, for the
 * "lamahui" platform, opens BranchActivity with extras chosen from the jump-type constant, the
 * stock and the sold-out flag. Tag images are added to label containers at bind time and removed
 * by tag before each rebind, because rows are recycled.
 */
package com.wellavik.market.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.manager.ProductJumpStyleManager;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.Constants;
import com.wellavik.market.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品视图适配器
 */
public class NewProductViewAdapter extends BaseAdapter {

    /**
     * Host activity, used for inflating views, reading strings, its own imageLoader, and as the
     * Context of every Intent started on click.
     */
    BaseActivity activity;

    public static final int NEW_PRODUCT = 5;
    public static final int HOST_PRODUCT = 10;
    /**
     * Second product of the pair being bound; double_item resets it to null on every call before
     * deciding whether the row has a right-hand cell.
     */
    ProductBean product2;

    /**
     * 品牌商品
     */
    public static final int PINPAI_PROCUCT = 15;
    /**
     * Set once by the constructor; only the value 3 is checked, and it turns on the brand logo
     * views in both row styles.
     */
    private int classify_type;

    public boolean new_hot_isload = false;
    private boolean eventListShow = false;
    /**
     * Flat backing list shared by all methods; the constructor keeps the caller's list object, so
     * initData and UpdateData change that same list.
     */
    private List<ProductBean> productArray;
    /**
     * Pixel size of the refer_dp_cell dimension, used as a unit: the first paired row's top margin
     * is 6 of these units.
     */
    private float referDim;
    /**
     * Supplies getShowType(), which is read on each getCount and getView call, so a change of show
     * type takes effect after notifyDataSetChanged.
     */
    private YingmeiApplication application = null;
    private Display mDisplay;

    /**
     * Reads the cell dimension and the application object once; the activity's application context
     * must be a YingmeiApplication, or the cast throws ClassCastException.
     */
    public NewProductViewAdapter(BaseActivity activity, List<ProductBean> productArray, int classify_type) {
        this.activity = activity;
        this.classify_type = classify_type;
        this.productArray = productArray;
        this.referDim = activity.getResources().getDimension(R.dimen.refer_dp_cell);
        application = (YingmeiApplication) activity.getApplicationContext();
        mDisplay = activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * 设置数据
     */
    public void setData(HomeListData homeListData) {
        // Appends to the existing list rather than replacing it; call UpdateData first to show
        // only the new data.
        initData(homeListData);
        this.notifyDataSetChanged();
    }

    /**
     * 更新界面
     */
    public void setUpdate() {
        // Rebinds the rows without touching the list; getCount and getView read the show type
        // again, so this also applies a switch between one and two columns.
        this.notifyDataSetChanged();
    }

    /**
     * One listener is shared by every image load in this adapter; cleanAnimImageList forwards to
     * it.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    //初始化数据
    public void initData(HomeListData data) {
        // Creates the list lazily when the constructor received null, so the appends below never
        // meet a null list.
        if (productArray == null)
            productArray = new ArrayList<ProductBean>();
        //event_list 事件列表
        if (data.getEvent_list() != null) {
            int eventcount = data.getEvent_list().size();
        }

        // The main product list goes first and the hot list after it, so with 4 plain and 2 hot
        // products the hot ones sit at indices 4 and 5; a null or empty list adds nothing.
        if (data.getProductlist() != null && data.getProductlist().size() > 0) {
            for (int i = 0; i < data.getProductlist().size(); i++) {
                productArray.add(data.getProductlist().get(i));
            }
        }
        //热销商品列表
        if (data.getProduct_hot_list() != null && data.getProduct_hot_list().size() > 0) {
            for (int i = 0; i < data.getProduct_hot_list().size(); i++) {
                productArray.add(data.getProduct_hot_list().get(i));
            }
        }
    }

    /**
     * Empties the list without notifying; the next setData or setUpdate refreshes the view.
     */
    public void UpdateData() {
        if (productArray != null) {
            productArray.clear();
        }
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the list never asks getView for a row.
        if (productArray == null || productArray.size() == 0) {
            return 0;
        }

        // 双列显示时两个商品占一行
        if (application.getShowType() == 2) {
            // Rounds the pair count up: 5 products give 5 % 2 + 5 / 2 = 1 + 2 = 3 rows, the last
            // holding one product, and 4 products give 0 + 2 = 2 rows.
            return productArray.size() % 2 + productArray.size() / 2;
        } else {
            // Any other show type gives one row per product.
            return productArray.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat product list directly by position, whatever the show type.
        return productArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder for the recycled row; views are looked up once per inflated layout, so rebinding
        // skips findViewById.
        final ViewHoler viewHolder;
        // convertView is null only when no recycled row is offered, so the lookups below run once
        // for each newly inflated layout.
        if (convertView == null) {
            // One layout holds both the single-row and the paired sections, and the show type only
            // picks which one becomes visible.
            convertView = View.inflate(activity, R.layout.main_item_discount, null);
            viewHolder = new ViewHoler();
            viewHolder.ll_double_show_item = (LinearLayout) convertView.findViewById(R.id.ll_double_show_item);
            viewHolder.llayout_main_lable2 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable2);
            viewHolder.adapter_product_label = (ImageView) convertView.findViewById(R.id.adapter_product_label);
            viewHolder.adapter_product_label1 = (ImageView) convertView.findViewById(R.id.adapter_product_label1);
            viewHolder.adapter_product_label2 = (ImageView) convertView.findViewById(R.id.adapter_product_label2);
            viewHolder.adapter_product_logo = (ImageView) convertView.findViewById(R.id.adapter_product_logo);
            viewHolder.adapter_product_logo1 = (ImageView) convertView.findViewById(R.id.adapter_product_logo1);
            viewHolder.layout_item1 = (LinearLayout) convertView.findViewById(R.id.layout_item1);
            viewHolder.layout_item2 = (LinearLayout) convertView.findViewById(R.id.layout_item2);

            viewHolder.adapter_product_logo2 = (ImageView) convertView.findViewById(R.id.adapter_product_logo2);
            viewHolder.adapter_product_name2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);
            viewHolder.iv_product_status2 = (ImageView) convertView.findViewById(R.id.iv_product_status2);
            viewHolder.iv_source_platform2 = (ImageView) convertView.findViewById(R.id.iv_source_platform2);
            viewHolder.adapter_product_imageview1 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview1);
            //独享价
            viewHolder.tv_exclusive_price1 = (TextView) convertView.findViewById(R.id.tv_exclusive_price1);
            viewHolder.adapter_product_saleout_two = (ImageView) convertView.findViewById(R.id.adapter_product_saleout_two);
            viewHolder.llayout_main_lable1 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable1);
            viewHolder.adapter_product_name1 = (TextView) convertView.findViewById(R.id.adapter_product_name1);
            viewHolder.iv_product_status1 = (ImageView) convertView.findViewById(R.id.iv_product_status1);
            viewHolder.iv_source_platform1 = (ImageView) convertView.findViewById(R.id.iv_source_platform1);
            viewHolder.adapter_product_price1 = (TextView) convertView.findViewById(R.id.adapter_product_price1);
            viewHolder.adapter_product_marketprice1 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice1);
            // The strike-through flag is set on the paint once at inflate time and stays with the
            // view when it is recycled, so binding never sets it again.
            viewHolder.adapter_product_marketprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.adapter_product_sale1 = (TextView) convertView.findViewById(R.id.adapter_product_sale1);
            viewHolder.adapter_product_imageview2 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview2);
            viewHolder.tv_exclusive_price2 = (TextView) convertView.findViewById(R.id.tv_exclusive_price2);
            viewHolder.adapter_product_saleout2 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout2);
            viewHolder.llayout_main_lable2 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable2);
            viewHolder.adapter_product_name2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);
            viewHolder.adapter_product_price2 = (TextView) convertView.findViewById(R.id.adapter_product_price2);
            viewHolder.adapter_product_marketprice2 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice2);
            viewHolder.adapter_product_marketprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.adapter_product_sale2 = (TextView) convertView.findViewById(R.id.adapter_product_sale2);

            viewHolder.ll_discount = (LinearLayout) convertView.findViewById(R.id.ll_discount);
            viewHolder.ll_new_product = (LinearLayout) convertView.findViewById(R.id.ll_new_product);
            viewHolder.ll_new_product1 = (LinearLayout) convertView.findViewById(R.id.ll_new_product1);
            viewHolder.llayout_main_lable = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable);
            viewHolder.ll_baokuanzhekou = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou);
            viewHolder.ll_baokuanzhekou1 = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou1);
            viewHolder.ll_pinpai = (LinearLayout) convertView.findViewById(R.id.ll_pinpai);
            viewHolder.adapter_product_saleout1 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout1);

            viewHolder.iv_prouress_image = (ImageView) convertView.findViewById(R.id.iv_prouress_image);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.hot = (ImageView) convertView.findViewById(R.id.hot);
            viewHolder.iv_source_platfrom = (ImageView) convertView.findViewById(R.id.iv_source_platfrom);
            viewHolder.baokuan = (LinearLayout) convertView.findViewById(R.id.baokuan);
            viewHolder.adapter_product_price = (TextView) convertView.findViewById(R.id.adapter_product_price);
            viewHolder.adapter_product_price_out = (TextView) convertView.findViewById(R.id.adapter_product_price_out);
            viewHolder.adapter_product_price_out.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.adapter_product_zhekou = (TextView) convertView.findViewById(R.id.adapter_product_zhekou);
            viewHolder.adapter_car = (ImageView) convertView.findViewById(R.id.adapter_car);
            viewHolder.tv_xiaolianmg = (TextView) convertView.findViewById(R.id.tv_xiaolianmg);
            // 独享价
            viewHolder.tv_exclusive_price = (TextView) convertView.findViewById(R.id.tv_exclusive_price);
            viewHolder.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
            // The holder travels with the view, so a recycled convertView returns the same
            // references.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHoler) convertView.getTag();
        }

        // A recycled view may still show the other style's section, so everything is hidden first
        // and exactly one section is made visible below.
        Item_Init_hide(viewHolder);

        // Only show type 1 uses the single layout; every other value, not just 2, falls through to
        // the paired layout.
        if (application.getShowType() == 1) {
            viewHolder.ll_discount.setVisibility(View.VISIBLE);
            single_item(position, viewHolder);
        } else {
            viewHolder.ll_double_show_item.setVisibility(View.VISIBLE);
            double_item(position, viewHolder);
        }

        return convertView;
    }

    /**
     * 一行显示俩个item
     */
    private void double_item(final int position, ViewHoler viewHolder) {
        // Row n covers products 2n and 2n+1; with 5 products, row 2 reads index 4 and finds no
        // index 5.
        final ProductBean product1 = productArray.get(position * 2);
        product2 = null;

        // Index 2n+1 must be at most size - 1; otherwise product2 stays null and the right-hand
        // cell is hidden below.
        if (productArray != null && productArray.size() > 0 && (position * 2 + 1) <= (productArray.size() - 1)) {
            product2 = productArray.get(position * 2 + 1);
        }

        // Only the first row gets a top margin of 6 refer units, that is 6 × referDim pixels;
        // later rows get 0, which also clears a margin left on a recycled first row.
        int topMargin = (position == 0) ? 6 : 0;
        ((LinearLayout.LayoutParams) viewHolder.layout_item1.getLayoutParams()).topMargin = (int) (topMargin * referDim);
        ((LinearLayout.LayoutParams) viewHolder.layout_item2.getLayoutParams()).topMargin = (int) (topMargin * referDim);

        viewHolder.adapter_product_name1.setText(StringUtil.getStringIgnoreNull(product1.getProduct_name()));
        setProductPlatform(product1, viewHolder.iv_source_platform1);
        // The two sold-out markers read different fields: this one uses isSold_out, and the next
        // uses stock at or below zero.
        viewHolder.adapter_product_saleout1.setVisibility(product1.isSold_out() ? View.VISIBLE : View.GONE);

        if (product1.getStock() <= 0) {
            viewHolder.adapter_product_saleout_two.setVisibility(View.VISIBLE);
        } else {
            viewHolder.adapter_product_saleout_two.setVisibility(View.GONE);
        }

        viewHolder.adapter_product_price1.setText(StringUtil.getTwoFloatPrice(product1.getOur_price(), false));
        viewHolder.adapter_product_marketprice1.setText(StringUtil.getTwoFloatPrice(product1.getMarket_price(), true));
        // The sale tip is followed by the sale_label string resource.
        viewHolder.adapter_product_sale1.setText(StringUtil.getStringIgnoreNull(product1.getSale_tip()) + activity.getString(R.string.sale_label));
        ImageLoader.getInstance().displayImage(product1.getPic(), viewHolder.adapter_product_imageview1, displayListener);

        // Logos are bound only for classify type 3; for other types the logo views are left
        // untouched.
        if (classify_type == 3) {
            ImageLoader.getInstance().displayImage(product1.getLogo(), viewHolder.adapter_product_logo1, displayListener);
            // A null or empty logo URL hides the view, even though a load was already requested
            // above.
            if (product1.getLogo() == null || "".equals(product1.getLogo())) {
                viewHolder.adapter_product_logo1.setVisibility(View.GONE);
            } else {
                viewHolder.adapter_product_logo1.setVisibility(View.VISIBLE);
            }
        }
        // Sets or clears the small corner icon from the buy-change and free-postage flags.
        setProductLable(product1, viewHolder.adapter_product_label1);

        List<String> lablelist = product1.getProduct_tags();
        // Removes only the tagged label images that an earlier bind of this recycled row added,
        // and leaves any views the layout itself placed in the container.
        clearLabelViews(viewHolder.llayout_main_lable1);

        if (lablelist != null) {
            for (int i = 0; i < lablelist.size(); i++) {
                ImageView imageview = new ImageView(activity);
                // The size is fixed in pixels (60 wide, 40 high), not in dp.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(60, 40);
                llp.gravity = Gravity.TOP;
                imageview.setLayoutParams(llp);
                activity.imageLoader.displayImage(lablelist.get(i), imageview, displayListener);
                // The tag is what lets clearLabelViews find this view on the next bind.
                imageview.setTag(LABEL_TAG);
                viewHolder.llayout_main_lable1.addView(imageview);
            }
        }

        // Shows the exclusive price only when the product qualifies, and otherwise hides the view,
        // so a recycled cell does not keep an old value.
        setExclusivePrice(product1, viewHolder.tv_exclusive_price1);
        // Captures product1 from this bind; the listener is replaced on each rebind, so a recycled
        // row never opens the product it showed before.
        viewHolder.layout_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Skips the click when the list has been emptied by UpdateData since the row was
                // bound.
                if (productArray.size() != 0) {
                    // Every platform other than "lamahui", a null platform included, goes through
                    // ProductJumpStyleManager; only "lamahui" builds a BranchActivity intent here.
                    if (!"lamahui".equals(product1.getSource_platform())) {
                        ProductJumpStyleManager.gotoDaogouActivity(activity, product1);
                    } else {
                        Intent intent = new Intent(activity, BranchActivity.class);
                        // When the jump type is product detail, the detail screen (branchType 101)
                        // opens regardless of stock; a sold-out product also carries procudtType
                        // 130.
                        if (Constants.HUIPRODUCT_JUMP_TYPE == Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL) {
                            intent.putExtra("productId", product1.getProduct_id());
                            intent.putExtra("brandName", product1.getBrand_title());

                            if (product1.isSold_out()) {
                                intent.putExtra("procudtType", 130);
                            }
                            intent.putExtra("branchType", 101);
                        } else {
                            // Otherwise the stock decides: at or below zero opens the brand list
                            // (branchType 100) with brand and product ids and the platform, and
                            // above zero opens the detail screen as in the branch above.
                            if (product1.getStock() <= 0) { //当库存等于0时，跳去品牌列表
                                intent.putExtra("product_id", product1.getProduct_id());
                                intent.putExtra("brandId", product1.getBrand_id());
                                intent.putExtra("brandName", product1.getBrand_title());
                                intent.putExtra("source_platform", product1.getSource_platform());
                                intent.putExtra("branchType", 100);
                            } else {
                                intent.putExtra("productId", product1.getProduct_id());
                                intent.putExtra("brandName", product1.getBrand_title());
                                if (product1.isSold_out()) {
                                    intent.putExtra("procudtType", 130);
                                }
                                intent.putExtra("branchType", 101);
                            }
                        }
                        activity.startActivity(intent);
                    }
                }
            }
        });


        // No product at index 2n+1 happens only on the last row of an odd-sized list.
        if (product2 == null) {
            // INVISIBLE rather than GONE keeps the right-hand cell's space in the row.
            viewHolder.layout_item2.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.layout_item2.setVisibility(View.VISIBLE);
            // The right-hand cell's sold-out marker reads only isSold_out; it has no stock-based
            // marker.
            viewHolder.adapter_product_saleout2.setVisibility(product2.isSold_out() ? View.VISIBLE : View.GONE);
            viewHolder.adapter_product_name2.setText(StringUtil.getStringIgnoreNull(product2.getProduct_name()));
            setProductPlatform(product2, viewHolder.iv_source_platform2);

            viewHolder.adapter_product_price2.setText(StringUtil.getTwoFloatPrice(product2.getOur_price(), false));
            viewHolder.adapter_product_marketprice2.setText(StringUtil.getTwoFloatPrice(product2.getMarket_price(), true));
            viewHolder.adapter_product_sale2.setText(StringUtil.getStringIgnoreNull(product2.getSale_tip()) + activity.getString(R.string.sale_label));
            ImageLoader.getInstance().displayImage(product2.getPic(), viewHolder.adapter_product_imageview2, displayListener);
            if (classify_type == 3) {
                ImageLoader.getInstance().displayImage(product2.getLogo(), viewHolder.adapter_product_logo2, displayListener);
                if (product2.getLogo() == null || "".equals(product2.getLogo())) {
                    viewHolder.adapter_product_logo2.setVisibility(View.GONE);
                } else {
                    viewHolder.adapter_product_logo2.setVisibility(View.VISIBLE);
                }
            }

            setProductLable(product2, viewHolder.adapter_product_label2);
            List<String> lablelist2 = product2.getProduct_tags();
            clearLabelViews(viewHolder.llayout_main_lable2);

            if (lablelist2 != null) {
                for (int i = 0; i < lablelist2.size(); i++) {
                    ImageView imageview = new ImageView(activity);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(60, 40);
                    llp.gravity = Gravity.TOP;
                    imageview.setLayoutParams(llp);
                    activity.imageLoader.displayImage(lablelist2.get(i), imageview, displayListener);
                    imageview.setTag(LABEL_TAG);
                    viewHolder.llayout_main_lable2.addView(imageview);
                }
            }

            setExclusivePrice(product2, viewHolder.tv_exclusive_price2);
            // Unlike the left-hand cell, this listener reads the product from the list again at
            // click time, at index 2n+1, instead of using a captured bean.
            viewHolder.layout_item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (productArray.size() != 0) {
                        // With 5 products, a click on row 1's right-hand cell reads index 3.
                        ProductBean productbean = productArray.get(position * 2 + 1);
                        if (!"lamahui".equals(productbean.getSource_platform())) {
                            ProductJumpStyleManager.gotoDaogouActivity(activity, productbean);
                        } else {
                            Intent intent = new Intent(activity, BranchActivity.class);
                            if (Constants.HUIPRODUCT_JUMP_TYPE == Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL) {
                                // 进入商品详情页
                                intent.putExtra("productId", productbean.getProduct_id());
                                intent.putExtra("brandName", productbean.getBrand_title());
                                if (productbean.isSold_out()) {
                                    intent.putExtra("procudtType", 130);
                                }
                                intent.putExtra("branchType", 101);
                            } else {
                                // The brand-list extras here are the brand id, the brand name and
                                // the product id, with no source_platform.
                                if (productbean.getStock() <= 0) {
                                    intent.putExtra("product_id", productbean.getProduct_id());
                                    intent.putExtra("brandId", productbean.getBrand_id());
                                    intent.putExtra("brandName", productbean.getBrand_title());
                                    intent.putExtra("branchType", 100);
                                } else {
                                    intent.putExtra("productId", productbean.getProduct_id());
                                    intent.putExtra("brandName", productbean.getBrand_title());
                                    if (productbean.isSold_out()) {
                                        intent.putExtra("procudtType", 130);
                                    }
                                    intent.putExtra("branchType", 101);
                                }
                            }
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 一行显示一个item
     */
    private void single_item(final int position, ViewHoler holder) {
        holder.ll_discount.setVisibility(View.VISIBLE);
        // One product per row, so the row position is the list index.
        final ProductBean hostBean = productArray.get(position);
        // In the single layout ll_pinpai is hidden, and baokuan is shown and carries the click
        // listener.
        holder.ll_pinpai.setVisibility(View.GONE);
        holder.baokuan.setVisibility(View.VISIBLE);
        holder.baokuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"lamahui".equals(hostBean.getSource_platform())) {
                    ProductJumpStyleManager.gotoDaogouActivity(activity, hostBean);
                } else {
                    // Routing matches the paired cells but goes through openProcudtDescript and
                    // openProductList, so the extras follow those two methods.
                    if (Constants.HUIPRODUCT_JUMP_TYPE == Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL) {
                        // 打开商品详情页
                        openProcudtDescript(hostBean);
                    } else {
                        if (hostBean.getStock() <= 0) { // 库存等于0时 跳去品牌列表
                            openProductList(hostBean.getBrand_id(), hostBean.getBrand_title(), hostBean.getProduct_id());
                        } else {
                            openProcudtDescript(hostBean);
                        }
                    }
                }
            }
        });

        holder.tv_product_name.setText(hostBean.getProduct_name());
        // Uses the single-argument getTwoFloatPrice, whereas the paired cells pass a flag.
        holder.adapter_product_price.setText(StringUtil.getTwoFloatPrice(hostBean.getOur_price()));
        holder.adapter_product_price_out.setText(StringUtil.getTwoFloatPrice(hostBean.getMarket_price()));
        // The sale tip is followed by the literal "折", and tv_xiaolianmg gets "销量:" followed by
        // the sales number.
        holder.adapter_product_zhekou.setText(StringUtil.getStringIgnoreNull(hostBean.getSale_tip()) + "折");
        holder.tv_xiaolianmg.setText("销量:" + hostBean.getSales_num());
        // The product picture goes through the activity's imageLoader here, while the paired cells
        // use ImageLoader.getInstance().
        activity.imageLoader.displayImage(hostBean.getPic(), holder.iv_prouress_image, displayListener);

        if (classify_type == 3) {
            ImageLoader.getInstance().displayImage(hostBean.getLogo(), holder.adapter_product_logo, displayListener);
            if (hostBean.getLogo() == null || "".equals(hostBean.getLogo())) {
                holder.adapter_product_logo.setVisibility(View.GONE);
            } else {
                holder.adapter_product_logo.setVisibility(View.VISIBLE);
            }
        }

        setProductLable(hostBean, holder.adapter_product_label);
        List<String> lablelist = hostBean.getProduct_tags();
        clearLabelViews(holder.llayout_main_lable);

        if (lablelist != null) {
            for (int i = 0; i < lablelist.size(); i++) {
                ImageView imageview = new ImageView(activity);
                // Label images are 40×40 pixels in single rows and 60×40 in paired rows.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(40, 40);
                llp.gravity = Gravity.TOP;
                imageview.setLayoutParams(llp);
                activity.imageLoader.displayImage(lablelist.get(i), imageview, displayListener);
                imageview.setTag(LABEL_TAG);
                holder.llayout_main_lable.addView(imageview);
            }
        }
        setExclusivePrice(hostBean, holder.tv_exclusive_price);
        // The platform badge is set on every bind, so a recycled row never keeps another product's
        // badge.
        setProductPlatform(hostBean, holder.iv_source_platfrom);
        // The sold-out marker in single rows depends only on stock at or below zero, not on
        // isSold_out.
        if (hostBean.getStock() <= 0) {
            holder.adapter_product_saleout1.setVisibility(View.VISIBLE);
        } else {
            holder.adapter_product_saleout1.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the six top-level sections; whichever binder runs next makes one of them visible
     * again.
     */
    private void Item_Init_hide(ViewHoler holder) {
        holder.ll_discount.setVisibility(View.GONE);
        holder.ll_double_show_item.setVisibility(View.GONE);
        holder.ll_new_product.setVisibility(View.GONE);
        holder.ll_baokuanzhekou.setVisibility(View.GONE);
        holder.ll_new_product1.setVisibility(View.GONE);
        holder.ll_baokuanzhekou1.setVisibility(View.GONE);
    }

    // 商品小标签
    private void setProductLable(ProductBean bean, ImageView iv_product_lable) {
        // Buy-change takes precedence over free postage. When both flags are 1, the buy icon is
        // shown. When neither is 1, the image is cleared.
        if (bean.getIs_buy_change() == 1 && bean.getFree_postage() == 1) {
            iv_product_lable.setImageResource(R.drawable.icon_img_buy);
        } else if (bean.getIs_buy_change() == 1) {
            iv_product_lable.setImageResource(R.drawable.icon_img_buy);
        } else if (bean.getFree_postage() == 1) {
            iv_product_lable.setImageResource(R.drawable.icon_img_free);
        } else {
            // Clearing the drawable matters on recycled rows that showed an icon before.
            iv_product_lable.setImageDrawable(null);
        }

    }

    private void setProductPic(ProductBean bean, ImageView img_issue_icon, int position) {
    }

    /**
     * Marks the label images added at bind time; clearLabelViews removes only the views that carry
     * it.
     */
    private static final String LABEL_TAG = "product_tag_label";

    private void clearLabelViews(LinearLayout layout) {
        // Walks from the last child down, so removing index i never shifts a child not yet
        // visited; a forward loop would skip the view after each removal.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            if (LABEL_TAG.equals(layout.getChildAt(i).getTag())) {
                layout.removeViewAt(i);
            }
        }
    }

    /**
     * The badge is always made visible: "taobao" and "tmall" get their own backgrounds, and any
     * other value, null included, gets source_platform_lmh.
     */
    private void setProductPlatform(ProductBean bean, ImageView iv_source_platform) {
        if ("taobao".equals(bean.getSource_platform())) {
            iv_source_platform.setBackgroundResource(R.drawable.source_platform_tb);
            iv_source_platform.setVisibility(View.VISIBLE);
        } else if ("tmall".equals(bean.getSource_platform())) {
            iv_source_platform.setBackgroundResource(R.drawable.source_platform_tm);
            iv_source_platform.setVisibility(View.VISIBLE);
        } else {
            iv_source_platform.setBackgroundResource(R.drawable.source_platform_lmh);
            iv_source_platform.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Per-row cache of the views of both row styles, stored as the inflated view's tag.
     */
    static class ViewHoler {
        ImageView adapter_product_label, adapter_product_logo, adapter_product_logo1, adapter_product_logo2;
        ImageView adapter_product_label1, adapter_product_label2;
        ImageView adapter_product_saleout, adapter_product_imageview1, adapter_product_imageview2;
        ImageView iv_product_status1, iv_product_status2, adapter_product_saleout_two;
        ImageView adapter_product_saleout1, adapter_product_saleout2;
        ImageView iv_source_platform1, iv_source_platform2;

        LinearLayout ll_double_show_item, llayout_main_lable1, llayout_main_lable2, layout_item1, layout_item2;
        LinearLayout ll_discount, ll_new_product, ll_new_product1, llayout_main_lable, ll_baokuanzhekou, ll_baokuanzhekou1, ll_pinpai, baokuan;

        TextView adapter_product_name2, adapter_product_name1;
        TextView adapter_product_price, adapter_product_price_out, adapter_product_zhekou, adapter_product_price2, adapter_product_price1;
        TextView adapter_product_marketprice2, adapter_product_marketprice1, tv_xiaolianmg;
        TextView adapter_product_sale2, adapter_product_sale1, tv_product_name, tv_exclusive_price, tv_exclusive_price1, tv_exclusive_price2;

        ImageView iv_source_platfrom, hot, adapter_car, iv_prouress_image;

        LinearLayout ll_view;

    }

    /**
     * Opens the brand-list screen (branchType 100) with the brand id, the brand name and the
     * product id, and no source_platform.
     */
    public void openProductList(int brandid, String title, int product_id) {
        Intent intent = new Intent(activity, BranchActivity.class);
        intent.putExtra("brandId", brandid);
        intent.putExtra("brandName", title);
        intent.putExtra("product_id", product_id);
        intent.putExtra("branchType", 100);
        activity.startActivity(intent);
    }

    // 打开商品详情页
    public void openProcudtDescript(ProductBean hostBean) {
        // Opens the detail screen (branchType 101), keyed by product id; procudtType 130 is added
        // only for sold-out products, so an in-stock product carries no such extra.
        Intent intent = new Intent(activity, BranchActivity.class);
        intent.putExtra("productId", hostBean.getProduct_id());
        // The value under the brandName key is the product name here, whereas the inline intents
        // in double_item put the brand title.
        intent.putExtra("brandName", hostBean.getProduct_name());
        if (hostBean.isSold_out()) {
            intent.putExtra("procudtType", 130);
        }
        intent.putExtra("branchType", 101);
        activity.startActivity(intent);
    }

    /**
     * 显示独享价格
     *
     * @param productBean
     * @param tv_exclusive_price
     */
    private void setExclusivePrice(ProductBean productBean,
                                   TextView tv_exclusive_price) {

        // Both conditions must hold: an exclusive product priced at 0 or less hides the view, and
        // so does a non-exclusive one.
        if (productBean.isIs_exclusive()
                && productBean.getExclusive_price() > 0) {
            tv_exclusive_price.setVisibility(View.VISIBLE);
            // The text comes from StringUtil.getTwoFloatPriceYellow applied to the exclusive
            // price.
            tv_exclusive_price.setText(StringUtil.getTwoFloatPriceYellow(productBean.getExclusive_price()));
        } else {
            tv_exclusive_price.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards to the one display listener shared by every image load in this adapter.
     */
    public void cleanAnimImageList() {
        displayListener.cleanAnimImageList();
    }


}
