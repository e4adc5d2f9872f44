/*
 * Binds one list of today's products followed by tomorrow's, both built from one row layout.
 * getView splits on the today list size. Today rows show formatted prices and choose their buttons
 * from the remaining surplus and whether sale has started; tomorrow rows always show the
 * upcoming-sale button. Clicks open BranchActivity with an extra that depends on the row state,
 * or, for sold-out today rows with a detail URL, a web page through GotoWebDetailPage. Visibility
 * and listeners are reset on every bind because a recycled row can move between the two halves.
 */
package com.wellavik.market.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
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

public class DayAdapter extends BaseAdapter {
	
	BaseActivity activity;
	/**
	 * Today entries take positions 0 to size - 1 and tomorrow entries follow. getCount reads both
	 * sizes, so neither list may be null.
	 */
	ArrayList<ProductBean> tadayData;
	ArrayList<ProductBean> tomorrwData;
	float postPrice;
	float cartMoney;
	
	public DayAdapter(BaseActivity activity,ArrayList<ProductBean> tomorrwData, ArrayList<ProductBean> tadayData) {
		this.activity=activity;
		this.tomorrwData=tomorrwData;
		this.tadayData=tadayData;
	}

	@Override
	public int getCount() {
		return tadayData.size()+tomorrwData.size();
	}

	@Override
	public Object getItem(int position) {
		
			return tadayData.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder;
		
		        
        
		View view;
		if(convertView==null){
			view = View.inflate(activity, R.layout.limited_item, null);
			holder=new ViewHoler();
			holder.tv_baoyou=(TextView) view.findViewById(R.id.tv_baoyou);
			holder.smart_prodect_image=(RoundAngleImageView) view.findViewById(R.id.smart_prodect_image);
			holder.tv_now_price=(TextView) view.findViewById(R.id.tv_now_price);
			holder.tv_yuanjia_price=(TextView) view.findViewById(R.id.tv_yuanjia_price);
			holder.bt_no_buy=(Button) view.findViewById(R.id.bt_no_buy);
			holder.tv_taobao_price=(TextView) view.findViewById(R.id.tv_taobao_price);
			holder.tv_yuanjia_price.getPaint().setAntiAlias(true); 
			// The strike-through flag is added to the price paint once, at inflation, and it stays
			// on the view through recycling.
			holder.tv_yuanjia_price.getPaint().setFlags(holder.tv_yuanjia_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.query_buy=(Button)view.findViewById(R.id.query_buy);
			holder.bt_jijiang_buy=(Button) view.findViewById(R.id.bt_jijiang_buy);
			holder.limited=(LimitedView)view.findViewById(R.id.limited);
			holder.iv_hasrobbed=(ImageView) view.findViewById(R.id.iv_hasrobbed);
			view.setTag(holder);
		}else{
			view=convertView;
			holder=(ViewHoler) view.getTag();
		}
		Drawable drawable=activity.getResources().getDrawable(R.drawable.baoyou);  
        // An ImageSpan draws its drawable within the drawable's bounds, so they are set here to
        // its intrinsic size. The drawable is loaded again on each bind.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spannaStr;
		// With 3 today and 2 tomorrow products, positions 0 to 2 bind today rows and positions 3
		// and 4 bind tomorrow entries 0 and 1.
		if(position<tadayData.size()){
			
			final ProductBean todayBean=tadayData.get(position);
			if(todayBean!=null){
				if(!todayBean.isFreight_free()){
					holder.tv_baoyou.setText(todayBean.getProduct_name());
				}else {
					 spannaStr=new SpannableString("   "+todayBean.getProduct_name());
					// The span covers only index 0, turning the first of the three leading spaces
					// into the icon and leaving two spaces before the name.
					spannaStr.setSpan(new ImageSpan(drawable), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
					holder.tv_baoyou.setText(spannaStr);
				}
				// Default state for a today row is the buy button alone; the surplus and
				// sale-start checks below may override it.
				holder.query_buy.setVisibility(View.VISIBLE);
				holder.iv_hasrobbed.setVisibility(View.GONE);
				holder.bt_no_buy.setVisibility(View.GONE);
				holder.bt_jijiang_buy.setVisibility(View.GONE);
				holder.tv_yuanjia_price.setText(StringUtil.getTwoFloatPrice(todayBean.getMarket_price()));
				holder.tv_now_price.setText(StringUtil.getTwoFloatPriceNoYuan(todayBean.getOur_price()));
				holder.tv_taobao_price.setText(StringUtil.getTwoFloatPrice(todayBean.getTaobao_price()));
				// Images load through the activity's imageLoader, with this adapter's
				// displayListener as the callback.
				activity.imageLoader.displayImage(todayBean.getPic(), holder.smart_prodect_image, displayListener);
			 // A surplus of zero swaps the buy button for the sold-out image and the no-buy
			 // button. Those two and the product image all open the same target.
			 if(todayBean.getSurplus()==0){
				 holder.query_buy.setVisibility(View.GONE);
				 holder.iv_hasrobbed.setVisibility(View.VISIBLE);
		         holder.bt_no_buy.setVisibility(View.VISIBLE);
		         holder.bt_no_buy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(todayBean!=null){
										// Only an exactly empty URL falls through to the product
										// page with procudtType 130; any other value, null
										// included, opens the web page.
										if(!"".equals(todayBean.getTaobao_detail_url())){
											GotoWebDetailPage(todayBean);
										}else {
											Intent intent=new Intent(activity,BranchActivity.class);
											intent.putExtra("productId", todayBean.getProduct_id());
											intent.putExtra("brandName", todayBean.getProduct_name());
											intent.putExtra("procudtType", 130);
											intent.putExtra("branchType", 101);
											activity.startActivity(intent);
										}
							}
						}
					});
		         
		         holder.iv_hasrobbed.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(todayBean!=null){
								if(!"".equals(todayBean.getTaobao_detail_url())){
									GotoWebDetailPage(todayBean);
								}else {
									Intent intent=new Intent(activity,BranchActivity.class);
									intent.putExtra("productId", todayBean.getProduct_id());
									intent.putExtra("brandName", todayBean.getProduct_name());
									intent.putExtra("procudtType", 130);
									intent.putExtra("branchType", 101);
									activity.startActivity(intent);
								}
							}
						}
					});
		         
