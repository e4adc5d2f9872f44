/*
 * Shows a grid of categories, each with a title and an image loaded by the Universal Image Loader.
 * The options built in the constructor are used for every image, and a shared
 * AnimateFirstDisplayListener is passed to each load. That listener's record is cleared through
 * cleanAnimImageList. The owning activity supplies data with setListData and must refresh the grid
 * itself.
 */
package com.wellavik.market.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.CateList;
import com.wellavik.market.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<CateList> list;
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    DisplayImageOptions options;

    public GridViewAdapter(BaseActivity baseactivity) {
        this.activity = baseactivity;

        // Shows the placeholder color while loading, for an empty URI and on failure. Images are
        // cached on disk but not in memory, are downsampled by powers of two, and are decoded as
        // RGB_565, which uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.lmh_image_color)
                .showImageForEmptyUri(R.color.lmh_image_color)
                .showImageOnFail(R.color.lmh_image_color)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void cleanAnimImageList() {
        displayListener.cleanAnimImageList();
    }

    /**
     * A null list is stored as an empty one. No notifyDataSetChanged is called here, so the caller
     * must refresh the grid.
     */
    public void setListData(List<CateList> catelist) {
        list = (catelist != null) ? catelist : new ArrayList<CateList>();
    }

    @Override
    public int getCount() {
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    @Override
    public CateList getItem(int position) {
        // Returns null instead of throwing for an empty list or a position past the end.
        return (list != null && list.size() != 0 && position < list.size()) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so item ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holder;
        if (null == convertView) {
            holder = new ViewHoler();
            convertView = View.inflate(activity, R.layout.menu_search_gridview, null);
            holder.textview_title = (TextView) convertView.findViewById(R.id.txt_product_name);
            holder.img_product_pic = (CustomShapeImageView) convertView.findViewById(R.id.img_product_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }

        // Binding is skipped on an empty list, which only happens when getCount is 0 anyway.
        if (list != null && list.size() > 0) {
            holder.textview_title.setText(list.get(position).getTitle());
            ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.img_product_pic, options, displayListener);
        }
        return convertView;
    }


    static class ViewHoler {
        TextView textview_title;
        CustomShapeImageView img_product_pic;
    }
}
