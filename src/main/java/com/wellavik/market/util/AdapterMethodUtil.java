/*
 * Static helpers that bind a ProductBean's fields onto list-item views: a label icon, a hot/new
 * badge, the source platform as an icon or as text, an exclusive price, a logo and a row of tag
 * images. Each method does nothing when the product or the view is null. Icons are bundled
 * drawables picked by comparing fields against fixed codes, while logo and tag images are loaded
 * by URL through the shared ImageLoader singleton. The methods share no state and can run in any
 * order; most set visibility on every branch, so a recycled view does not keep the previous item's
 * state.
 */
package com.wellavik.market.util;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.model.ProductBean;

import java.util.List;

/**
 * 适配器里用到的方法集合
 */
public class AdapterMethodUtil {

    /**
	 * 设置商品标签
	 * @param product
	 *            ProductBean
	 * @param iv_product_lable
	 * 			  商品标签控件
	 */
    public static void setProductLable(ProductBean product,
            ImageView iv_product_lable) {
        if(product != null && iv_product_lable != null){
            // Shown first so that only the final else has to hide it.
            iv_product_lable.setVisibility(View.VISIBLE);
            // 商品为换购商品
            if (product.getIs_buy_change() == 1) {
                // Checked before free postage, so a product with both flags equal to 1 shows only
                // this icon.
                iv_product_lable.setImageResource(R.drawable.icon_img_buy);
            }else if (product.getFree_postage() == 1) {
            	//该商品为免邮商品
                iv_product_lable.setImageResource(R.drawable.icon_img_free);
            }else {
                // GONE frees the layout space, unlike the INVISIBLE used for the status badge.
                iv_product_lable.setVisibility(View.GONE);
            }
        }
    }
    
    /**
	 * 设置商品状态（即new,hot图标）
	 * @param product
	 *            ProductBean
	 * @param iv_product_status
	 * 			  商品状态控件
	 */
    public static void setProductStatus(ProductBean product,
            ImageView iv_product_status) {
        // Each comparison puts the literal first, so a null status falls through to the invisible
        // branch instead of throwing.
        if(product != null && iv_product_status != null){
            // 商品为热门
        	if ("hot".equals(product.getProduct_status())) {
        		iv_product_status.setBackgroundResource(R.drawable.hot);
        		iv_product_status.setVisibility(View.VISIBLE);
            // 商品为新品
        	}else if ("new".equals(product.getProduct_status())) {
        		iv_product_status.setBackgroundResource(R.drawable.new_pro);
        		iv_product_status.setVisibility(View.VISIBLE);
        	}else {
        		// INVISIBLE keeps the badge's space, so neighbouring views do not shift between
        		// hot, new and plain items.
        		iv_product_status.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
	 * 设置商品来源平台
	 * @param product
	 *            ProductBean
	 * @param iv_source_platform
	 *            该商品来源平台图标控件
	 */
    public static void setProductPlatform(ProductBean product,
            ImageView iv_source_platform) {
        // Any other platform value, including null, gets the default icon, so once both arguments
        // are non-null this view always ends up visible.
        if(product != null && iv_source_platform != null){
        	//该商品来源为淘宝网
        	if ("taobao".equals(product.getSource_platform())) {
        		iv_source_platform.setBackgroundResource(R.drawable.source_platform_tb);
        		iv_source_platform.setVisibility(View.VISIBLE);
        	//该商品来源为天猫
        	}else if("tmall".equals(product.getSource_platform())){
        		iv_source_platform.setBackgroundResource(R.drawable.source_platform_tm);
        		iv_source_platform.setVisibility(View.VISIBLE);
        	//其他来源
        	}else{
        		iv_source_platform.setBackgroundResource(R.drawable.source_platform_lmh);
        		iv_source_platform.setVisibility(View.VISIBLE);
        	}
        }
    }
    
    /**
	 * 设置商品来源平台
	 * @param product
	 *            ProductBean
	 * @param tv_source_platform
	 *            该商品来源平台文字控件
	 */
    public static void setProductPlatform(ProductBean product,
    		TextView tv_source_platform) {
    	if(product != null && tv_source_platform != null){
    		// Shows the display-name field as it is and leaves visibility unchanged.
    		tv_source_platform.setText(product.getSource_platform_cn());
    	}
    }
    
    /**
	 * 专属价（固定价）价格
	 */
    public static void setExclusivePrice(ProductBean productBean,TextView tv_exclusive_price) {
    	if(productBean != null && tv_exclusive_price != null){
	    	// Both conditions are required: an exclusive product with price 0 hides the view. A
	    	// positive price is formatted by StringUtil.getTwoFloatPriceYellow.
	    	if(productBean.isIs_exclusive() && productBean.getExclusive_price()>0){
	    		tv_exclusive_price.setVisibility(View.VISIBLE);
	    		tv_exclusive_price.setText(StringUtil.getTwoFloatPriceYellow(productBean.getExclusive_price()));
	    	}else{
	    		tv_exclusive_price.setVisibility(View.GONE);
	    	}
    	}
    }
    
    
    /**
	 * 设置商品logo
	 * @param product
	 *            ProductBean
	 * @param imageview
	 *            商品logo控件
	 * @param classify_type
	 *            商品分类类型
	 */
    public static void setProductLogo(final ProductBean product, ImageView imageview,int classify_type) {
    	if(product != null && imageview != null){
        	//该商品为品牌馆商品
        	if (classify_type == 3) {
        		// Only classify_type 3 does anything; for other types the view is left as it was.
        		// The load starts before the empty check, so a null or empty URL still reaches the
        		// loader before the view is hidden.
        		ImageLoader.getInstance().displayImage(product.getLogo(), imageview);
    			if(product.getLogo()==null || "".equals(product.getLogo())){
    				imageview.setVisibility(View.GONE);
    			}else{
    				imageview.setVisibility(View.VISIBLE);
    			}
        	}
    	}
    }
    
    /**
	 * 设置商品的标签
	 * @param product
	 *            ProductBean
	 * @param llview
	 * 			标签控件
	 */
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void setLmhProductLable(ProductBean product, LinearLayout llview) {
    	if(product != null && llview != null){
	    	List<String> labelList=product.getProduct_tags();
	    	if(labelList!=null && labelList.size()>0){
	    		// Clears earlier tags first, so rebinding a recycled row does not stack old and
	    		// new images.
	    		llview.removeAllViews();
	    		for (int i=0 ; i < labelList.size(); i++) {
	    			@SuppressWarnings("static-access")
					ImageView imageview = new ImageView(llview.getContext());
	    			// Fixed at 60 by 40 raw pixels with no density scaling.
	    			LinearLayout.LayoutParams	layoutParams = new LinearLayout.LayoutParams(60,40);
	    			layoutParams.gravity=Gravity.TOP;
					imageview.setLayoutParams(layoutParams);
	    			ImageLoader.getInstance().displayImage(labelList.get(i), imageview);
	    			// Images are added in list order. Each one loads its URL asynchronously into
	    			// its own view.
	    			llview.addView(imageview);
	    		}
	    		llview.setVisibility(View.VISIBLE);
	    	}else{
	    		// For a null or empty list, existing child views stay in place and are only
	    		// hidden.
	    		llview.setVisibility(View.GONE);
	    	}
    	}
    }
}
