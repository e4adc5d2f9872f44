/*
 * Drives a row of color buttons on a product detail screen from one product bean, marking each
 * color as in stock or not and tracking which color the user picked. The constructor copies the
 * bean's color list, sets each color's stock flag with isColorExistByColorId, and then picks a
 * default choice. getView draws each button as selected, enabled or disabled from that state. A
 * click updates the shared public fields colorId and sureBuyColorID, which callers read, and then
 * notifies the SizeColorClickListener with the position.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.wellavik.market.R;
import com.wellavik.market.model.ColorDetailBean;
import com.wellavik.market.model.Producr_detail_new_Bean;
import com.wellavik.market.model.ProductSkuBean;

import java.util.ArrayList;

public class DetailColorAdapter extends BaseAdapter {

    /**
     * Index of the button drawn as selected, or -1 when none is; set by the constructor when there
     * is only one choice and by clicks.
     */
    private int firstSlect = -1;
    private Context	mContext;
    /**
     * Color id of the current choice; defaults to the first color's id even when nothing is
     * highlighted, so a reader of this field gets a value before any click.
     */
    public int colorId = -1;
    /**
     * Stays -1 until a color is settled, either by a click or by it being the only color in stock.
     */
    public int sureBuyColorID = -1;
    private Producr_detail_new_Bean data;
    private SizeColorClickListener listener;
    ArrayList<ColorDetailBean> colorBeanS;

    public  DetailColorAdapter(Context context ,Producr_detail_new_Bean data, SizeColorClickListener listener) {
        this.mContext = context;
        this.data = data;

		// With a null or empty color list nothing below runs: colorBeanS stays null, so getCount
		// returns 0, and listener is never stored.
		if(data.getColor_info()!=null && data.getColor_info().length>0 ){
			colorBeanS = new ArrayList<ColorDetailBean>();

			for(ColorDetailBean info : data.getColor_info()){
				colorBeanS.add(info);
			}

			this.listener = listener;

			// Stock flags must be set here, before the selection logic below reads them through
			// isIsexist().
			for (ColorDetailBean colorB : colorBeanS) {
				colorB.setIsexist(isColorExistByColorId(colorB.getColor_id()));
			}

			if (colorBeanS!=null && colorBeanS.size()>0 ) {
				colorId = colorBeanS.get(0).getColor_id();
			}
			// A lone color is highlighted even when it is out of stock, but sureBuyColorID is only
			// set for it if the stock count below is 1.
			if (colorBeanS.size()==1) {
				firstSlect = 0;
			}
			// Counts in-stock colors, with existFlag keeping the index of the last one. Example:
			// colors [A out, B in, C out] give mCount 1 and existFlag 1, so B is highlighted and
			// both ids become B's. Two in-stock colors leave firstSlect unchanged and colorId on
			// the first color.
			int existFlag = 0;
			int i = 0;
			int mCount = 0;
			for ( i = 0; i < colorBeanS.size(); i++) {
				boolean isColor = colorBeanS.get(i).isIsexist();
				if (isColor) {
					existFlag = i;
					mCount = mCount +1;
				}
			}
			if (mCount == 1) {
				firstSlect = existFlag;
				sureBuyColorID= colorBeanS.get(existFlag).getColor_id();
				colorId = sureBuyColorID;
			}
		}
    }

    @Override
    public int getCount() {
        return this.colorBeanS == null ? 0 : this.colorBeanS.size();
    }
    /**
     * Scans the product's SKU table for a row with this color id and a positive sku_num, and
     * returns true at the first match. A color id of 0 always gives false, and the SKU table must
     * be non-null or the loop throws.
     */
    public boolean isColorExistByColorId(int colorId) {
        boolean isResult = false;
        if (colorId != 0) {
            ProductSkuBean[] productSkuBean = data.getProp_table();
            for (ProductSkuBean pb : productSkuBean) {
                if (pb.getColor_id() == colorId) {
                    if (pb.getSku_num() > 0) {
                        isResult = true;
                        break;
                    } else {
                        if (pb.getColor_id() > colorId) {
                            break;
                        }
                    }
                }
            }
        }
        return isResult;
    }

    @Override
    public Object getItem(int position) {
        return this.colorBeanS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ColorDetailBean color = colorBeanS.get(position);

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
        viewHolder.button.setText(color.getName());
        // Selection is reapplied on every bind so a recycled view does not keep another row's
        // highlight.
        if (firstSlect == position) {
            viewHolder.button.setSelected(true);
        }
        else
        {
            viewHolder.button.setSelected(false);
        }
        // Out-of-stock colors are shown disabled and cannot be clicked; in-stock ones are
        // re-enabled because the view may have been recycled from a disabled row.
        if (!color.isIsexist()) {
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
                // Clicking the already-selected button does nothing. Otherwise the fields are
                // updated before the listener runs so that it reads the new ids. onClick does not
                // call notifyDataSetChanged, so the highlight moves only when the list is redrawn.
                if (!btn.isSelected()) {
                    colorId = colorBeanS.get(position).getColor_id();
                    sureBuyColorID = colorId;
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
    public interface SizeColorClickListener
    {
        void onClick(int pos);
    }

    /**
     * Replaces the list without recomputing stock flags or the selection fields, so the new beans
     * must already carry isexist and the old indices must still make sense.
     */
    public void setData(ArrayList<ColorDetailBean> colorBeans) {
        this.colorBeanS = colorBeans;
        this.notifyDataSetChanged();
    }
}
