/*
 * Lists parcel tracking entries as a vertical timeline. The first row gets the end icon and an
 * accent text color, the last row gets the start icon, and the rows between get the in-transit
 * icon. Each row shows the entry's text and time.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.ExpressBean;

import java.util.List;

public class ExpressDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExpressBean> expressDetailList;


    public ExpressDetailAdapter(Context mContext, List<ExpressBean> expressDetailList) {
        this.mContext = mContext;
        this.expressDetailList = expressDetailList;
    }

    /**
     * The list must be non-null, since its size is read directly.
     */
    @Override
    public int getCount() {
        return expressDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ExpressBean expressBean = expressDetailList.get(position);

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_express_info, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_context = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.iv_express_icon = (ImageView) convertView.findViewById(R.id.iv_express_icon);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_ftime = (TextView) convertView.findViewById(R.id.tv_ftime);
            // Stores the layout's original text colors once, at inflation, so rows that reuse this
            // view can be reset to them.
            viewHolder.defaultContextColors = viewHolder.tv_context.getTextColors();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Resets the color first, because a recycled view may still carry the accent color from
        // position 0.
        viewHolder.tv_context.setTextColor(viewHolder.defaultContextColors);
        // Position 0 is checked first, so with a single entry that row gets the end icon rather
        // than the start icon. With three entries, rows 0, 1 and 2 get end, in-transit and start
        // icons.
        if (position == 0) {
            viewHolder.iv_express_icon.setBackgroundResource(R.drawable.icon_express_end);
            viewHolder.tv_context.setTextColor(mContext.getResources().getColor(R.color.lmh_text_color));
        }else if(position==getCount()-1){
            viewHolder.iv_express_icon.setBackgroundResource(R.drawable.icon_express_start);
        } else {
            viewHolder.iv_express_icon.setBackgroundResource(R.drawable.icon_express_starting);
        }
        viewHolder.tv_context.setText(expressBean.getContext());
        viewHolder.tv_time.setText(expressBean.getTime());

        return convertView;
    }

    static class ViewHolder {
        TextView tv_context, tv_time, tv_ftime;
        ImageView iv_express_icon;
        ColorStateList defaultContextColors;
    }
}
