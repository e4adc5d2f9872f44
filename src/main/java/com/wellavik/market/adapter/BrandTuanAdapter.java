/*
 * Lays out product entries two per row in a list. initData flattens a HomeListData into one
 * productArray of ObjerHolder entries, getCount turns that into a row count, and getView binds
 * entries 2n and 2n+1 into the left and right halves of row n. Each half shows name, prices, sale
 * tip, images, a status badge, a source-platform icon and an optional exclusive price through the
 * private set* helpers. Tapping a half opens DaogouProductDetailActivity or BranchActivity,
 * depending on the product's source platform and stock. setData appends entries and refreshes the
 * list, while setUpdate only refreshes it with the current entries.
 */
package com.wellavik.market.adapter;

import android.content.Intent;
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
import com.wellavik.market.activity.DaogouProductDetailActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.StringUtil;

import java.util.ArrayList;

public class BrandTuanAdapter extends BaseAdapter{
	BaseActivity baseActivity;
	private ArrayList<ObjerHolder> productArray;
	public boolean new_hot_isload = false;
	/**
	 * Values that initData stores in ObjerHolder.type: entries built from the product list get
	 * NEW_PRODUCT, and entries built for the hot list get HOST_PRODUCT.
	 */
	public static final int HOST_PRODUCT = 10;
	public static final int NEW_PRODUCT = 5;
	public static final int PINPAI_PROCUCT=15;
	private YingmeiApplication application=null;
	View view;
	/**
	 * One listener instance is shared by every image load in getView.
	 */
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	/**
	 * referDim is read after initData, which does not use it; getView multiplies it by 6 to get
	 * the first row's top margin.
	 */
	public BrandTuanAdapter(BaseActivity baseActivity,HomeListData data){
		this.baseActivity=baseActivity;
		initData(data);
		referDim = baseActivity.getResources().getDimension(R.dimen.refer_dp_cell);
		application=(YingmeiApplication)this.baseActivity.getApplicationContext();
	}
	
	/**
	 * initData appends, so the entries of each call are added after the earlier ones; calling this
	 * twice with the same 4-product data gives 8 entries and 4 rows.
	 */
	public void setData(HomeListData data){
		initData(data);
		notifyDataSetChanged();
	}
	/**
	 * Rebinds the visible rows from the current productArray without changing it.
	 */
	public void setUpdate(){
		
		notifyDataSetChanged();
	}
	
	/**
	 * Only adds entries and never clears productArray. New products come first, then one entry per
	 * hot-list item that has a new product at the same index. A null or empty list adds nothing.
	 */
	public void initData(HomeListData data){
		
		if(productArray==null){
			productArray=new ArrayList<ObjerHolder>();
		}
		int maxSize=0;
		if(data.getEvent_list()!=null){
		maxSize=data.getEvent_list().size();
		}
		// Each product-list item becomes one NEW_PRODUCT entry, in list order, carrying its
		// product_status for the badge.
		if(data.getProductlist()!=null&&data.getProductlist().size()>0){
			for(int i=0;i<data.getProductlist().size();i++){
				ObjerHolder obj=new ObjerHolder();
				obj.type=NEW_PRODUCT;
				obj.product_status=data.getProductlist().get(i).getProduct_status();
				obj.obj=(data.getProductlist().get(i));
				productArray.add(obj);
			}
		}
		if(data.getProduct_hot_list()!=null&&data.getProduct_hot_list().size()>0){

			// Example: 5 products and 3 hot items add 5 entries here and then 3 more that reuse
			// products 0 to 2, for 8 in total; with 2 products and 3 hot items, the third hot item
			// adds nothing.
			for(int i=0;i<data.getProduct_hot_list().size();i++){
				ObjerHolder obj=new ObjerHolder();
				obj.type=HOST_PRODUCT;
				//用于给品牌团的子项加上图上角标供子项使用
				if(data.getProductlist()!=null&&data.getProductlist().size()>i){
				obj.obj=(data.getProductlist().get(i));
				obj.product_status = data.getProductlist().get(i).getProduct_status();
				productArray.add(obj);
				}
			}
		
		}
	}

