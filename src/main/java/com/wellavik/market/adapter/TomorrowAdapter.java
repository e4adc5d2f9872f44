/*
 * Shows a list of ProductBean entries as cards from the limited_item layout, each with a name,
 * stock, three prices and a picture. Setup that is the same for every row is done once at
 * inflation: tv_yuanjia_price gets a strike-through, query_buy and iv_hasrobbed are hidden and
 * bt_jijiang_buy is shown. Each call then binds the product's data and sets fresh click listeners.
 * Both the picture and bt_jijiang_buy open BranchActivity for the product, and only the picture
 * also passes goods_seckill_id. Images load through the activity's imageLoader with one shared
 * AnimateFirstDisplayListener.
 */
package com.wellavik.market.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.widget.LimitedView;
import com.wellavik.market.widget.RoundAngleImageView;

import java.util.ArrayList;

public class TomorrowAdapter extends BaseAdapter {
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	BaseActivity activity;
	ArrayList<ProductBean> tomorrwData;
	public TomorrowAdapter(BaseActivity activity,ArrayList<ProductBean> tomorrwData){
		this.activity = activity;
		this.tomorrwData = tomorrwData;
	}
	@Override
	public int getCount() {
		return tomorrwData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not the bean, so callers must read the product
		// from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		final ViewHoler holder;
		if(null == convertView){
			view = View.inflate(activity, R.layout.limited_item, null);
			holder = new ViewHoler();
			holder.tv_baoyou = (TextView) view.findViewById(R.id.tv_baoyou);
			holder.smart_prodect_image = (RoundAngleImageView) view.findViewById(R.id.smart_prodect_image);
			holder.tv_now_price = (TextView) view.findViewById(R.id.tv_now_price);
			holder.tv_yuanjia_price = (TextView) view.findViewById(R.id.tv_yuanjia_price);
			holder.tv_taobao_price = (TextView) view.findViewById(R.id.tv_taobao_price);
			holder.bt_jijiang_buy = (Button) view.findViewById(R.id.bt_jijiang_buy);
			// Anti-aliasing and a bitwise OR with STRIKE_THRU_TEXT_FLAG add the strike-through
			// without clearing the paint flags already set.
			holder.tv_yuanjia_price.getPaint().setAntiAlias(true);
			holder.tv_yuanjia_price.getPaint()
					.setFlags(holder.tv_yuanjia_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.query_buy = (Button) view.findViewById(R.id.query_buy);
			// These visibility settings are made only at inflation; getView never changes them
			// afterwards, so recycled rows keep them.
			holder.query_buy.setVisibility(View.GONE);
			holder.iv_hasrobbed = (ImageView) view.findViewById(R.id.iv_hasrobbed);
			holder.iv_hasrobbed.setVisibility(View.GONE);
			holder.bt_jijiang_buy.setVisibility(View.VISIBLE);
			holder.limited = (LimitedView) view.findViewById(R.id.limited);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHoler) view.getTag();
		}
		Drawable drawable = activity.getResources().getDrawable(R.drawable.baoyou);
		// An ImageSpan needs its drawable to have bounds, so the bounds are set to the drawable's
		// natural size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		final ProductBean todayBean = tomorrwData.get(position);
		// Adds three leading spaces, and the span over index 0 to 1 replaces only the first one
		// with the icon, leaving two spaces between the icon and the name.
		SpannableString spannaStr = new SpannableString("   "+todayBean.getProduct_name());
		if(todayBean.isFreight_free()){
			spannaStr.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_baoyou.setText(spannaStr);
		}else{
			// Without the icon the plain name is shown, with no padding spaces.
			holder.tv_baoyou.setText(todayBean.getProduct_name());
		}
		holder.limited.setNum(todayBean.getStock());
		holder.tv_yuanjia_price.setText(StringUtil.getTwoFloatPrice(todayBean.getMarket_price()));
		holder.tv_now_price.setText(StringUtil.getTwoFloatPriceNoYuan(todayBean.getOur_price()));
		holder.tv_taobao_price.setText(StringUtil.getTwoFloatPrice(todayBean.getTaobao_price()));
		activity.imageLoader.displayImage(
				todayBean.getPic(),holder.smart_prodect_image,displayListener);
		// Listeners are set again on every call, replacing those from the row's earlier use, so a
		// recycled view opens the product now bound to it.
		holder.smart_prodect_image.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(todayBean!=null){
					Intent intent = new Intent(activity,
							BranchActivity.class);
					intent.putExtra("productId", todayBean.getProduct_id());
					intent.putExtra("goods_seckill_id", todayBean.getGoods_seckill_id());
					intent.putExtra("brandName", todayBean.getProduct_name());
					// Both listeners send the same fixed branchType and procudtType values, and
					// the extras are looked up by exact key, so the key spellings must be kept as
					// they are.
					intent.putExtra("branchType", 101);
					intent.putExtra("procudtType", 125);
					activity.startActivity(intent);
				}
			}
		});
		holder.bt_jijiang_buy.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(todayBean!=null){
					Intent intent = new Intent(activity,
							BranchActivity.class);
					intent.putExtra("productId", todayBean.getProduct_id());
					intent.putExtra("brandName", todayBean.getProduct_name());
					intent.putExtra("branchType", 101);
					intent.putExtra("procudtType", 125);
					activity.startActivity(intent);
				}
			}
		});
		return view;
	}
	
	static class ViewHoler{
		TextView tv_baoyou;
		RoundAngleImageView smart_prodect_image;
		TextView tv_now_price;
		TextView tv_yuanjia_price;
		TextView tv_taobao_price;
		Button bt_jijiang_buy;
		Button query_buy;
		ImageView iv_hasrobbed;
		LimitedView limited;
	}
	
	/**
	 * Forwards to the listener shared by all picture loads in this adapter.
	 */
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}
	
}
