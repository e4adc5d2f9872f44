/*
 * Shows a product's sizes as selectable buttons and tracks the chosen one in sizeId and
 * sureBuySizeID. getView selects the matching button and disables sizes whose isexist flag is
 * false. A click updates both ids and reports the position through the listener type shared with
 * CartColorAdapter.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.custom.vg.list.CustomAdapter;
import com.wellavik.market.R;
import com.wellavik.market.model.SizeInfoModel;

import java.util.ArrayList;

public class CartSizeAdapter extends CustomAdapter{
	private Context mContext;
	private int firstSlect=-1;
	public int sizeId=-1;
	ArrayList<SizeInfoModel> sizeBeanS;
	public int sureBuySizeID=-1;
	public CartSizeAdapter(Context mContext,ArrayList<SizeInfoModel> data,CartColorAdapter.CartSizeColorClickListener listener,int sizeid){
		super() ;  
		this.mContext = mContext;
		this.sizeBeanS = data;
		this.listener=listener;
		this.sizeId=sizeid;
		// A size is preselected only when none was passed in and the list has exactly one size
		// that exists; sizeid 0 with the single in-stock size 7 gives 7, while two sizes leave 0
		// and no button selected.
		if(sizeId<=0&&this.sizeBeanS!=null&&sizeBeanS.size()==1&&sizeBeanS.get(0).isIsexist()){
			sizeId=sizeBeanS.get(0).getSize_id();
		}
		this.sureBuySizeID=sizeId;//如果传入的sizeid是0  则如果只有一种size则将其赋值为最后确认的
		
	}
	@Override
	public int getCount() {
		return sizeBeanS.size();
	}

	@Override
	public Object getItem(int position) {
		return sizeBeanS.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SizeInfoModel size = sizeBeanS.get(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_detail_size_color, null);
			viewHolder.button = (Button) convertView.findViewById(R.id.adapter_detail_size_color_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.button.setText(size.getName());
	
			// The selection comes from sizeId, so it follows both the constructor's preselection
			// and the most recent click.
			if(size.getSize_id() == sizeId){
				viewHolder.button.setSelected(true);
			}else{
				viewHolder.button.setSelected(false);
			}
		
			if(!size.isIsexist()){
				viewHolder.button.setEnabled(false);
				viewHolder.button.setClickable(false);
			}else{
				viewHolder.button.setEnabled(true);
				viewHolder.button.setClickable(true);
			}
		
		// The callback receives only the position, so a listener shared with a color adapter
		// cannot tell from the argument which list was tapped.
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sizeId = sizeBeanS.get(position).getSize_id();
				sureBuySizeID=sizeId;
				listener.onClick(position); 
			}
		});
        return convertView;
	}

	private class ViewHolder {
		Button button;
		
	}
	
	private CartColorAdapter.CartSizeColorClickListener listener;
	/**
	 * Replaces the size list and redraws it; sizeId is not reset, so a previous choice stays
	 * selected if its id is in the new list.
	 */
	public void setData(ArrayList<SizeInfoModel> newSizeBeans) {
		this.sizeBeanS=newSizeBeans;
		notifyDataSetChanged();
		
	}

}
