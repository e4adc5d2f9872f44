/*
 * Feeds a list view with product rows, drawing one product per row when the application's show
 * type is 1 and packing two products per row otherwise. Every row reuses one inflated layout that
 * holds both the single-column and the double-column sections. getView first hides each section
 * through Item_Init_hide and then fills and reveals only the part for the current mode. Each list
 * entry pairs a type with a ProductBean; a bean whose is_activity is 2 is drawn as an advert image
 * that opens a page through BeandOpenManager, while other beans open BranchActivity or go through
 * ProductJumpStyleManager. The list is held by reference, so clenaData empties the caller's own
 * list and setData must follow any change.
 */
package com.wellavik.market.adapter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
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
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.manager.ProductJumpStyleManager;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.util.AdapterMethodUtil;
import com.wellavik.market.util.Constants;
import com.wellavik.market.adapter.BrandTuanAdapter.ObjerHolder;
import com.wellavik.market.util.SettingUtil;
import com.wellavik.market.util.StringUtil;

import java.util.List;

/**
 * Row count and row content both read the show type from the application at call time, so after
 * the show type changes, notifyDataSetChanged must run for getCount and getView to agree on how
 * many products a row holds.
 */
@TargetApi(12) public class MainItemAdapter extends BaseAdapter {

	int width;

	/**
	 * Serves as the context for inflation and started activities, as the source of string
	 * resources, and as the owner of the imageLoader used for adverts and single-column pictures.
	 */
	BaseActivity activity;
    
	/**
     * 商品来源类型
     */
    private int classify_type; 

    /**
     * Same list object the caller passed in; in two-column mode row n reads indexes 2n and 2n+1 of
     * it.
     */
    List<ObjerHolder> productArray; //展示商品的数组
    
    private float referDim;
	View brand_discount = null; 

	/**
	 * Shared across getView calls: each two-column bind overwrites it with the right-hand product
	 * of that row, or with null when the row has only one product.
	 */
	ProductBean product2 = null;

    /**
     * One listener shared by the image loads in this adapter that pass it; cleanAnimImageList
     * forwards to it.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    /**
     * Its getShowType value chooses between one and two products per row, both in getCount and in
     * getView.
     */
    private YingmeiApplication application = null; //获取一下单双显示状态
    
    private Display mDisplay; //为获取屏幕宽、高

	/**
	 * 
	 * @param activity
	 * @param nowLoadDuctArray 数据源
	 * @param classify_type 商品来源类型
	 */
	public MainItemAdapter(BaseActivity activity,List<ObjerHolder> nowLoadDuctArray,int classify_type) {
		// The list reference is stored without a copy, so entries the caller later adds or removes
		// appear once notifyDataSetChanged runs.
		this.activity = activity;
        this.classify_type = classify_type;
        this.productArray = nowLoadDuctArray;
        this.referDim = activity.getResources().getDimension(R.dimen.refer_dp_cell);
        // This cast only succeeds when the app's Application class is YingmeiApplication;
        // otherwise a ClassCastException is thrown while the adapter is built.
        application = (YingmeiApplication) activity.getApplicationContext();
        mDisplay = activity.getWindowManager().getDefaultDisplay();
	}
	
	/**
	 * 重置数据.
	 */
	public void clenaData(){
        // Clears the caller's own list, since the adapter shares it; a null list is left alone.
        // Rows on screen are not redrawn until setData is called.
        if(productArray!=null){
        	productArray.clear();
        }
	}