		         holder.smart_prodect_image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(todayBean!=null){
								if(!"".equals(todayBean.getTaobao_detail_url())){
									GotoWebDetailPage(todayBean);
								}else {
									Intent intent=new Intent(activity,BranchActivity.class);
									intent.putExtra("productId", todayBean.getProduct_id());
									intent.putExtra("brandName", todayBean.getProduct_name());
									intent.putExtra("procudtType", 130);
									intent.putExtra("branchType", 101);
									activity.startActivity(intent);
								}
							}
						}
					});
			 }else {
				 // With surplus left, tapping the image opens the product page with the seckill id
				 // and procudtType 120, the same as the buy button below.
				 holder.smart_prodect_image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(todayBean!=null){
								Intent intent=new Intent(activity,BranchActivity.class);
								intent.putExtra("productId", todayBean.getProduct_id());
								intent.putExtra("brandName", todayBean.getProduct_name());
								intent.putExtra("goods_seckill_id", todayBean.getGoods_seckill_id());
								intent.putExtra("procudtType", 120);
								intent.putExtra("branchType", 101);
								activity.startActivity(intent);
							}
						}
					});
			 }
			 holder.limited.setNum(todayBean.getStock());
			 // This listener is attached on every bind, even when the button is hidden, so it
			 // always points at this row's product.
			 holder.query_buy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(todayBean!=null){
							Intent intent=new Intent(activity,BranchActivity.class);
							intent.putExtra("productId", todayBean.getProduct_id());
							intent.putExtra("brandName", todayBean.getProduct_name());
							int goods_seckill_id = todayBean.getGoods_seckill_id();
							intent.putExtra("goods_seckill_id", goods_seckill_id);
							intent.putExtra("branchType", 101);
							intent.putExtra("procudtType", 120);
							activity.startActivity(intent);
						}
					}
				});
			 // An item whose sale has not started shows the upcoming button instead of the buy
			 // button, and that button opens the page with procudtType 125. The check runs after
			 // the surplus branch, so a sold-out item that has not started shows both the no-buy
			 // and upcoming buttons.
			 if(!todayBean.isIs_start_sale()){
				 holder.bt_jijiang_buy.setVisibility(View.VISIBLE);
				 holder.query_buy.setVisibility(View.GONE);
				 holder.bt_jijiang_buy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(todayBean!=null){
							Intent intent=new Intent(activity,BranchActivity.class);
							intent.putExtra("productId", todayBean.getProduct_id());
							intent.putExtra("brandName", todayBean.getProduct_name());
							intent.putExtra("branchType", 101);
							intent.putExtra("procudtType", 125);
							activity.startActivity(intent);
						}
					}
				});
				 }
			}
		}else {
			 // Tomorrow entries are indexed by the position minus the today count.
			 int index = position - tadayData.size();
			 // Tomorrow rows always show only the upcoming button, overriding whatever a recycled
			 // today row left visible. The button and the image both open the page with
			 // procudtType 125 and no seckill id.
			 holder.bt_jijiang_buy.setVisibility(View.VISIBLE);
			 holder.query_buy.setVisibility(View.GONE);
			 holder.iv_hasrobbed.setVisibility(View.GONE);
			 holder.bt_no_buy.setVisibility(View.GONE);
			 final ProductBean tomorrowBean=tomorrwData.get(index);
			 holder.bt_jijiang_buy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(tomorrowBean!=null){
							Intent intent=new Intent(activity,BranchActivity.class);
							intent.putExtra("productId", tomorrowBean.getProduct_id());
							intent.putExtra("brandName", tomorrowBean.getProduct_name());
							intent.putExtra("branchType", 101);
							intent.putExtra("procudtType", 125);
							activity.startActivity(intent);
						}
					}
				});
			if(!tomorrowBean.isFreight_free()){
				holder.tv_baoyou.setText(tomorrowBean.getProduct_name());
			}else {
				 spannaStr=new SpannableString("   "+tomorrowBean.getProduct_name());
				spannaStr.setSpan(new ImageSpan(drawable), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				holder.tv_baoyou.setText(spannaStr);
			}
			if(tomorrowBean.isFreight_free()){
			 spannaStr=new SpannableString("   "+tomorrowBean.getProduct_name());
				spannaStr.setSpan(new ImageSpan(drawable), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				holder.tv_baoyou.setText(spannaStr);
			}
			// Tomorrow prices are set by plain concatenation rather than through the formatter
			// used for today rows.
			holder.tv_yuanjia_price.setText(tomorrowBean.getMarket_price()+"");
			holder.tv_now_price.setText(tomorrowBean.getOur_price()+"");
			holder.tv_taobao_price.setText(tomorrowBean.getTaobao_price()+"");
			activity.imageLoader.displayImage(tomorrowBean.getPic(), holder.smart_prodect_image, displayListener);
			holder.smart_prodect_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tomorrowBean!=null){
						Intent intent=new Intent(activity,BranchActivity.class);
						intent.putExtra("productId", tomorrowBean.getProduct_id());
						intent.putExtra("brandName", tomorrowBean.getProduct_name());
						intent.putExtra("branchType", 101);
						intent.putExtra("procudtType", 125);
						activity.startActivity(intent);
					}
				}
			});
			holder.limited.setNum(tomorrowBean.getStock());
		}
		return view;
	}
	
	
	/**
	 * Opens the web page through an implicit intent named by an action string. It passes the
	 * detail URL, a fixed platform extra and a title: one of two fixed titles for the two matched
	 * source-platform values, and empty for any other value.
	 */
	private void GotoWebDetailPage(ProductBean todayBean) {
		Intent startWeb = new Intent("com.wellavik.market.activity.NewWebViewActivity");
		startWeb.putExtra("url", todayBean.getTaobao_detail_url());
		startWeb.putExtra("platform", "taobao");
		String title="";
		if("taobao".equals(todayBean.getSource_platform())){
			title="淘宝网";
		}else if("tmall".equals(todayBean.getSource_platform())){
			title="天猫";
		}
		startWeb.putExtra("title", title);
		activity.startActivity(startWeb);
	}
	
	/**
	 * One listener serves every image load in this adapter; cleanAnimImageList delegates to it.
	 */
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

	/**
	 * 回收清除bitmap资源
	 */
	public void cleanAnimImageList() {

		displayListener.cleanAnimImageList();
	}
	
	/**
	 * Holds the row views found at inflation. Each bind resets their visibility and listeners,
	 * because a row can be recycled between today and tomorrow positions.
	 */
	static class ViewHoler {
		RoundAngleImageView smart_prodect_image;
		TextView tv_now_price;
		TextView tv_yuanjia_price;
		Button bt_no_buy;
		TextView tv_taobao_price;
		Button query_buy;
		Button bt_jijiang_buy;
		LimitedView limited;
		ImageView iv_hasrobbed;
		TextView tv_baoyou;
    }
}
