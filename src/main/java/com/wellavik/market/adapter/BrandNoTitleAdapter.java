/*
 * Shows brand entries two per row in an Android list, where row p pairs list elements 2p and 2p+1.
 * getView picks a row layout from the item types of the pair and reuses a recycled row only if it
 * was built for that same layout. It then fills one or two cells and loads each cell's picture and
 * logo through the shared ImageLoader. Each cell's click opens BranchActivity with the brand's id,
 * name and a branch type. When the list has an odd length, the second cell of the last row is
 * hidden.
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
import com.wellavik.market.model.BrandBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

public class BrandNoTitleAdapter extends BaseAdapter {
	private Context mContext;
	private String TAG = "BrandAdapter";
	private List<BrandBean> list;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private int height;
	/**
	 * Pixel size of refer_dp_cell, used as the unit for the first row's top margin.
	 */
	private float referDim;

	public BrandNoTitleAdapter(Context context, List<BrandBean> list) {
		this.mContext = context;
		this.list = list;
		WindowManager windowManager = (WindowManager) context.getSystemService("window");
		referDim = mContext.getResources().getDimension(R.dimen.refer_dp_cell);
	}

	/**
	 * Row count is the item count divided by two, rounded up: 5 items give 5/2 + 5%2 = 2 + 1 = 3
	 * rows, and a null or empty list gives 0.
	 */
	public int getCount() {
		return ((list == null || list.size() == 0) ? 0 : list.size() / 2
				+ list.size() % 2);
	}

	/**
	 * Returns only the left brand of the row, so row 2 maps to list element 4.
	 */
	public Object getItem(int position) {
		return list.get(position * 2);
	}

	public long getItemId(int position) {
		return list.get(position * 2).getItem_id();
	}
	
	/**
	 * Chooses the row layout from the two item types: with a lone item, type 1 gives aa and any
	 * other type gives bb_no_title. For a pair, (1,1) gives aa, (1,other) gives ab, (other,1)
	 * gives ba and (other,other) gives bb_no_title. A null first item yields 0.
	 */
	private int getLayoutId(BrandBean brandInfo1, BrandBean brandInfo2) {
		int layoutId = R.layout.adapter_brand_aa_no_title;
		if (brandInfo1 == null) {
			return 0;
		} else {
			if (brandInfo2 == null) {
				if (brandInfo1.getItem_type() != 1)
					layoutId = R.layout.adapter_brand_bb_no_title;
			}
			else {
				if (brandInfo1.getItem_type() == 1) {
					if (brandInfo2.getItem_type() != 1)
						layoutId = R.layout.adapter_brand_ab;
				} else {
					if (brandInfo2.getItem_type() == 1)
						layoutId = R.layout.adapter_brand_ba;
					else
						layoutId = R.layout.adapter_brand_bb_no_title;
				}
			}
		}
		return layoutId;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// sign is the base branch type passed to BranchActivity; item type 0 sends sign+1 (101),
		// and every other type sends sign (100).
		final int sign = 100,columnCount = 2; // 一行两列
		ViewHolder holder;
		// 先取出position在原list中对应的值
		final BrandBean brand1 = list.get(position * columnCount);
		BrandBean brand2 = null;
		// The right brand exists only if index 2p+1 is inside the list: with 5 items, row 2 checks
		// index 5 > 4, so brand2 stays null.
		if (position * columnCount + 1 <= list.size() - 1)
			brand2 = list.get(position * columnCount + 1);

		final int layoutId = getLayoutId(brand1, brand2);

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(mContext, layoutId, null);

			initViews(holder, convertView);

			holder.type = layoutId;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row is kept only when its tag holds a holder made for the same layout id;
			// otherwise a new row is inflated, so the holder's views always come from the layout
			// being filled.
			if (holder==null || holder.type!=layoutId) {
				holder = new ViewHolder();

				convertView = View.inflate(mContext, layoutId, null);

				initViews(holder, convertView);

				holder.type = layoutId;

				convertView.setTag(holder);
			}
		}
		
		// Only the first row gets a top margin of 5 × referDim pixels. The margin is set on every
		// bind so that a recycled first row shown lower down goes back to zero.
		int marginTop = (position == 0 ? 5 : 0);
		((LinearLayout.LayoutParams)holder.itemLayout1.getLayoutParams()).topMargin = (int)(marginTop*referDim);
		((LinearLayout.LayoutParams)holder.itemLayout2.getLayoutParams()).topMargin = (int)(marginTop*referDim);

		// Type 1 cells show the sale tip and sale info texts, and any other type shows sale price,
		// discount and market price.
		if (brand1 != null && brand1.getItem_type() == 1) {
			holder.saleTipTextView.setText(StringUtil.getStringIgnoreNull(StringUtil.getStringIgnoreNull(brand1.getSale_tip())));
			holder.saleInfoTextView.setText(StringUtil.getStringIgnoreNull(brand1.getSale_info()));
		} else {
			holder.priceTextView.setText(StringUtil.getIntPrice(brand1.getSale_price(), false));
			// The discount is the sale price divided by the market price, scaled by 10, and is
			// passed as the format argument of productlist_sale_label.
			float sale = brand1.getSale_price() / brand1.getMarket_price() * 10;
			holder.saleTextView.setText(mContext.getString(R.string.productlist_sale_label, sale));
			// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
			// market price is drawn crossed out.
			holder.marketTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.marketTextView.setText(StringUtil.getIntPrice(brand1.getMarket_price(), true));
		}
		// Both image calls go through the ImageLoader singleton, since the imageLoader field holds
		// the same instance. displayListener receives each load.
		ImageLoader.getInstance().displayImage(brand1.getPic(), holder.picImageView, displayListener);
		
		imageLoader.displayImage(brand1.getLogo_pic(), holder.logoImageView, displayListener);

		// The listener is set again on every bind so that a recycled row opens the brand it now
		// shows, not the one it showed before.
		holder.itemLayout1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (list.size() != 0) {
					// Computed when the click happens, from the captured brand1.
					final int branchType = brand1.getItem_type()==0?sign+1:sign;
					Intent intent = new Intent(mContext, BranchActivity.class);
					intent.putExtra("brandId", brand1.getItem_id());
					intent.putExtra("brandName", brand1.getItem_name());
					intent.putExtra("branchType", branchType);
					mContext.startActivity(intent);
				}
			}
		});

		// 如果此次卖场为奇数
		if (brand2 == null) {
			// INVISIBLE keeps the empty cell's space in the row layout. Its old content and click
			// listener are left in place but hidden.
			holder.itemLayout2.setVisibility(View.INVISIBLE);
		} else {
			holder.itemLayout2.setVisibility(View.VISIBLE);
			if (brand2.getItem_type() == 1) {
				holder.saleTipTextView2.setText(StringUtil.getStringIgnoreNull(StringUtil.getStringIgnoreNull(brand2.getSale_tip())));
				holder.saleInfoTextView2.setText(StringUtil.getStringIgnoreNull(brand2.getSale_info()));
			} else {
				holder.priceTextView2.setText(StringUtil.getIntPrice(brand2.getSale_price(), false));
				float sale = brand2.getSale_price() / brand2.getMarket_price() * 10;
				holder.saleTextView2.setText(mContext.getString(R.string.productlist_sale_label, sale));
				holder.marketTextView2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.marketTextView2.setText(StringUtil.getIntPrice(brand2.getMarket_price(), true));
			}
			
			ImageLoader.getInstance().displayImage(brand2.getPic(), holder.picImageView2, displayListener);
			
			imageLoader.displayImage(brand2.getLogo_pic(), holder.logoImageView2, displayListener);

			// brand2 is assigned twice, so it cannot be captured by the anonymous listener; this
			// final copy is captured instead.
			final BrandBean tempBrand = brand2;
			holder.itemLayout2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (list.size() != 0) {
						Intent intent = new Intent(mContext,
								BranchActivity.class);
						final int branchType = tempBrand.getItem_type()==0?sign+1:sign;
						intent.putExtra("brandId", tempBrand.getItem_id());
						intent.putExtra("brandName", tempBrand.getItem_name());
						intent.putExtra("branchType", branchType);
						mContext.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Looks up both cells' child views by id. Ids that the inflated layout does not contain come
	 * back null from findViewById.
	 */
	private void initViews(ViewHolder holder, View view) {
		holder.itemLayout1 = (LinearLayout) view
				.findViewById(R.id.adapter_brand_layout1);
		holder.itemLayout2 = (LinearLayout) view
				.findViewById(R.id.adapter_brand_layout2);

		holder.picImageView = (ImageView) view
				.findViewById(R.id.adapter_brand_picture1);
		holder.logoImageView = (ImageView) view
				.findViewById(R.id.adapter_brand_logo1);
		holder.saleTipTextView = (TextView) view
				.findViewById(R.id.adapter_brand_saletip1);
		holder.saleInfoTextView = (TextView) view
				.findViewById(R.id.adapter_brand_saleinfo1);
		holder.priceTextView = (TextView) view
				.findViewById(R.id.adapter_brand_price1);
		holder.saleTextView = (TextView) view
				.findViewById(R.id.adapter_brand_sale1);
		holder.marketTextView = (TextView) view
		.findViewById(R.id.adapter_brand_marketprice1);

		holder.picImageView2 = (ImageView) view
				.findViewById(R.id.adapter_brand_picture2);
		holder.logoImageView2 = (ImageView) view
				.findViewById(R.id.adapter_brand_logo2);
		holder.saleTipTextView2 = (TextView) view
				.findViewById(R.id.adapter_brand_saletip2);
		holder.saleInfoTextView2 = (TextView) view
				.findViewById(R.id.adapter_brand_saleinfo2);
		holder.priceTextView2 = (TextView) view
				.findViewById(R.id.adapter_brand_price2);
		holder.saleTextView2 = (TextView) view
				.findViewById(R.id.adapter_brand_sale2);
		holder.marketTextView2 = (TextView) view
		.findViewById(R.id.adapter_brand_marketprice2);
	}

	/**
	 * Caches one row's view lookups; type records the layout id the row was inflated from, which
	 * getView compares on reuse.
	 */
	private class ViewHolder {
		LinearLayout itemLayout1, itemLayout2;

		ImageView logoImageView, picImageView, logoImageView2, picImageView2;
		TextView saleTipTextView, saleInfoTextView,
				priceTextView, saleTextView, marketTextView, saleTipTextView2, saleInfoTextView2, 
				priceTextView2, saleTextView2, marketTextView2;
		int type;
	}
	
	/**
	 * Delegates to the display listener so it can clear the list of images it tracks for
	 * animation.
	 */
	public void cleanAnimImageList() {
		this.displayListener.cleanAnimImageList();
	}
}
