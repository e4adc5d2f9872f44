/*
 * Shows a row of star image views under a title: setStarsNum builds the row and the other methods
 * recolor stars by index. setStarYellow(n) stores n as the rating, paints stars 0..n-1 yellow and
 * leaves the rest gray through setStarDefault. setStarGray switches one star between yellow and
 * gray using a shared flag and grays every star after it. Star clicks report their zero-based
 * index to the listener from setOnStarClickListener, and that listener decides whether to set the
 * rating.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;

public class CustomRatingBar extends LinearLayout {
	/**
	 * One flag for the whole bar, not for each star: it flips on every setStarGray call, whichever
	 * star is passed.
	 */
	boolean isShow = true;
	/**
	 * Set only by setStarYellow; setStarGray leaves it unchanged.
	 */
	private int rating;
    private OnStarClickListener listener;
	private TextView tv_evatuation_title;
	private LinearLayout ll_start;
	private int numStars;
    private Context mContext;

	public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	    
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public CustomRatingBar(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	/**
	 * Inflating with this as root attaches the layout here, so the findViewById calls search this
	 * bar's own children.
	 */
	private void initView() {
		View.inflate(mContext, R.layout.widget_custom_rating_bar, this);
		
		tv_evatuation_title = (TextView) findViewById(R.id.tv_evatuation_title);
		ll_start = (LinearLayout) findViewById(R.id.ll_start);

	
	}

		public void setTitle(String str){
			tv_evatuation_title.setText(str);
	    }	
	/**
	 * Rebuilds the row from scratch; zero or a negative count leaves it empty.
	 */
	public void setStarsNum(int numStars) {
		this.numStars = numStars;
		//清空前面的视图
    	ll_start.removeAllViews();;
		
		for (int i = 0; i < numStars; i++) {
			// Copied to a final local so each click listener keeps its own index.
			final int index = i;

			ImageView iv = new ImageView(mContext);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			params.bottomMargin = 12;
			params.topMargin = 12;
            params.rightMargin = 12;
            params.leftMargin = 12;
			iv.setLayoutParams(params);
		
			iv.setBackgroundResource(R.drawable.icon_star_gary);
			ll_start.addView(iv);
			
			iv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The listener is read when the click happens, so it may be set after the
					// stars are built.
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
		// Position 3 on five stars makes children 0-2 yellow, then setStarDefault(3) grays
		// children 3 and 4.
		for(int i =0;i<position;i++){
			ImageView iv = (ImageView )ll_start.getChildAt(i);
			iv.setBackgroundResource(R.drawable.icon_star_yellow);
		}
		setStarDefault(position);
	}
	
	public  void setStarDefault(int position){
		for(int i =position;i<ll_start.getChildCount();i++){
		ImageView iv = (ImageView )ll_start.getChildAt(i);
		iv.setBackgroundResource(R.drawable.icon_star_gary);
		}
	}
}
