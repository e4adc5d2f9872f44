/*
 * Feeds a list of products to an Android list view, showing either one product per row or two per
 * row depending on the show type held by the application object. getCount and getView read that
 * show type on every call, so it decides how list indexes map to rows: row n shows item n in one
 * mode, and items 2n and 2n+1 in the other. Each row layout is inflated once, its child views are
 * cached in a holder stored as the view's tag, and the holder is refilled when the view is reused.
 * Tapping a product starts BranchActivity with the product id and fixed extras. In the two-per-row
 * layout the tap also passes the brand name set through setBrandName.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

/**
 * 商品列表的adapter，按显示类型单列或双列显示
 */
public class NewProductAdapter extends BaseAdapter {

	private final String TAG = "ProductAdapter";
	private List<ProductBean> list;
	/**
	 * One listener shared by every image load in this adapter; cleanAnimImageList forwards to it.
	 */
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	private Context mContext;
	/**
	 * Pixel size of the refer_dp_cell dimension, read once; multiplied by 6 it gives the top
	 * margin of the first two-per-row row.
	 */
	private float referDim;
	/**
	 * Cast from the context's application context, so the constructor throws ClassCastException if
	 * that object is not a YingmeiApplication.
	 */
	private YingmeiApplication application = null;
	/**
	 * Sent as the brandName extra by the two-per-row click listeners; null until setBrandName is
	 * called.
	 */
	private String brandName;
	/**
	 * Holds the second product of the row being bound and is overwritten on every two-per-row
	 * getView call, so click listeners must not read it later.
	 */
	private ProductBean product2;