	@Override
	public int getCount() {
		// Two entries per row, rounded up: 5 entries give 5/2 + 5%2 = 2 + 1 = 3 rows, and the last
		// row has only a left half.
		if (productArray == null||productArray.size()==0) {
			return 0;
		}
		return productArray.size() / 2 + productArray.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		// Positions here index the flat productArray, while getView treats its position as a row
		// index covering entries 2n and 2n+1.
		return productArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Instance field shared across getView calls; each call resets it to null before deciding
	 * whether the row has a right half.
	 */
	ProductBean product2;
	private float referDim;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The left half of row n always exists, because getCount rounds up, so index 2n is within
		// range for every row it reports.
		final ObjerHolder objectHolder1 = productArray.get(position * 2);
		final ProductBean product1 = (ProductBean) objectHolder1.obj;
		ViewHolder holder = null;
		ObjerHolder objectHolder2 = null;
		product2 = null;
		// Example: with 5 entries, row 2 asks for index 5, which is past the last index of 4, so
		// product2 stays null and the right half is hidden.
		if (position * 2 + 1 <= productArray.size() - 1) {	
			objectHolder2 = productArray.get(position * 2 + 1);
			product2 = (ProductBean) objectHolder2.obj;
		}
		// A new row view is inflated and its child views are cached in a ViewHolder tag, so
		// recycled rows skip the findViewById lookups.
		if(convertView==null){
			holder = new ViewHolder();
			view = View.inflate(baseActivity, R.layout.adapter_brand_tuan,null);
			holder.imageView1 = (ImageView) view.findViewById(R.id.adapter_product_imageview1);
			holder.adapter_product_logo1= (ImageView) view.findViewById(R.id.adapter_product_logo1);
			holder.tv_exclusive_price1=(TextView)view.findViewById(R.id.tv_exclusive_price1);
			holder.saleOutImageView1 = (ImageView) view.findViewById(R.id.adapter_product_saleout1);
			holder.nameLbl1 = (TextView) view.findViewById(R.id.adapter_product_name1);
			holder.iv_product_status1= (ImageView) view.findViewById(R.id.iv_product_status1);
			holder.iv_source_platform1= (ImageView) view.findViewById(R.id.iv_source_platform1);
			holder.priceLbl1 = (TextView) view.findViewById(R.id.adapter_product_price1);
			holder.marketPriceLbl1 = (TextView) view.findViewById(R.id.adapter_product_marketprice1);
			holder.marketPriceLbl1.getPaint().setFlags(17);
			holder.saleLbl1 = (TextView) view.findViewById(R.id.adapter_product_sale1);
			
			holder.imageView2 = (ImageView) view.findViewById(R.id.adapter_product_imageview2);
			holder.adapter_product_logo2= (ImageView) view.findViewById(R.id.adapter_product_logo2);
			holder.tv_exclusive_price2=(TextView)view.findViewById(R.id.tv_exclusive_price2);
			holder.saleOutImageView2 = (ImageView) view.findViewById(R.id.adapter_product_saleout2);
			holder.nameLbl2 = (TextView) view.findViewById(R.id.adapter_product_name2);
			holder.iv_product_status2= (ImageView) view.findViewById(R.id.iv_product_status2);
			holder.iv_source_platform2= (ImageView) view.findViewById(R.id.iv_source_platform2);
			holder.priceLbl2 = (TextView) view.findViewById(R.id.adapter_product_price2);
			holder.marketPriceLbl2 = (TextView) view.findViewById(R.id.adapter_product_marketprice2);
			holder.marketPriceLbl2.getPaint().setFlags(17);
			holder.saleLbl2 = (TextView) view.findViewById(R.id.adapter_product_sale2);
			
			holder.itemLayout1 = (LinearLayout) view.findViewById(R.id.layout_item1);
			holder.itemLayout2= (LinearLayout) view.findViewById(R.id.layout_item2);
			view.setTag(holder);
		}else{
			view=convertView;
			holder = (ViewHolder)view.getTag();
		}
		// The margin is set on every call, so a recycled view that once served row 0 drops back to
		// 0 elsewhere; with referDim of 2.0 the first row gets a 12 px top margin.
		int temp = 0;
		if(position == 0){
			temp = 6;
		}
		((LinearLayout.LayoutParams)holder.itemLayout1.getLayoutParams()).topMargin=(int) (referDim*temp);
		((LinearLayout.LayoutParams)holder.itemLayout2.getLayoutParams()).topMargin=(int) (referDim*temp);
		
		holder.nameLbl1.setText(StringUtil.getStringIgnoreNull(product1.getProduct_name()));
		setProductStatus(objectHolder1,holder.iv_product_status1);
		// The stock check below overrides this line: the left half's sold-out image ends up
		// visible only when stock is 0 or less.
		holder.saleOutImageView1.setVisibility(product1.isSold_out() ? View.VISIBLE : View.GONE);
		if(product1.getStock()<= 0){
			holder.saleOutImageView1.setVisibility(ImageView.VISIBLE);
		}else{
			holder.saleOutImageView1.setVisibility(ImageView.GONE);
		}
		holder.priceLbl1.setText(StringUtil.getTwoFloatPrice(product1.getOur_price(),false));
		holder.marketPriceLbl1.setText(StringUtil.getTwoFloatPrice(product1.getMarket_price(),true));
		// The sale line is the sale tip, or empty text when it is null, followed by the sale_label
		// string.
		holder.saleLbl1.setText(new StringBuilder(StringUtil.getStringIgnoreNull(product1.getSale_tip())).append(baseActivity.getString(R.string.sale_label)).toString());
		ImageLoader.getInstance().displayImage(product1.getPic(), holder.imageView1, displayListener);
		ImageLoader.getInstance().displayImage(product1.getLogo(), holder.adapter_product_logo1, displayListener);
		//图标的显示
		if(product1.getLogo()!=null&&!"".equals(product1.getLogo())){
			holder.adapter_product_logo1.setVisibility(View.VISIBLE);
		}else{
			holder.adapter_product_logo1.setVisibility(View.GONE);
		}
		setProductPlatform(product1,holder.iv_source_platform1);
		setExclusivePrice(product1,holder.tv_exclusive_price1);
		// Each bind installs a new listener, so a recycled view always opens the product it
		// currently shows.
		holder.itemLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks arriving while productArray is empty do nothing.
				if(productArray.size()==0){
					return;
				}
				// Any source platform other than "lamahui", including null, opens the detail
				// screen with the product id and platform.
				if(!"lamahui".equals(product1.getSource_platform())){
					Intent intent=new Intent(baseActivity,DaogouProductDetailActivity.class);
					intent.putExtra("product_id", product1.getProduct_id());
					intent.putExtra("source_platform", product1.getSource_platform());
					baseActivity.startActivity(intent);
				}else{
					Intent intent=new Intent(baseActivity,BranchActivity.class);		
					//如果库存为0 则按就按独立单品走
					if(product1.getStock()<=0){
						intent.putExtra("product_id", product1.getProduct_id());
						intent.putExtra("brandId", product1.getBrand_id());
						intent.putExtra("brandName", product1.getBrand_title());
						intent.putExtra("branchType", 100);
					}else{
						intent.putExtra("productId", product1.getProduct_id());
						intent.putExtra("brandName", product1.getBrand_title());
						if(product1.isSold_out())
							intent.putExtra("procudtType", 130);
						
						intent.putExtra("branchType", 101);
					}
					baseActivity.startActivity(intent);
				}
			}
		});
		
		// INVISIBLE rather than GONE keeps the right half's space, so a lone left half keeps the
		// same width as the halves in full rows.
		if(product2 == null){
			holder.itemLayout2.setVisibility(View.INVISIBLE);
		}else{
			holder.itemLayout2.setVisibility(View.VISIBLE);
			// For the right half, the sold-out image follows isSold_out only; stock is not checked
			// here.
			holder.saleOutImageView2.setVisibility(product2.isSold_out() ? View.VISIBLE : View.GONE);
			holder.nameLbl2.setText(StringUtil.getStringIgnoreNull(product2.getProduct_name()));
			setProductStatus(objectHolder2,holder.iv_product_status2);
			holder.priceLbl2.setText(StringUtil.getTwoFloatPrice(product2.getOur_price(),false));
			holder.marketPriceLbl2.setText(StringUtil.getTwoFloatPrice(product2.getMarket_price(),true));
			holder.saleLbl2.setText(new StringBuilder(StringUtil.getStringIgnoreNull(product2.getSale_tip())).append(baseActivity.getString(R.string.sale_label)).toString());
			ImageLoader.getInstance().displayImage(product2.getPic(), holder.imageView2, displayListener);
			ImageLoader.getInstance().displayImage(product2.getLogo(), holder.adapter_product_logo2, displayListener);
			if(product2.getLogo()!=null&&!"".equals(product2.getLogo())){
				holder.adapter_product_logo2.setVisibility(View.VISIBLE);
			}else{
				holder.adapter_product_logo2.setVisibility(View.GONE);
			}
			setExclusivePrice(product2,holder.tv_exclusive_price2);
			//来源平台标识
			setProductPlatform(product2,holder.iv_source_platform2);
			
			holder.itemLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(productArray.size()==0){
						return;
					}
					// The entry is read again from productArray when the click happens, because
					// product2 is an instance field that later getView calls overwrite.
					ObjerHolder objecthander = productArray.get(position * 2+1);
					ProductBean productbean = (ProductBean) objecthander.obj;
					if(!"lamahui".equals(productbean.getSource_platform())){
						Intent intent=new Intent(baseActivity,DaogouProductDetailActivity.class);
						intent.putExtra("product_id", productbean.getProduct_id());
						intent.putExtra("source_platform", productbean.getSource_platform());
						baseActivity.startActivity(intent);
					}else{
						Intent intent=new Intent(baseActivity,BranchActivity.class);						
						//如果库存为0 则按就按独立单品走
						if(productbean.getStock()<=0){
							intent.putExtra("product_id", productbean.getProduct_id());
							intent.putExtra("brandId", productbean.getBrand_id());
							intent.putExtra("brandName", productbean.getBrand_title());
							intent.putExtra("branchType", 100);
						}else{
							intent.putExtra("productId", productbean.getProduct_id());
							intent.putExtra("brandName", productbean.getBrand_title());
							if(productbean.isSold_out())
								intent.putExtra("procudtType", 130);
							
							intent.putExtra("branchType", 101);
						}
						baseActivity.startActivity(intent);
					}									
					
					}
				});
				
		}
		// The same view is also kept in the view field, which always holds the most recently bound
		// row.
		return view;
	}
	/**
	 * The taobao and tmall platforms get their own icons; every other value, null included, gets
	 * the lmh icon. The icon is made visible in every case.
	 */
	private void setProductPlatform(ProductBean productBean, ImageView iv_source_platform2) {
		//来源平台标识
		if("taobao".equals(productBean.getSource_platform())){
			iv_source_platform2.setBackgroundResource(R.drawable.source_platform_tb);
			iv_source_platform2.setVisibility(View.VISIBLE);
		}else if("tmall".equals(productBean.getSource_platform())){
			iv_source_platform2.setBackgroundResource(R.drawable.source_platform_tm);
			iv_source_platform2.setVisibility(View.VISIBLE);
		}else{
			iv_source_platform2.setBackgroundResource(R.drawable.source_platform_lmh);
			iv_source_platform2.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Badges come from the entry's product_status: "hot" and "new" get their own drawables, and
	 * any other value hides the badge while keeping its space.
	 */
	private void setProductStatus(ObjerHolder objectHolder, ImageView iv_product_status1) {
			if("hot".equals(objectHolder.product_status)){
				iv_product_status1.setBackgroundResource(R.drawable.hot);
				iv_product_status1.setVisibility(ImageView.VISIBLE);
			}else if("new".equals(objectHolder.product_status)){
				iv_product_status1.setBackgroundResource(R.drawable.new_pro);
				iv_product_status1.setVisibility(ImageView.VISIBLE);
			}else{
				iv_product_status1.setVisibility(ImageView.INVISIBLE);
			}
	}
	/**
	 * Opens BranchActivity in branchType 100 mode with the brand id, title and product id, which
	 * are the same keys the zero-stock click path uses.
	 */
	public void openProductList(int brandid, String title,int product_id) {
		Intent intent = new Intent(baseActivity, BranchActivity.class);		
		intent.putExtra("brandId", brandid);
		intent.putExtra("brandName", title);
		intent.putExtra("product_id", product_id);
		intent.putExtra("branchType", 100);
		baseActivity.startActivity(intent);
	}
	 static class ViewHoler{
		TextView tv_exclusive_price;
		LinearLayout baokuan;
		ImageView hot;
		TextView tv_head_spkie;
		TextView tv_xiaolianmg;
		LinearLayout llayout_main_lable;
		TextView adapter_product_price;
		ImageView iv_prouress_image;
		LinearLayout ll_view;
		TextView adapter_product_price_out;
		TextView tv_product_name;
		ImageView iv_image;
		TextView adapter_product_zhekou;
		ImageView adapter_car;
		ImageView adapter_product_saleout1;
		LinearLayout ll_pinpai;
	 }
	/**
	 * One flat entry of productArray; getView casts obj to ProductBean, and setProductStatus reads
	 * product_status rather than the bean's own field.
	 */
	public static class ObjerHolder{
		public int type;//判断是品牌团  新品  和 爆品：    10：爆品  5：新品
		public Object obj;
		public String title;
		public String product_status;
	}
	/**
	 * Opens BranchActivity in branchType 101 mode, passing the product name as brandName, and adds
	 * procudtType 130 when the product is sold out.
	 */
	public void openProcudtDescript(ProductBean hostBean) {
		Intent intent = new Intent(baseActivity, BranchActivity.class);
		intent.putExtra("productId", hostBean.getProduct_id());
		intent.putExtra("brandName", hostBean.getProduct_name());
		if(hostBean.isSold_out())
			intent.putExtra("procudtType", 130);
		
		intent.putExtra("branchType", 101);
		baseActivity.startActivity(intent);
		
	}
	/**
	 * Cached child views of one two-product row; fields ending in 1 belong to the left half, and
	 * fields ending in 2 belong to the right half.
	 */
	private class ViewHolder {
		LinearLayout itemLayout1;
		LinearLayout itemLayout2;
		ImageView imageView1,imageView2;
		ImageView adapter_product_logo1,adapter_product_logo2;
		ImageView saleOutImageView1,saleOutImageView2;
		TextView nameLbl1,nameLbl2;
		ImageView iv_product_status1,iv_product_status2;
		ImageView iv_source_platform1,iv_source_platform2;
		TextView priceLbl1,priceLbl2;
		TextView saleLbl1,saleLbl2;
		TextView marketPriceLbl1,marketPriceLbl2;
		TextView tv_exclusive_price1,tv_exclusive_price2;
		
	}
	/**
	 * The exclusive price is shown only when the product is flagged exclusive and its exclusive
	 * price is above 0; otherwise the view is removed from the layout.
	 */
	private void setExclusivePrice(ProductBean productBean,TextView tv_exclusive_price) {
		if(productBean.isIs_exclusive()&&productBean.getExclusive_price()>0){
			tv_exclusive_price.setVisibility(TextView.VISIBLE);
			tv_exclusive_price.setText(StringUtil.getTwoFloatPriceYellow(productBean.getExclusive_price()));
		}else{
			tv_exclusive_price.setVisibility(TextView.GONE);
		}
		
	}
	
}
