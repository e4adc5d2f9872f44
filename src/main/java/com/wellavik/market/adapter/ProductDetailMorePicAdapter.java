/*
 * Shows a product's picture-and-text detail page as a list. The first row is a header built by
 * ProductDataMoreItemHead, and the other rows are full-width images loaded from a list of URLs.
 * The header object is created once and fetches its data on first display; on later displays it is
 * given the freshly inflated view. Image rows size themselves after loading: the inner listener
 * scales each image's height to the screen width. The URL at index 0 is never loaded, because
 * position 0 is always the header.
 */
package com.wellavik.market.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellavik.market.R;
import com.wellavik.market.adapter.view.ProductDataMoreItemHead;
import com.wellavik.market.fragment.BaseFragment;
import com.wellavik.market.widget.DynamicHeightImageView;

import java.util.List;

/**
 * description: 查看图文详情页面
 * 
 * 
 */
public class ProductDetailMorePicAdapter extends BaseAdapter {

    private static final String TAG = "ProductDetailMorePicAdapter";

    private List<String> list;
    /**
     * The header view inflated most recently.
     */
    private View vb;
    /**
     * Null until position 0 is first drawn, so both getters below return null before then.
     */
    private ProductDataMoreItemHead headViewInit;
    /**
     * Held per adapter instance. The image listener below also
     * reads it.
     */
    private BaseFragment headFragment;
    private View dia_alert_view;
    private ImageLoader imageLoader;
    private AnimateFirstDisplayListener animateFirstListener;
    private RelativeLayout topViewRel;

    public ProductDetailMorePicAdapter(BaseFragment headFragment, List<String> list, RelativeLayout topViewRel, View dia_alert_view) {

        animateFirstListener = new AnimateFirstDisplayListener();
        this.headFragment = headFragment;
        this.dia_alert_view = dia_alert_view;
        this.list = list;
        imageLoader = ImageLoader.getInstance();

        this.topViewRel = topViewRel;
    }

    public ProductDataMoreItemHead getHeadViewInitObj() {
        return this.headViewInit;
    }

    public ProductDataMoreItemHead getProducrDatialView() {
        return this.headViewInit;
    }

    /**
     * Replaces the reference only; the owner must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header is inflated anew on every call and convertView is ignored, so recycled views
        // are never used at position 0.
        if (position == 0) {
            headFragment.getActivity().getLayoutInflater();
            vb = LayoutInflater.from(headFragment.getActivity()).inflate(R.layout.fragment_product_detail_item, parent, false);
            // The first time, the header object is built and starts a network fetch; afterwards it
            // is pointed at the new view and setNetWorkData is called instead of fetching again.
            if (headViewInit == null) {
                headViewInit = new ProductDataMoreItemHead(vb, headFragment, topViewRel, dia_alert_view);
                headViewInit.httpGetData();
            } else {
                headViewInit.setView(vb);
                headViewInit.setNetWorkData();
            }
            convertView = vb;
        } else {
            String url = list.get(position);
            // convertView is reused only when it is already an image view and this isn't position
            // 1; position 1 always gets a new DynamicHeightImageView.
            if (!(convertView instanceof DynamicHeightImageView) || position == 1) {
                convertView = new DynamicHeightImageView(headFragment.getActivity());
                convertView.setBackgroundColor(Color.WHITE);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                convertView.setLayoutParams(lp);
            }
            // Loads with the inner listener, which resizes the row once the bitmap arrives.
            imageLoader.displayImage(url, (DynamicHeightImageView) convertView, animateFirstListener);
            Log.e(TAG, url);
        }
        return convertView;
    }

    /**
     * This inner class is the type the animateFirstListener field resolves to, since no other
     * class of that name is imported here.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // When no bitmap arrives, the row keeps its current size and gets no fade.
            if (loadedImage != null) {
                DynamicHeightImageView imageView = (DynamicHeightImageView) view;
                FadeInBitmapDisplayer.animate(imageView, 500);
                int imgHeight = loadedImage.getHeight();
                int imgWidth = loadedImage.getWidth();
                int screenWidth = headFragment.getActivity().getWindowManager().getDefaultDisplay().getWidth();
                // Scales the height to the screen width and keeps the aspect ratio: an 800x600
                // image on a 1080-wide screen gives 600*1080/800 = 810. Multiplying before
                // dividing keeps precision until the final integer division.
                int imageHeightDP = imgHeight * screenWidth / imgWidth;
                imageView.setHeightRatio(imageHeightDP);
            }
        }
    }

}