	/**
	 * Keeps the caller's list reference, so changes to that list show up once the list view
	 * queries the adapter again.
	 */
	public NewProductAdapter(Context context, List<ProductBean> list) {
		mContext = context;
		this.list = list;
		referDim = mContext.getResources().getDimension(R.dimen.refer_dp_cell);
		application = (YingmeiApplication) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows in either mode, so getView is never asked for a
		// row.
		if (list == null || list.size() == 0) {
			return 0;
		}

		int count = 0;
		// Two per row rounds up: with 5 products, 5 / 2 = 2 full pairs plus 5 % 2 = 1 leftover
		// gives 3 rows.
		if (application.getShowType() == 2) {
			int scale = list.size() / 2;
			int ys = list.size() % 2;
			count = scale + ys;
		} else {
			count = list.size();
		}

		return count;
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
	public View getView(final int position1, View convertView, ViewGroup parent) {

		// Show type 1 binds one product per row at index position1; any other value takes the pair
		// branch below.
		if (application.getShowType() == 1) {
			ViewHolder holder = null;
			// Final so the click listener created below opens the product of this binding.
			final ProductBean newBean = list.get(position1);
			// Views are looked up only when the layout is first inflated; a recycled view takes
			// its holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.main_item_discount, null);
				holder.ll_new_product = (LinearLayout) convertView.findViewById(R.id.ll_new_product);
				holder.llayout_main_lable = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable);
				holder.ll_baokuanzhekou = (LinearLayout) convertView.findViewById(R.id.ll_baokuanzhekou);
				holder.iv_prouress_image = (ImageView) convertView.findViewById(R.id.iv_prouress_image);
				holder.adapter_product_saleout1 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout1);
				holder.adapter_product_saleout1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_sale_detail));
				holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
				holder.hot = (ImageView) convertView.findViewById(R.id.hot);
				holder.baokuan = (LinearLayout) convertView.findViewById(R.id.baokuan);
				holder.adapter_product_price = (TextView) convertView.findViewById(R.id.adapter_product_price);
				holder.adapter_product_price_out = (TextView) convertView.findViewById(R.id.adapter_product_price_out);
				// The strike-through flag is set on the paint once at inflation and stays on the
				// view when it is reused.
				holder.adapter_product_price_out.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.adapter_product_zhekou = (TextView) convertView.findViewById(R.id.adapter_product_zhekou);
				holder.adapter_car = (ImageView) convertView.findViewById(R.id.adapter_car);
				holder.tv_xiaolianmg = (TextView) convertView.findViewById(R.id.tv_xiaolianmg);
				holder.tv_exclusive_price = (TextView) convertView.findViewById(R.id.tv_exclusive_price);

				holder.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A new listener is set on every bind and replaces the one left from the view's
			// earlier product.
			holder.baokuan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Checks the list size at click time, because the list may have changed since
					// the row was bound.
					if (list.size() != 0) {
						Intent intent = new Intent(mContext, BranchActivity.class);
						intent.putExtra("productId", newBean.getProduct_id());
						intent.putExtra("brandName", "商品详情");

						// This extra is added only when the product is flagged sold out; otherwise
						// the intent carries no procudtType key.
						if (newBean.isSold_out()) {// 判断商品是否售完
							intent.putExtra("procudtType", 130);
						}
						intent.putExtra("branchType", 101);
						mContext.startActivity(intent);
					}

				}
			});

			holder.tv_product_name.setText(newBean.getProduct_name());
			holder.adapter_product_price.setText(StringUtil.getTwoFloatPrice(newBean.getOur_price()));
			holder.adapter_product_price_out.setText(StringUtil.getTwoFloatPrice(newBean.getMarket_price()));
			holder.adapter_product_zhekou.setText(StringUtil.getStringIgnoreNull(newBean.getSale_tip()) + "折");
			holder.tv_xiaolianmg.setText("销量:" + newBean.getSales_num());
			setExclusivePrice(newBean, holder.tv_exclusive_price);
			ImageLoader.getInstance().displayImage(newBean.getPic() + "!240x240", holder.iv_prouress_image, displayListener);
			List<String> lablelist = newBean.getProduct_tags();
			// 复用的视图先清除旧的标签
			holder.llayout_main_lable.removeAllViews();
			if (lablelist != null) {
				for (int i = 0; i < lablelist.size(); i++) {
					ImageView imageview = new ImageView(mContext);
					// Tag icons here are 40 by 40; the LayoutParams constructor takes raw pixels,
					// not dp.
					LayoutParams layoutParams = new LayoutParams(40, 40);
					layoutParams.gravity = Gravity.TOP;
					imageview.setLayoutParams(layoutParams);
					ImageLoader.getInstance().displayImage(lablelist.get(i), imageview, displayListener);
					holder.llayout_main_lable.addView(imageview);
				}
			}

			// In the single-product layout the sold-out badge depends on stock alone: zero or
			// negative stock shows it.
			if (newBean.getStock() <= 0) {// 售罄显示图标
				holder.adapter_product_saleout1.setVisibility(View.VISIBLE);
			} else {
				holder.adapter_product_saleout1.setVisibility(View.GONE);
			}
		} else {
			ViewHolder1 viewHolder;

			// Row n covers list indexes 2n and 2n+1. With 5 products, row 2 reads index 4, and
			// index 5 is past size - 1 = 4, so the second slot stays empty.
			final ProductBean product1 = list.get(position1 * 2); // 第一个
			// Reset before the check so that a pair from an earlier row cannot carry over into a
			// row with no second product.
			product2 = null;
			// 可能不存在第二个
			if ((position1 * 2 + 1) <= (list.size() - 1)) { // 存在
				product2 = list.get((position1 * 2) + 1);
			}

			if (convertView == null) {
				viewHolder = new ViewHolder1();
				convertView = View.inflate(mContext, R.layout.adapter_product_doubleitem, null);

				// 第一个
				viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview1);
				viewHolder.llayout_main_lable1 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable1);
				viewHolder.tv_exclusive_price1 = (TextView) convertView.findViewById(R.id.tv_exclusive_price1);
				viewHolder.saleOutImageView1 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout1);
				viewHolder.nameLbl1 = (TextView) convertView.findViewById(R.id.adapter_product_name1);
				viewHolder.iv_product_status1 = (ImageView) convertView.findViewById(R.id.iv_product_status1);
				viewHolder.priceLbl1 = (TextView) convertView.findViewById(R.id.adapter_product_price1);
				viewHolder.marketPriceLbl1 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice1);
				viewHolder.marketPriceLbl1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

				viewHolder.saleLbl1 = (TextView) convertView.findViewById(R.id.adapter_product_sale1);

				// 第二个
				viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.adapter_product_imageview2);
				viewHolder.llayout_main_lable2 = (LinearLayout) convertView.findViewById(R.id.llayout_main_lable2);
				viewHolder.tv_exclusive_price2 = (TextView) convertView.findViewById(R.id.tv_exclusive_price2);
				viewHolder.saleOutImageView2 = (ImageView) convertView.findViewById(R.id.adapter_product_saleout2);
				viewHolder.nameLbl2 = (TextView) convertView.findViewById(R.id.adapter_product_name2);
				viewHolder.iv_product_status2 = (ImageView) convertView.findViewById(R.id.iv_product_status2);
				viewHolder.priceLbl2 = (TextView) convertView.findViewById(R.id.adapter_product_price2);
				viewHolder.marketPriceLbl2 = (TextView) convertView.findViewById(R.id.adapter_product_marketprice2);
				viewHolder.marketPriceLbl2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				
				viewHolder.saleLbl2 = (TextView) convertView.findViewById(R.id.adapter_product_sale2);

				viewHolder.itemLayout1 = (LinearLayout) convertView.findViewById(R.id.layout_item1);
				viewHolder.itemLayout2 = (LinearLayout) convertView.findViewById(R.id.layout_item2);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder1) convertView.getTag();
			}
			// The margin is set on every bind, including 0 for later rows, because a recycled
			// first-row view would otherwise keep its margin. With referDim 2.0, row 0 gets (int)
			// 12.0 = 12 px and every other row gets 0.
			int dp = 0;
			if (position1 == 0)
				dp = 6;
			((LinearLayout.LayoutParams) viewHolder.itemLayout1.getLayoutParams()).topMargin = (int) (referDim * dp);
			((LinearLayout.LayoutParams) viewHolder.itemLayout2.getLayoutParams()).topMargin = (int) (referDim * dp);

			viewHolder.nameLbl1.setText(StringUtil.getStringIgnoreNull(product1.getProduct_name()));
			setProductStatus(product1, viewHolder.iv_product_status1);

			// The stock check right after replaces this value, so stock decides the final
			// visibility of the first slot's badge.
			viewHolder.saleOutImageView1.setVisibility(product1.isSold_out() ? View.VISIBLE : View.GONE);
			if (product1.getStock() <= 0) {// 售罄显示图标
				viewHolder.saleOutImageView1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.saleOutImageView1.setVisibility(View.GONE);
			}

			viewHolder.priceLbl1.setText(StringUtil.getTwoFloatPrice(product1.getOur_price(), false));
			viewHolder.marketPriceLbl1.setText(StringUtil.getTwoFloatPrice(product1.getMarket_price(), true));
			viewHolder.saleLbl1.setText(StringUtil.getStringIgnoreNull(product1.getSale_tip()) + mContext.getString(R.string.sale_label));

			ImageLoader.getInstance().displayImage(product1.getPic() + "!240x240", viewHolder.imageView1, displayListener);
			List<String> lablelist = product1.getProduct_tags();
			// 复用的视图先清除旧的标签
			viewHolder.llayout_main_lable1.removeAllViews();
			if (lablelist != null) {
				for (int i = 0; i < lablelist.size(); i++) {
					ImageView imageview = new ImageView(mContext);
					// Tag icons in the two-per-row layout are 60 by 40 pixels, wider than the 40
					// by 40 used for single rows.
					LayoutParams layoutParams = new LayoutParams(60, 40);
					layoutParams.gravity = Gravity.TOP;
					imageview.setLayoutParams(layoutParams);
					ImageLoader.getInstance().displayImage(lablelist.get(i), imageview, displayListener);
					viewHolder.llayout_main_lable1.addView(imageview);
				}
			}

			setExclusivePrice(product1, viewHolder.tv_exclusive_price1);

			// Unlike the single-product listener, this one sends the adapter's brandName instead
			// of a fixed title.
			viewHolder.itemLayout1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (list.size() != 0) {
						Intent intent = new Intent(mContext, BranchActivity.class);
						intent.putExtra("productId", product1.getProduct_id());
						intent.putExtra("brandName", brandName);

						if (product1.isSold_out()) {
							intent.putExtra("procudtType", 130);
						}
						intent.putExtra("branchType", 101);

						mContext.startActivity(intent);
					}
				}
			});

			// INVISIBLE rather than GONE keeps the empty slot's space, so the first product's
			// position in the row does not shift.
			if (product2 == null) { // 不存在
				viewHolder.itemLayout2.setVisibility(View.INVISIBLE);
			} else { // 存在
				// Must be made visible again, because a recycled row may have hidden this slot.
				viewHolder.itemLayout2.setVisibility(View.VISIBLE);
				// The second slot's badge follows only the sold-out flag; no stock check is made
				// for it.
				viewHolder.saleOutImageView2.setVisibility(product2.isSold_out() ? View.VISIBLE : View.GONE);
				viewHolder.nameLbl2.setText(StringUtil.getStringIgnoreNull(product2.getProduct_name()));
				setProductStatus(product2, viewHolder.iv_product_status2);

				viewHolder.priceLbl2.setText(StringUtil.getTwoFloatPrice(product2.getOur_price(), false));
				viewHolder.marketPriceLbl2.setText(StringUtil.getTwoFloatPrice(product2.getMarket_price(), true));
				viewHolder.saleLbl2.setText(StringUtil.getStringIgnoreNull(product2.getSale_tip()) + mContext.getString(R.string.sale_label));

				ImageLoader.getInstance().displayImage(product2.getPic() + "!240x240", viewHolder.imageView2, displayListener);
				List<String> lablelist2 = product2.getProduct_tags();
				// 复用的视图先清除旧的标签
				viewHolder.llayout_main_lable2.removeAllViews();
				if (lablelist2 != null) {
					for (int i = 0; i < lablelist2.size(); i++) {
						ImageView imageview = new ImageView(mContext);
						LayoutParams layoutParams = new LayoutParams(60, 40);
						layoutParams.gravity = Gravity.TOP;
						imageview.setLayoutParams(layoutParams);
						ImageLoader.getInstance().displayImage(lablelist2.get(i), imageview, displayListener);
						viewHolder.llayout_main_lable2.addView(imageview);
					}
				}
				setExclusivePrice(product2, viewHolder.tv_exclusive_price2);

				viewHolder.itemLayout2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (list.size() != 0) {
							Intent intent = new Intent(mContext, BranchActivity.class);
							// Reads index 2n+1 from the list when tapped, instead of the product2
							// field, which later binds overwrite.
							intent.putExtra("productId", list.get((position1 * 2) + 1).getProduct_id());
							intent.putExtra("brandName", brandName);

							if (list.get((position1 * 2) + 1).isSold_out()) {
								intent.putExtra("procudtType", 130);
							}
							intent.putExtra("branchType", 101);
							mContext.startActivity(intent);
						}

					}
				});
			}

		}

		return convertView;
	}

	/**
	 * Shows the label only when the product is marked exclusive and its exclusive price is
	 * positive. A zero or negative price hides it, the same as for a product that is not
	 * exclusive.
	 */
	private void setExclusivePrice(ProductBean productBean, TextView tv_exclusive_price) {

		if (productBean.isIs_exclusive() && productBean.getExclusive_price() > 0) {
			tv_exclusive_price.setVisibility(View.VISIBLE);
			tv_exclusive_price.setText(StringUtil.getTwoFloatPriceYellow(productBean.getExclusive_price()));
		} else {
			tv_exclusive_price.setVisibility(View.GONE);
		}

	}

	/**
	 * hot(热卖)new(新品)
	 */
	private void setProductStatus(ProductBean productBean, ImageView iv_product_status) {

		// Calling equals on the literal handles a null status without error. Null, and any value
		// other than hot or new, hides the icon.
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

	/**
	 * The two-per-row listeners read this when a product is tapped, so a new value applies to
	 * later taps without rebinding the rows.
	 */
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * Holder for the single-product layout, filled once at inflation and kept as the row view's
	 * tag.
	 */
	static class ViewHolder {
		LinearLayout ll_new_product, ll_view;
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
		TextView tv_exclusive_price;// 专享价
	}

	/**
	 * Holder for the two-product layout. Fields ending in 1 belong to the item at index 2n, and
	 * fields ending in 2 to the item at 2n+1.
	 */
	private class ViewHolder1 {
		// 第一个
		ImageView imageView1;
		LinearLayout llayout_main_lable1;
		TextView tv_exclusive_price1;
		ImageView saleOutImageView1;
		TextView nameLbl1;
		ImageView iv_product_status1;

		TextView priceLbl1;
		TextView marketPriceLbl1;
		TextView saleLbl1;

		// 第二个
		ImageView imageView2;
		LinearLayout llayout_main_lable2;
		TextView tv_exclusive_price2;
		ImageView saleOutImageView2;
		TextView nameLbl2;
		ImageView iv_product_status2;

		TextView priceLbl2;
		TextView marketPriceLbl2;
		TextView saleLbl2;

		/**
		 * Outer containers of the two slots; getView sets their top margins, click listeners and,
		 * for the second slot, its visibility.
		 */
		LinearLayout itemLayout1;
		LinearLayout itemLayout2;
	}

	/**
	 * Forwards to the display listener shared by all image loads in this adapter.
	 */
	public void cleanAnimImageList() {
		displayListener.cleanAnimImageList();
	}
}
