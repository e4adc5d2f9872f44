/*
 * Works like CustomRatingBar: it inflates the rating-bar layout and fills its row with image
 * views, but setNumStars shows each cell with the upload icon instead of a gray star. Clicks
 * report a zero-based cell index through OnStarClickListener. setStarYellow, setStarGray and
 * setStarDefault swap cells to the star drawables in the same way as the rating bar.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;

public class CustomUploadImage extends LinearLayout {
	boolean isShow = true;
	private int rating;
    private OnStarClickListener listener;
	private TextView tv_evatuation_title;
	private LinearLayout ll_start;
	private int numStars;
    private Context mContext;

	public CustomUploadImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	    
	}

	public CustomUploadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public CustomUploadImage(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		View.inflate(mContext, R.layout.widget_custom_rating_bar, this);
		
		tv_evatuation_title = (TextView) findViewById(R.id.tv_evatuation_title);
		ll_start = (LinearLayout) findViewById(R.id.ll_start);

	
	}

		public void setTitle(String str){
			tv_evatuation_title.setText(str);
	    }	
	/**
	 * Clears earlier cells first, so repeated calls replace the row instead of adding to it; every
	 * new cell starts with the upload icon.
	 */
	public void setNumStars(int numStars) {
		this.numStars = numStars;
		//清空前面的视图
    	ll_start.removeAllViews();;
		
		for (int i = 0; i < numStars; i++) {
			final int index = i;

			ImageView iv = new ImageView(mContext);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			params.bottomMargin = 12;
			params.topMargin = 12;
            params.rightMargin = 12;
            params.leftMargin = 12;
			iv.setLayoutParams(params);
		
			iv.setBackgroundResource(R.drawable.icon_img_upload);
			ll_start.addView(iv);
			
			// Each cell passes its captured index, and listener is read at click time, so it can
			// be set after this call.
			iv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					listener.onStarClick(index);
				}
			});
		}
	}
	
	
	public ImageView getChildImageView(int index){
		ImageView iv = (ImageView )ll_start.getChildAt(index);
		return iv;
	}
	
	public void setOnStarClickListener(OnStarClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 点击星星后的星星显示
	 * @param position
	 */
	public void setStarGray(int position) {
		// position has to be an existing child index; the single isShow flag picks yellow or gray,
		// then every later cell turns gray.
		ImageView iv = (ImageView )ll_start.getChildAt(position);
		if (isShow) {
			isShow = false;
			iv.setBackgroundResource(R.drawable.icon_star_yellow);
		} else {
			isShow = true;
			iv.setBackgroundResource(R.drawable.icon_star_gary);
		}
		setStarDefault(position + 1);
	}

	public  interface OnStarClickListener{
		void onStarClick(int position);
		
	}

	public int getRating() {
		return rating;
	}

	public void setStarYellow(int position) {
		
		rating = position;
		for(int i =0;i<position;i++){
		    // The bounds check lets position exceed the cell count: position 7 with 4 cells paints
		    // all 4 yellow and still stores rating 7.
		    if(i < ll_start.getChildCount())
            {
			ImageView iv = (ImageView )ll_start.getChildAt(i);  
			iv.setBackgroundResource(R.drawable.icon_star_yellow);
            }
		}
		setStarDefault(position);
	}
	
	public  void setStarDefault(int position){
		// Starts at position, so a position at or beyond the child count changes nothing.
		for(int i =position;i<ll_start.getChildCount();i++){
		ImageView iv = (ImageView )ll_start.getChildAt(i);
		iv.setBackgroundResource(R.drawable.icon_star_gary);
		}
	}
}
