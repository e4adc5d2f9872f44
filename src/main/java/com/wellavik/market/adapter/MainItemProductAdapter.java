/*
 * Shows one product per cell, binding its image, tag image, title, prices and audience text, plus
 * an optional badge driven by sales_array and a sold-out overlay. Clicking a cell opens
 * BranchActivity with branchType 101, adding procudtType 130 when stock is zero or negative.
 * setAdapterData replaces the list and refreshes, setData appends without refreshing, and
 * UpdateData empties the current list in place and refreshes. Because the list is held by
 * reference, setData and UpdateData also change any list the caller passed in.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.SpecialItemProductBean;

import java.util.ArrayList;
import java.util.List;

public class MainItemProductAdapter extends BaseAdapter {
	private Context context;
	private List<SpecialItemProductBean> productlists;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	
	public MainItemProductAdapter(Context mcontext){
		this.context = mcontext;
	}
	
	/**
	 * Keeps the caller's list itself, so later setData or UpdateData calls change that same list.
	 */
	public MainItemProductAdapter(Context mcontext, List<SpecialItemProductBean> productlists){
		this.context = mcontext;
		this.productlists = productlists;
		
	}
	public void setAdapterData( List<SpecialItemProductBean> lists){
		this.productlists = lists;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		int count = 0;
		if (productlists != null && productlists.size() > 0) {
			count = productlists.size();
		}
		return count;
	}

	/**
	 * Needs a list to be set first; indexes come from the list view and stay below getCount().
	 */
	@Override
	public SpecialItemProductBean getItem(int position) {
		return productlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the current list, creating it when none is set; lists must not be null, since
	 * addAll throws on null. It does not refresh the view, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setData( List<SpecialItemProductBean> lists ){
		if(productlists == null){
			productlists = new ArrayList<SpecialItemProductBean>();
		}
		productlists.addAll(lists);
	}
	/**
	 * clear() empties the same list object the adapter was given, so the caller's list is emptied
	 * too.
	 */
	public void UpdateData() {
		if(productlists != null){
			productlists.clear();
		}
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler viewholder = null;
		if(convertView == null){
			// Inflating against the parent without attaching it lets the root's layout params from
			// the XML apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.product_item_view, parent, false);
			viewholder = new ViewHoler();
			viewholder.ll_layout_griditem = (LinearLayout) convertView.findViewById(R.id.ll_layout_griditem);
			viewholder.adapter_product_label = (ImageView) convertView.findViewById(R.id.adapter_product_label);
			viewholder.adapter_product_imageview = (ImageView) convertView.findViewById(R.id.adapter_product_imageview);
			viewholder.adapter_product_saleout = (ImageView) convertView.findViewById(R.id.adapter_product_saleout);
			viewholder.tv_limit_logo = (TextView) convertView.findViewById(R.id.tv_limit_logo);
			// The layout's text colors, text and background are captured once at inflation, so a
			// recycled cell can restore them when sales_array leaves a field null. The background
			// is kept as a ConstantState so that each restore gets a fresh Drawable from
			// newDrawable.
			viewholder.limitLogoTextColors = viewholder.tv_limit_logo.getTextColors();
			viewholder.limitLogoText = viewholder.tv_limit_logo.getText();
			Drawable limitLogoBg = viewholder.tv_limit_logo.getBackground();
			viewholder.limitLogoBackground = limitLogoBg == null ? null : limitLogoBg.getConstantState();
			viewholder.adapter_product_name = (TextView) convertView.findViewById(R.id.adapter_product_name);
			viewholder.txt_sales_price = (TextView) convertView.findViewById(R.id.txt_sales_price);
			viewholder.txt_market_price = (TextView) convertView.findViewById(R.id.txt_market_price);
			viewholder.txt_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			viewholder.txt_age = (TextView) convertView.findViewById(R.id.txt_age);
			
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHoler) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(productlists.get(position).getImage(),
				viewholder.adapter_product_imageview, displayListener);
		ImageLoader.getInstance().displayImage(productlists.get(position).getTag_url(),
				viewholder.adapter_product_label, displayListener);
		viewholder.adapter_product_name.setText(productlists.get(position).getTitle());
		viewholder.txt_sales_price.setText(productlists.get(position)
				.getSales_price());
		viewholder.txt_market_price.setText(productlists.get(position)
				.getMarket_price());
		viewholder.txt_age.setText(productlists.get(position)
				.getIntended_population());

		// The badge shows only when sales_array is present. Each color and the text are applied
		// only when non-null, otherwise the layout defaults are restored.
		if(productlists.get(position).getSales_array() != null){
			if(productlists.get(position).getSales_array().getText_color() != null){
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// such as one without a leading #.
				viewholder.tv_limit_logo.setTextColor(Color.parseColor(productlists.get(position).getSales_array().getText_color()));
			} else {
				viewholder.tv_limit_logo.setTextColor(viewholder.limitLogoTextColors);
			}
			if(productlists.get(position).getSales_array().getBg_color() != null){
				viewholder.tv_limit_logo.setBackgroundColor(Color.parseColor(productlists.get(position).getSales_array().getBg_color()));
			} else if (viewholder.limitLogoBackground != null) {
				viewholder.tv_limit_logo.setBackgroundDrawable(viewholder.limitLogoBackground.newDrawable());
			}
			if(productlists.get(position).getSales_array().getText() != null){
				viewholder.tv_limit_logo.setText(productlists.get(position).getSales_array().getText());
			} else {
				viewholder.tv_limit_logo.setText(viewholder.limitLogoText);
			}
			viewholder.tv_limit_logo.setVisibility(View.VISIBLE);
			// 153 of 255 is 60% opacity, applied to whichever background was set just above.
			viewholder.tv_limit_logo.getBackground().setAlpha(153);
		} else {
			viewholder.tv_limit_logo.setVisibility(View.GONE);
		}
		
		if (productlists.get(position).getStock() <= 0) {
			viewholder.adapter_product_saleout.setVisibility(View.VISIBLE);
		} else {
			viewholder.adapter_product_saleout.setVisibility(View.GONE);
		}

		// The listener looks up the product by position when clicked, and sends the product title
		// as the "brandName" extra.
		viewholder.ll_layout_griditem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,BranchActivity.class);
				intent.putExtra("productId", productlists.get(position).getProduct_id());
				intent.putExtra("brandName",productlists.get(position).getTitle());
				if (productlists.get(position).getStock() <= 0) {
					intent.putExtra("procudtType", 130);
				}
				intent.putExtra("branchType", 101);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	static class ViewHoler {
		ImageView txt_tag_id;
		ImageView adapter_product_label;
		ImageView adapter_product_imageview;
		ImageView adapter_product_saleout;
		TextView txt_title;
		TextView adapter_product_name;
		TextView txt_sales_price;
		TextView txt_market_price;
		TextView txt_age;
		TextView tv_limit_logo;
		ColorStateList limitLogoTextColors;
		CharSequence limitLogoText;
		Drawable.ConstantState limitLogoBackground;
		LinearLayout ll_layout_griditem;
	}
	
	/**
	 * Passes the call on to the display listener shared by every image this adapter loads.
	 */
	public void cleanAnimImageList() {
		displayListener.cleanAnimImageList();
	}
}
