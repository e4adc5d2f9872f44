/*
 * Shows a grid of liked-item image URLs with a count label, inflated from a layout and added as
 * this view's only child. setData copies the non-null URLs into a list that the inner adapter
 * reads, then refreshes the grid. The adapter caps the grid at fourteen cells and puts a fixed
 * "more" icon in the last of them.
 */
package com.wellavik.market.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.response.data.UserIconData;
import com.wellavik.market.widget.NoScrollGridView;

import java.util.ArrayList;

public class UserLikeIconView extends LinearLayout{

	private NoScrollGridView mGridIcons;
	private TextView mUserLikeCount;
	
    private UserIconData data;
    
    /**
     * Backing list shared with the adapter; setData rebuilds it in place, so the adapter always
     * reads the current contents through this same reference.
     */
    private ArrayList<String> mUrls = new ArrayList<String>();
    
    private IconAdapter mAdapter;
    
	public UserLikeIconView(Context context) {
		super(context);
		initView();
	}
	
	public UserLikeIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public UserLikeIconView(Context context,
	        AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initView();
	}
	
	/**
	 * All three constructors call this, so the grid, the count label and the adapter exist before
	 * setData can be used.
	 */
	private void initView(){
			View view = LayoutInflater.from(getContext()).inflate(R.layout.user_like_icon_view, null);
			mGridIcons = (NoScrollGridView) view.findViewById(R.id.grid_icons);
			mUserLikeCount = (TextView) view.findViewById(R.id.user_like_count);
			mAdapter = new IconAdapter();
			mGridIcons.setAdapter(mAdapter);
			this.addView(view);
		
	}
	
	public void setData(UserIconData data){
		if(data != null){
			mUrls.clear();
			// Null entries are dropped, so the image loader is handed only non-null URLs.
			for(String url : data.getFav_img()){
			    if(url != null){
			        mUrls.add(url);
			    }
			}
			mUserLikeCount.setText("" + data.getFav_count());
		}
		else{
		    // With null data the grid empties, but the count label keeps whatever text it showed
		    // before.
		    mUrls.clear();
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	class IconAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Caps the cell count at fourteen: twenty URLs give fourteen cells, while five URLs
            // give five.
            int count = mUrls.size();
            if(count <= 14){
                return mUrls.size();
            }
            else{
                return 14;
            }
        }

        @Override
        public String getItem(int index) {
            return mUrls.get(index);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int pos, View v, ViewGroup arg2) {
            ViewHolder holder;
            if(v == null){
                v = LayoutInflater.from(getContext()).inflate(R.layout.user_like_view_grid_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) v.findViewById(R.id.icon);
                v.setTag(holder);
            }
            else{
                holder = (ViewHolder) v.getTag();
            }
            // The fourteenth cell (index 13) shows the more icon in place of its own image, and
            // that cell exists only when at least fourteen URLs are present.
            if(pos == 13){
                holder.icon.setImageResource(R.drawable.icon_many_more);
            }
            else{
                ImageLoader.getInstance().displayImage(getItem(pos), holder.icon);
            }
            
            return v;
        }
	    
	}
	
	class ViewHolder{
	    ImageView icon;
	}

}
