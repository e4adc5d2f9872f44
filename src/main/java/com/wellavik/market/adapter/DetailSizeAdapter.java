/*
 * Drives the row of size buttons on a product detail screen, tracking the chosen size in the
 * public fields sizeId and sureBuySizeID that callers read. Unlike the color adapter, it takes
 * each size's stock flag as given on the beans. The constructor picks a default, getView renders
 * selected, enabled and disabled states, and a click updates the fields and reports the position
 * through the listener type shared with DetailColorAdapter.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.wellavik.market.R;
import com.wellavik.market.model.SizeDetailBean;

import java.util.ArrayList;

/**
 *	商品详情中尺寸的适配器 
 */
public class DetailSizeAdapter extends BaseAdapter {

    /**
     * Index of the highlighted size button, or -1 for none.
     */
    private int firstSlect = -1;
    private Context	mContext;
    /**
     * Stays -1 until the constructor or a click settles a size.
     */
    public int sizeId = -1;
    public int sureBuySizeID = -1;
    ArrayList<SizeDetailBean> sizeBeanS;
    private DetailColorAdapter.SizeColorClickListener listener;

    public  DetailSizeAdapter(Context context , ArrayList<SizeDetailBean> sizeBeanS, DetailColorAdapter.SizeColorClickListener listener) {
        this.mContext = context;
        this.sizeBeanS = sizeBeanS;
        this.listener = listener;
        // A single size that is in stock is taken as the choice for both ids.
        if (sizeBeanS!=null && sizeBeanS.size()==1 && sizeBeanS.get(0).isIsexist()) {
            sizeId = sizeBeanS.get(0).getSize_id();
        }
        if (sizeBeanS!=null && sizeBeanS.size()==1 && sizeBeanS.get(0).isIsexist()) {
            sureBuySizeID = sizeBeanS.get(0).getSize_id();
        }
        // A lone size is highlighted even when it is out of stock; its ids stay -1 in that case.
        if (sizeBeanS!=null && sizeBeanS.size()==1) {
            firstSlect = 0;
        }
        // Counts in-stock sizes, with existFlag keeping the last one's index. Example: [S out, M
        // in, L out] gives mCount 1 and existFlag 1, so M is highlighted and its id is stored in
        // both fields. Two or more in-stock sizes leave nothing chosen unless the list has one
        // entry.
        int existFlag = 0;
        int i = 0;
        int mCount = 0;
        for ( i = 0; this.sizeBeanS != null && i < this.sizeBeanS.size(); i++) {
            boolean isSize = sizeBeanS.get(i).isIsexist();
            if (isSize) {
                existFlag = i;
                mCount = mCount +1;
            }
        }
        if (mCount == 1) {
            sureBuySizeID = sizeBeanS.get(existFlag).getSize_id();
            sizeId = sureBuySizeID;
            firstSlect = existFlag;
        }
    }

    @Override
    public int getCount() {
        return this.sizeBeanS == null ? 0 : this.sizeBeanS.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sizeBeanS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final SizeDetailBean size = sizeBeanS.get(position);
        if (convertView== null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_detail_size_color, null);
            viewHolder.button = (Button) convertView.findViewById(R.id.adapter_detail_size_color_btn);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.button.setText(size.getName());
        // Highlight is reapplied on each bind because row views are recycled.
        if (firstSlect == position) {
            viewHolder.button.setSelected(true);
        }
        else
        {
            viewHolder.button.setSelected(false);
        }
        // Out-of-stock sizes are disabled. The else branch re-enables a recycled view.
        if (!size.isIsexist()) {
            viewHolder.button.setEnabled(false);
            viewHolder.button.setClickable(false);
        }
        else
        {
            viewHolder.button.setEnabled(true);
            viewHolder.button.setClickable(true);
        }
        // 添加点击事件
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                // A click on the highlighted button is ignored. Otherwise the ids and index are
                // set before the listener runs. Redrawing the highlight is left to a later refresh
                // of the list.
                if (!btn.isSelected()) {
                    sizeId = sizeBeanS.get(position).getSize_id();
                    sureBuySizeID = sizeId;
                    firstSlect = position;
                    listener.onClick(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder
    {
        Button	button;
    }

    /**
     * Swaps in a new list without resetting the chosen ids or firstSlect.
     */
    public void setData(ArrayList<SizeDetailBean> sizeBeans) {
        this.sizeBeanS = sizeBeans;
        this.notifyDataSetChanged();
    }

}
