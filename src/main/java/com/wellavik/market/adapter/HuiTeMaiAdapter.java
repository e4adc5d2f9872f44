/*
 * Shows products two per row: row n binds the list elements at indexes 2n and 2n+1, and a second
 * cell with no product is hidden. getView fills each cell with its name, prices, sale tip, image,
 * tag icons, exclusive-price label and platform badge. A click on a cell whose source platform is
 * not "lamahui" is handed to ProductJumpStyleManager. Otherwise it starts BranchActivity with
 * extras chosen by stock and sold-out state. The list is held by reference, so a caller changes it
 * and then calls setData to redraw, and setBrandName supplies the brand passed on in-stock clicks.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class HuiTeMaiAdapter extends BaseAdapter {
	private final String TAG = "SpecialAdapter";
	private Context mContext;
	private List<ProductBean> list;
	/**
	 * Pixel value of the refer_dp_cell dimension, read once in the constructor; getView multiplies
	 * it by the top spacing to get the first row's top margin in pixels.
	 */
	private float referDim;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	/**
	 * Set again on every getView call and read only within that call; the second cell's click
	 * listener reads the list instead of this field.
	 */
	private ProductBean product2;
	/**
	 * Sent as the "brandName" extra when an in-stock "lamahui" product is clicked; it stays null
	 * until setBrandName is called.
	 */
	private String brandName;
	private YingmeiApplication application = null;

	public HuiTeMaiAdapter(Context context, List<ProductBean> mlist) {
		super();
		this.mContext = context;
		this.list = mlist;
		referDim = mContext.getResources()
				.getDimension(R.dimen.refer_dp_cell);
		application = (YingmeiApplication) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (list != null && list.size() != 0) {
			count = list.size() / 2 + list.size() % 2;
		}
		return count;
	}

	/**
	 * Only triggers a redraw, because the adapter reads the list passed to the constructor, which
	 * the caller changes in place.
	 */
	public void setData() {
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Always within range, because position < getCount() means 2*position <= size-1.
		final ProductBean product1 = list.get(position * 2);
		product2 = null;
		// Example: with 5 products, row 2 computes index 5 > 4, so product2 stays null and the
		// second cell is hidden below.
		if (position * 2 + 1 > list.size() - 1) {
			product2 = null;
		} else {
			product2 = list.get(position * 2 + 1);
		}
		// Inflates and looks up the views only when no recycled row is offered; the holder is kept
		// in the view's tag for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_product_doubleitem, null);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.adapter_product_imageview1);
			holder.llayout_main_lable1 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable1);
			holder.tv_exclusive_price1 = (TextView) convertView.findViewById(R.id.tv_exclusive_price1);
			holder.saleOutImageView1= (ImageView) convertView
					.findViewById(R.id.adapter_product_saleout1);
			holder.nameLbl1 = (TextView) convertView
					.findViewById(R.id.adapter_product_name1);
			
			holder.iv_source_platform1 = (ImageView) convertView
					.findViewById(R.id.iv_source_platform1);
			
			
			holder.priceLbl1 = (TextView) convertView
					.findViewById(R.id.adapter_product_price1);
			holder.marketPriceLbl1 = (TextView) convertView
					.findViewById(R.id.adapter_product_marketprice1);
			// setFlags replaces all paint flags with strike-through plus anti-aliasing; this is
			// done once per inflated row because the paint stays with the view when it is
			// recycled.
			holder.marketPriceLbl1.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.saleLbl1 = (TextView) convertView
					.findViewById(R.id.adapter_product_sale1);

			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.adapter_product_imageview2);
			holder.llayout_main_lable2 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable2);
			holder.tv_exclusive_price2 = (TextView) convertView.findViewById(R.id.tv_exclusive_price2);
			holder.saleOutImageView2 = (ImageView) convertView
					.findViewById(R.id.adapter_product_saleout2);
			holder.nameLbl2 = (TextView) convertView
					.findViewById(R.id.adapter_product_name2);
			
			holder.iv_source_platform2 = (ImageView) convertView
					.findViewById(R.id.iv_source_platform2);
			
			
			
			holder.priceLbl2 = (TextView) convertView
					.findViewById(R.id.adapter_product_price2);
			holder.marketPriceLbl2 = (TextView) convertView
					.findViewById(R.id.adapter_product_marketprice2);
			holder.marketPriceLbl2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.saleLbl2 = (TextView) convertView
					.findViewById(R.id.adapter_product_sale2);
			holder.itemLayout1 = (LinearLayout) convertView
					.findViewById(R.id.layout_item1);
			holder.itemLayout2 = (LinearLayout) convertView
					.findViewById(R.id.layout_item2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only row 0 gets a top margin (6 × referDim); every other row resets it to 0, so a
		// recycled first-row view does not keep its extra spacing.
		int topSpace = 0;
		if(position == 0) {
			topSpace = 6;
		}
		LayoutParams params1 = (LayoutParams) holder.itemLayout1.getLayoutParams();
		params1.topMargin = (int) (topSpace * referDim);
		LayoutParams params2 = (LayoutParams) holder.itemLayout2.getLayoutParams();
		params2.topMargin = (int) (topSpace * referDim);
		holder.nameLbl1.setText(StringUtil.getStringIgnoreNull(product1
				.getProduct_name()));
		// The stock check just below overrides this, so in the end the overlay shows exactly when
		// stock is zero or negative.
		holder.saleOutImageView1
				.setVisibility(product1.isSold_out() ? View.VISIBLE
						: View.GONE);
		
		//商品卖光
		if(product1.getStock() <= 0) {
			holder.saleOutImageView1.setVisibility(View.VISIBLE);
		} else {
			holder.saleOutImageView1.setVisibility(View.GONE);
		}
		holder.priceLbl1.setText(StringUtil.getTwoFloatPrice(product1.getOur_price(), false));
		holder.marketPriceLbl1.setText(StringUtil.getTwoFloatPrice(product1.getMarket_price(), true));
		holder.saleLbl1.setText(StringUtil.getStringIgnoreNull(product1
				.getSale_tip())
				+ mContext.getString(R.string.sale_label));
		ImageLoader.getInstance().displayImage(product1.getPic(),
				holder.imageView1, displayListener);
		// Recycled rows still hold the previous product's tag icons, so they are cleared before
		// new ones are added; without this the icons would pile up.
		holder.llayout_main_lable1.removeAllViews();
		List<String> lablelist=product1.getProduct_tags();
		if(lablelist!=null){
			for (int i = 0; i < lablelist.size(); i++) {
				ImageView imageview = new ImageView(mContext);
				// Size is in pixels, 40×40 for the first cell's tag icons, while the second cell
				// uses 60×40.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						40, 40);
				layoutParams.gravity = Gravity.TOP;
				imageview.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(lablelist.get(i),
						imageview, displayListener);
				holder.llayout_main_lable1.addView(imageview);
			}
		}
		setExclusivePrice(product1, holder.tv_exclusive_price1);
		setProductPlatform(product1, holder.iv_source_platform1);
		// A new listener is made on each bind so that it captures this row's product1. Stock <= 0
		// sends product_id, brandId and the product's brand title with branchType 100. Otherwise
		// it sends productId and the adapter's brandName with branchType 101, adding procudtType
		// 130 when the product is sold out.
		OnClickListener clickListener1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.size() != 0) {
					if (!"lamahui".equals(product1.getSource_platform())) {
						gotoDaogouActivity(product1);
					} else {
						Intent intent = new Intent(mContext,
								BranchActivity.class);
						if(product1.getStock() <= 0) { //无库存商品
							intent.putExtra("product_id", product1.getProduct_id());
							intent.putExtra("brandId", product1.getBrand_id());
							intent.putExtra("brandName",
									product1.getBrand_title());
							intent.putExtra("branchType", 100);
						} else {
							intent.putExtra("productId", product1.getProduct_id());
							intent.putExtra("brandName",
									brandName);
							if(product1.isSold_out()) { //商品卖光
								intent.putExtra("procudtType", 130);
							}
							intent.putExtra("branchType", 101);
						}
						mContext.startActivity(intent);
					}
				}
			}
		};
		holder.itemLayout1.setOnClickListener(clickListener1);
		// INVISIBLE rather than GONE keeps the empty cell's space, so the lone first cell stays
		// the same width as in full rows.
		if (product2 == null) {
			holder.itemLayout2.setVisibility(View.INVISIBLE);
		} else {
			holder.itemLayout2.setVisibility(View.VISIBLE);
			holder.saleOutImageView2.setVisibility(product2.isSold_out() ? View.VISIBLE
					: View.GONE);
			//商品卖光
			if(product2.getStock() <= 0) {
				holder.saleOutImageView2.setVisibility(View.VISIBLE);
			} else {
				holder.saleOutImageView2.setVisibility(View.GONE);
			}
			holder.nameLbl2.setText(StringUtil.getStringIgnoreNull(product2
					.getProduct_name()));
			holder.priceLbl2.setText(StringUtil.getTwoFloatPrice(product2.getOur_price(), false));
			holder.marketPriceLbl2
					.setText(StringUtil.getTwoFloatPrice(product2.getMarket_price(), true));
			holder.saleLbl2.setText(StringUtil.getStringIgnoreNull(product2
					.getSale_tip())
					+ mContext.getString(R.string.sale_label));
			ImageLoader.getInstance().displayImage(product2.getPic(),
					holder.imageView2, displayListener);
			holder.llayout_main_lable2.removeAllViews();
			List<String> lablelist2=product2.getProduct_tags();
			if(lablelist2!=null){
			for (int i = 0; i < lablelist2.size(); i++) {
				ImageView imageview = new ImageView(mContext);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						60, 40);
				layoutParams.gravity = Gravity.TOP;
				imageview.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(lablelist2.get(i),
						imageview, displayListener);
				holder.llayout_main_lable2.addView(imageview);
			}
			}
			setExclusivePrice(product2, holder.tv_exclusive_price2);
			setProductPlatform(product2, holder.iv_source_platform2);
			// Unlike the first listener, this one reads element position*2+1 from the list at
			// click time, so it uses whatever the list holds when the click happens.
			OnClickListener clickListener2 = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.size() != 0) {
						ProductBean productbean = list.get(position * 2 + 1);
						if (!"lamahui".equals(productbean.getSource_platform())) {
							gotoDaogouActivity(productbean);
						} else {
							Intent intent = new Intent(mContext,
									BranchActivity.class);
							if(list.get(position * 2 + 1).getStock() <= 0) { //无库存商品
								intent.putExtra("product_id", list.get(position * 2 + 1).getProduct_id());
								intent.putExtra("brandId", list.get(position * 2 + 1).getBrand_id());
								intent.putExtra("brandName",
										list.get(position * 2 + 1).getBrand_title());
								intent.putExtra("branchType", 100);
							} else {
								intent.putExtra("productId", list.get(position * 2 + 1).getProduct_id());
								intent.putExtra("brandName",
										brandName);
								if(list.get(position * 2 + 1).isSold_out()) { //商品卖光
									intent.putExtra("procudtType", 130);
								}
								intent.putExtra("branchType", 101);
							}
							mContext.startActivity(intent);
						}
					}
				}
			};
			holder.itemLayout2.setOnClickListener(clickListener2);
		}
		return convertView;
	}

	/**
	 * Passes the product to ProductJumpStyleManager, which chooses the screen for products that
	 * are not "lamahui".
	 */
	private void gotoDaogouActivity(ProductBean product) {
		ProductJumpStyleManager.gotoDaogouActivity(mContext, product);
	}

	/**
	 * Holds the views of both cells of one row, looked up once when the row is inflated; fields
	 * ending in 1 belong to the left product and those ending in 2 to the right.
	 */
	private class ViewHolder {
		LinearLayout itemLayout1;
		ImageView imageView1;
		LinearLayout llayout_main_lable1;
		TextView tv_exclusive_price1;
		ImageView saleOutImageView1;
		TextView nameLbl1;
		ImageView iv_product_status1;
		ImageView iv_source_platform1;
		
		TextView priceLbl1;
		TextView marketPriceLbl1;
		TextView saleLbl1;

		LinearLayout itemLayout2;
		ImageView imageView2;
		LinearLayout llayout_main_lable2;
		ImageView iv_source_platform2;
		TextView tv_exclusive_price2;
		ImageView saleOutImageView2;
		TextView nameLbl2;
		TextView priceLbl2;
		ImageView iv_product_status2;
		TextView marketPriceLbl2;
		TextView saleLbl2;

	}

	static class ViewHolder1 {
		LinearLayout ll_view;
		LinearLayout ll_new_product;
		LinearLayout baokuan;
		LinearLayout ll_baokuanzhekou;
		ImageView hot;
		ImageView iv_prouress_image;
		ImageView adapter_product_saleout1;
		ImageView adapter_car;
		LinearLayout llayout_main_lable;
		TextView tv_product_name;
		TextView tv_xiaolianmg;
		TextView adapter_product_price;
		TextView adapter_product_price_out;
		TextView adapter_product_zhekou;
		TextView tv_exclusive_price;

	}

	/**
	 * "taobao" and "tmall" get their own badges, and any other value, null included, gets the lmh
	 * badge; the badge is always made visible.
	 */
	private void setProductPlatform(ProductBean productBean, ImageView iv_source_platform) {
		if ("taobao".equals(productBean.getSource_platform())) {
			iv_source_platform.setBackgroundResource(R.drawable.source_platform_tb);
			iv_source_platform.setVisibility(View.VISIBLE);
		} else if ("tmall".equals(productBean.getSource_platform())) {
			iv_source_platform.setBackgroundResource(R.drawable.source_platform_tm);
			iv_source_platform.setVisibility(View.VISIBLE);
		} else{
			iv_source_platform.setBackgroundResource(R.drawable.source_platform_lmh);
			iv_source_platform.setVisibility(View.VISIBLE);
		} 
	}
	/**
	 * A sales title takes priority over the exclusive price, and when neither applies the label is
	 * hidden. The first call stores the label's original text size in pixels in its tag. The
	 * sales-title branch switches the size to 16sp and bold, so the exclusive-price branch
	 * restores the stored pixel size and clears the bold. Without that, a recycled label would
	 * keep the 16sp bold style.
	 */
	private void setExclusivePrice(ProductBean productBean, TextView tv_exclusive_price) {
		if (tv_exclusive_price.getTag() == null) {
			tv_exclusive_price.setTag(tv_exclusive_price.getTextSize());
		}
		if(!TextUtils.isEmpty(productBean.getSales_title())) {
			tv_exclusive_price.setVisibility(View.VISIBLE);
			tv_exclusive_price.setText(StringUtil.getLimitStrNum(productBean.getSales_title(), 8));
			tv_exclusive_price.setTextSize(16.0f);
			tv_exclusive_price.setBackgroundResource(R.color.light_white);
			tv_exclusive_price.setTextColor(mContext.getResources().getColor(R.color.white_side_bar));
			tv_exclusive_price.getPaint().setFakeBoldText(true);
		} else if (productBean.isIs_exclusive()&&productBean.getExclusive_price() > 0) {
			tv_exclusive_price.setVisibility(View.VISIBLE);
			tv_exclusive_price
					.setText(StringUtil
							.getTwoFloatPriceYellow(productBean
									.getExclusive_price()));
			tv_exclusive_price.setTextColor(mContext.getResources().getColor(R.color.yellow_text));
			tv_exclusive_price.setBackgroundResource(R.color.gray_bg);
			tv_exclusive_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) tv_exclusive_price.getTag());
			tv_exclusive_price.getPaint().setFakeBoldText(false);
		} else {
			tv_exclusive_price.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the hot or new badge for the matching status string and hides the view for any other
	 * value.
	 */
	private void setProductStatus(ProductBean productBean, ImageView iv_product_status) {
		if ("hot".equals(productBean.getProduct_status())) {
			iv_product_status.setBackgroundResource(R.drawable.hot);
			iv_product_status.setVisibility(View.VISIBLE);
		} else if ("new".equals(productBean.getProduct_status())) {
			iv_product_status.setBackgroundResource(R.drawable.new_pro);
			iv_product_status.setVisibility(View.VISIBLE);
		} else {
			iv_product_status.setVisibility(View.GONE);
		}
	}
	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	/**
	 * Passes the call on to the shared display listener used for every image this adapter loads.
	 */
	public void cleanAnimImageList() {
		displayListener.cleanAnimImageList();
	}
	
}