	/**
	 * 通知数据改变.
	 */
	public void setData(){
		// Only asks the list view to redraw; the data itself changes through the shared list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows. In two-column mode the count rounds up: 5 products
		// give 5/2 + 5%2 = 2 + 1 = 3 rows, the last one holding a single product.
		if (productArray == null || productArray.size() == 0) {
			return 0;
		}else if (application.getShowType() == 2) {
			//双列显示		
			return productArray.size() / 2 + (productArray.size() % 2);
		}
		else {
			// Any show type other than 2 gives one row per list entry.
			return productArray.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw list entry at that index without mapping a row to its products; getView
		// does not call it.
		return productArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions rather than products.
		return position;
	}

	/**
	 * Caches every child view of main_item_discount so findViewById runs once per inflated row; it
	 * has fields for both the single-column and two-column sections because one layout serves both
	 * modes.
	 */
	static class ViewHoler {
		//常规图片广告
		ImageView product_advert; //单排系统广告
		ImageView product_advert1; //双排第一排系统广告
		ImageView product_advert2; //双排第二排系统广告
		LinearLayout ll_layout_product; //单排自营商品父布局
		LinearLayout ll_double_show_item; //双列父布局view
		LinearLayout ll_discount; //单列父布局view
		
		LinearLayout ll_view; //分界线

		LinearLayout layout_item1; //双排第一排商品view
		LinearLayout layout_item2; //双排第二排商品view
		
		ImageView adapter_product_logo; //品牌logo
		ImageView adapter_product_logo1; //品牌logo
		ImageView adapter_product_logo2; //品牌logo
		
		ImageView iv_product_status2; //商品状态
		ImageView iv_source_platform2; //来源平台图标
		
		TextView tv_source_platform; //来源平台名称
		TextView tv_source_platform1; //来源平台名称
		TextView tv_source_platform2; //来源平台名称
		TextView tv_product_name;    //商品名称
		TextView adapter_product_name1; //商品名称
		TextView adapter_product_name2; //商品名称
		ImageView hot; //全球购，国内仓角标  			
		ImageView iv_source_platfrom; //来源平台图标
		TextView adapter_product_price; //商品现价
		TextView adapter_product_price1; //商品现价
		TextView adapter_product_price2; //商品现价
		TextView adapter_product_price_out; //商品原价。已加中横线
		TextView adapter_product_marketprice1; //商品原价。已加中横线
		TextView adapter_product_marketprice2; //商品原价。已加中横线
		TextView adapter_product_sale1; //商品几折
		TextView adapter_product_sale2; //商品几折
		TextView adapter_product_zhekou; //商品几折
		TextView tv_xiaolianmg; //商品已销售个数 
		TextView tv_exclusive_price; //爆款商品独家价
		TextView tv_exclusive_price1; //普通商品独家价
		TextView tv_exclusive_price2; //普通商品独家价
		ImageView adapter_car; //加入购物车，逛一逛

		
		//商品适合年龄及发货时间相关
		TextView tv_age; //商品合适年龄
		TextView tv_time;   //开始时间
		TextView tv_gonglue; //攻略分类标签
		TextView tv_gonglue1; //攻略分类标签
		TextView tv_gonglue2; //攻略分类标签
		TextView tv_gonglue_price;  //攻略商品价格标签
		TextView tv_gonglue1_price;  //攻略商品价格标签
		TextView tv_gonglue2_price;  //攻略商品价格标签
		
		//商品上角标
		LinearLayout llayout_main_lable; //爆款商品角标父布局
		LinearLayout llayout_main_lable1; //普通商品角标父布局
		LinearLayout llayout_main_lable2; //普通商品角标父布局
		ImageView adapter_product_label; //商品上角标
		ImageView adapter_product_label1; //商品上角标
		ImageView adapter_product_label2; //商品上角标

        
		//爆款相关商品
		LinearLayout ll_new_product; //新款上市
		LinearLayout ll_new_product1; //新款上市
		LinearLayout ll_baokuanzhekou; //爆款折扣
		LinearLayout ll_baokuanzhekou1; //爆款折扣

		ImageView iv_product_status1; //商品状态
		ImageView iv_prouress_image; //商品主图
		ImageView iv_source_platform1; 
		
		ImageView adapter_product_imageview1;  //商品主图
		ImageView adapter_product_imageview2;  //商品主图
		LinearLayout baokuan; //爆款的商品父布局
		
		ImageView adapter_product_saleout; //商品售罄图
		ImageView adapter_product_saleout_two; //商品售罄图
		ImageView adapter_product_saleout1; //商品售罄图
		ImageView adapter_product_saleout2; //商品售罄图
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHoler vh;

        // A row is inflated only when the list view offers no recycled view; the holder is then
        // kept on the view's tag.
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // while leaving it to the list view to add the row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.main_item_discount, parent, false);
        	vh = new ViewHoler();
        	
        	vh.ll_layout_product = (LinearLayout) convertView.findViewById(R.id.ll_layout_product);
        	vh.product_advert = (ImageView) convertView.findViewById(R.id.product_advert);//系统图片广告
        	vh.product_advert1 = (ImageView) convertView.findViewById(R.id.product_advert1);//系统图片广告
        	vh.product_advert2 = (ImageView) convertView.findViewById(R.id.product_advert2);//系统图片广告
			vh.adapter_product_logo = (ImageView) convertView.findViewById(R.id.adapter_product_logo);//品牌logo
			vh.tv_gonglue = (TextView) convertView.findViewById(R.id.tv_gonglue);//攻略标题
			vh.tv_gonglue1 = (TextView) convertView.findViewById(R.id.tv_gonglue1);//攻略标题
			vh.tv_gonglue2 = (TextView) convertView.findViewById(R.id.tv_gonglue2);//攻略标题
			vh.tv_gonglue_price = (TextView) convertView.findViewById(R.id.tv_gonglue_price);//攻略商品折扣
			vh.tv_gonglue1_price = (TextView) convertView.findViewById(R.id.tv_gonglue1_price);//攻略商品折扣
			vh.tv_gonglue2_price = (TextView) convertView.findViewById(R.id.tv_gonglue2_price);//攻略商品折扣
			vh.tv_age = (TextView) convertView.findViewById(R.id.tv_age);//商品合适年龄
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			
			vh.tv_source_platform = (TextView) convertView.findViewById(R.id.tv_source_platform);//来源平台名称
			vh.tv_source_platform1 = (TextView) convertView.findViewById(R.id.tv_source_platform1);//来源平台名称
			vh.tv_source_platform2 = (TextView) convertView.findViewById(R.id.tv_source_platform2);//来源平台名称
			
			vh.adapter_product_logo1 = (ImageView) convertView.findViewById(R.id.adapter_product_logo1);//品牌logo
			vh.adapter_product_logo2 = (ImageView) convertView.findViewById(R.id.adapter_product_logo2);//品牌logo

			vh.ll_double_show_item = (LinearLayout) convertView.findViewById(R.id.ll_double_show_item);//主页双列显示布局
			vh.llayout_main_lable2 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable2);//普通商品角标父布局
			vh.adapter_product_label = (ImageView) convertView.findViewById(R.id.adapter_product_label);//主页商品角标
			vh.adapter_product_label1 = (ImageView) convertView.findViewById(R.id.adapter_product_label1);//主页商品角标
			vh.adapter_product_label2 = (ImageView) convertView.findViewById(R.id.adapter_product_label2);//主页商品角标
			
			vh.layout_item1 = (LinearLayout) convertView.findViewById(R.id.layout_item1);//双排第一个商品布局
			vh.layout_item2 = (LinearLayout) convertView.findViewById(R.id.layout_item2);//双排第二个商品布局

			vh.adapter_product_name2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);//商品名称
			vh.iv_product_status2 = (ImageView) convertView.findViewById(R.id.iv_product_status2);
			vh.iv_source_platform2 = (ImageView) convertView.findViewById(R.id.iv_source_platform2);
			
