/*
 * Feeds a product list into a list view in one of two layouts, chosen on every call from the
 * application's show type. With show type 2 each row carries two products side by side, so the row
 * count is halved and rounded up, and row p shows products 2p and 2p+1. Any other value gives one
 * product per row in a discount-style layout. Each bind fills names, prices, status badge, tag
 * images and a promotion label, and installs click handlers that open either a third-party product
 * page or BranchActivity with extras that depend on stock.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.manager.ProductJumpStyleManager;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	
	private final String TAG = "ProductAdapter";

    private Context mContext;
    private List<ProductBean> list;
    /**
     * Second product of the row being bound; it is reassigned on every two-column getView call, so
     * it only ever describes the most recently bound row.
     */
    private ProductBean product2;
    /**
     * Pixel size of the refer_dp_cell dimension, used as the unit for the first row's top margin;
     * with referDim 2.0 the first row gets 2.0 * 6 = 12 px.
     */
    private float referDim;
    private String brandName;
    /**
     * Shared by every image load in this adapter; cleanAnimImageList forwards to it.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    private YingmeiApplication application = null;

    public ProductAdapter(Context context, List<ProductBean> list) {
        mContext = context;
        this.list = list;
        referDim = mContext.getResources().getDimension(R.dimen.refer_dp_cell);
        // getShowType on this application object is read on each getCount and getView call, so the
        // layout mode follows its current value.
        application = (YingmeiApplication) mContext.getApplicationContext();
    }

    public int getCount() {
    	if(list==null||list.size()==0)
    		return 0;
    	// Two products per row: 5 products give 5/2 + 5%2 = 2 + 1 = 3 rows, the last holding a
    	// single product.
    	if(application.getShowType() == 2){
    		return ((list.size()/2) + (list.size()%2));
    	}
    	
        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return -1;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(application.getShowType() == 2){
        // The second product exists only when 2p+1 is a valid index; with 5 products, row 2 holds
        // product 4 and leaves product2 null.
        final ProductBean product1 = list.get(position*2);
        product2 = null;
        if((position*2+1)<=(list.size()-1))
        	product2= list.get(position*2+1);
        if (convertView == null) {
			viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_product_doubleitem, null);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview1);
            viewHolder.llayout_main_lable1 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable1);
            viewHolder.tv_exclusive_price1 = (TextView) convertView.findViewById(R.id.tv_exclusive_price1);
            viewHolder.saleOutImageView1 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout1);
            viewHolder.nameLbl1 = (TextView) convertView.findViewById(R.id.adapter_product_name1);
            viewHolder.iv_product_status1 = (ImageView)convertView.findViewById(R.id.iv_product_status1);
            viewHolder.priceLbl1 = (TextView) convertView.findViewById(R.id.adapter_product_price1);
            viewHolder.marketPriceLbl1 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice1);
            // The market price is drawn struck through with anti-aliasing; this is set once at
            // inflation because the paint flags stay with the recycled view.
            viewHolder.marketPriceLbl1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
            viewHolder.saleLbl1 = (TextView) convertView.findViewById(R.id.adapter_product_sale1);

            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview2);
            viewHolder.llayout_main_lable2 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable2);
            viewHolder.tv_exclusive_price2 = (TextView) convertView.findViewById(R.id.tv_exclusive_price2);
            viewHolder.saleOutImageView2 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout2);
            viewHolder.nameLbl2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);
            viewHolder.iv_product_status2 = (ImageView)convertView.findViewById(R.id.iv_product_status2);
            viewHolder.priceLbl2 = (TextView) convertView.findViewById(R.id.adapter_product_price2);
            viewHolder.marketPriceLbl2 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice2);
            viewHolder.marketPriceLbl2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
            viewHolder.saleLbl2 = (TextView) convertView.findViewById(R.id.adapter_product_sale2);

            viewHolder.itemLayout1 = (LinearLayout) convertView.findViewById(R.id.layout_item1);
            viewHolder.itemLayout2 = (LinearLayout) convertView.findViewById(R.id.layout_item2);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置首页顶部的边距
        int topDPNum = position==0 ? 6 : 0;
        ((LinearLayout.LayoutParams) viewHolder.itemLayout1.getLayoutParams()).topMargin = (int) (referDim * topDPNum);
        ((LinearLayout.LayoutParams) viewHolder.itemLayout2.getLayoutParams()).topMargin = (int) (referDim * topDPNum);

        viewHolder.nameLbl1.setText(StringUtil.getStringIgnoreNull(product1.getProduct_name()));
        setProductStatus(product1, viewHolder.iv_product_status1);
    	// The stock check that follows sets this view's visibility again, so stock at or below
    	// zero decides whether the sold-out image shows in the first slot.
    	viewHolder.saleOutImageView1.setVisibility(product1.isSold_out()?View.VISIBLE:View.GONE);
		if(product1.getStock()<=0){
			viewHolder.saleOutImageView1.setVisibility(View.VISIBLE);
		}else{
			viewHolder.saleOutImageView1.setVisibility(View.GONE);
		}
        viewHolder.priceLbl1.setText(StringUtil.getTwoFloatPrice(product1.getOur_price(),false));//无￥符号
        viewHolder.marketPriceLbl1.setText(StringUtil.getTwoFloatPrice(product1.getMarket_price(),true));//有￥符号
        viewHolder.saleLbl1.setText(StringUtil.getStringIgnoreNull(product1.getSale_tip()) +mContext.getString(R.string.sale_label));
        // The picture URL is requested with the "!240x240" suffix appended to the product's pic
        // value.
        ImageLoader.getInstance().displayImage(product1.getPic() + "!240x240", viewHolder.imageView1, displayListener);
        
        // Cleared first because a recycled row still holds the tag images of the product it showed
        // before.
        viewHolder.llayout_main_lable1.removeAllViews();
        List<String> lablelist = product1.getProduct_tags();
        if(lablelist != null){
        	for(int i=0; i<lablelist.size();i++){
        		ImageView imageview = new ImageView(mContext);
        		// LayoutParams takes raw pixel sizes, so tag images in the first slot are 40 by 40
        		// px, while the second slot and the single layout use 60 by 40.
        		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(40, 40);
        		p.gravity = Gravity.TOP;
        		imageview.setLayoutParams(p);
        		ImageLoader.getInstance().displayImage(lablelist.get(i), imageview, displayListener);
        		viewHolder.llayout_main_lable1.addView(imageview);
        	}
        }
        
        // 加入会员专享文字
        setExclusivePrice(product1, viewHolder.tv_exclusive_price1);

        // Handlers are set on every bind so that a recycled row opens the product it now shows,
        // not the one it was inflated for.
        viewHolder.itemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Guards a list that was emptied after this row was bound; an index read on an
            	// empty list would throw.
            	if(list.size()==0) {
            		return;
            	}
            	// Products whose source platform is not "lamahui" go to the third-party page
            	// through ProductJumpStyleManager; the rest open BranchActivity.
            	if (!"lamahui".equals(product1.getSource_platform())) {
    				gotoDaogouActivity(product1);
    			}else{
    				Intent intent = new Intent(mContext, BranchActivity.class);
                	// Out-of-stock products send product_id, brand id and brand title with
                	// branchType 100. In-stock ones send productId, the adapter's brandName and
                	// branchType 101, plus procudtType 130 when flagged sold out.
                	if(product1.getStock()<=0){
                    	intent.putExtra("product_id", product1.getProduct_id());
                    	intent.putExtra("brandId", product1.getBrand_id());
                    	intent.putExtra("brandName", product1.getBrand_title());
                    	intent.putExtra("branchType", 100);
                    }else{
            		intent.putExtra("productId", product1.getProduct_id());
            		intent.putExtra("brandName", brandName);
            		if(product1.isSold_out())
            			intent.putExtra("procudtType", 130);
            		intent.putExtra("branchType", 101);
                    }
                	mContext.startActivity(intent);
    			}
            }
        });

        // INVISIBLE rather than GONE keeps the empty second slot's space in the row layout.
        if(product2==null){
        	viewHolder.itemLayout2.setVisibility(View.INVISIBLE);
        }else{
        	viewHolder.itemLayout2.setVisibility(View.VISIBLE);
        	// Unlike the first slot, visibility here follows only isSold_out; stock is not checked
        	// for the second product.
        	viewHolder.saleOutImageView2.setVisibility(product2.isSold_out()?View.VISIBLE:View.GONE);
            viewHolder.nameLbl2.setText(StringUtil.getStringIgnoreNull(product2.getProduct_name()));
            setProductStatus(product2, viewHolder.iv_product_status2);
            viewHolder.priceLbl2.setText(StringUtil.getTwoFloatPrice(product2.getOur_price(),false));//无￥符号
            viewHolder.marketPriceLbl2.setText(StringUtil.getTwoFloatPrice(product2.getMarket_price(),true));//有￥符号
            viewHolder.saleLbl2.setText(StringUtil.getStringIgnoreNull(product2.getSale_tip()) + mContext.getString(R.string.sale_label));
            ImageLoader.getInstance().displayImage(product2.getPic() + "!240x240", viewHolder.imageView2, displayListener);

            viewHolder.llayout_main_lable2.removeAllViews();
            List<String> lablelist2 = product2.getProduct_tags();
            if(lablelist2 != null){
            	for(int i=0; i<lablelist2.size();i++){
            		ImageView imageview = new ImageView(mContext);
            		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(60, 40);
            		p.gravity = Gravity.TOP;
            		imageview.setLayoutParams(p);
            		ImageLoader.getInstance().displayImage(lablelist2.get(i), imageview, displayListener);
            		viewHolder.llayout_main_lable2.addView(imageview);
            	}
            }
            
            // 加入会员专享文字
            setExclusivePrice(product2, viewHolder.tv_exclusive_price2);

            viewHolder.itemLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(list.size()==0) {
                		return;
                	}
                	// Reads the list at position*2+1 instead of the product2 field, because that
                	// field holds whichever row was bound last by the time the click happens.
                	if (!"lamahui".equals(list.get(position*2+1).getSource_platform())) {
        				gotoDaogouActivity(list.get(position*2+1));
        			}else{
        				Intent intent = new Intent(mContext, BranchActivity.class);
		            	if(list.get(position*2+1).getStock()<=0){
		                	intent.putExtra("product_id", list.get(position*2+1).getProduct_id());
		                	intent.putExtra("brandId", list.get(position*2+1).getBrand_id());
		                	intent.putExtra("brandName", list.get(position*2+1).getBrand_title());
		                	intent.putExtra("branchType", 100);
		                }else{
	                	intent.putExtra("productId", list.get(position*2+1).getProduct_id());
	            		intent.putExtra("brandName", brandName);
	            		if(list.get(position*2+1).isSold_out())
	            			intent.putExtra("procudtType", 130);
	            		intent.putExtra("branchType", 101);
		                }
                    	mContext.startActivity(intent);
        			}
                }
            });
        }
        }else{
        	// Single-column mode: the position maps straight to the list index, and rows use the
        	// ViewHolder1 type.
        	final ProductBean newBean = list.get(position);
        	ViewHolder1 holder = null;
        	if (convertView == null) {
        		convertView = View.inflate(mContext, R.layout.main_item_discount, null);
        		holder = new ViewHolder1();
        		holder.ll_new_product = (LinearLayout) convertView.findViewById(R.id.ll_new_product);
        		holder.llayout_main_lable = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable);
        		holder.ll_baokuanzhekou = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou);
        		holder.iv_prouress_image = (ImageView) convertView.findViewById(R.id.iv_prouress_image);
				holder.adapter_product_saleout1=(ImageView) convertView.findViewById(R.id.adapter_product_saleout1);
				// The sold-out overlay gets its drawable once at inflation; only its visibility
				// changes per bind.
				holder.adapter_product_saleout1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_sale_detail));
        		holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
        		holder.hot = (ImageView) convertView.findViewById(R.id.hot);
        		holder.baokuan = (LinearLayout) convertView.findViewById(R.id.baokuan);
        		holder.adapter_product_price = (TextView) convertView.findViewById(R.id.adapter_product_price);
        		holder.adapter_product_price_out = (TextView) convertView.findViewById(R.id.adapter_product_price_out);
        		holder.adapter_product_price_out.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        		holder.adapter_product_zhekou = (TextView) convertView.findViewById(R.id.adapter_product_zhekou);
        		holder.adapter_car = (ImageView) convertView.findViewById(R.id.adapter_car);
        		holder.tv_xiaolianmg = (TextView)convertView.findViewById(R.id.tv_xiaolianmg);
        		holder.tv_exclusive_price = (TextView)convertView.findViewById(R.id.tv_exclusive_price);
        		holder.ll_view = (LinearLayout)convertView.findViewById(R.id.ll_view);
        		convertView.setTag(holder);
        	} else {
				holder = (ViewHolder1) convertView.getTag();
			}

			// Only the baokuan area is clickable here, and every product opens BranchActivity
			// regardless of source platform. The extras follow the same stock rule as the
			// two-column slots, with a fixed title string in place of brandName.
			holder.baokuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(list.size()==0) {
                		return;
                	}
					Intent intent = new Intent(mContext, BranchActivity.class);

                    if (newBean.getStock() <= 0) {
                        intent.putExtra("product_id", newBean.getProduct_id());
                        intent.putExtra("brandId", newBean.getBrand_id());
                        intent.putExtra("brandName", newBean.getBrand_title());
                        intent.putExtra("branchType", 100);

                    } else {
                    	intent.putExtra("productId", newBean.getProduct_id());
                		intent.putExtra("brandName", "商品详情");
                		if(newBean.isSold_out())
                			intent.putExtra("procudtType", 130);
                		intent.putExtra("branchType", 101);
                    }

                    mContext.startActivity(intent);

				}
			});   
    		holder.tv_product_name.setText(newBean.getProduct_name());
    		holder.adapter_product_price.setText(StringUtil.getTwoFloatPrice(newBean.getOur_price()));
    		holder.adapter_product_price_out.setText(StringUtil.getTwoFloatPrice(newBean.getMarket_price()));
    		// A null sale_tip goes through getStringIgnoreNull before "折" is appended.
    		holder.adapter_product_zhekou.setText(StringUtil.getStringIgnoreNull(newBean.getSale_tip())+"折");
    		holder.tv_xiaolianmg.setText("销量:"+newBean.getSales_num()+"");
    		
    		// Uses the same promotion-label rules as the two-column slots.
    		setExclusivePrice(newBean, holder.tv_exclusive_price);
    		ImageLoader.getInstance().displayImage(
    				newBean.getPic() + "!240x240", holder.iv_prouress_image, displayListener);
    		
    		holder.llayout_main_lable.removeAllViews();
    		List<String> lablelist = newBean.getProduct_tags();
    		if(lablelist != null){
            	for(int i=0; i<lablelist.size();i++){
            		ImageView imageview = new ImageView(mContext);
            		
            		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(60, 40);
            		p.gravity = Gravity.TOP;
            		imageview.setLayoutParams(p);
            		ImageLoader.getInstance().displayImage(lablelist.get(i), imageview, displayListener);
            		holder.llayout_main_lable.addView(imageview);
            	}
            }
    		// In this layout the sold-out overlay depends on stock alone, not on isSold_out.
    		if(newBean.getStock()<=0){
    			holder.adapter_product_saleout1.setVisibility(View.VISIBLE);
    		}else{
    			holder.adapter_product_saleout1.setVisibility(View.GONE);
    		}
        }
        return convertView;
    }
    /**
     * 跳转到第三方商品
     */
    private void gotoDaogouActivity(ProductBean bean) {
		ProductJumpStyleManager.gotoDaogouActivity(mContext, bean);
	}
    
    /**
     * 设置营销活动标签或会员专享价
     * @param productBean
     * @param tv_exclusive_price
     */
	private void setExclusivePrice(ProductBean productBean, TextView tv_exclusive_price) {
		// A non-empty sales title takes precedence over the member price; it is passed to
		// StringUtil.getLimitStrNum with 8 and drawn bold at size 16 on a light background.
		if(!TextUtils.isEmpty(productBean.getSales_title())){//有营销活动标签
			tv_exclusive_price.setVisibility(View.VISIBLE);
			tv_exclusive_price.setText(StringUtil.getLimitStrNum(productBean.getSales_title(),8));
			tv_exclusive_price.setTextSize(16);
			tv_exclusive_price.setBackgroundResource(R.color.light_white);
			tv_exclusive_price.setTextColor(mContext.getResources().getColor(R.color.white_side_bar));
			tv_exclusive_price.getPaint().setFakeBoldText(true);
		}else if(productBean.isIs_exclusive() && productBean.getExclusive_price() > 0){//会员专享价
			tv_exclusive_price.setVisibility(View.VISIBLE);
			tv_exclusive_price.setText(StringUtil.getTwoFloatPriceYellow(productBean.getExclusive_price()));
			tv_exclusive_price.setTextColor(mContext.getResources().getColor(R.color.yellow_text));
			tv_exclusive_price.setBackgroundResource(R.color.gray_bg);
		}else{
			tv_exclusive_price.setVisibility(View.GONE);
		}
	}

    private void setProductStatus(ProductBean productBean, ImageView iv_product_status){
    	// Status "hot" or "new" picks a badge background; any other value, including null, hides
    	// the badge.
    	if("hot".equals(productBean.getProduct_status())){//产品是热卖
    		iv_product_status.setBackgroundResource(R.drawable.hot);
    		iv_product_status.setVisibility(View.VISIBLE);
    	}else if("new".equals(productBean.getProduct_status())){//产品是新品
    		iv_product_status.setBackgroundResource(R.drawable.new_pro);
    		iv_product_status.setVisibility(View.VISIBLE);
    	}else{
    		iv_product_status.setVisibility(View.GONE);
    	}
    }
	
    /**
     * Holder for the two-column row; fields ending in 1 belong to the first slot (list index 2p)
     * and those ending in 2 to the second (2p+1).
     */
    private class ViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        TextView nameLbl1;
        TextView nameLbl2;
        TextView priceLbl1;
        TextView priceLbl2;
        TextView marketPriceLbl1;
        TextView marketPriceLbl2;
        TextView saleLbl1;
        TextView saleLbl2;
        LinearLayout itemLayout1;
        LinearLayout itemLayout2;
        LinearLayout llayout_main_lable1;
        LinearLayout llayout_main_lable2;
        ImageView saleOutImageView1;
        ImageView saleOutImageView2;
        ImageView iv_product_status1;
        ImageView iv_product_status2;
        TextView tv_exclusive_price1;
        TextView tv_exclusive_price2;
    }
    
    /**
     * Holder for the single-column row layout, stored as the tag of views inflated in that mode.
     */
    static class ViewHolder1 {
    	LinearLayout ll_new_product;
    	LinearLayout llayout_main_lable;
		LinearLayout ll_baokuanzhekou;
		ImageView iv_prouress_image;
		ImageView adapter_product_saleout1;
		TextView tv_product_name;
		ImageView hot;
		LinearLayout baokuan;
		TextView adapter_product_price;
		TextView adapter_product_price_out;
		TextView adapter_product_zhekou;
		ImageView adapter_car;
		TextView tv_xiaolianmg;
		TextView tv_exclusive_price;
		LinearLayout ll_view;
    }

	public String getBrandName() {
		return brandName;
	}

	/**
	 * Read by the two-column click handlers when opening an in-stock product, so it must be set
	 * before a row can be tapped for that screen to get a title.
	 */
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	/**
	 * Forwards to cleanAnimImageList on the display listener shared by all image loads in this
	 * adapter.
	 */
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}
}
