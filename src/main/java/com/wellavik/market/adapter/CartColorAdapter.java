/*
 * Shows a product's colors as selectable buttons and tracks which color is chosen. The constructor
 * marks each color as available or not by checking prop_table stock, and it picks a starting
 * color. getView selects the button whose id matches colorId and disables colors that are not
 * available. A click stores the color id in colorId and sureBuyColorID, then reports the position
 * through CartSizeColorClickListener.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.custom.vg.list.CustomAdapter;
import com.wellavik.market.R;
import com.wellavik.market.model.ColorInfoModel;
import com.wellavik.market.model.ProptableModel;
import com.wellavik.market.response.CartProductInfoData;

import java.util.ArrayList;

public class CartColorAdapter extends CustomAdapter {
	private Context mContext;
	private int firstSlect=-1;
	public int colorId=-1;
	private CartProductInfoData data;
	ArrayList<ColorInfoModel> colorBeanS;
	public  int sureBuyColorID=-1;
	/**
	 * When color_info is null or empty, colorBeanS and listener are left unset, and getCount
	 * reports 0.
	 */
	public CartColorAdapter(Context mContext, CartProductInfoData data,
			CartSizeColorClickListener listener,int corid) {
		super();
		this.mContext = mContext;
		this.data = data;
		this.colorId=corid;
		if(data.getColor_info()!=null&&data.getColor_info().length>0){
			colorBeanS = new ArrayList<ColorInfoModel>();
			for(ColorInfoModel colorDetailBean : data.getColor_info()){
				colorBeanS.add(colorDetailBean);
			}
			this.listener=listener;
			for(ColorInfoModel colorB:colorBeanS){
				colorB.setIsexist(isColorExistByColorId(colorB.getColor_id()));
			}
			// A passed-in id of 0 or less falls back to the first color; for example, corid -1
			// with colors [12, 15] selects 12.
			if(colorId<=0&&colorBeanS!=null&&colorBeanS.size()>0){
				colorId=colorBeanS.get(0).getColor_id();
			}
			sureBuyColorID=colorId;
		 	
		}
	}
	@Override
	public int getCount() {
		return colorBeanS == null ? 0 : colorBeanS.size();
	}
	
	/**
	 * Id 0 is never available. Otherwise the method scans prop_table for a row with this color and
	 * a sku_num above 0; rows (3, sku 0) and (3, sku 2) give true at the second row.
	 */
	public boolean isColorExistByColorId(int colorId){
		if(colorId==0){
			return false;
		}
		boolean isResult = false;
		for(ProptableModel productSkuBean : data.getProp_table()){
			if (productSkuBean.getColor_id() == colorId) {
				if(productSkuBean.getSku_num()>0)
				{
					isResult = true;
					break;
				}
				if (productSkuBean.getColor_id() > colorId) {
					break;
				}
			}
		}
		
		return isResult;
	}

	@Override
	public Object getItem(int position) {
		return colorBeanS.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ColorInfoModel color = colorBeanS.get(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_detail_size_color, null);
			viewHolder.button = (Button) convertView.findViewById(R.id.adapter_detail_size_color_btn);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.button.setText(color.getName());
		// Only the button whose id equals colorId is drawn as selected, so after a click the other
		// buttons change only once the list is rebound.
		if(color.getColor_id() == colorId){
			viewHolder.button.setSelected(true);
		}else{
			viewHolder.button.setSelected(false);
		}
		// Unavailable colors are both disabled and made non-clickable.
		if(!color.isIsexist()){
			viewHolder.button.setEnabled(false);
			viewHolder.button.setClickable(false);
		}else{
			viewHolder.button.setEnabled(true);
			viewHolder.button.setClickable(true);
		}
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					colorId = colorBeanS.get(position).getColor_id();
					sureBuyColorID=colorId;
					listener.onClick(position); 
			}
		});
        return convertView;
	}
	
	private class ViewHolder {
		Button button;
	}
     
	private CartSizeColorClickListener listener;
	public  interface CartSizeColorClickListener{
		public  void onClick(int positon);
	}
	/**
	 * The new list replaces the old one as given: isexist flags are not recomputed here, and
	 * colorId keeps its earlier value.
	 */
	public void setData(ArrayList<ColorInfoModel> colorBeanS) {
		this.colorBeanS = colorBeanS;
		notifyDataSetChanged();
	}
	
}