			vh.adapter_product_imageview1 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview1);
			vh.tv_exclusive_price1 = (TextView) convertView.findViewById(R.id.tv_exclusive_price1);
			vh.adapter_product_saleout_two = (ImageView) convertView.findViewById(R.id.adapter_product_saleout_two);
			vh.llayout_main_lable1 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable1);//普通商品角标父布局
			vh.adapter_product_name1 = (TextView) convertView.findViewById(R.id.adapter_product_name1);//商品名称
			vh.iv_product_status1 = (ImageView) convertView.findViewById(R.id.iv_product_status1);
			vh.iv_source_platform1 = (ImageView) convertView.findViewById(R.id.iv_source_platform1);
			vh.adapter_product_price1 = (TextView) convertView.findViewById(R.id.adapter_product_price1);//商品现价
		    vh.adapter_product_marketprice1 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice1);//商品原价
			// setFlags replaces the paint's flags instead of adding to them, so strike-through and
			// anti-aliasing are the only flags left; setting them here once is enough because
			// recycled rows keep their paint.
			vh.adapter_product_marketprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中间画线
			vh.adapter_product_sale1 = (TextView) convertView.findViewById(R.id.adapter_product_sale1);//商品几折
			
			vh.adapter_product_imageview2 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview2);//商品主图
			vh.tv_exclusive_price2 = (TextView) convertView.findViewById(R.id.tv_exclusive_price2);//商品独家价
			vh.adapter_product_saleout2 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout2);
			vh.llayout_main_lable2 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable2);//普通商品角标父布局
			vh.adapter_product_name2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);//商品名称
			vh.adapter_product_price2 = (TextView) convertView.findViewById(R.id.adapter_product_price2);//商品现价
		    vh.adapter_product_marketprice2 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice2);//商品原价
			vh.adapter_product_marketprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中间画线
			vh.adapter_product_sale2 = (TextView) convertView.findViewById(R.id.adapter_product_sale2);//商品几折

			
			vh.ll_discount = (LinearLayout) convertView.findViewById(R.id.ll_discount);//主页单列显示布局
			vh.ll_new_product = (LinearLayout) convertView.findViewById(R.id.ll_new_product);//主页折扣店新款上市
			vh.ll_new_product1 = (LinearLayout) convertView.findViewById(R.id.ll_new_product1);//主页折扣店新款上市
			vh.llayout_main_lable = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable);//爆款商品角标父布局
			
			vh.ll_baokuanzhekou = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou);//主页折扣店爆款折扣
			vh.ll_baokuanzhekou1 = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou1);//主页折扣店爆款折扣
			
			vh.adapter_product_saleout1 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout1);
			vh.iv_prouress_image = (ImageView) convertView.findViewById(R.id.iv_prouress_image);//商品主图
			vh.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);//商品名称
			vh.hot = (ImageView) convertView.findViewById(R.id.hot);//全球购，国内仓角标
			vh.iv_source_platfrom = (ImageView) convertView.findViewById(R.id.iv_source_platfrom);
			vh.baokuan = (LinearLayout) convertView.findViewById(R.id.baokuan);//爆款商品布局
			vh.adapter_product_price = (TextView) convertView.findViewById(R.id.adapter_product_price);//商品现价
		    vh.adapter_product_price_out = (TextView) convertView.findViewById(R.id.adapter_product_price_out);//商品原价
			vh.adapter_product_price_out.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中间画线

			vh.adapter_product_zhekou = (TextView) convertView.findViewById(R.id.adapter_product_zhekou);//商品几折
			vh.adapter_car = (ImageView) convertView.findViewById(R.id.adapter_car);//添加购物车
			vh.tv_xiaolianmg = (TextView) convertView.findViewById(R.id.tv_xiaolianmg);//销量
			vh.tv_exclusive_price = (TextView) convertView.findViewById(R.id.tv_exclusive_price);//独家价
			vh.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);	 //分隔view
        	
			// The else branch reads this tag back when the row is reused.
			convertView.setTag(vh);
        }else{
        	// A recycled row keeps the visibility and listeners its previous bind left, which is
        	// why the reset below runs on every call.
        	vh = (ViewHoler) convertView.getTag();
        }
        
        try {
			// The single-column advert spans the display width and its height is 425/1000 of that;
			// a width of 1080 pixels gives 1080 * 425 / 1000 = 459 pixels after integer division.
			// Any exception, such as null layout params, is printed and the bind goes on.
			vh.product_advert.getLayoutParams().width = SettingUtil.getDisplaywidthPixels();
			vh.product_advert.getLayoutParams().height = SettingUtil.getDisplaywidthPixels() * 425/1000 ;
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Sets both mode containers and the four type-10 banner layouts to GONE so each mode below
        // only needs to reveal its own parts.
        Item_Init_hide(vh);
        if (application.getShowType() == 1) {
        	//单列展示
        	single_item(position, vh);
        }
        else {
            //双列显示
			vh.ll_double_show_item.setVisibility(View.VISIBLE);
			//第一个商品
			ObjerHolder objecthander = productArray.get(position * 2);
            // The left product of row n is list index 2n, so row 2 starts at index 4; the cast
            // assumes every entry's obj is a ProductBean.
            final ProductBean productbean = (ProductBean) objecthander.obj;
            
			//第二个商品(可能会为null)
            ObjerHolder objecthander2 = null;
            // The right slot exists only when index 2n+1 is inside the list; with 5 products, row
            // 2 tests 5 <= 4, which fails, so product2 becomes null.
            if (position * 2 + 1 <= productArray.size() - 1) {
            	objecthander2 = productArray.get(position * 2 + 1);       
    			product2 = (ProductBean) objecthander2.obj;            	
            }
            
            else {
            	//如果没有第二个商品，把product2设置为null
            	product2 = null;
            }

			vh.adapter_product_name1.setText(StringUtil.getStringIgnoreNull(productbean.getProduct_name()) );//商品名称
			//商品状态
			AdapterMethodUtil.setProductPlatform(productbean, vh.tv_source_platform1);
			
			vh.adapter_product_saleout_two.setVisibility(productbean.isSold_out() ? View.VISIBLE : View.GONE);
			// Because the stock test runs last, the sold-out marker ends up shown exactly when
			// stock is zero or less, whatever isSold_out returned.
			if (productbean.getStock() <= 0) {
				vh.adapter_product_saleout_two.setVisibility(View.VISIBLE);
			} else {
				vh.adapter_product_saleout_two.setVisibility(View.GONE);
			}
			
			//类型10为爆款折扣商品
            if (objecthander.type == 10) {
				// For a type-10 left product the banner is revealed only when it is the very first
				// entry (index 0); on later rows it stays hidden from the reset.
				if (position * 2 == 0) {
					vh.ll_baokuanzhekou1.setVisibility(View.VISIBLE);
				}
            }
            else if (position * 2 > 0 && productArray.get(position * 2 - 1).type == 10 || position * 2 == 0) {
            	vh.ll_new_product1.setVisibility(View.GONE);
            }

            vh.adapter_product_price1.setText(StringUtil.getTwoFloatPrice(productbean.getOur_price(),false) );//商品现价
            vh.adapter_product_marketprice1.setText(StringUtil.getTwoFloatPrice(productbean.getMarket_price(),true) );//商品原价
            vh.adapter_product_sale1.setText(StringUtil.getStringIgnoreNull(productbean.getSale_tip()) + activity.getString(R.string.sale_label));//商品几折
			// The extra price label appears only for a positive tohand price; zero or negative
			// hides it, which also clears a label left by the row's previous product.
			if (productbean.getTohand_price() > 0) {
				vh.tv_gonglue1_price.setVisibility(View.VISIBLE);
				vh.tv_gonglue1_price.setText(productbean.getFinal_price());///攻略商品折扣
			}else{
				vh.tv_gonglue1_price.setVisibility(View.GONE);
			}
			vh.tv_gonglue1.setText(productbean.getDetail_label());//攻略标题
            ImageLoader.getInstance().displayImage(productbean.getPic(), vh.adapter_product_imageview1, displayListener);
            
            AdapterMethodUtil.setProductLable(productbean,vh.adapter_product_label1);

			AdapterMethodUtil.setProductLogo(productbean, vh.adapter_product_logo1,classify_type);
			
			AdapterMethodUtil.setLmhProductLable(productbean,vh.llayout_main_lable1);
			
			AdapterMethodUtil.setExclusivePrice(productbean,vh.tv_exclusive_price1);

            // An is_activity value of 2 turns the left slot into an advert: the product layout is
            // hidden and the activity_image_h picture loads into product_advert1. Any other value
            // shows the product and hides the advert.
            if (productbean.getIs_activity() == 2) {
				vh.product_advert1.setVisibility(View.VISIBLE);
				vh.layout_item1.setVisibility(View.GONE);
				activity.imageLoader.displayImage(productbean.getActivity_image_h(), vh.product_advert1); //展示系统广告
            }else{
            	vh.product_advert1.setVisibility(View.GONE);
            	vh.layout_item1.setVisibility(View.VISIBLE);
            }
            // Both listeners are attached on every bind, replacing those of the row's previous
            // product, and each captures this bind's productbean.
            vh.product_advert1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AdvertBean advbean = new AdvertBean();
					advbean.setType(productbean.getActivity_type());
					advbean.setKey(productbean.getActivity_key());
					advbean.setTitle(productbean.getProduct_name());
					BeandOpenManager.openBeandPage(activity, advbean);
					
				}
			});
            vh.layout_item1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Returns early when the list has been emptied, for example by clenaData,
					// after this row was bound.
					if (productArray.size() == 0) {
						return;
					}
					final ProductBean productbean1 = productbean;
					// Only a source platform equal to "lamahui" opens BranchActivity; any other
					// value, null included, goes through gotoDaogouActivity, since equals is
					// called on the literal.
					if ("lamahui".equals(productbean1.getSource_platform())) {
						Intent intent = new Intent(activity,BranchActivity.class);
						// In the detail jump mode the intent carries productId, brandName and
						// branchType 101, adding procudtType 130 when stock is zero or less.
						// Otherwise stock decides: out of stock sends product_id, brandId,
						// brandName, source_platform and branchType 100, and in stock sends
						// productId and brandName with branchType 101, adding procudtType 130 when
						// isSold_out is true.
						if (Constants.HUIPRODUCT_JUMP_TYPE == Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL) {
							intent.putExtra("productId", productbean1.getProduct_id());
							intent.putExtra("brandName", productbean1.getBrand_title());
							if (productbean1.getStock() <= 0) {
								intent.putExtra("procudtType",130);
							}
							intent.putExtra("branchType",101);     
						} else {
							if (productbean1.getStock() <= 0) {
								intent.putExtra("product_id", productbean1.getProduct_id());
								intent.putExtra("brandId", productbean1.getBrand_id());
								intent.putExtra("brandName", productbean1.getBrand_title());
								intent.putExtra("source_platform", productbean1.getSource_platform());
								intent.putExtra("branchType",100);
							} else {
								intent.putExtra("productId", productbean1.getProduct_id());
								intent.putExtra("brandName", productbean1.getBrand_title());
								if (productbean1.isSold_out()) {
									intent.putExtra("procudtType",130);
								}
								intent.putExtra("branchType",101);  
							}   
						}
						activity.startActivity(intent);
					}else {
						ProductJumpStyleManager.gotoDaogouActivity(activity, productbean1);
					}
				}
			});
			// Applies the banner rule to the right product, checking the type of its left
			// neighbour at index 2n.
			if (objecthander2 != null) {
				if (objecthander2.type == 10) {
					if (position * 2 + 1 == 0) {
						vh.ll_baokuanzhekou1.setVisibility(View.VISIBLE);
					}
	            }
	            else if (position * 2 + 1 > 0 && productArray.get(position * 2).type == 10 || position * 2 + 1 == 0) {
	            	vh.ll_new_product1.setVisibility(View.GONE);
	            }
			}

            
            //第二个商品
			if (product2 == null) {
				// INVISIBLE keeps the empty right slot's space in the layout, and its advert is
				// hidden as well; no listeners are set on this path.
				vh.layout_item2.setVisibility(View.INVISIBLE);
				vh.product_advert2.setVisibility(View.GONE);
			} else {
				// Same advert switch as the left slot, reading activity_image_h for the right slot
				// and passing the shared display listener.
				if (product2.getIs_activity() == 2) {
					vh.product_advert2.setVisibility(View.VISIBLE);
					vh.layout_item2.setVisibility(View.GONE);
					activity.imageLoader.displayImage(product2.getActivity_image_h(), vh.product_advert2,displayListener); //展示系统广告
	            }else{
	            	vh.product_advert2.setVisibility(View.GONE);
	            	vh.layout_item2.setVisibility(View.VISIBLE);
	            }
	            // This listener rereads index 2n+1 from the list when tapped instead of reading
	            // product2, because product2 is overwritten by each later getView call.
	            vh.product_advert2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (productArray.size() == 0) {
							return;
						}
						ObjerHolder objecthander = productArray.get(position * 2 + 1);
						ProductBean productbean = (ProductBean) objecthander.obj;
						AdvertBean advbean = new AdvertBean();
						advbean.setType(productbean.getActivity_type());
						advbean.setKey(productbean.getActivity_key());
						advbean.setTitle(productbean.getProduct_name());
						BeandOpenManager.openBeandPage(activity, advbean);
						
					}
				});
				// As on the left, the stock test decides last: stock of zero or less shows the
				// sold-out marker.
				vh.adapter_product_saleout2.setVisibility(product2.isSold_out() ? View.VISIBLE : View.GONE);
				if (product2.getStock() <= 0) {
					vh.adapter_product_saleout2.setVisibility(View.VISIBLE);
				} else {
					vh.adapter_product_saleout2.setVisibility(View.GONE);
				}
				vh.adapter_product_name2.setText(StringUtil.getStringIgnoreNull(product2.getProduct_name()));
				AdapterMethodUtil.setProductPlatform(product2, vh.tv_source_platform2);
				vh.adapter_product_price2.setText(StringUtil.getTwoFloatPrice(product2.getOur_price(),false));
				vh.adapter_product_marketprice2.setText(StringUtil.getTwoFloatPrice(product2.getMarket_price(),true));
				vh.adapter_product_sale2.setText(StringUtil.getStringIgnoreNull(product2.getSale_tip()) + activity.getString(R.string.sale_label));//商品几折
				if (product2.getTohand_price() > 0) {
					vh.tv_gonglue2_price.setVisibility(View.VISIBLE);
					vh.tv_gonglue2_price.setText(product2.getFinal_price()+ "");///攻略商品折扣
				}else{
					vh.tv_gonglue2_price.setVisibility(View.GONE);
				}
				vh.tv_gonglue2.setText(product2.getDetail_label());
				ImageLoader.getInstance().displayImage(product2.getPic(),vh.adapter_product_imageview2, displayListener);
				
	            AdapterMethodUtil.setProductLable(product2,vh.adapter_product_label2);

				AdapterMethodUtil.setProductLogo(product2, vh.adapter_product_logo2,classify_type);
				AdapterMethodUtil.setLmhProductLable(product2,vh.llayout_main_lable2);
				AdapterMethodUtil.setExclusivePrice(product2,vh.tv_exclusive_price2);
				
				
				// Routes like the left slot, reading the product from the list when tapped, except
				// that the out-of-stock intent here does not put a source_platform extra.
				vh.layout_item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (productArray.size() == 0) {
							return;
						}
						ObjerHolder objecthander = productArray.get(position * 2 + 1);
						final ProductBean productbean = (ProductBean) objecthander.obj;
						if (!"lamahui".equals(productbean.getSource_platform())) {
							ProductJumpStyleManager.gotoDaogouActivity(activity, productbean);
						}else {
							Intent intent = new Intent(activity,BranchActivity.class);
							if (Constants.HUIPRODUCT_JUMP_TYPE == Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL) {
								intent.putExtra("productId", productbean.getProduct_id());
								intent.putExtra("brandName", productbean.getBrand_title());
								if (productbean.getStock() <= 0) {
									intent.putExtra("procudtType",130);
								}
								intent.putExtra("branchType",101);     
							} else {
								if (productbean.getStock() <= 0) {
									intent.putExtra("product_id", productbean.getProduct_id());
									intent.putExtra("brandId", productbean.getBrand_id());
									intent.putExtra("brandName", productbean.getBrand_title());
									intent.putExtra("branchType",100);
								} else {
									intent.putExtra("productId", productbean.getProduct_id());
									intent.putExtra("brandName", productbean.getBrand_title());
									if (productbean.isSold_out()) {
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

		

		// The same view comes back whether it was freshly inflated or recycled, now bound for this
		// position.
		return convertView;
	}
	
	/**
	 * Binds one list entry into the single-column section. The product is kept in the newBean
	 * field, but the click listeners reread the list at tap time instead of using it.
	 */
	private void single_item(final int position,final ViewHoler vh) {
		vh.ll_discount.setVisibility(View.VISIBLE);
		final ObjerHolder objectHolder = productArray.get(position);
		newBean = (ProductBean) objectHolder.obj;
    	// An is_activity of 2 shows the wide advert (activity_image_w) in place of the product
    	// layout; any other value shows the product and hides the advert.
    	if (newBean.getIs_activity() == 2) {
			vh.product_advert.setVisibility(View.VISIBLE);
			vh.ll_layout_product.setVisibility(View.GONE);
			activity.imageLoader.displayImage(newBean.getActivity_image_w(), vh.product_advert,displayListener); //展示系统广告
        }else{
        	vh.product_advert.setVisibility(View.GONE);
        	vh.ll_layout_product.setVisibility(View.VISIBLE);
        }
        
        //类型10为爆款折扣商品
        if (objectHolder.type == 10) {
			// The type-10 banner is revealed only when the entry sits at position 0; later type-10
			// rows keep it hidden from the reset.
			if (position == 0) {
				vh.ll_baokuanzhekou.setVisibility(View.VISIBLE);
			}
        }
        else if (position > 0 && productArray.get(position - 1).type == 10 || position == 0) {
        	vh.ll_new_product.setVisibility(View.GONE);
        }
        
        // Rebound on every call so a recycled row opens its current product; the routing on the
        // "lamahui" platform, the jump mode and stock mirrors the two-column slots.
        vh.baokuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the entry again when tapped, using the position captured at bind time.
				final ObjerHolder objectHolder = productArray.get(position);
				final ProductBean bean = (ProductBean) objectHolder.obj;
				if (!"lamahui".equals(bean.getSource_platform())) {
					ProductJumpStyleManager.gotoDaogouActivity(activity, bean);
				}else {
					Intent intent = new Intent(activity,BranchActivity.class);
					if (Constants.HUIPRODUCT_JUMP_TYPE == Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL) {
						intent.putExtra("productId", bean.getProduct_id());
						intent.putExtra("brandName", bean.getProduct_name());
						if (bean.getStock() <= 0) {
							intent.putExtra("procudtType",130);
						}
						intent.putExtra("branchType",101);     
					} else {
						if (bean.getStock() <= 0) {
							intent.putExtra("product_id", bean.getProduct_id());
							intent.putExtra("brandId", bean.getBrand_id());
							intent.putExtra("brandName", bean.getBrand_title());
							intent.putExtra("branchType",100);
						} else {
							intent.putExtra("productId", bean.getProduct_id());
							intent.putExtra("brandName", bean.getProduct_name());
							if (bean.isSold_out()) {
								intent.putExtra("procudtType",130);
							}
							intent.putExtra("branchType",101);  
						}   
					}
					activity.startActivity(intent);
				}
			}
		});
        // Builds an AdvertBean from the bean's activity type, activity key and product name, then
        // hands it to BeandOpenManager.
        vh.product_advert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final ObjerHolder objectHolder = productArray.get(position);
				final ProductBean bean = (ProductBean) objectHolder.obj;
				AdvertBean advbean = new AdvertBean();
				advbean.setType(bean.getActivity_type());
				advbean.setKey(bean.getActivity_key());
				advbean.setTitle(bean.getProduct_name());
				BeandOpenManager.openBeandPage(activity, advbean);
			}
		});
		vh.tv_product_name.setText(newBean.getProduct_name());///商品名称(折扣店)
		// Uses the single-argument getTwoFloatPrice here, while the two-column slots pass an extra
		// flag.
		vh.adapter_product_price.setText(StringUtil.getTwoFloatPrice(newBean.getOur_price()));///商品现价
		vh.adapter_product_price_out.setText(StringUtil.getTwoFloatPrice(newBean.getMarket_price()));///商品原价
		// A null sale tip goes through getStringIgnoreNull before "折" is appended.
		vh.adapter_product_zhekou.setText(StringUtil.getStringIgnoreNull(newBean.getSale_tip()) + "折");///商品几折
		vh.tv_xiaolianmg.setText("销量:"+newBean.getSales_num()+"");
		// The extra price label shows only for a positive tohand price, so a recycled row drops
		// one its previous product showed.
		if (newBean.getTohand_price() > 0) {
			vh.tv_gonglue_price.setVisibility(View.VISIBLE);
			vh.tv_gonglue_price.setText(newBean.getFinal_price());///攻略商品折扣
		}else{
			vh.tv_gonglue_price.setVisibility(View.GONE);
		}
		vh.tv_gonglue.setText(newBean.getDetail_label());//攻略标题
		vh.tv_time.setText(newBean.getBegin_time());
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the fixed "1-3岁"
        // text.
        vh.tv_age.setText(TextUtils.isEmpty(newBean.getAge_group()) ? "1-3岁" : newBean.getAge_group());//商品适合年龄
		AdapterMethodUtil.setExclusivePrice(newBean,vh.tv_exclusive_price);
		AdapterMethodUtil.setProductPlatform(newBean, vh.tv_source_platform);
		AdapterMethodUtil.setProductLogo(newBean, vh.adapter_product_logo,classify_type);
		activity.imageLoader.displayImage(newBean.getPic(), vh.iv_prouress_image, displayListener);        
        AdapterMethodUtil.setProductLable(newBean, vh.adapter_product_label);
        AdapterMethodUtil.setLmhProductLable(newBean, vh.llayout_main_lable);
     
        // Here the sold-out marker depends on stock alone: zero or negative stock shows it, and
        // anything above zero hides it.
        if (newBean.getStock() <= 0) {
			vh.adapter_product_saleout1.setVisibility(View.VISIBLE);
		} else {
			vh.adapter_product_saleout1.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs before every bind. Hiding the other mode's container here keeps a row recycled across a
	 * show-type change from showing both sections.
	 */
	private void Item_Init_hide(ViewHoler vh) {
		vh.ll_discount.setVisibility(View.GONE);
		vh.ll_double_show_item.setVisibility(View.GONE);
		vh.ll_new_product.setVisibility(View.GONE);
		vh.ll_baokuanzhekou.setVisibility(View.GONE);
    	vh.ll_new_product1.setVisibility(View.GONE);
		vh.ll_baokuanzhekou1.setVisibility(View.GONE);

	}
	
	/**
	 * Delegates to the display listener shared by this adapter's image loads.
	 */
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}
	
	/**
	 * Written by each single_item call and read only within that same call.
	 */
	private ProductBean newBean;

}
