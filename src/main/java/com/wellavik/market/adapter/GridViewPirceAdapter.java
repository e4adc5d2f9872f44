/*
 * Shows a grid of price options from ClassItemBean titles, with the list given at construction and
 * at most one cell highlighted. setSelectPoint stores the chosen position and refreshes. getView
 * then styles that cell with the accent color and shop background and every other cell with the
 * plain color and background.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.ClassItemBean;

import java.util.List;

public class GridViewPirceAdapter extends BaseAdapter {
    private Context activity;
    private List<ClassItemBean> lists;
    /**
     * Starts at -1, which no position equals, so the grid opens with nothing highlighted.
     */
    private int select_index=-1;

    public GridViewPirceAdapter(Context context, List<ClassItemBean> arraylist) {
        this.lists = arraylist;
        this.activity= context;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the grid stays empty rather than failing.
        return (lists != null && lists.size() > 0) ? lists.size() : 0;
    }

    @Override
    public ClassItemBean getItem(int position) {
        return lists.get(position);
    }

    /**
     * Redraws all cells so that the old highlight is cleared. A negative or too-large value leaves
     * no cell highlighted.
     */
    public void setSelectPoint(int position) {
        select_index= position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (contertView == null) {
            viewholder = new ViewHolder();
            contertView = LayoutInflater.from(activity).inflate(R.layout.layout_item, null);
            viewholder.adapter_title_btn = (TextView) contertView.findViewById(R.id.adapter_title_btn);
            contertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) contertView.getTag();

        }

        // Every bind sets both styles explicitly, so recycled cell views always match the current
        // selection.
        if(select_index==position){
            viewholder.adapter_title_btn.setTextColor(activity.getResources().getColor(R.color.lmh_text_color));
            viewholder.adapter_title_btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_shop));
        }else{
            viewholder.adapter_title_btn.setTextColor(activity.getResources().getColor(R.color.black_text_group_333333));
            viewholder.adapter_title_btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape));


        }
        viewholder.adapter_title_btn.setText(lists.get(position).getTitle());

        return contertView;
    }



    static class ViewHolder {
        TextView adapter_title_btn;


    }
}
